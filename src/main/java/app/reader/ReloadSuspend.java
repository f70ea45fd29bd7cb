/*
 * Restores the pager to a saved reading position. It reads a ReadingPosition from positionState,
 * maps it to a list index with indexOfPosition over items, passes that index through halfIfWide
 * with isWide, and writes the result to currentPage. create copies the four captured values into a
 * new instance bound to the given continuation. invoke builds such an instance and calls
 * invokeSuspend directly, and because invokeSuspend has no suspension point, the whole update
 * finishes before invoke returns.
 */
package app.reader;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import app.feed.ReadingPosition;
import java.util.List;

/**
 * Coroutine body that moves currentPage to the stored reading position.
 */
public final class ReloadSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public ReloadSuspend(MutableState positionState, List items, boolean isWide, MutableIntState currentPage, Continuation continuation) {
        super(2, continuation);
        this.positionState = positionState;
        this.items = items;
        this.isWide = isWide;
        this.currentPage = currentPage;
    }

    public final MutableState positionState;
    public final List items;
    public final boolean isWide;
    public final MutableIntState currentPage;

    /**
     * The value argument is ignored, so the copy differs from this instance only in its
     * continuation.
     */
    public final Continuation create(Object value, Continuation continuation) {

        return new ReloadSuspend(this.positionState, this.items, this.isWide, this.currentPage, continuation);
    }

    public final Object invokeSuspend(Object result) {

        // This rethrows if result carries a failure. invoke always passes Unit, so on that path
        // the check passes.
        ResultKt.throwOnFailure(result);
        ReadingPosition position = (ReadingPosition) this.positionState.getValue();

        // With no stored position, currentPage is left alone.
        if (position == null) {

            return Unit.INSTANCE;
        }

        int index = IssueContentRenderer.indexOfPosition(this.items, position);
        int page = IssueContentRenderer.halfIfWide(index, this.isWide);

        currentPage.setIntValue(page);
        return Unit.INSTANCE;
    }

    public final Object invoke(Object scopeArg, Object continuation) {

        CoroutineScope scope = (CoroutineScope) scopeArg;
        // Runs invokeSuspend at once with the unit value on a fresh instance.
        ReloadSuspend reloadSuspend = (ReloadSuspend) create(scope, (Continuation) continuation);
        reloadSuspend.invokeSuspend(Unit.INSTANCE);
        // Returns Unit itself rather than the invokeSuspend result, which is also always Unit.
        return Unit.INSTANCE;
    }
}
