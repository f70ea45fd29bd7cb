package app.account

import app.auth.TokenStore
import app.briefing.StatusHub
import app.status.ActiveStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The account of the stored session. Nothing in the app signs in; the state comes from what
 * [tokens] holds, and an auth failure ends it with [signOut].
 */
class Account(private val tokens: TokenStore) {

    private val _state = MutableStateFlow<AccountState>(
        tokens.session()?.let { AccountState.SignedIn(it.user) } ?: AccountState.SignedOut,
    )
    val state: StateFlow<AccountState> = _state.asStateFlow()

    init {
        publish()
    }

    /** Forgets the stored session; the calls that follow go out without a token. */
    fun signOut() {
        tokens.clear()
        _state.value = AccountState.SignedOut
        publish()
    }

    /** The reader offers its backend actions (summary, save) while signed in: [StatusHub] is active then. */
    private fun publish() {
        StatusHub.current().status.value = if (_state.value is AccountState.SignedIn) ActiveStatus else null
    }
}
