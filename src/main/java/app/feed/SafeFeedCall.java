/*
 * Runs FeedUtils.INSTANCE.extractBody on one article as a coroutine body. create copies the
 * article into a new instance and records the scope, and invoke uses that instance to run the body
 * once.
 */
package app.feed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SafeFeedCall extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;

    public final Article article;

    public SafeFeedCall(Article article, Continuation completion) {
        super(2, completion);
        this.article = article;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        SafeFeedCall call = new SafeFeedCall(this.article, completion);
        call.scope = value;
        return call;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Object extracted;
        Article article = this.article;
        // Rethrows when the coroutine was resumed with a failure, before any extraction starts.
        ResultKt.throwOnFailure(value);
        try {
            extracted = FeedUtils.INSTANCE.extractBody(article);
        } catch (Throwable e) {
            extracted = ResultKt.createFailure(e);
        }
        // On failure the original article is returned unchanged.
        return extracted instanceof Result.Failure ? article : extracted;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuation) {
        CoroutineScope taskScope = (CoroutineScope) scopeArg;
        return ((SafeFeedCall) create(taskScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
