/*
 * Saved state of a suspended FeedRepository.refreshFeed call, keeping the article and both
 * callbacks across suspension. Resuming stores the value, sets label's sign bit and re-enters
 * refreshFeed with this state.
 */
package app.feed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import data.FeedRepository;
import kotlin.jvm.functions.Function1;

public final class FeedRefreshState extends ContinuationImpl {

    public Function1 onUpdate;

    public Function1 onComplete;

    public Article article;

    public Object result;

    public int label;

    public FeedRefreshState(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return FeedRepository.refreshFeed(null, null, null, null, this);
    }
}
