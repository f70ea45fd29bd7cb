package app.reader;

import app.feed.ReadingPosition;
import java.util.List;

/**
 * Coroutine body that moves dragState to the stored reading position.
 */
public final class ReloadSuspend extends N2.i_2 implements U2.e_2 {

    public ReloadSuspend(G.e0_2 mutableState, List list, boolean z, G.i0_2 dragState, L2.c_2 continuation) {
        super(2, continuation);
        this.positionState = mutableState;
        this.items = list;
        this.flag = z;
        this.dragState = dragState;
    }

    public final G.e0_2 positionState;
    public final List items;
    public final boolean flag;
    public final G.i0_2 dragState;

    /**
     * Each start gets a fresh instance bound to the given continuation; the scope argument is
     * unused.
     */
    public final L2.c_2 f(L2.c_2 continuation, Object obj) {

        boolean z = this.flag;
        G.i0_2 state_ = this.dragState;
        ReloadSuspend reloadSuspend = new ReloadSuspend(this.positionState, this.items, z, state_, continuation);
        return reloadSuspend;
    }

    public final Object h(Object obj) {

        H2.z_2 united = H2.z_2.a;

        H2.a_2.e(obj);
        G.e0_2 mutableState = this.positionState;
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

        int index = IssueContentRenderer.indexOfIssue(list, position);
        int page = IssueContentRenderer.halfIfWide(index, z);

        dragState.i(page);
        return united;
    }

    public final Object invoke(Object obj, Object obj2) {

        f3.y_2 scope = (f3.y_2) obj;
        // Runs h at once with the unit value on a fresh instance.
        ReloadSuspend reloadSuspend = (ReloadSuspend) f((L2.c_2) obj2, scope);
        H2.z_2 unit = H2.z_2.a;
        reloadSuspend.h(unit);
        return unit;
    }
}
