package app.briefing

import app.archive.ArchiveMerger
import app.feed.FeedSection
import app.wall.WallText
import org.json.JSONObject
import java.io.File

// Re-reads every source to fill the home Teasers grid.
//
// Two paths:
//  • A feed with a cached issue on disk, read through the store: its first article
//    with an image (or else its first article) and the unread count in pages of 12.
//  • Any other source: its JSON file, read directly.
// A source that can't be read gets no teaser. Afterwards the feeds that keep
// failing to fetch are recorded as dismissed.
internal class SourceCacheRefresher(private val viewModel: HomeViewModel) {

    suspend fun run() {
        val store = viewModel.repository
        val refreshed = viewModel.sourcesFlow.value.mapNotNull { source ->
            val id = source.id
            // Any failure here (missing file, bad JSON, missing key) drops only this source's
            // teaser.
            runCatching {
                if (source.kind == FeedSection.FEED && store.issueFile(source).exists()) {
                    val archive = store.readIssue(source)
                    val articles = ArchiveMerger.visibleArticles(archive)
                    val teaser = articles.firstOrNull { it.image != null }
                        ?: articles.firstOrNull()
                    // Unread count in pages of 12, rounded up: 13 unread gives 2, 12 gives 1, 0
                    // gives 0.
                    if (teaser != null) WallLead(
                        archive.number.toString(),
                        (ArchiveMerger.countUnread(archive, store.loadReadLinks()) + 11) / 12,
                        teaser.title, teaser.image
                    ) else null
                } else {
                    val text = File(store.issuesDir, "$id.json").readText()
                    val json = JSONObject(text)
                    val articleArray = json.getJSONArray("articles")
                    // An empty articles array gives no teaser.
                    if (articleArray.length() == 0) null else {
                        val first = (0 until articleArray.length()).map { articleArray.getJSONObject(it) }
                            .firstOrNull { it.optString("img").isNotBlank() }
                            ?: articleArray.getJSONObject(0)
                        // Sources read from JSON always show 0 unread pages.
                        WallLead(
                            WallText.caption(json.getLong("fetchedAt")),
                            0,
                            first.getString("title"),
                            first.optString("img").ifBlank { null }
                        )
                    }
                }
            }.getOrNull()?.let { id to it }
        }.toMap()
        // The whole cache is replaced, so a source that failed this pass loses its earlier teaser.
        viewModel.teasers.value = refreshed
        // A feed counts as dead once its failed fetches reach 3 if it has been fetched
        // before, or 1 if it never has.
        val deadFeeds = viewModel.sourcesFlow.value.filter {
            it.kind == FeedSection.FEED &&
                store.prefs.getInt("fail.${it.id}", 0) >= (if (store.readFetchedAt(it) != null) 3 else 1)
        }.map { it.id }.toSet()
        viewModel.deadFeeds.value = deadFeeds
    }
}
