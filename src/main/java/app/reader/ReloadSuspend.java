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
 * Coroutine body that moves dragState to the stored reading position.
 */
public final class ReloadSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public ReloadSuspend(MutableState mutableState, List list, boolean z, MutableIntState dragState, Continuation continuation) {
        super(2, continuation);
        this.positionState = mutableState;
        this.items = list;
        this.flag = z;
        this.dragState = dragState;
    }

    public final MutableState positionState;
    public final List items;
    public final boolean flag;
    public final MutableIntState dragState;

    /**
     * Each start gets a fresh instance bound to the given continuation; the scope argument is
     * unused.
     */
    public final Continuation create(Object obj, Continuation continuation) {

        boolean z = this.flag;
        MutableIntState state_ = this.dragState;
        ReloadSuspend reloadSuspend = new ReloadSuspend(this.positionState, this.items, z, state_, continuation);
        return reloadSuspend;
    }

    public final Object invokeSuspend(Object obj) {

        Unit united = Unit.INSTANCE;

        ResultKt.throwOnFailure(obj);
        MutableState mutableState = this.positionState;
        // The position is read when the body runs, not at construction, so the latest value is
        // used.
        Object value = mutableState.getValue();
        ReadingPosition position = (ReadingPosition) value;

        // With no stored position, dragState is left alone.
        if (position == null) {

            return united;
        }

        List list = this.items;
        boolean z = this.flag;

        int index = IssueContentRenderer.indexOfPosition(list, position);
        int page = IssueContentRenderer.halfIfWide(index, z);

        dragState.setIntValue(page);
        return united;
    }

    public final Object invoke(Object obj, Object obj2) {

        CoroutineScope scope = (CoroutineScope) obj;
        // Runs invokeSuspend at once with the unit value on a fresh instance.
        ReloadSuspend reloadSuspend = (ReloadSuspend) create(scope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        reloadSuspend.invokeSuspend(unit);
        return unit;
    }
}
