/*
 * Fans work out as a coroutine body. For each article it launches one ArraySetSuspend child in the
 * received scope, passing the shared results array, the article's position and the callback.
 * Launching does not suspend, so the body returns Unit as soon as every child has been started,
 * and the children run under that scope. The AtomicReferenceArray is the state all children share,
 * and each child gets its own index.
 */
package app.feed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class FeedFanOut extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;

    public final List articles;

    public final AtomicReferenceArray results;

    public final Function2 callback;

    public FeedFanOut(List articles, AtomicReferenceArray results, Function2 callback, Continuation completion) {
        super(2, completion);
        this.articles = articles;
        this.results = results;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        FeedFanOut feedFanOut = new FeedFanOut(this.articles, this.results, this.callback, completion);
        feedFanOut.scope = value;
        return feedFanOut;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        CoroutineScope taskScope = (CoroutineScope) this.scope;
        int index = 0;
        for (Object item : this.articles) {
            int next = index + 1;
            // index turns negative only after the int count wraps past Integer.MAX_VALUE items.
            // The loop then throws rather than pass a negative slot.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // One child task per article, each given its own slot index in the results array.
            BuildersKt.launch(taskScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ArraySetSuspend(this.results, index, this.callback, (Article) item, null));
            index = next;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuation) {
        CoroutineScope taskScope = (CoroutineScope) scopeArg;
        // Builds a fresh instance through create so the scope is recorded, then runs the body once
        // with Unit.
        return ((FeedFanOut) create(taskScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
