package app.feed

/** An entry of the kiosk feed catalog. */
data class KioskEntry(val entryId: String, val title: String, val url: String, val rubric: String, val language: String)
