package app.reader;

import app.briefing.HomeViewModel;
import app.feed.Issue;
import java.util.List;

public final class RefreshOnToggle implements U2.a_2 {

    public final boolean flag;

    public final Issue issue;

    public final G.i0_2 dragState;

    public final List items;

    public final HomeViewModel viewModel;

    public final G.e0_2 busyState;

    public final G.e0_2 loadingState;


    public RefreshOnToggle(boolean flag, Issue issue, G.i0_2 dragState, List items, HomeViewModel viewModel, G.e0_2 busyState, G.e0_2 loadingState) {

        this.flag = flag;
        this.issue = issue;
        this.dragState = dragState;
        this.items = items;
        this.viewModel = viewModel;
        this.busyState = busyState;
        this.loadingState = loadingState;
    }

    public final Object invoke() {

        // The target index is 2 when flag is set and 1 otherwise, then passed through halfIfWide.
        int i = (int) (flag ? 2 : 1);
        boolean z = this.flag;
        int index = IssueContentRenderer.halfIfWide(i, z);
        // The save uses true as its last argument. loadingState is cleared only after the save.
        IssueContentRenderer.savePosition(this.issue, this.dragState, this.flag, this.items, this.viewModel, this.busyState, index, true);
        IssueContentKt.setStateValue(this.loadingState, false);

        H2.z_2 unit = H2.z_2.a;
        return unit;
    }
}
