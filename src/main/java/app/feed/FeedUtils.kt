/*
 * Holds the shared regexes, HTTP client and helpers used to find feeds and to fill in article
 * text. fetchPage downloads a page with the shared client and returns its decoded body;
 * extractBody calls it for an article's link and swaps in the page's filtered text blocks only
 * when they hold more text than the article already has. readText and splitParagraphs turn XML
 * elements and HTML into plain text, and loadFeed hands the work to FeedLoader.
 */
package app.feed

import android.text.Html
import app.archive.ArchiveMerger.normalizeUrl
import app.util.needsFullText
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.util.concurrent.TimeUnit

internal object FeedUtils {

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
     * The value lands in exactly one of groups 2, 3 or 4: double-quoted, single-quoted or
     * unquoted, so href='/a' sets only group 3.
     */
    val attributePattern =
        """([a-zA-Z][\w:-]*)\s*=\s*(?:"([^"]*)"|'([^']*)'|([^\s>]+))""".toRegex()

    val feedTypes = setOf("application/rss+xml", "application/atom+xml")

    /**
     * Group 1 is the code between '&' and ';', such as "#x41", "#65" or "amp".
     */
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
     * Group 1 is the title text without surrounding whitespace or a CDATA wrapper; a title
     * containing '<' or ']' does not match at all.
     */
    val titlePattern =
        Regex("<title[^>]*>(?:<!\\[CDATA\\[)?\\s*([^<\\]]+?)\\s*(?:]]>)?</title>", RegexOption.IGNORE_CASE)

    @JvmField
    val commentPattern = "comment|kommentar".toRegex(RegexOption.IGNORE_CASE)

    // a feed root element near the start of the document, and no HTML tag there
    fun looksLikeFeed(s: String): Boolean {
        val head = s.take(1000)
        // The root name must be followed by whitespace or '>', so "<rss version=" matches but
        // "<rssfeed>" does not.
        return """<(rss|feed|rdf:RDF)[\s>]""".toPattern().matcher(head).find() &&
                !head.contains("<html", ignoreCase = true)
    }

    val client = OkHttpClient.Builder().apply {
        connectTimeout(8, TimeUnit.SECONDS)
        readTimeout(10, TimeUnit.SECONDS)
        callTimeout(25, TimeUnit.SECONDS)
    }.build()

    val TAGS = setOf(
        "title", "link", "guid", "id", "description", "summary", "content", "content:encoded",
        "pubdate", "published", "updated", "dc:date", "author", "dc:creator", "name",
    )

    /**
     * Blocks need at least three letters, and that check runs first, so an empty block never
     * reaches b.last(); "Hello world." passes by its final period, while "READ MORE" fails as
     * short, unpunctuated and all capitals.
     */
    fun filterTextBlocks(blocks: ArrayList<String>, title: String): ArrayList<String> =
        blocks.filterTo(ArrayList()) { b ->
            b.count(Char::isLetter) >= 3 && !b.equals(title, ignoreCase = true)
                && (b.length >= 40 || b.last() in ".!?:»“\"")
                && !(b.uppercase() == b && b.length < 60)
        }

    fun fetchPage(url: String, timeoutSeconds: Long): String {
        // Only a 25-second request reuses the shared client; other timeouts get a derived client
        // with its own call timeout.
        val c = if (timeoutSeconds == 25L) client
            else client.newBuilder().callTimeout(timeoutSeconds, TimeUnit.SECONDS).build()
        val req = Request.Builder()
            .url(normalizeUrl(url))
            .header("User-Agent", "Mozilla/5.0 (Linux; Android 16) Fanfold/0.2")
            .header("Accept-Language", "de-CH,de;q=0.9,en;q=0.8")
            .build()
        c.newCall(req).execute().use { resp ->
            if (resp.code !in 200..299) throw IOException("HTTP ${resp.code}")
            val body = resp.body ?: throw IOException("leer")
            val type = body.contentType()
            // A missing Content-Type is accepted; only video, audio and image types and the pdf
            // subtype are rejected.
            type?.let { t ->
                if (t.type in setOf("video", "audio", "image") || t.subtype == "pdf")
                    throw IOException("Content-Type $t")
            }
            // The size is checked before each 8192-byte read, so the buffer can end up to 8191
            // bytes past 2,000,000.
            val buf = okio.Buffer()
            val src = body.source()
            // Höchstens etwa 2 MB einlesen
            while (buf.size < 2_000_000 && src.read(buf, 8192) != -1L) {}
            // Uses the Content-Type charset, else UTF-8; a body cut at the limit may end
            // mid-character.
            return buf.readString(type?.charset() ?: Charsets.UTF_8)
        }
    }

