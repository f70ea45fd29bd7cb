/*
 * Lets an IssueCard call be passed around as a plain two-argument function. The constructor stores
 * every argument in a final field. Later, invoke takes a Composer, derives fresh change flags from
 * the two stored masks, and calls IssueContentKt.IssueCard with the stored values in their
 * declared order. The second argument of invoke is ignored, so the flags always come from the
 * masks captured at construction, and the result is always Unit.
 */
package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
/**
 * Holds the arguments of one IssueCard call and replays them on invoke.
 */
public final class IssueCardContent implements Function2 {

    public final String title;
    public final String subtitle;
    public final int page;
    public final int lastPage;
    public final String pageLabel;
    public final boolean isBookmarked;
    public final boolean isMarked;
    /**
     * May be null, in which case IssueCard leaves the mark button out.
     */
    public final Function0 onToggleMarked;
    public final boolean glitch;
    public final Function0 onToggleGlitch;
    /**
     * Null hides the order toggle button; otherwise its active flag picks the button's label.
     */
    public final CoverDisplayControl orderToggle;
    public final Function0 onBack;
    public final Function0 onContents;
    public final Function0 onToggleBookmark;
    public final Function0 onBookmarks;
    /**
     * May be null; IssueCard then shows no summary button.
     */
    public final Function0 onSummary;
    public final String listenLabel;
    public final Function0 onListen;
    public final Function0 onRefresh;
    /**
     * Receives the slider's value as a Float in the same unit as page and lastPage; it is only
     * reachable when lastPage is above zero.
     */
    public final Function1 onSeek;
    /**
     * Change masks kept for invoke, which converts them with updateChangedFlags before each call.
     */
    public final int changed;
    public final int changed2;

    /**
     * Arguments are positional and many share the type Function0, so swapping two actions still
     * compiles. The order here must match the fields and the IssueCard call.
     */
    public IssueCardContent(String title, String subtitle, int page, int lastPage, String pageLabel, boolean isBookmarked, boolean isMarked, Function0 onToggleMarked, boolean glitch, Function0 onToggleGlitch, CoverDisplayControl orderToggle, Function0 onBack, Function0 onContents, Function0 onToggleBookmark, Function0 onBookmarks, Function0 onSummary, String listenLabel, Function0 onListen, Function0 onRefresh, Function1 onSeek, int changed, int changed2) {
        this.title = title;
        this.subtitle = subtitle;
        this.page = page;
        this.lastPage = lastPage;
        this.pageLabel = pageLabel;
        this.isBookmarked = isBookmarked;
        this.isMarked = isMarked;
        this.onToggleMarked = onToggleMarked;
        this.glitch = glitch;
        this.onToggleGlitch = onToggleGlitch;
        this.orderToggle = orderToggle;
        this.onBack = onBack;
        this.onContents = onContents;
        this.onToggleBookmark = onToggleBookmark;
        this.onBookmarks = onBookmarks;
        this.onSummary = onSummary;
        this.listenLabel = listenLabel;
        this.onListen = onListen;
        this.onRefresh = onRefresh;
        this.onSeek = onSeek;
        this.changed = changed;
        this.changed2 = changed2;
    }

    public final Object invoke(Object composerObj, Object changedObj) {
        // A first argument that is not a Composer fails here with a ClassCastException.
        Composer composer = (Composer) composerObj;

        // Only changed gets its lowest bit forced on; changed2 goes to updateChangedFlags unchanged.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int flags2 = RecomposeScopeImplKt.updateChangedFlags(changed2);

        IssueContentKt.IssueCard(title, subtitle, page, lastPage, pageLabel, isBookmarked, isMarked, onToggleMarked, glitch, onToggleGlitch, orderToggle, onBack, onContents, onToggleBookmark, onBookmarks, onSummary, listenLabel, onListen, onRefresh, onSeek, composer, flags, flags2);

        return Unit.INSTANCE;
    }
}
