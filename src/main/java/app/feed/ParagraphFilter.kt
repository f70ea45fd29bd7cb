/*
 * Cleans scraped article paragraphs. Each one is whitespace-normalised, then dropped if it is a
 * byline, the title, boilerplate, a promotion, a short caption, a date, a price, an author seen
 * earlier, a lone fragment or a repeat. Survivors keep their input order.
 */
package app.feed

import java.util.HashSet

object ParagraphFilter {
    val boilerplatePhrases = setOf(
        "skip to main content",
        "email (required)",
        "read more",
        "save to wishlist", "save story", "save storysave this story",
        "featured in this article",
        "accordionitemcontainerbutton",
        "largechevron",
        "skip past newsletter promotion",
        "after newsletter promotion",
        "advertisement", "anzeige", "share", "teilen", "close", "schliessen",
        "the verge daily",
        "golem plus artikel",
        "die neuesten meldungen."
    )

    val promoPhrases = listOf(
        "follow topics and authors",
        "a free daily digest",
        "love wired?",
        "allow instagram content", "allow twitter content", "allow youtube content", "allow tiktok content",
        "posts from this topic", "posts from this author",
        "sign up for", "melden sie sich", "abonnieren sie"
    )

    val captionPattern = Regex(
        "^(image|photo|photograph|photography|video|illustration|courtesy of|foto|bild|grafik)\\b\\s*:?\\s",
        RegexOption.IGNORE_CASE
    )
    val bylinePattern = Regex("^(by|von)\\s+(\\p{Lu}.{1,50})$")

    val datePattern = Regex(
        "^(\\p{L}{3,9}\\.? \\d{1,2}, \\d{4}|\\d{1,2}\\. ?\\p{L}+ \\d{4}|\\d{1,2}\\.\\d{1,2}\\.\\d{2,4})([,\\s].{0,20})?$"
    )

    val pricePattern = Regex("^([\$\u20ac\u00a3]|CHF |USD |EUR )\\s?\\d")

    fun filterParagraphs(title: String, paragraphs: List<String>): ArrayList<String> {
        val seen = HashSet<String>()
        val authors = HashSet<String>()
        val out = ArrayList<String>(paragraphs.size)
        for (raw in paragraphs) {
            // Object-replacement characters and non-breaking spaces become plain spaces before
            // whitespace runs collapse, so every later check sees a single spacing form.
            val text = raw.replace('\uFFFC', ' ').replace('\u00A0', ' ')
                .replace(Regex("\\s+"), " ").trim()
            val lower = text.lowercase()

            // The match is case-sensitive, so only a lowercase by or von followed by a capitalised
            // name counts. For example, by Staff Writer stores staff writer, and later paragraphs
            // equal to it are dropped.
            val byline = bylinePattern.find(text, 0)
            if (byline != null) {
                authors += byline.groupValues[2].trim().lowercase()
                continue
            }
            if (text.count { it.isLetter() } < 2) continue
            if (lower == title.trim().lowercase()) continue
            if (lower in boilerplatePhrases) continue
            if (promoPhrases.any { lower.startsWith(it) }) continue
            // Caption prefixes drop only short lines; a paragraph of 120 characters or more that
            // starts with Photo: is kept.
            if (captionPattern.containsMatchIn(text) && text.length < 120) continue
            if (datePattern.matches(text)) continue
            if (pricePattern.containsMatchIn(text)) continue
            if (lower in authors) continue
            val shortButPlausible =
                ' ' in text || text.length >= 30 || "" + text.last() in ".!?:"
            if (!shortButPlausible) continue
            // Duplicates are compared in lower case, so the first spelling seen is the one kept.
            if (lower.startsWith("is the ") || !seen.add(lower)) continue
            out += text
        }
        return out
    }
}
