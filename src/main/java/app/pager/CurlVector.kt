package app.pager

/** A point or direction of the page curl, in pixels. */
data class CurlVector(val x: Float, val y: Float)
