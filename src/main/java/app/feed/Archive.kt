package app.feed

import com.lanletix.bionic.Radar

data class Archive(
    val articles: List<Article>,
    val no: Int,
    val edition: List<Radar>
) {
    companion object {
        /**
         * Shared empty value with no articles, no radars and no set to 0.
         */
        @JvmField
        val EMPTY: Archive = Archive(emptyList(), 0, emptyList())
    }
}
