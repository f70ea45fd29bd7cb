/*
 * Asks the chat API for a summary of one article and publishes the result, ready or failed, in the
 * view model's summaries map under the article's id. A non-blank answer is first saved through
 * SummarySaver on the IO dispatcher. Errors become localized messages, and an auth error also
 * signs the account out.
 */
package app.briefing

import app.api.ApiException
import app.api.AuthException
import app.api.NetworkException
import app.api.TimeoutException
import com.lanletix.fanfold.R

import app.feed.Article
import app.speech.FailedResult
import app.speech.ReadyResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Collections

internal class SummaryFetcher(private val article: Article, private val viewModel: HomeViewModel) {
    // Each failure is mapped to a message for the user.
    suspend fun run() {
        val next = try {
            val raw = AppContainer.api.chat(ArticleTextBuilder.build(article, viewModel.localizer))
            // Trim surrounding whitespace from the answer.
            val text = raw.trim()
            if (text.isBlank()) FailedResult(viewModel.localizer(R.string.summary_failed))
            else ReadyResult(text).also {
                // Save the summary
                withContext(Dispatchers.IO) {
                    // This call is inside the try, so if saving throws, the catch below turns the
                    // summary into a failure and the text is never shown.
                    SummarySaver(viewModel, article, text).run()
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the coroutine is not reported as a failed summary.
            throw e
        } catch (e: Exception) {
            if (e is AuthException) AppContainer.account.signOut()
            FailedResult(
                when (e) {
                    is ApiException -> e.message ?: viewModel.localizer(R.string.summary_error)
                    is NetworkException -> viewModel.localizer(R.string.refresh_failed)
                    is AuthException    -> viewModel.localizer(R.string.err_auth)
                    is TimeoutException -> viewModel.localizer(R.string.err_timeout)
                    else                -> viewModel.localizer(R.string.summary_failed)
                }
            )
        }
        // A new map is always assigned instead of the current one being changed, so observers of
        // the value see a new instance. An earlier entry for the same article id is replaced.
        viewModel.summaries.value = if (viewModel.summaries.value.isEmpty()) Collections.singletonMap(article.id, next)
            else viewModel.summaries.value.toMutableMap().also { it[article.id] = next }
    }
}
