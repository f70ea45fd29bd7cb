/*
 * Captures the eight arguments of an EventCards.ClickableItemCard call and repeats that call when
 * invoked with a composer. The fields are passed on in constructor order, and changedFlags becomes
 * the final flags argument; the changed argument given to invoke is ignored.
 */
package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.briefing.WallLead;
import app.feed.Source;

public final class FeedCardContent implements Function2 {
    public final Source source;
    public final float size;
    public final WallLead wallLead;
    public final boolean showHalftone;
    /**
     * Both callbacks are stored unchanged and are only forwarded, never called here.
     */
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final boolean showBadge;
    public final int changedFlags;

    public FeedCardContent(Source source, float size, WallLead wallLead, boolean showHalftone, Function0 onClick, Function0 onLongClick, boolean showBadge, int changedFlags) {
        this.source = source;
        this.size = size;
        this.wallLead = wallLead;
        this.showHalftone = showHalftone;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.showBadge = showBadge;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // Setting bit 0 before updateChangedFlags means a captured 6 goes through as 7, while an
        // odd value stays as it is.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        EventCards.ClickableItemCard(this.source, this.size, this.wallLead, this.showHalftone, this.onClick, this.onLongClick, this.showBadge, composer, flags);
        return Unit.INSTANCE;
    }
}
