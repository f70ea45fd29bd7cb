package app.briefing

import app.account.AccountState
import app.archive.ArchiveMerger
import app.feed.Article
import app.feed.FeedUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withPermit

/**
 * Fills in the full text of the articles not in [known] (article keys): through the backend when
 * signed in, else from the article's page. At most six fetch at once ([HomeViewModel.enrichPermits]); a
 * failed fetch keeps the article as it is. Known articles are returned unchanged.
 */
internal class EnrichNewArticles(
    private val known: Set<String>?,
    private val viewModel: HomeViewModel,
) : suspend (List<Article>) -> List<Article>? {

    override suspend fun invoke(articles: List<Article>): List<Article>? = coroutineScope {
        articles.map { article ->
            async(Dispatchers.IO) {
                if (known != null && ArchiveMerger.articleKey(article) in known) article
                else viewModel.enrichPermits.withPermit { enrich(article) }
            }
        }.awaitAll()
    }

    private suspend fun enrich(article: Article): Article {
        val link = article.link
        if (link != null && AppContainer.account.state.value is AccountState.SignedIn) {
            try {
                val fullText = AppContainer.api.fetchArticle(link)
                val paragraphs = fullText.textContent.split('\n').map { it.trim() }.filter { it.isNotEmpty() }
                // The server's text is used only when it is longer than the feed's own.
                if (fullText.success && paragraphs.sumOf { it.length } > article.paragraphs.sumOf { it.length }) {
                    return article.copy(paragraphs = paragraphs, image = article.image ?: fullText.heroImage.ifBlank { null })
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Falls back to the page itself.
            }
        }
        return runCatching { FeedUtils.extractBody(article) }.getOrDefault(article)
    }
}
