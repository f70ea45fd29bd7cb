package app.feed

// -- OPML --------------------------------------------------------------

/** Matches an OPML `<outline>` element, capturing its attribute text. */
val OUTLINE = Regex("""<outline\b([^>]*)>""")

/** Matches one attribute: name, then a double- or single-quoted value. */
val ATTR = Regex("""([\w:-]+)\s*=\s*(?:"([^"]*)"|'([^']*)')""")

/** A key for a feed URL: "u" followed by the URL's 32-bit hash code in hex. */
fun urlKey(url: String): String {
    // The mask makes negative hashes unsigned, so -1 gives "uffffffff". Different URLs can share a
    // key.
    return "u" + (url.hashCode().toLong() and 0xFFFFFFFFL).toString(16)
}
