package app.pager

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Tap zones: a tap beyond 78% of the width turns forward, one short of 22%
 * turns back, anything else runs [onCenterTap]. With [animate] the turn is
 * played as a curl; without it the page changes at once. A long press
 * records its position, relative to the size, when [longPressEnabled].
 */
suspend fun PointerInputScope.tapToTurn(
    pageState: PageState,
    onTurned: Function1<Int, Unit>,
    pageIndex: MutableState<Int>,
    lastIndex: MutableState<Int>,
    onCenterTap: MutableState<Function0<Unit>>,
    animate: Boolean,
    longPressEnabled: Boolean,
    longPressAt: MutableState<Offset?>,
) {
    detectTapGestures(
        onLongPress = {
            if (longPressEnabled) {
                // The position is stored relative to the size. For example, (540, 960) on
                // 1080×1920 becomes (0.5, 0.5).
                longPressAt.value = Offset(it.x / size.width, it.y / size.height)
            }
        },
        onTap = {
            val fraction = it.x / size.width
            when {
                fraction > 0.78f && pageIndex.value < lastIndex.value ->
                    if (animate) {
                        // Taps are ignored while a turn is already in progress.
                        if (pageState.drag.intValue == 0) {
                            // A tap turn grabs at mid-height and settles at once with true, where
                            // a drag release passes false.
                            pageState.startTurn(0.5f, +1)
                            pageState.settle(onTurned, true)
                        }
                    } else onTurned.invoke(+1)
                // Turning back needs pageIndex above 0.
                fraction < 0.22f && pageIndex.value > 0 ->
                    if (animate) {
                        if (pageState.drag.intValue == 0) {
                            pageState.startTurn(0.5f, -1)
                            pageState.settle(onTurned, true)
                        }
                    } else onTurned.invoke(-1)
                else ->
                    onCenterTap.value.invoke()
            }
        },
    )
}
