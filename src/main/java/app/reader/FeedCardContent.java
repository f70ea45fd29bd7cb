package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.briefing.WallLead;
import app.feed.Source;

/**
 * Replays EventCards.ClickableItemCard with the captured fields in constructor order. Swapping the
 * two actions or the two flags would still compile.
 */
public final class FeedCardContent implements Function2 {
    public final Source source;
    public final float value;
    public final WallLead wallLead;
    public final boolean firstFlag;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final boolean secondFlag;
    public final int changedFlags;

    public FeedCardContent(Source source, float value, WallLead wallLead, boolean firstFlag, Function0 firstAction, Function0 secondAction, boolean secondFlag, int i) {
        this.source = source;
        this.value = value;
        this.wallLead = wallLead;
        this.firstFlag = firstFlag;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.secondFlag = secondFlag;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // changedFlags | 1 keeps every captured bit and adds bit 0, so 8 becomes 9.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        EventCards.ClickableItemCard(this.source, this.value, this.wallLead, this.firstFlag, this.firstAction, this.secondAction, this.secondFlag, composer, flags);
        return Unit.INSTANCE;
    }
}
