/*
 * Stores the arguments of one KioskEntryTile call so that invoke can replay it with a composer;
 * the replay ignores the changed argument given to invoke and builds its flags from the captured
 * changedFlags.
 */
package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.feed.KioskEntry;

/**
 * Replays KioskScreensKt.KioskEntryTile with the captured entry, both flags and the action.
 */
public final class ScreenSection implements Function2 {
    public final KioskEntry entry;
    /**
     * isAdded and isLoading are forwarded in this order; both are boolean, so swapped arguments
     * would still compile.
     */
    public final boolean isAdded;
    public final boolean isLoading;
    public final Function0 action;
    public final int changedFlags;

    public ScreenSection(KioskEntry entry, boolean isAdded, boolean isLoading, Function0 action, int changedFlags) {
        this.entry = entry;
        this.isAdded = isAdded;
        this.isLoading = isLoading;
        this.action = action;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // Forcing bit 0 on turns 0 into 1 and leaves 3 as 3 before updateChangedFlags sees the
        // value.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        KioskScreensKt.KioskEntryTile(this.entry, this.isAdded, this.isLoading, this.action, composer, flags);
        return Unit.INSTANCE;
    }
}
