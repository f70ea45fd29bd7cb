package app.briefing

import kotlinx.coroutines.flow.MutableStateFlow

/** Holds the app's current background status; screens observe [status]. */
class StatusHub {
    val status = MutableStateFlow<Any?>(null)

    companion object {
        private val hub = StatusHub()

        /** The app's one hub. */
        fun current(): StatusHub = hub
    }
}
