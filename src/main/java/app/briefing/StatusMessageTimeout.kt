package app.briefing

import kotlinx.coroutines.delay

// Clears the status message after a short delay.
internal class StatusMessageTimeout(private val viewModel: HomeViewModel) {
    suspend fun run() {
        // The message stays for 2200 ms. If this coroutine is cancelled first, it is never
        // cleared.
        delay(2200)
        viewModel.statusMessage.value = null
    }
}
