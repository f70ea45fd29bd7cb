package app.voice

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.briefing.HomeViewModel

/** The notice about reading aloud (the view model's pending audio message), while there is one. */
@Composable
fun HomeVoiceMessageOverlay(vm: HomeViewModel) {
    val message by vm.pendingNoticeFlow.collectAsState()
    message?.let { Text(it) }
}
