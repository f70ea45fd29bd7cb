package app.pager

/** How the contents are spread over pages: the entry count of each page, and whether there are several. */
data class ContentsPlan(val chunks: List<Int>, val split: Boolean)
