/*
 * Saved state of a suspended FeedRepository.loadFeeds call, keeping its results array and feed
 * list across suspension. Resuming stores the value, sets label's sign bit and re-enters loadFeeds
 * with this state.
 */
package app.feed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import data.FeedRepository;

import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class FeedLoadState extends ContinuationImpl {

    public AtomicReferenceArray results;

    public List feeds;

    public Object result;

    public int label;

    public FeedLoadState(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return FeedRepository.loadFeeds(null, 0L, null, this);
    }
}
