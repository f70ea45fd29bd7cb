/*
 * Runs one suspendable step over a single article and keeps the usual resumable state machine for
 * it. create copies the step with a new continuation, invoke starts that copy, and invokeSuspend
 * passes the shared array, slot index, callback and article to setArrayEntry, returning the
 * suspension marker if that call suspends.
 */
package app.feed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * One child task of {@link FeedFanOut}: runs the callback on one article and stores its result in
 * the article's slot of the shared results array (setArrayEntry).
 */
public final class ArraySetSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * 0 means not started and 1 means waiting for setArrayEntry to resume.
     */
    public int label;

    public final AtomicReferenceArray results;

    public final int index;

    public final Function2 callback;

    public final Article article;

    /**
     * The arity 2 matches the scope-and-continuation pair that invoke receives.
     */
    public ArraySetSuspend(AtomicReferenceArray results, int index, Function2 callback, Article article, Continuation completion) {
        super(2, completion);
        this.results = results;
        this.index = index;
        this.callback = callback;
        this.article = article;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // A new instance for each start, so one step object is never driven twice from label 0.
        return new ArraySetSuspend(this.results, this.index, this.callback, this.article, completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(value);
                // The label is set before the call, so a resume after suspension enters case 1
                // rather than starting again.
                this.label = 1;
                if (ArrayEntryKt.setArrayEntry(this.results, this.index, this.callback, this.article, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // A resume with a failure rethrows it here instead of returning Unit.
                ResultKt.throwOnFailure(value);
                break;
            default:
                // Any label other than 0 or 1 is an illegal state.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuation) {
        // Starts the fresh copy with Unit as its first resume value, which case 0 checks for
        // failure.
        return ((ArraySetSuspend) create((CoroutineScope) scopeArg, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
