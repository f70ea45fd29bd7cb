/*
 * Keeps the arguments of one EventCards.AllFeedsEventCard call so that invoke can run it again
 * with a composer, building the flags from the stored changedFlags rather than from the second
 * invoke argument.
 */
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
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Modifier modifier;
    /**
     * showHalftone and showImage are passed on in this order, right after modifier; swapping them
     * would still compile because both are boolean.
     */
    public final boolean showHalftone;
    public final boolean showImage;
    public final int changedFlags;

    public FeedItemContent(Source source, Issue issue, Function0 onClick, Function0 onLongClick, Modifier modifier, boolean showHalftone, boolean showImage, int changedFlags) {
        this.source = source;
        this.issue = issue;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.modifier = modifier;
        this.showHalftone = showHalftone;
        this.showImage = showImage;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // Forcing bit 0 on means a captured 0 is passed on as RecomposeScopeImplKt.updateChangedFlags(1), and a 4 as RecomposeScopeImplKt.updateChangedFlags(5).
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The trailing 0 is a literal and not a field, so every replay sends 0 in that last int
        // argument.
        EventCards.AllFeedsEventCard(this.source, this.issue, this.onClick, this.onLongClick, this.modifier, this.showHalftone, this.showImage, composer, flags, 0);
        return Unit.INSTANCE;
    }
}
