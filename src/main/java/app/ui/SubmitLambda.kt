package app.ui

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.briefing.HomeViewModel
import app.briefing.KioskState

/**
 * Kind 1 submits the kiosk search: the keyboard is hidden, focus leaves the field and the typed
 * address of the kiosk state is looked up.
 */
class SubmitLambda(
    private val keyboard: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val uiState: KioskState,
    private val viewModel: HomeViewModel,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        keyboard?.hide()
        focusManager.clearFocus()
        viewModel.submitUrl()
    }
}
