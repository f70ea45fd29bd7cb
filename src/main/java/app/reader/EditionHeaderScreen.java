package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
/**
 * Holds the arguments of one CardTitle call and replays them on invoke.
 */
public final class EditionHeaderScreen implements Function2 {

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
     * compiles. The order here must match the fields and the CardTitle call.
     */
    public EditionHeaderScreen(String str, String str2, int i, int i2, String str3, boolean z, boolean z2, Function0 action0, boolean z3, Function0 action02, CoverDisplayControl uiState, Function0 action03, Function0 action04, Function0 action06, Function0 action07, Function0 action08, String str4, Function0 action09, Function0 action10, Function1 composeCallbackWithArg, int i3, int i4) {
        this.title = str;
        this.subtitle = str2;
        this.photoCount = i;
        this.pageCount = i2;
        this.date = str3;
        this.selected = z;
        this.hasCover = z2;
        this.onOpen = action0;
        this.expanded = z3;
        this.onToggle = action02;
        this.state = uiState;
        this.onSave = action03;
        this.onRemove = action04;
        this.onShare = action06;
        this.onBookmark = action07;
        this.onListen = action08;
        this.sourceLabel = str4;
        this.onSelect = action09;
        this.onLongPress = action10;
        this.onToggleAll = composeCallbackWithArg;
        this.changed = i3;
        this.changed2 = i4;
    }

    public final Object invoke(Object composer, Object anyInt) {
        Composer composer2 = (Composer) composer;
        ((Integer) anyInt).intValue();

        // Only changed gets its lowest bit forced on; changed2 goes to updateChangedFlags unchanged.
        int i2 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int i3 = RecomposeScopeImplKt.updateChangedFlags(changed2);

        IssueContentKt.IssueCard(title, subtitle, photoCount, pageCount, date, selected, hasCover, onOpen, expanded, onToggle, state, onSave, onRemove, onShare, onBookmark, onListen, sourceLabel, onSelect, onLongPress, onToggleAll, composer2, i2, i3);

        return Unit.INSTANCE;
    }
}