    @Throws(IOException::class, XmlPullParserException::class)
    fun readText(parser: XmlPullParser): String {
        val sb = StringBuilder()
        var depth = 1
        while (depth > 0) {
            when (parser.next()) {
                XmlPullParser.START_TAG -> depth++
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.TEXT, XmlPullParser.CDSECT -> sb.append(parser.text)
                XmlPullParser.END_DOCUMENT -> break
            }
        }
        return sb.toString()
    }

    fun splitParagraphs(html: String): ArrayList<String> {
        // Two consecutive <br> tags become a paragraph break, so fromHtml puts a line break
        // between the two parts.
        val normalized = Regex("<br\\s*/?>\\s*<br\\s*/?>", RegexOption.IGNORE_CASE).replace(html, "</p><p>")
        val text = Html.fromHtml(normalized, Html.FROM_HTML_MODE_COMPACT).toString()
        // Object replacement characters become spaces, and lines of one character or fewer are
        // dropped.
        return text.split('\n').map { it.replace('\uFFFC', ' ').replace("""\s+""".toRegex(), " ").trim() }
            .filterTo(ArrayList<String>()) { it.length > 1 }
    }

    fun extractBody(a: Article): Article {
        if (!needsFullText(a)) return a
        val url = a.link ?: return a
        // Exceptions from fetchPage are not caught here and reach the caller.
        val body = fetchPage(url, 25L)
        // Den Container mit dem meisten Text verwenden, sonst alle Absätze der Seite
        val best = RE_ARTICLE.findAll(body)
            .map { m -> RE_PARAGRAPH.findAll(m.value).map { it.groupValues[1] }.toList() }
            .maxByOrNull { blocks -> blocks.sumOf { it.length } }
        // Falls back to every paragraph of the page when no container matched or the best one has
        // no paragraphs.
        val blocksHtml = best?.takeIf { it.isNotEmpty() }
            ?: RE_PARAGRAPH.findAll(body).map { it.groupValues[1] }.toList()
        val blocks = blocksHtml.asSequence()
            .map { Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT).toString().trim() }
            .filter { it.isNotBlank() }
            .take(MAX_BLOCKS)
            .toList()
        // Passen die meisten Blöcke auf RE_BAD_PAGE, ist die Seite unbrauchbar
        val badCount = blocks.count { RE_BAD_PAGE.containsMatchIn(it) }
        // With 3 of 5 blocks matching, 3 >= 2 and 6 > 5, so the article is returned unchanged; a
        // single matching block never triggers this.
        if (badCount >= 2 && badCount * 2 > blocks.size) return a
        val kept = blocks.filterTo(ArrayList()) {
            // Blocks matching RE_BYLINE are dropped only when shorter than 200 characters.
            !RE_NOISE.containsMatchIn(it) && (it.length >= 200 || !RE_BYLINE.containsMatchIn(it))
        }
        val filtered = filterTextBlocks(kept, a.title)
        val old = a.paragraphs.sumOf { it.length }
        // Paragraphs are replaced only when the new total length is strictly greater; a tie keeps
        // the original.
        return if (filtered.sumOf { it.length } > old) a.copy(paragraphs = filtered) else a
    }

    /** Fetches and parses the feed at [url]; see [FeedLoader]. */
    suspend fun loadFeed(url: String, enrich: (suspend (List<Article>) -> List<Article>?)?): ParsedFeed =
        FeedLoader(url, enrich).run()
}
