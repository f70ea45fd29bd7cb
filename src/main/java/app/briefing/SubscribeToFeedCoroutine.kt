package app.briefing

import app.archive.ArchiveMerger
import app.feed.FeedUtils
import app.feed.Source
import app.feed.urlKey
import app.sync.SyncStickersTask
import com.lanletix.fanfold.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Subscribes to the feed at [url] for [viewModel]: checks that the address serves a feed, adds
 * the source (stored, with its AddFeed op queued) and reports to [onResult] (null on success, else
 * the message). The source is titled [feedName] (the feed's title as discovery found it), else
 * the title the feed gives itself, else its address.
 */
internal class SubscribeToFeedCoroutine(
    private val url: String,
    private val viewModel: HomeViewModel,
    private val feedName: String?,
    private val onResult: (Any?) -> Unit,
) {
    suspend fun run() {
        val normalizedUrl = ArchiveMerger.normalizeUrl(url)
        val error: String? = try {
            val body = withContext(Dispatchers.IO) { FeedUtils.fetchPage(url, 25L) }
            if (!FeedUtils.looksLikeFeed(body)) {
                viewModel.localizer.getString(R.string.txt_feed_not_found)
            } else {
                val name = FeedUtils.titlePattern.find(body)?.groupValues?.get(1)?.trim()
                val source = Source(urlKey(normalizedUrl), feedName?.takeIf { it.isNotBlank() } ?: name ?: normalizedUrl, url)
                withContext(Dispatchers.IO) { SyncStickersTask(viewModel, source, normalizedUrl, 4)() }
                viewModel.sources.value = viewModel.repository.loadSources()
                AppContainer.enqueueSync(viewModel.getApplication())
                null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.message ?: viewModel.localizer.getString(R.string.err_unknown)
        }
        onResult(error)
    }
}
