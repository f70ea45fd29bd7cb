package app.feed

object FeedUtils {

    /**
     * Order matters: after awaitAll, the earliest path in this list that yields a feed is kept.
     */
    val feedPaths = listOf(
        "/feed",
        "/feed/",
        "/rss",
        "/rss.xml",
        "/feed.xml",
        "/atom.xml",
        "/index.xml",
    )

    val linkTagPattern = Regex("<link\\b[^>]*>", RegexOption.IGNORE_CASE)

    /**
     * Groups 2 to 4 hold double-quoted, single-quoted and unquoted values.
     */
    val attributePattern =
        """([a-zA-Z][\w:-]*)\s*=\s*(?:"([^"]*)"|'([^']*)'|([^\s>]+))""".toRegex()

    val feedTypes = setOf("application/rss+xml", "application/atom+xml")

    val entityPattern = Regex("&(#x[0-9a-fA-F]+|#[0-9]+|[a-zA-Z]+);")

    val entities = mapOf(
        "amp" to "&", "quot" to "\"", "apos" to "'", "lt" to "<", "gt" to ">",
        "nbsp" to " ", "raquo" to "»", "laquo" to "«",
        "ndash" to "–", "mdash" to "—", "hellip" to "…",
        "lsquo" to "‘", "rsquo" to "’", "ldquo" to "“", "rdquo" to "”",
        "middot" to "·", "bull" to "•",
    )

    val urlPattern = Regex("""https?://[^\s<>"'„“»«()]+""")

    /**
     * A title containing '<' or ']' does not match, leaving the title null.
     */
    val titlePattern =
        Regex("<title[^>]*>(?:<!\\[CDATA\\[)?\\s*([^<\\]]+?)\\s*(?:]]>)?</title>", RegexOption.IGNORE_CASE)

    val commentPattern = "comment|kommentar".toRegex(RegexOption.IGNORE_CASE)

    // a feed root element near the start of the document, and no HTML tag there
    fun looksLikeFeed(s: String): Boolean {
        // Only the first 1000 characters are checked.
        val head = s.take(1000)
        return """<(rss|feed|rdf:RDF)[\s>]""".toPattern().matcher(head).find() &&
                !head.contains("<html", ignoreCase = true)
    }

}
