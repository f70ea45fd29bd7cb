package app.feed

// -- Page and image rules of the feed pipeline (FeedUtils.extractBody, buildArticle) ---------

/** A container of the article text on a page; its whole element is the match. */
val RE_ARTICLE = Regex("""<(article|main)\b[^>]*>.*?</\1>""", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))

/** A paragraph of a page; group 1 is its inner HTML. */
val RE_PARAGRAPH = Regex("""<p\b[^>]*>(.*?)</p>""", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))

/** At most this many text blocks are read from a page. */
const val MAX_BLOCKS = 150

/** Text of a page that holds no article: cookie walls, paywalls, robot checks, errors. */
val RE_BAD_PAGE = Regex(
    "cookies?\\b|javascript|captcha|paywall|subscribe to (continue|read)|already a subscriber|" +
        "are you a robot|access denied|page not found|abonnieren sie|bereits abonnent|seite nicht gefunden",
    RegexOption.IGNORE_CASE,
)

/** A block that is never article text: ads, sharing, newsletter and copyright lines. */
val RE_NOISE = Regex(
    "^(advertisement|anzeige|werbung)\\b|newsletter|©|all rights reserved|alle rechte vorbehalten|" +
        "^(share|teilen)\\b|^(read more|mehr zum thema|lesen sie auch|related)\\b",
    RegexOption.IGNORE_CASE,
)

/** A byline or dateline: author, photo credit, publication or update time. */
val RE_BYLINE = Regex(
    "^(by|von|text|photo|foto|bild)\\s*:?\\s|\\b(updated|published|aktualisiert|publiziert|veröffentlicht)\\b",
    RegexOption.IGNORE_CASE,
)

/** An img tag; group 1 is its address: src, or data-src of a lazily loaded image, whichever comes first. */
val RE_IMG = Regex("""<img\b[^>]*?\s(?:data-src|src)\s*=\s*["']([^"']+)["']""", RegexOption.IGNORE_CASE)

/**
 * An image on a resizing CDN, its query already asking for a width and a format; group 1 is the
 * address without the query.
 */
val RE_CDN_IMAGE = Regex("""^(https?://[^?#]+)\?(?=[^#]*\bwidth=)(?=[^#]*\bauto=)[^#]*$""", RegexOption.IGNORE_CASE)

/** Size parameters after an image's file name; group 1 is the file ending they follow. */
val RE_IMAGE_PARAMS = Regex("""(\.(?:jpe?g|png|gif|webp))\?(?:w|h|width|height|resize|fit|quality)=[^#]*""", RegexOption.IGNORE_CASE)

/** The rules ParseStep applies to a matched HTML element (cases 8 and 9). */
object ArticleRules {
    /** An element that shows an image. */
    val imageRule = Regex("""<(img|picture|figure)\b""", RegexOption.IGNORE_CASE)

    /** A link in an element; group 1 is its address. */
    val linkRule = Regex("""\bhref\s*=\s*["']([^"']+)["']""", RegexOption.IGNORE_CASE)
}
