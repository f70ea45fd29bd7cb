package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.feed.Issue;
import app.feed.Source;

/**
 * Replays EventCards.AllFeedsEventCard with the captured arguments in constructor order.
 */
public final class FeedItemContent implements Function2 {
    public final Source source;
    public final Issue issue;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Modifier modifier;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final int changedFlags;

    public FeedItemContent(Source source, Issue issue, Function0 firstAction, Function0 secondAction, Modifier modifier, boolean firstFlag, boolean secondFlag, int i) {
        this.source = source;
        this.issue = issue;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.modifier = modifier;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // Forcing bit 0 on means a captured 0 is passed on as RecomposeScopeImplKt.updateChangedFlags(1), and a 4 as RecomposeScopeImplKt.updateChangedFlags(5).
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        EventCards.AllFeedsEventCard(this.source, this.issue, this.firstAction, this.secondAction, this.modifier, this.firstFlag, this.secondFlag, composer, flags, 0);
        return Unit.INSTANCE;
    }
}
