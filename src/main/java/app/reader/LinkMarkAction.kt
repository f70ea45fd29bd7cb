/*
 * Packs two cover actions into one callable object, and its stage value decides how the untyped
 * constructor arguments are read. Stage 0 updates the view model's summary map and clears the menu
 * flag. Every other stage rewrites the stored marked-link collection and passes a sync operation
 * to viewModel.enqueue.
 */
package app.reader

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.briefing.HomeViewModel
import app.feed.Article
import app.pager.PageItem
import app.speech.Loading
import app.speech.ReadyResult
import com.lanletix.fanfold.sync.PendingOp.AddMark
import com.lanletix.fanfold.sync.PendingOp.RemoveMark
import kotlinx.coroutines.launch
import org.json.JSONArray

// Stage 0 requests the summary of the current page and closes the summary flag;
// any other stage marks or unmarks a link and queues the matching sync operation.
internal class LinkMarkAction(
    val viewModel: HomeViewModel,
    val adding: Boolean,
    val link: Any, // List<PageItem> in stage 0, otherwise the link String
    val source: Any, // MutableIntState in stage 0, otherwise the Article
    val extra: Any, // MutableState<Boolean> in stage 0, otherwise the source String
    val stage: Int
) : () -> Unit {
    override fun invoke() {
        when (stage) {
            0 -> {
                // In stage 0 the three Any arguments must be List<PageItem>, MutableIntState and
                // MutableState<Boolean>; any other combination throws ClassCastException on these
                // casts.
                val page = findCurrentPage(adding, link as List<PageItem>, source as MutableIntState, false)
                // When there is no current page the summary step is skipped, but the flag below is
                // still cleared.
                if (page != null) {
                    val article = page.article
                    // tryEmit does not suspend, so it can be called from this plain,
                    // non-suspending invoke.
                    viewModel.currentArticleId.tryEmit(article.id)
                    val summaries = viewModel.summaries
                    val isReady = summaries.value[article.id] is ReadyResult
                    // A summary that is already ready or loading is left untouched, so repeated
                    // taps start no second fetch.
                    if (!isReady) {
                        val isLoading = summaries.value[article.id] == Loading
                        if (!isLoading) {
                            val cached = viewModel.repository.loadSummary(article.id)
                            // A summary stored by the repository becomes ready at once without
                            // calling fetchSummary.
                            if (cached != null) {
                                summaries.value = summaries.value + (article.id to ReadyResult(cached))
                            } else {
                                // Loading is written before the coroutine launches, and that is
                                // the value the check above sees on a second tap.
                                summaries.value = summaries.value + (article.id to Loading)
                                viewModel.viewModelScope.launch {
                                    viewModel.fetchSummary(article)
                                }
                            }
                        }
                    }
                }
                (extra as MutableState<Boolean>).value = false
            }
            else -> {
                val repo = viewModel.repository
                val markedLink = link as String
                val marked = repo.loadMarkedLinks()
                // The link is added to or removed from the loaded collection, and the result is
                // then written back whole.
                val updated = if (adding) marked + markedLink else marked - markedLink
                // The collection is stored as a JSON array string under markedLinks, and apply()
                // writes it asynchronously.
                repo.syncPrefs.edit().putString("markedLinks", JSONArray(updated.toList()).toString()).apply()

                val pendingOp = if (adding) {
                    val post = source as Article
                    val sourceTitle = extra as String
                    val url = post.link
                    // An article without a link yields no AddMark, so pendingOp is null in that
                    // case.
                    if (url != null) {
                        AddMark(
                            url,
                            post.title,
                            post.paragraphs.firstOrNull()?.trim()?.takeIf { it.isNotEmpty() }
                                ?.let { if (it.length > 280) {
                                    val cut = it.take(280)
                                    cut.substringBeforeLast(' ', cut).trimEnd(',', ';', ':', ' ') + "\u2026"
                                } else it },
                            sourceTitle,
                            post.image
                        )
                    } else {
                        null
                    }
                } else {
                    // Removing a mark needs only the link.
                    RemoveMark(markedLink)
                }
                viewModel.enqueue(pendingOp)
            }
        }
    }
}
