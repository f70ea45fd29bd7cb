package app.reader;

import app.briefing.CoverComposables;
import app.briefing.HomeViewModel;
import app.controls.ControlsKt;

/**
 * kind picks which screen is shown. The view model and changed are passed through unchanged.
 */
public final class ScreenWrapper implements U2.e_2 {

    public final int kind;
    public final HomeViewModel viewModel;
    public final int changed;

    public ScreenWrapper(HomeViewModel vm, int changed, int kind) {
        this.kind = kind;
        this.viewModel = vm;
        this.changed = changed;
    }

    /**
     * The second argument is only cast. A non-Integer throws ClassCastException; its value is
     * otherwise unused.
     */
    public final Object invoke(Object composer, Object anyInt) {
        int i = kind;
        G.p composer2 = (G.p) composer;
        ((Integer) anyInt).intValue();

        switch (i) {

            case 0:


                // changed | 1 forces the lowest bit on before G.d_2.V, so 4 becomes 5. Every
                // branch does the same.
                int i2 = G.d_2.V(changed | 1);
                ControlsKt.HomePanel(viewModel, composer2, i2);
                return H2.z_2.a;

            // Kinds 0 and 1 both show HomePanel. Kind 3 and any kind above 3 both show
            // FreeUpdatePrompt.
            case 1:

                int i4 = G.d_2.V(changed | 1);
                ControlsKt.HomePanel(viewModel, composer2, i4);
                return H2.z_2.a;

            case 2:

                int i42 = G.d_2.V(changed | 1);
                FeedScreenKt.FeedScreen(viewModel, composer2, i42);
                return H2.z_2.a;

            case 3:

                int i5 = G.d_2.V(changed | 1);
                CoverComposables.FreeUpdatePrompt(viewModel, composer2, i5);
                return H2.z_2.a;

            default:
                int i3 = G.d_2.V(changed | 1);
                CoverComposables.FreeUpdatePrompt(viewModel, composer2, i3);
                return H2.z_2.a;
        }
    }
}
