package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import app.briefing.HomeViewModel;
import app.feed.Issue;
import java.util.List;

public final class RefreshOnToggle implements Function0 {

    public final boolean isWide;

    public final Issue issue;

    public final MutableIntState currentPage;

    public final List items;

    public final HomeViewModel viewModel;

    public final MutableState pagePosition;

    public final MutableState menuVisible;


    public RefreshOnToggle(boolean isWide, Issue issue, MutableIntState currentPage, List items, HomeViewModel viewModel, MutableState pagePosition, MutableState menuVisible) {

        this.isWide = isWide;
        this.issue = issue;
        this.currentPage = currentPage;
        this.items = items;
        this.viewModel = viewModel;
        this.pagePosition = pagePosition;
        this.menuVisible = menuVisible;
    }

    public final Object invoke() {

        // The target index is 2 when isWide is set and 1 otherwise, then passed through halfIfWide.
        int index = isWide ? 2 : 1;
        int page = IssueContentRenderer.halfIfWide(index, this.isWide);
        // The save uses true as its last argument. menuVisible is cleared only after the save.
        IssueContentRenderer.savePosition(this.issue, this.currentPage, this.isWide, this.items, this.viewModel, this.pagePosition, page, true);
        IssueContentKt.setStateValue(this.menuVisible, false);
        return Unit.INSTANCE;
    }
}
