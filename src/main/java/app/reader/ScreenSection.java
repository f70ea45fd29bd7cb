package app.reader;

import app.feed.KioskEntry;

/**
 * Replays KioskScreensKt.PhotoCountBadge with the captured entry, both flags and the action.
 */
public final class ScreenSection implements U2.e_2 {
    public final KioskEntry entry;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final U2.a_2 action;
    public final int changedFlags;

    public ScreenSection(KioskEntry kioskEntry, boolean firstFlag, boolean secondFlag, U2.a_2 action, int i) {
        this.entry = kioskEntry;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.action = action;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        G.p composer = (G.p) composerObj;
        ((Number) changedObj).intValue();
        // Setting bit 0 turns a captured 2 into 3.
        int flags = G.d_2.V(this.changedFlags | 1);
        KioskScreensKt.PhotoCountBadge(this.entry, this.firstFlag, this.secondFlag, this.action, composer, flags);
        return H2.z_2.a;
    }
}
