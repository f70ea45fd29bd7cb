package app.feed;

import base.Failure;
import base.ResultUtil;
import base.UnitValue;
import continuations.ContinuationHandle;
import coroutines.SuspendBlock;
import functions.ComposeContent;
import tasks.TaskScope;

/**
 * Extracts an article's body inside a task. Any failure becomes a fallback, not an error.
 */
public final class SafeFeedCall extends SuspendBlock implements ComposeContent {

    public Object scope;

    public final Article article;

    public SafeFeedCall(Article article, ContinuationHandle completion) {
        super(2, completion);
        this.article = article;
    }

    @Override
    public final ContinuationHandle create(ContinuationHandle completion, Object value) {
        // A fresh block per start around the same article. The scope value is stored for
        // invokeSuspend.
        SafeFeedCall releaseAllTextures = new SafeFeedCall(this.article, completion);
        releaseAllTextures.scope = value;
        return releaseAllTextures;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Object extracted;
        Article article = this.article;
        ResultUtil.throwOnFailure(value);
        TaskScope taskScope = (TaskScope) this.scope;
        // Throwable is caught, so errors as well as exceptions end in the fallback below.
        try {
            extracted = FeedUtils2.INSTANCE.extractBody(article);
        } catch (Throwable e) {
            extracted = ResultUtil.createFailure(e);
        }
        // On failure the original article is returned unchanged.
        return extracted instanceof Failure ? article : extracted;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuation) {
        TaskScope taskScope = (TaskScope) scopeArg;
        return ((SafeFeedCall) create((ContinuationHandle) continuation, taskScope)).invokeSuspend(UnitValue.INSTANCE);
    }
}
