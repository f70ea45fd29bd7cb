/*
 * Wraps a HomeViewModel and stored change flags into a composable call chosen by kind. Kinds 0 and
 * 1 draw HomePanel, kind 2 draws FeedScreen, and kind 3 and every other value draw
 * FreeUpdatePrompt.
 */
package app.reader;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.briefing.CoverComposables;
import app.briefing.HomeViewModel;
import app.controls.ControlsKt;

public final class ScreenWrapper implements Function2 {

    public final int kind;
    public final HomeViewModel viewModel;
    /**
     * These change flags are captured at construction, and every branch derives its composer flags
     * from this stored value.
     */
    public final int changed;

    public ScreenWrapper(HomeViewModel viewModel, int changed, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.changed = changed;
    }

    /**
     * The second argument is unused.
     */
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;

        switch (kind) {

            case 0:


                // changed | 1 forces the lowest bit on before updateChangedFlags, so 4 becomes 5. Every
                // branch does the same.
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ControlsKt.HomePanel(viewModel, composer, flags);
                return Unit.INSTANCE;

            // This branch is identical to kind 0 and also draws HomePanel.
            case 1:

                int flags2 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ControlsKt.HomePanel(viewModel, composer, flags2);
                return Unit.INSTANCE;

            case 2:

                int flags3 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                FeedScreenKt.FeedScreen(viewModel, composer, flags3);
                return Unit.INSTANCE;

            // This branch is identical to the default branch, so kind 3 and, for example, kind 9
            // render the same prompt.
            case 3:

                int flags4 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                CoverComposables.FreeUpdatePrompt(viewModel, composer, flags4);
                return Unit.INSTANCE;

            default:
                int flags5 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                CoverComposables.FreeUpdatePrompt(viewModel, composer, flags5);
                return Unit.INSTANCE;
        }
    }
}
