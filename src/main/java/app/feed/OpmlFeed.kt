/*
 * Holds one feed's URL and title as an immutable value with value-based equality.
 */
package app.feed

data class OpmlFeed(val url: String, val title: String)
