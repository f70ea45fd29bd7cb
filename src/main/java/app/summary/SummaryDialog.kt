package app.summary

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.speech.FailedResult
import app.speech.Loading
import app.speech.ReadyResult
import app.speech.SpeechState
import app.ui.Ink
import app.ui.ZineDialog
import app.ui.ZineDialogButton
import app.ui.ZineDialogText
import com.lanletix.fanfold.R

/**
 * The summary of the article titled [title]: its text once [summary] is ready, a note while it is
 * being made, or the reason it failed. [onDismiss] closes it.
 */
@Composable
fun SummaryDialog(title: String, summary: SpeechState, onDismiss: () -> Unit) {
    ZineDialog(
        title = stringResource(R.string.reader_summary),
        onDismiss = onDismiss,
        subtitle = title,
        buttons = { ZineDialogButton(stringResource(android.R.string.ok), onDismiss, Ink) },
    ) {
        ZineDialogText(
            when (summary) {
                is ReadyResult -> summary.text
                is FailedResult -> summary.text
                Loading -> stringResource(R.string.reader_summary_loading)
            }
        )
    }
}
