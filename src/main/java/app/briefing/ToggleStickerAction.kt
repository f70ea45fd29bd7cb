package app.briefing

import app.feed.Bookmark
import com.lanletix.fanfold.sync.PendingOp

/**
 * Store write of a bookmark toggle: saves the bookmarks of [viewModel] and, for an article with a
 * [link], queues the sticker op ([saved] adds [record], otherwise removes it).
 */
internal class ToggleStickerAction(
    private val viewModel: HomeViewModel,
    private val saved: Boolean,
    private val record: Bookmark,
    private val link: String?,
    private val title: String,
    private val page: Int,
    private val sourceId: String,
    private val articleId: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.repository.saveBookmarks(viewModel.savedArticles.value)
        if (link == null) return
        if (saved) {
            // The sticker names its feed by URL; a source that is gone queues nothing.
            val source = viewModel.sources.value.firstOrNull { it.id == sourceId } ?: return
            viewModel.enqueue(PendingOp.AddSticker(link, title, page, source.url))
        } else {
            viewModel.enqueue(PendingOp.RemoveSticker(link))
        }
    }
}
