package app.pager

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlin.math.abs
import kotlinx.coroutines.launch

/**
 * Drag-to-turn: a horizontal drag of more than 8px starts a turn (or, when
 * not [animate]d, turns the page at once), then the fold follows the finger
 * and the drag speed feeds the glitch. Release and cancel settle the page.
 */
suspend fun PointerInputScope.dragToTurn(
    pageState: PageState,
    onTurned: Function1<Int, Unit>,
    animate: Boolean,
    pageIndex: MutableState<Int>,
    lastIndex: MutableState<Int>,
) {
    var drag = Offset.Zero
    // The grab height is a fraction of the height, and it is reset on every drag start.
    var grabY = 0.5f
    var turnedThisDrag = false
    val velocity = VelocityTracker()

    fun begin(grab: Offset) {
        drag = Offset.Zero
        grabY = grab.y / size.height
        // Without animation, this flag allows at most one instant turn per drag.
        turnedThisDrag = false
        velocity.resetTracking()
    }

    fun follow(change: PointerInputChange, amount: Offset) {
        change.consume()
        drag += amount
        velocity.addPosition(
            change.uptimeMillis,
            change.position,
        )
        // A turn starts only when none is in progress, none was made in this drag, and the
        // horizontal travel exceeds 8px.
        if (pageState.drag.intValue == 0 && !turnedThisDrag && abs(drag.x) > 8f) {
            val dir = when {
                // A leftward drag turns forward while pageIndex is below lastIndex. A rightward
                // drag turns back while pageIndex is above 0.
                drag.x < 0f && pageIndex.value < lastIndex.value -> +1
                drag.x > 0f && pageIndex.value > 0 -> -1
                else -> 0
            }
            if (dir != 0) {
                if (!animate) {
                    // Not animated: turn whole pages at once.
                    onTurned.invoke(dir)
                    turnedThisDrag = true
                } else {
                    pageState.startTurn(grabY, dir)
                }
            }
        }
        val turn = pageState.drag
        if (turn.intValue != 0) {
            // Any drag value other than 1 starts from x = 2·fraction − 1. For example, fraction
            // 0.5 gives 0.
            val into = when (turn.intValue) {
                1 -> pageState.pivot()
                else -> Offset(
                    pageState.fraction - (1f - pageState.fraction),
                    pageState.pivot().y,
                )
            }
            val signedTravel = drag.x / size.width
            val offset = Offset(
                x = into.x + signedTravel,
                y = into.y + drag.y / size.height,
            )
            // 2500 px/s of horizontal speed maps to a glitch of 1. Speed is 0 unless glitchEnabled.
            val dragVelocity = velocity.calculateVelocity()
            val speed = if (pageState.glitchEnabled) {
                (abs(dragVelocity.x) / 2500f).coerceIn(0f, 1f)
            } else 0f
            pageState.glitch.floatValue = speed
            // The fold may stray at most 0.25 of the height above or below the pivot.
            val fold = Offset(
                offset.x,
                offset.y.coerceIn(
                    pageState.pivot().y - 0.25f,
                    pageState.pivot().y + 0.25f,
                ),
            )
            // x is kept between 2·fraction − 1 and 1, the same span as the backward start.
            val settle = Offset(
                fold.x.coerceIn(
                    pageState.fraction - (1f - pageState.fraction),
                    1f,
                ),
                fold.y,
            )
            // snapTo suspends, so it runs in the page state's scope rather than in the pointer
            // handler.
            pageState.scope.launch {
                pageState.offset.snapTo(settle)
            }
        }
    }
    detectDragGestures(
        onDragStart = { begin(it) },
        onDragEnd = {
            if (pageState.drag.intValue != 0) {
                pageState.settle(onTurned, false)
            }
        },
        onDragCancel = {
            if (pageState.drag.intValue != 0) {
                pageState.settle(onTurned, false)
            }
        },
        onDrag = { change, amount -> follow(change, amount) },
    )
}
