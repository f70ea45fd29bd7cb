package app.feed;

import continuations.ContinuationHandle;
import coroutines.ContinuationBase;
import data.FeedRepository;
import functions.ComposeCallbackWithArg;

/**
 * Saved state for a suspended refreshFeed call, holding its article, the two callbacks and the
 * resume label.
 */
public final class FeedRefreshState extends ContinuationBase {

    public ComposeCallbackWithArg onUpdate;

    public ComposeCallbackWithArg onComplete;

    public Article article;

    public Object result;

    public int label;

    public FeedRefreshState(ContinuationHandle completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Sets the sign bit of label before re-entering refreshFeed with this state. The low bits
        // still hold the resume point.
        this.label |= Integer.MIN_VALUE;
        return FeedRepository.refreshFeed(null, null, null, null, this);
    }
}
