/*
 * Repeats one of two screen-level calls with a captured view model and state. Variant 0 calls
 * KioskScreen with screenState cast to KioskState, and any other value calls
 * CoverComposables.CoverScreen with screenState cast to PreviewHost. A screenState of the wrong
 * type for its variant throws ClassCastException when invoke runs.
 */
package app.reader;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.briefing.CoverComposables;
import app.briefing.HomeViewModel;
import app.briefing.KioskState;
import preview.PreviewHost;

public final class ScreenContent implements Function2 {
    public final int variant;
    public final HomeViewModel viewModel;
    public final Object screenState;
    public final int changedFlags;

    public ScreenContent(HomeViewModel viewModel, Object screenState, int changedFlags, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.screenState = screenState;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        switch (this.variant) {
            case 0:
                // In both branches the flags come only from the captured changedFlags with bit 0
                // set, so a captured 8 becomes 9; changedObj is never read.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                KioskScreensKt.KioskScreen(this.viewModel, (KioskState) this.screenState, composer, flags);
                break;
            default:
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                CoverComposables.CoverScreen(this.viewModel, (PreviewHost) this.screenState, composer, flags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
