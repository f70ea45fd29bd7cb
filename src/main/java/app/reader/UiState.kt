package app.reader

/** A toggle of the reader's toolbar: whether it is on ([active]) and what a tap does ([onToggle]). */
data class UiState(val active: Boolean, val onToggle: () -> Unit)
