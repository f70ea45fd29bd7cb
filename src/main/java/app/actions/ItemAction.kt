package app.actions

import app.briefing.HomeViewModel
import app.pager.PageItem
import app.pager.TextItem

/**
 * An action on the article of a page [item]; [kind] 5 opens the article's summary, which the
 * reader then shows in its summary dialog.
 */
class ItemAction(
    private val item: PageItem,
    private val kind: Int,
    private val viewModel: HomeViewModel,
) : () -> Unit {
    override fun invoke() {
        val page = item as? TextItem ?: return
        viewModel.currentArticleId.value = page.article.id
    }
}
