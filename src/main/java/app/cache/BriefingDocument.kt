package app.cache

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the briefing document that is open in the reader: [active] while it is shown, [state]
 * the addresses loaded for it, the newest [capacity] of them.
 */
class BriefingDocument(private val capacity: Int) {
    private val activeState = MutableStateFlow(false)
    @JvmField
    val active: StateFlow<Boolean> = activeState.asStateFlow()

    private val entries = MutableStateFlow<List<String>>(emptyList())
    val state: StateFlow<List<String>> = entries.asStateFlow()

    /** Shows the document at [url], keeping the newest [capacity] addresses. */
    fun open(url: String) {
        entries.value = (entries.value - url + url).takeLast(capacity)
        activeState.value = true
    }

    /** Hides the document; what was loaded stays. */
    fun deactivate() {
        activeState.value = false
    }

    /** Hides the document and forgets what was loaded. */
    fun release() {
        activeState.value = false
        entries.value = emptyList()
    }
}
