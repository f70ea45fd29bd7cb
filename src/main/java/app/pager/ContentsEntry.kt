package app.pager

// One contents entry: an article's title and the page it starts on.
data class ContentsEntry(
    val articleIndex: Int,
    val title: String,
    val pageNumber: Int,
)
