package app.pager

/** A contents page: its entries, and whether the contents run over several pages. */
data class CoverItem(
    val entries: List<ContentsEntry>,
    val split: Boolean,
) : PageItem
