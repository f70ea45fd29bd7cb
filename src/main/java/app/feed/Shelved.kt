package app.feed

/**
 * An archived article and the time it was first seen (for one seeded from the cache, its fetch time).
 */
data class Shelved(val article: Article, val seen: Long)
