package app.feed;

import base.ResultUtil;
import base.UnitValue;
import collections.CollectionsUtil;
import continuations.ContinuationHandle;
import coroutines.SuspendBlock;
import functions.ComposeContent;
import tasks.TaskBuilders;
import tasks.TaskScope;

import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Launches one child task per article in the given scope. Each child writes into its own slot of
 * the shared results array.
 */
public final class FeedFanOut extends SuspendBlock implements ComposeContent {

    public Object scope;

    public final List articles;

    public final AtomicReferenceArray results;

    public final ComposeContent callback;

    public FeedFanOut(List list, AtomicReferenceArray atomicReferenceArray, ComposeContent callback, ContinuationHandle completion) {
        super(2, completion);
        this.articles = list;
        this.results = atomicReferenceArray;
        this.callback = callback;
    }

    @Override
    public final ContinuationHandle create(ContinuationHandle completion, Object value) {
        // A fresh block per start, sharing the same list, array and callback. The scope value is
        // stored for invokeSuspend.
        FeedFanOut feedFanOut = new FeedFanOut(this.articles, this.results, this.callback, completion);
        feedFanOut.scope = value;
        return feedFanOut;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultUtil.throwOnFailure(value);
        TaskScope taskScope = (TaskScope) this.scope;
        int index = 0;
        for (Object item : this.articles) {
            int next = index + 1;
            // index becomes negative only after passing Integer.MAX_VALUE. Slot numbers must never
            // wrap.
            if (index < 0) {
                CollectionsUtil.throwIndexOverflow();
                throw null;
            }
            // One child task per article, each given its own slot index in the results array.
            TaskBuilders.launch(taskScope, null, null, new ArraySetSuspend(this.results, index, this.callback, (Article) item, null), 3);
            index = next;
        }
        // Returns once every child has been launched.
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuation) {
        TaskScope taskScope = (TaskScope) scopeArg;
        return ((FeedFanOut) create((ContinuationHandle) continuation, taskScope)).invokeSuspend(UnitValue.INSTANCE);
    }
}
