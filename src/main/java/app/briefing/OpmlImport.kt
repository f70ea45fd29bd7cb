package app.briefing

import android.content.Context
import android.net.Uri
import app.archive.ArchiveMerger
import app.feed.FeedSection
import app.feed.ImportPlan
import app.feed.OUTLINE
import app.feed.OpmlFeed
import app.feed.ParseStep
import app.feed.Source
import app.feed.urlKey
import app.sync.SyncStickersTask
import com.lanletix.fanfold.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Imports the feeds of the OPML file at [uri] into [viewModel]'s shelf: outlines already there
 * are skipped, new ones are added up to the three-feed cap, and the plan is shown as the kiosk's
 * message.
 */
internal class OpmlImport(
    private val viewModel: HomeViewModel,
    private val context: Context,
    private val uri: Uri,
) {
    suspend fun run() {
        val plan = withContext(Dispatchers.IO) {
            val text = context.contentResolver.openInputStream(uri)?.use { it.readBytes().decodeToString() } ?: ""
            // ParseStep case 11 reads one outline; outlines without a feed address give null.
            val feeds = OUTLINE.findAll(text).mapNotNull { ParseStep(11)(it) as OpmlFeed? }
                .distinctBy { ArchiveMerger.normalizeUrl(it.url) }.toList()
            val sources = viewModel.repository.loadSources()
            val known = sources.map { ArchiveMerger.normalizeUrl(it.url) }.toSet()
            val fresh = feeds.filter { ArchiveMerger.normalizeUrl(it.url) !in known }
            val room = (3 - sources.count { it.kind == FeedSection.FEED }).coerceAtLeast(0)
            val add = fresh.take(room).map { Source(urlKey(ArchiveMerger.normalizeUrl(it.url)), it.title, it.url) }
            // Kind 4 stores each source and queues its AddFeed op.
            add.forEach { SyncStickersTask(viewModel, it, ArchiveMerger.normalizeUrl(it.url), 4)() }
            ImportPlan(add, feeds.size - fresh.size, fresh.size - add.size)
        }
        viewModel.sources.value = viewModel.repository.loadSources()
        if (plan.add.isNotEmpty()) AppContainer.enqueueSync(viewModel.getApplication())
        val message = viewModel.localizer.getString(R.string.opml_import_plan, plan.add.size, plan.already, plan.overLimit)
        viewModel.uiState.update { it?.copy(message = message, full = plan.overLimit > 0) }
    }
}
