package app.feed

/**
 * A feed found for a typed address, offered to subscribe: its [url], the [title] shown (the
 * feed's title, else its host) and [name], the feed's own title, null when it has none.
 */
data class FoundFeed(val url: String, val title: String, val name: String?)
