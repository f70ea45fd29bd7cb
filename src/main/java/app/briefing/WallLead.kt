package app.briefing

/**
 * The teaser of one source on the home shelf: its issue [number], the unread pages [count], and
 * the [title] and [image] of its lead article.
 */
data class WallLead(
    val number: String,
    val count: Int,
    val title: String,
    val image: String?,
)
