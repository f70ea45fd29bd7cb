/*
 * Downloads a feed, walks its XML with a pull parser and turns each item or entry element into an
 * Article. Start tags fill a per-item field map and image list, and the end tag at the item's own
 * depth hands them to buildArticle. The first 40 articles then go to enrich or to parallel body
 * extraction, and articles without paragraphs are dropped.
 */
package app.feed

import android.text.Html
import android.util.Xml
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.util.Locale

/**
 * Parses one RSS or Atom feed. A non-null enrich result replaces the default body fetching for
 * the first 40 articles.
 */
class FeedLoader(
    private val url: String,
    private val enrich: (suspend (List<Article>) -> List<Article>?)?,
) {
    suspend fun run(): ParsedFeed {
        val xml = FeedUtils.fetchPage(url, 25L)
        val parser = Xml.newPullParser()
        // With namespaces off, prefixed names such as media:content arrive as literal tag names,
        // so plain string matching works.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        // Stripping a byte-order mark and leading whitespace keeps anything from preceding the XML
        // declaration, which the parser would reject.
        parser.setInput(StringReader(xml.trimStart('\uFEFF', ' ', '\n', '\r', '\t')))
        var feedTitle: String? = null
        val articles = ArrayList<Article>()
        var item: MutableMap<String, String>? = null
        // The item closes only on an end tag at this depth, so nested child elements do not end it
        // early.
        var itemDepth = -1
        val imgs = ArrayList<MediaItem>()
        var depth = 0
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    depth++
                    val tag = parser.name.lowercase()
                    when {
                        tag == "item" || tag == "entry" -> {
                            item = mutableMapOf()
                            itemDepth = depth
                            imgs.clear()
                        }
                        item != null -> {
                            if (tag == "enclosure" || tag == "media:content" || tag == "media:thumbnail") {
                                val mediaUrl = parser.getAttributeValue(null, "url")
                                // Without a type or medium attribute the media defaults to image
                                // and is still collected.
                                val type = parser.getAttributeValue(null, "type")
                                    ?: parser.getAttributeValue(null, "medium")
                                    ?: "image"
                                val width = parser.getAttributeValue(null, "width")?.toIntOrNull()
                                if (mediaUrl != null && type.startsWith("image")) imgs.add(MediaItem(mediaUrl, width))
                            }
                            // An href link is kept only when rel is absent or alternate, so other
                            // link kinds cannot set the article link.
                            if (tag == "link" && parser.getAttributeValue(null, "href") != null) {
                                val rel = parser.getAttributeValue(null, "rel")
                                if (rel == null || rel == "alternate") item[tag] = parser.getAttributeValue(null, "href")
                            } else if (tag in FeedUtils.TAGS) {
                                val text = FeedUtils.readText(parser)
                                // The first non-blank value per tag wins, except content:encoded,
                                // where a later occurrence replaces the earlier one.
                                if (text.isNotBlank()
                                    && (item[tag] == null || tag == "content:encoded")
                                ) {
                                    item[tag] = text
                                }
                                // Decrementing balances the earlier increment, on the basis that
                                // readText leaves the parser past this element's end tag, which
                                // the loop then never sees.
                                depth--
                            }
                        }
                        // Reached only outside an item, so the first title not inside an item
                        // becomes the feed title.
                        tag == "title" && feedTitle == null -> {
                            feedTitle = FeedUtils.readText(parser).trim()
                            depth--
                        }
                    }
                }
                XmlPullParser.END_TAG -> {
                    if (item != null && depth == itemDepth) {
                        buildArticle(item, imgs)?.let(articles::add)
                        item = null
                        itemDepth = -1
                    }
                    depth--
                }
            }
        }
        val feed = ParsedFeed(feedTitle, articles)
        val first = feed.articles.take(40)
        // A null enrich or null result falls back to parallel fetches on IO, and a failed fetch
        // keeps the article unchanged.
        val enriched = enrich?.invoke(first) ?: coroutineScope {
            first.map { article ->
                async(Dispatchers.IO) { runCatching { FeedUtils.extractBody(article) }.getOrDefault(article) }
            }.awaitAll()
        }
        // Filtering after enrichment means an article left unchanged by a failed fetch survives
        // only if it already had paragraphs.
        return ParsedFeed(feed.title, enriched.filterTo(ArrayList()) { it.paragraphs.isNotEmpty() })
    }
}

/**
 * Returns null for a blank decoded title. The widest media image wins, e.g. widths 300, none and
 * 800 pick the 800 one; with no widths the first is used.
 */
private fun buildArticle(fields: MutableMap<String, String>, imgs: ArrayList<MediaItem>): Article? {
    val image = imgs.filter { it.width != null }.maxByOrNull { it.width!! }?.url
        ?: imgs.firstOrNull()?.url
    val title = fields["title"]?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT).toString().trim() }
    if (title == null || title.isBlank()) return null
    val html = fields["content:encoded"] ?: fields["content"] ?: fields["description"] ?: fields["summary"] ?: ""
    val link = fields["link"]?.trim()
    // Falling back to the title means the id is never null.
    val id = (fields["guid"] ?: fields["id"] ?: link ?: title).trim()
    // Authors blank after decoding, or 80 characters or longer, become null.
    val author = (fields["dc:creator"] ?: fields["author"] ?: fields["name"])
        ?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT).toString().trim() }
        ?.takeIf { it.isNotBlank() && it.length < 80 }
    val published = (fields["pubdate"] ?: fields["published"] ?: fields["updated"] ?: fields["dc:date"])
        ?.let { parseDate(it.trim()) }
    val paragraphs = FeedUtils.filterTextBlocks(FeedUtils.splitParagraphs(html), title)
    // Ohne Medien-Element das erste http-Bild aus dem HTML nehmen
    val imageUrl = (fields["image"] ?: image) ?: RE_IMG.findAll(html)
        .filterNot { it.value.contains("data:") }
        .mapNotNull { it.groups[1]?.value }
        .firstOrNull { it.startsWith("http") }
    // Escaped ampersands are decoded first; a CDN match gets fixed size and format parameters,
    // otherwise RE_IMAGE_PARAMS matches shrink to their first group.
    val cleanImage = imageUrl?.let {
        val unescaped = it.replace("&#038;", "&").replace("&amp;", "&")
        RE_CDN_IMAGE.find(unescaped)?.let { m -> m.groupValues[1] + "?width=1200&fit=bounds&quality=75&auto=webp" }
            ?: RE_IMAGE_PARAMS.replace(unescaped) { m -> m.groupValues[1] }
    }
    return Article(id, title, author, link, published, paragraphs, cleanImage)
}

/**
 * Tries ISO-8601 with offset, then English-locale RFC 822 style patterns so names parse on any
 * device locale; null if none match.
 */
private fun parseDate(text: String): Long? {
    try { return OffsetDateTime.parse(text).toInstant().toEpochMilli() } catch (e: Throwable) {}
    for (pattern in listOf("EEE, dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm:ss zzz", "dd MMM yyyy HH:mm:ss Z")) {
        try { return SimpleDateFormat(pattern, Locale.ENGLISH).parse(text)?.time } catch (e: Throwable) {}
    }
    return null
}
