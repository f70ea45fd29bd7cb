package app.ui

import app.briefing.AppContainer
import app.briefing.HomeViewModel
import app.feed.FoundFeed
import app.sync.SyncStickersTask

/**
 * A kiosk choice, picked by kind: 3 opens the backend's site in the [data] UriHandler after
 * closing the full-shelf dialog; 4 subscribes to the found feed [data] (a FoundFeed).
 */
class SelectionLambda(
    private val viewModel: HomeViewModel,
    private val kind: Int,
    private val data: Any?,
) : () -> Unit {
    override fun invoke() {
        if (kind == 3) {
            // SyncStickersTask kind 3 closes the dialog and opens the link.
            SyncStickersTask(viewModel, data, AppContainer.api.baseUrl, 3)()
        } else {
            val feed = data as FoundFeed
            viewModel.addFeed(feed.url, feed.title, feed.name)
        }
    }
}
