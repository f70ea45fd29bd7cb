package app.reader;

import app.briefing.HomeViewModel;
import app.feed.ReadingPosition;
import java.util.List;

/**
 * Works like ReloadSuspend, but also records the position in lastPosition and calls
 * sourceInfo.j(null) afterwards.
 */
public final class SaveSuspend extends N2.i_2 implements U2.e_2 {

    public final HomeViewModel viewModel;
    public final G.e0_2 positionState;
    public final G.e0_2 lastPosition;
    public final List items;
    public final boolean flag;
    public final G.i0_2 dragState;

    public SaveSuspend(HomeViewModel vm, G.e0_2 positionState, G.e0_2 lastPosition, List items, boolean flag, G.i0_2 dragState, L2.c_2 continuation) {
        super(2, continuation);
        this.viewModel = vm;
        this.positionState = positionState;
        this.lastPosition = lastPosition;
        this.items = items;
        this.flag = flag;
        this.dragState = dragState;
    }

    public final L2.c_2 f(L2.c_2 continuation, Object obj) {

        HomeViewModel homeViewModel = this.viewModel;
        G.e0_2 mutableState = this.positionState;
        G.e0_2 mutableState_ = this.lastPosition;
        List list = this.items;
        boolean z = this.flag;
        G.i0_2 state_ = this.dragState;
        return new SaveSuspend(homeViewModel, mutableState, mutableState_, list, z, state_, continuation);
    }

    public final Object h(Object obj) {

        H2.z_2 unitValue = H2.z_2.a;

        H2.a_2.e(obj);

        x0.I_2 defaultTextStyle = IssueContentKt.defaultTextStyle;

        G.e0_2 mutableState = this.positionState;
        Object value = mutableState.getValue();

        ReadingPosition saved = (ReadingPosition) value;

        // A null position leaves lastPosition, dragState and sourceInfo untouched.
        if (saved == null) {

            return unitValue;
        }

        // lastPosition is written before the pager moves, so it already holds the target when
        // dragState.i runs.
        this.lastPosition.setValue(saved);

        List items = this.items;
        int index = IssueContentRenderer.indexOfIssue(items, saved);
        int page = IssueContentRenderer.halfIfWide(index, this.flag);

        this.dragState.i(page);

        // Runs only after the move, and only when a position existed.
        this.viewModel.sourceInfo.j(null);
        return unitValue;
    }

    public final Object invoke(Object obj, Object obj2) {

        f3.y_2 scope = (f3.y_2) obj;
        // Runs h at once with the unit value on a fresh instance; the scope is not used.
        SaveSuspend saveSuspend = (SaveSuspend) f((L2.c_2) obj2, scope);
        H2.z_2 unit = H2.z_2.a;
        saveSuspend.h(unit);
        return unit;
    }
}
