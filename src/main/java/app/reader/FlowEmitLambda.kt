/*
 * Holds a two-argument function object whose behaviour depends on `kind` and whose `state` holds
 * the data it reads or changes. Kind 0 adds each horizontal drag delta to a shared `Ref.FloatRef`.
 * Any other kind is a fold step over an emission context that checks each element against the
 * `SafeCollector`'s `collectContext`. That step counts the elements that match and fails the
 * `check` when the `Job` belongs to another coroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.reader

import androidx.compose.ui.input.pointer.PointerInputChange
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

class FlowEmitLambda(
    private val kind: Int,
    private val state: Serializable,
) : (Any?, Any?) -> Any? {

    override operator fun invoke(a: Any?, b: Any?): Any? {
        when (kind) {
            0 -> {
                a as PointerInputChange
                val floatValue = b as Float
                (state as Ref.FloatRef).element += floatValue
                return Unit
            }

            else -> {
                a as Int
                b as CoroutineContext.Element
                val jobKey = b.key
                // Looks up the element stored under the same key in the collector's context.
                val attached = (state as SafeCollector<*>).collectContext[jobKey]
                return when {
                    jobKey === Job -> {
                        val collectJob = attached as Job?
                        var emissionParentJob = b as Job?
                        // Walk up through scope coroutines towards the collecting job.
                        while (emissionParentJob != null &&
                            emissionParentJob !== collectJob &&
                            emissionParentJob is ScopeCoroutine<*>
                        ) {
                            // Steps through scope coroutines towards an outer job. A missing
                            // parent handle gives null, which ends the loop, and the check then
                            // compares null with the collector's job.
                            emissionParentJob = emissionParentJob.parentHandle?.parent
                        }
                        check(emissionParentJob === collectJob) {
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n" +
                                "\t\tChild of $emissionParentJob, expected child of $collectJob.\n" +
                                "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        }
                        // The `Job` adds to the count only when the collector's context had a
                        // `Job` of its own.
                        if (collectJob == null) a else a + 1
                    }

                    // An element that is not the same instance as the collector's gives this
                    // sentinel. Later `+1` steps keep the total far below zero.
                    b !== attached -> Int.MIN_VALUE
                    else -> a + 1
                }
            }
        }
    }
}
