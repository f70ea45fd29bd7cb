package app.reader;

/**
 * Holds the arguments of one CardTitle call and replays them on invoke.
 */
public final class EditionHeaderScreen implements U2.e_2 {

    public final String title;
    public final String subtitle;
    public final int photoCount;
    public final int pageCount;
    public final String date;
    public final boolean selected;
    public final boolean hasCover;
    public final U2.a_2 onOpen;
    public final boolean expanded;
    public final U2.a_2 onToggle;
    public final UiState state;
    public final U2.a_2 onSave;
    public final U2.a_2 onRemove;
    public final U2.a_2 onShare;
    public final U2.a_2 onBookmark;
    public final U2.a_2 onListen;
    public final String sourceLabel;
    public final U2.a_2 onSelect;
    public final U2.a_2 onLongPress;
    public final U2.c_2 onToggleAll;
    public final int changed;
    public final int changed2;

    /**
     * Arguments are positional and many share the type U2.a_2, so swapping two actions still
     * compiles. The order here must match the fields and the CardTitle call.
     */
    public EditionHeaderScreen(String str, String str2, int i, int i2, String str3, boolean z, boolean z2, U2.a_2 action0, boolean z3, U2.a_2 action02, UiState uiState, U2.a_2 action03, U2.a_2 action04, U2.a_2 action06, U2.a_2 action07, U2.a_2 action08, String str4, U2.a_2 action09, U2.a_2 action10, U2.c_2 composeCallbackWithArg, int i3, int i4) {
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
        G.p composer2 = (G.p) composer;
        ((Integer) anyInt).intValue();

        // Only changed gets its lowest bit forced on; changed2 goes to G.d_2.V unchanged.
        int i2 = G.d_2.V(changed | 1);
        int i3 = G.d_2.V(changed2);

        IssueContentKt.CardTitle(title, subtitle, photoCount, pageCount, date, selected, hasCover, onOpen, expanded, onToggle, state, onSave, onRemove, onShare, onBookmark, onListen, sourceLabel, onSelect, onLongPress, onToggleAll, composer2, i2, i3);

        return H2.z_2.a;
    }
}
