package app.feed

/**
 * Issues seeded from the cache set seen to the fetch time.
 */
data class Shelved(val article: Article, val seen: Long)
