/*
 * Builds composable dialog slots: column content showing either the count of selected entries or a
 * fixed message, and a row button that closes the dialog. The factories capture their state, so
 * selection.value is read only when the dialog composes. visible.value is written only on a click.
 */
package app.reader

import app.ui.ColorPalette
import app.ui.ZineDialogButton
import app.ui.ZineDialogText
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

// Dialogtext mit der Anzahl der ausgewaehlten Eintraege
fun zineSelectionText(selection: MutableState<out Set<*>>): @Composable ColumnScope.() -> Unit = {
    ZineDialogText(pluralStringResource(2131558407, selection.value.size, selection.value.size))
}

// Schaltflaeche, die den Dialog schliesst
fun zineCloseButton(visible: MutableState<Boolean>): @Composable RowScope.() -> Unit = {
    val label = stringResource(2131624009)
    val onClick = remember { { visible.value = false } }
    ZineDialogButton(label, onClick, ColorPalette.whisper)
}

/**
 * A plain message slot that reads no state.
 */
fun zineMessageText(message: String): @Composable ColumnScope.() -> Unit = {
    ZineDialogText(message)
}
