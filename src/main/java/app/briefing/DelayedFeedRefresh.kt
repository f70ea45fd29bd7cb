package app.briefing

import kotlinx.coroutines.delay

// Resets the trigger after a short delay.
internal class DelayedFeedRefresh(private val viewModel: HomeViewModel) {
    suspend fun run() {
        // The trigger stays set for 2200 ms. If this coroutine is cancelled first, it is never
        // reset.
        delay(2200)
        viewModel.statusMessage.value = null
    }
}
