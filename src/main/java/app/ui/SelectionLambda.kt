package app.ui

import androidx.compose.ui.platform.UriHandler
import app.briefing.AppContainer
import app.briefing.HomeViewModel
import app.feed.Question

/**
 * A kiosk choice, picked by kind: 3 opens the backend's site in the [data] UriHandler after
 * closing the full-shelf dialog; 4 subscribes to the found feed [data] (a Question).
 */
class SelectionLambda(
    private val viewModel: HomeViewModel,
    private val kind: Int,
    private val data: Any?,
) : () -> Unit {
    override fun invoke() {
        if (kind == 3) {
            viewModel.hideDialog()
            (data as UriHandler).openUri(AppContainer.api.vaultBase)
        } else {
            val question = data as Question
            viewModel.addFeed(question.url, question.title, question.name)
        }
    }
}
