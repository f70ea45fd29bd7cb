package app.briefing

import app.feed.FoundFeed

/**
 * The open kiosk/search: the typed [query], whether a lookup runs ([searching]), the feeds it
 * [found] to pick from, a [message] about the query, the URLs being added ([adding]), the
 * [failure] of the last add, the URL [added] last, and whether the feed cap was hit ([full]).
 */
data class KioskState(
    val query: String,
    val searching: Boolean,
    val found: List<FoundFeed>?,
    val message: String?,
    val adding: Set<String>,
    val failure: String?,
    val added: String?,
    val full: Boolean,
)
