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
    public final int photoCount;
    public final int pageCount;
    public final String date;
    public final boolean selected;
    public final boolean hasCover;
    public final Function0 onOpen;
    public final boolean expanded;
    public final Function0 onToggle;
    public final CoverDisplayControl state;
    public final Function0 onSave;
    public final Function0 onRemove;
    public final Function0 onShare;
    public final Function0 onBookmark;
    public final Function0 onListen;
    public final String sourceLabel;
    public final Function0 onSelect;
    public final Function0 onLongPress;
    public final Function1 onToggleAll;
    public final int changed;
    public final int changed2;

    /**
     * Arguments are positional and many share the type Function0, so swapping two actions still
     * compiles. The order here must match the fields and the IssueCard call.
     */
    public IssueCardContent(String title, String subtitle, int photoCount, int pageCount, String date, boolean selected, boolean hasCover, Function0 onOpen, boolean expanded, Function0 onToggle, CoverDisplayControl state, Function0 onSave, Function0 onRemove, Function0 onShare, Function0 onBookmark, Function0 onListen, String sourceLabel, Function0 onSelect, Function0 onLongPress, Function1 onToggleAll, int changed, int changed2) {
        this.title = title;
        this.subtitle = subtitle;
        this.photoCount = photoCount;
        this.pageCount = pageCount;
        this.date = date;
        this.selected = selected;
        this.hasCover = hasCover;
        this.onOpen = onOpen;
        this.expanded = expanded;
        this.onToggle = onToggle;
        this.state = state;
        this.onSave = onSave;
        this.onRemove = onRemove;
        this.onShare = onShare;
        this.onBookmark = onBookmark;
        this.onListen = onListen;
        this.sourceLabel = sourceLabel;
        this.onSelect = onSelect;
        this.onLongPress = onLongPress;
        this.onToggleAll = onToggleAll;
        this.changed = changed;
        this.changed2 = changed2;
    }

    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;

        // Only changed gets its lowest bit forced on; changed2 goes to updateChangedFlags unchanged.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int flags2 = RecomposeScopeImplKt.updateChangedFlags(changed2);

        IssueContentKt.IssueCard(title, subtitle, photoCount, pageCount, date, selected, hasCover, onOpen, expanded, onToggle, state, onSave, onRemove, onShare, onBookmark, onListen, sourceLabel, onSelect, onLongPress, onToggleAll, composer, flags, flags2);

        return Unit.INSTANCE;
    }
}
