package app.feed

/** Navigation callbacks used where a screen is given none. */
object NavDefaults {
    /** Going back does nothing by default. */
    val onBack: () -> Unit = {}
}
