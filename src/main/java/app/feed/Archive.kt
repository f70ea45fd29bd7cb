package app.feed

data class Archive(
    val articles: List<Shelved>,
    val number: Int,
    val edition: List<String>
) {
    companion object {
        /**
         * Shared empty value with no articles, no edition keys and number set to 0.
         */
        @JvmField
        val EMPTY: Archive = Archive(emptyList(), 0, emptyList())
    }
}
