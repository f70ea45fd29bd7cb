package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import app.briefing.HomeViewModel;
import app.feed.Issue;
import java.util.List;

public final class RefreshOnToggle implements Function0 {

    public final boolean flag;

    public final Issue issue;

    public final MutableIntState dragState;

    public final List items;

    public final HomeViewModel viewModel;

    public final MutableState busyState;

    public final MutableState loadingState;


    public RefreshOnToggle(boolean flag, Issue issue, MutableIntState dragState, List items, HomeViewModel viewModel, MutableState busyState, MutableState loadingState) {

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

        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
