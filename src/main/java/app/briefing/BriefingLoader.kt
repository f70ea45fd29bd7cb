package app.briefing

import app.api.AuthException
import com.lanletix.fanfold.R

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

// Fetches the current briefing and hands its PDF address to HomeViewModel, or
// shows a message when there is none or it can't be reached.
internal class BriefingLoader(private val viewModel: HomeViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            // The PDF address comes from the date field. A missing briefing or a null date shows
            // "unavailable".
            val address = AppContainer.api.fetchBriefing()?.date
            if (address == null) {
                viewModel.briefingError.value =
                    viewModel.localizer(R.string.briefing_unavailable)
            } else {
                // Addresses starting with "http" are used as they are. Any other value is appended
                // to the API base URL.
                val url = if (address.startsWith("http")) address
                else AppContainer.api.baseUrl + address
                viewModel.briefingUrl.value = url
                viewModel.briefingDocument.open(url)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (e is AuthException) AppContainer.account.signOut()
            viewModel.briefingError.value =
                viewModel.localizer(R.string.briefing_unreachable)
        }
    }
}
