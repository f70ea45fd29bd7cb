package app.feed

/** An entry of the kiosk feed catalog. */
data class KioskEntry(val id: String, val title: String, val url: String, val rubric: String, val lang: String)
