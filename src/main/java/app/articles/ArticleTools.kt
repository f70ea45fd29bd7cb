package app.articles

import app.feed.Article
import app.feed.FeedUtils
import app.time.Timestamps
import com.lanletix.bionic.RemoteArticle
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/** Helpers on article lists: server articles, the lead article, dates. */
object ArticleTools {

    /**
     * The server's articles as app articles: the content (or else the description) split into
     * paragraphs, the date parsed. [enrich] then gets the list, as the feed loader gives it its
     * articles, and its non-null answer replaces it. Articles left without paragraphs are dropped.
     */
    suspend fun convertServerArticles(
        articles: List<RemoteArticle>,
        enrich: (suspend (List<Article>) -> List<Article>?)?,
    ): List<Article> {
        val converted = articles.map { remote ->
            Article(
                id = remote.link,
                title = remote.title,
                author = remote.author.ifBlank { null },
                link = remote.link,
                published = Timestamps.parse(remote.pubDate),
                paragraphs = FeedUtils.splitParagraphs(remote.content.ifBlank { remote.description }),
                image = remote.image?.ifBlank { null },
            )
        }
        val enriched = enrich?.invoke(converted) ?: converted
        return enriched.filter { it.paragraphs.isNotEmpty() }
    }

    /** The lead article of an issue: the first with an image, else the first. */
    fun firstArticle(articles: List<Article>): Article? =
        articles.firstOrNull { it.image != null } ?: articles.firstOrNull()

    /** [millis] as a medium date in [locale]; "" when unknown. */
    fun formatDate(millis: Long?, locale: Locale): String =
        if (millis == null) "" else DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(Date(millis))
}
