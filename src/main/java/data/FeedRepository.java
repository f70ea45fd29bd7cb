package data;

import app.feed.Article;
import app.feed.FeedFanOut;
import app.feed.FeedLoadState;
import app.feed.FeedRefreshState;
import app.feed.SafeFeedCall;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.TimeoutKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * The feed article work that suspends: fan-out over articles ({@link FeedLoadState} holds a
 * suspended loadFeeds call) and the refresh of one article ({@link FeedRefreshState}).
 */
public final class FeedRepository {

    private FeedRepository() {
    }

    /**
     * Runs the callback on every article at once ({@link FeedFanOut}) for at most timeoutMillis.
     * Returns the articles in their order, each replaced by its callback's result when that came
     * in time and is not null.
     */
    public static Object loadFeeds(List feeds, long timeoutMillis, Function2 callback, Continuation completion) {
        FeedLoadState state;
        if (completion instanceof FeedLoadState && (((FeedLoadState) completion).label & Integer.MIN_VALUE) != 0) {
            state = (FeedLoadState) completion;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new FeedLoadState(completion);
        }
        Object result = state.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        AtomicReferenceArray results;
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                results = new AtomicReferenceArray(feeds.size());
                state.feeds = feeds;
                state.results = results;
                state.label = 1;
                // A timeout cancels the children still running; their slots stay empty.
                if (TimeoutKt.withTimeoutOrNull(timeoutMillis, new FeedFanOut(feeds, results, callback, null), state) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                feeds = state.feeds;
                results = state.results;
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        ArrayList out = new ArrayList(feeds.size());
        for (int i = 0; i < feeds.size(); i++) {
            Object slot = results.get(i);
            out.add(slot != null ? slot : feeds.get(i));
        }
        return out;
    }

    /**
     * Reads the full text of the article on the given context ({@link SafeFeedCall}, which keeps
     * the article on failure), hands the new article to onUpdate when it differs, then tells
     * onComplete whether it did.
     */
    public static Object refreshFeed(Article article, CoroutineContext context, Function1 onUpdate, Function1 onComplete, Continuation completion) {
        FeedRefreshState state;
        if (completion instanceof FeedRefreshState && (((FeedRefreshState) completion).label & Integer.MIN_VALUE) != 0) {
            state = (FeedRefreshState) completion;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new FeedRefreshState(completion);
        }
        Object result = state.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                state.article = article;
                state.onUpdate = onUpdate;
                state.onComplete = onComplete;
                state.label = 1;
                result = BuildersKt.withContext(context, new SafeFeedCall(article, null), state);
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                article = state.article;
                onUpdate = state.onUpdate;
                onComplete = state.onComplete;
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        Article fresh = (Article) result;
        boolean changed = !fresh.equals(article);
        if (changed) {
            onUpdate.invoke(fresh);
        }
        onComplete.invoke(Boolean.valueOf(changed));
        return Unit.INSTANCE;
    }
}
