/*
 * Turns the topics of one radar into article cards. First the topics are fetched. Next the news
 * for each topic is loaded in parallel and collected into a map. Last, each topic becomes an
 * Article whose paragraphs are its trimmed description and rationale, followed by lines from up to
 * eight news items. A topic with no text and no news gives no card.
 */
package app.briefing

import app.feed.Article
import app.feed.SourceCatalog
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/** Loads radar topics and builds one article card per topic. */
internal class TopicCardsLoader(private val radarId: String, private val viewModel: HomeViewModel) {

    // Loads radar topics and builds one card per topic. Each topic's news is
    // fetched concurrently.
    suspend fun run(): List<Article> {
        val topics = AppContainer.api.fetchRadarTopics(radarId)
        // coroutineScope waits for every load to finish, and if any load throws, the whole call
        // fails. The result is looked up by topic.topicId below.
        val newsByTopic = coroutineScope {
            topics.map { topic ->
                async { TrendTopicLoader(topic).load() }
            }.awaitAll().toMap()
        }
        val loc = viewModel.localizer
        return topics.mapNotNull { topic ->
            val news = newsByTopic[topic.topicId]
                .orEmpty().take(8)
            val body = listOfNotNull(topic.description, topic.rationale)
                .map { it.trim() }
                .filter { it.isNotEmpty() }
            // Each news item adds a title line and a cleaned description. For example, the
            // description "<b>A&amp;B</b>" becomes " A&amp;B ", then "A&B" once the entities are
            // decoded and it is trimmed. Lines that are blank after cleaning are dropped.
            val links = news.flatMap { n ->
                val title = n.title
                val source = n.source
                val suffix = if (source.isBlank()) "" else " ($source)"
                listOf(
                    "▸ $title$suffix",
                    n.description.replace("<[^>]+>".toRegex(), " ")
                        .replace("&nbsp;", " ").replace("&amp;", "&").replace("&quot;", "\"")
                        .replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">")
                        .replace("\\s+".toRegex(), " ").trim()
                )
                    .filter { it.isNotBlank() }
            }
            val paragraphs = body + links
            if (paragraphs.isEmpty()) null else {
                // Localized labels of the topic, joined into one subtitle line.
                val labels = listOfNotNull(
                    SourceCatalog.eventLabels[topic.phase],
                    SourceCatalog.trendLabels[topic.trend]
                ).joinToString(" · ") { loc(it) }
                // The card image is the first non-null imageUrl among the news items that were
                // kept.
                Article(
                    id = "topic-${topic.topicId}", title = topic.name,
                    author = labels.takeIf { it.isNotBlank() },
                    paragraphs = paragraphs, image = news.firstNotNullOfOrNull { it.imageUrl }
                )
            }
        }
    }
}
