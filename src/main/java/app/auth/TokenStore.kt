package app.auth

import android.content.Context
import android.content.SharedPreferences
import com.lanletix.bionic.Login
import kotlinx.serialization.json.Json

/**
 * The stored session (the [Login] the server answered a sign-in with), kept in the
 * "session" SharedPreferences. Its token authorizes the API calls.
 */
class TokenStore(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    private val json = Json { ignoreUnknownKeys = true }

    /** The stored session; an unreadable one counts as none. */
    fun session(): Login? = prefs.getString("login", null)?.let {
        runCatching { json.decodeFromString(Login.serializer(), it) }.getOrNull()
    }

    /** The bearer token of the stored session, or null when signed out. */
    fun token(): String? = session()?.sessionToken

    fun save(login: Login) {
        prefs.edit().putString("login", json.encodeToString(Login.serializer(), login)).apply()
    }

    fun clear() {
        prefs.edit().remove("login").apply()
    }
}
