package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import app.pager.CurlShader
import app.pager.PageCurlLayer
import app.pager.PageState
import app.pager.dragToTurn
import app.pager.tapToTurn
import app.theme.ColorTokens
import app.ui.Ink

/** Paper behind a turning page's back. */
private val Paper = ColorTokens.surface

/**
 * Shows page [currentPage] (a spread of two on [isWide] screens) of [pageCount] pages, drawn by
 * [content], and turns it by taps on the outer edges and by horizontal drags through [turnState]:
 * with [animate] as a curling leaf, otherwise at once. A turn reports the page it lands on to
 * [onPageChange]; a tap in the middle runs [onCenterTap]; a long press reports whether it was on
 * the left half to [onLongPress]. [showHints] marks the tap zones.
 */
@Composable
fun PageFlipper(
    isWide: Boolean,
    pageCount: Int,
    currentPage: Int,
    turnState: PageState,
    showHints: Boolean,
    animate: Boolean,
    onPageChange: (Int) -> Unit,
    onCenterTap: () -> Unit,
    onLongPress: (Boolean) -> Unit,
    content: @Composable (Int) -> Unit,
) {
    // The gestures read the page and the last index when they fire, so both are kept current.
    val lastIndex = (if (isWide) (pageCount + 1) / 2 else pageCount) - 1
    val pageIndex = remember { mutableStateOf(currentPage) }.apply { value = currentPage }
    val lastIndexState = remember { mutableStateOf(lastIndex) }.apply { value = lastIndex }
    val centerTap = remember { mutableStateOf(onCenterTap) }.apply { value = onCenterTap }
    val onChange by rememberUpdatedState(onPageChange)
    val onLong by rememberUpdatedState(onLongPress)
    // The gestures report a turn by its direction; the page it lands on goes to onPageChange.
    val onTurned = remember { { dir: Int -> onChange((pageIndex.value + dir).coerceIn(0, lastIndexState.value)) } }
    val longPressAt = remember { mutableStateOf<Offset?>(null) }
    LaunchedEffect(longPressAt.value) {
        val at = longPressAt.value ?: return@LaunchedEffect
        longPressAt.value = null
        onLong(at.x < 0.5f)
    }
    val shader = remember { CurlShader() }
    // The spine lies between the two pages of a spread, at the left edge of a single page.
    SideEffect { turnState.fraction = if (isWide) 0.5f else 0f }
    Box(
        Modifier
            .fillMaxSize()
            .pointerInput(turnState, animate) { dragToTurn(turnState, onTurned, animate, pageIndex, lastIndexState) }
            .pointerInput(turnState, animate) {
                tapToTurn(turnState, onTurned, pageIndex, lastIndexState, centerTap, animate, true, longPressAt)
            }
    ) {
        // While a leaf turns, the page it uncovers lies beneath it: the next one when turning
        // forward; turning back, the previous leaf comes down over the current page.
        val dir = turnState.drag.intValue
        val under = if (dir > 0) currentPage + 1 else currentPage
        val leaf = if (dir < 0) currentPage - 1 else currentPage
        if (dir != 0) {
            key(under) { content(under) }
            Box(Modifier.fillMaxSize().graphicsLayer(PageCurlLayer(turnState, isWide, shader, Paper.value))) {
                key(leaf) { content(leaf) }
            }
        } else {
            key(currentPage) { content(currentPage) }
        }
        if (showHints) {
            val hint = TextStyle(color = Ink.copy(alpha = 0.5f), fontSize = 28.sp)
            Box(Modifier.align(Alignment.CenterStart).fillMaxWidth(0.22f).fillMaxHeight().background(Ink.copy(alpha = 0.06f))) {
                Text("\u2039", Modifier.align(Alignment.Center), style = hint)
            }
            Box(Modifier.align(Alignment.CenterEnd).fillMaxWidth(0.22f).fillMaxHeight().background(Ink.copy(alpha = 0.06f))) {
                Text("\u203a", Modifier.align(Alignment.Center), style = hint)
            }
        }
    }
}
