package app.account

import com.lanletix.bionic.RemoteUser

/** Whether a session is stored, and whose. */
sealed class AccountState {
    data class SignedIn(val user: RemoteUser) : AccountState()
    object SignedOut : AccountState()
}
