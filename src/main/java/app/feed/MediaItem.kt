/*
 * Pairs a feed media URL with its optional width attribute.
 */
package app.feed

data class MediaItem(val url: String, val width: Int?)
