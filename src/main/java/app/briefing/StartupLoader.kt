package app.briefing

import app.account.AccountState

/** Start work: sends what was queued before the last exit when a session is stored. */
internal class StartupLoader(private val viewModel: HomeViewModel) {
    suspend fun run() {
        if (AppContainer.account.state.value is AccountState.SignedIn) {
            AppContainer.enqueueSync(viewModel.getApplication())
        }
    }
}
