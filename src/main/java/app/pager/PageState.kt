package app.pager

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import app.feed.DispatchFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * The state of a page turn, shared by the tap and drag gestures and the curl layer. All points
 * are fractions of the page size. A forward turn lifts the leaf at the right edge ([pivot]) and
 * carries that point to the spine's mirror image, x = 2·[fraction] − 1; a backward turn brings a
 * leaf back from there to the pivot. [offset] is where the lifted point is now.
 */
class PageState(val scope: CoroutineScope) {
    /** +1 while a forward turn runs, -1 while a backward one runs, 0 when idle. */
    val drag: MutableIntState = mutableIntStateOf(0)

    /** The lifted point of the leaf. */
    val offset: Animatable<Offset, AnimationVector2D> = Animatable(Offset(1f, 0.5f), Offset.VectorConverter)

    /** The spine as a fraction of the width: 0 for one page, 0.5 for a spread. */
    var fraction: Float by mutableFloatStateOf(0f)

    /** Strength of the glitch effect on the turning leaf, 0 to 1. */
    val glitch: MutableFloatState = mutableFloatStateOf(0f)

    /** Whether a turn may glitch (the glitch setting). */
    var glitchEnabled: Boolean by mutableStateOf(true)

    /** Height at which the current turn grabbed the leaf. */
    private var grabY = 0.5f

    /** The leaf's corner point: the right edge at the grab height. */
    fun pivot(): Offset = Offset(1f, grabY)

    /** Where a leaf lies when turned all the way over the spine. */
    private fun turnedOver(): Offset = Offset(fraction - (1f - fraction), grabY)

    /** How far the running turn has come, 0 at its start and 1 at its end. */
    fun progress(): Float {
        val span = 1f - (fraction - (1f - fraction))
        val done = (1f - offset.value.x) / span
        return (if (drag.intValue > 0) done else 1f - done).coerceIn(0f, 1f)
    }

    /** Starts a turn in direction [dir] with the leaf grabbed at height [grabY]. */
    fun startTurn(grabY: Float, dir: Int) {
        this.grabY = grabY
        val start = if (dir > 0) pivot() else turnedOver()
        // No animation runs between turns, so the snap is done before the leaf is first drawn.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { offset.snapTo(start) }
        drag.intValue = dir
    }

    /**
     * Ends the running turn: a [tap] always completes it, a released drag completes it when the
     * lifted point has travelled half the page width (a quarter on a spread) towards the end;
     * otherwise the leaf falls back. A completed turn reports its direction to [onTurned].
     */
    fun settle(onTurned: (Int) -> Unit, tap: Boolean) {
        val dir = drag.intValue
        val x = offset.value.x
        val completes = tap || (if (dir > 0) x < (1f + fraction) / 2f else x > (3f * fraction - 1f) / 2f)
        val target = if (completes == (dir > 0)) turnedOver() else pivot()
        val frame = DispatchFunction(13, this)
        scope.launch {
            offset.animateTo(target, tween(if (tap) 450 else 300)) { frame(this) }
            glitch.floatValue = 0f
            if (completes) onTurned(dir)
            drag.intValue = 0
        }
    }
}
