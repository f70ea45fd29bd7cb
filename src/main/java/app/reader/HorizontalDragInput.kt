/*
 * Installs horizontal drag detection on a pointer input scope. One `Ref.FloatRef` is shared by the
 * start, drag and end handlers. Each drag delta is added to it through `FlowEmitLambda(0)`, and
 * the end handler also receives `callback`.
 */
package app.reader

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import app.feed.DispatchFunction
import app.sync.SelectAnswerLambda
import kotlin.jvm.internal.Ref

class HorizontalDragInput(
    private val callback: () -> Unit,
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        // Drag distance shared by the gesture callbacks.
        val floatRef = Ref.FloatRef()
        val dragStart = DispatchFunction(1, floatRef)
        val dragEnd = SelectAnswerLambda(floatRef, 2, callback)
        val drag = FlowEmitLambda(0, floatRef)
        // The ref is created anew on every call of `invoke`, so each installed detector keeps its
        // own total.
        pointerInputScope.detectHorizontalDragGestures(
            onDragStart = { dragStart(it) },
            onDragEnd = dragEnd,
            onHorizontalDrag = { change, amount -> drag(change, amount) },
        )
    }
}
