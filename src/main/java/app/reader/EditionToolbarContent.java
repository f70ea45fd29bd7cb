package app.reader;

import app.briefing.HomeViewModel;
import app.briefing.KioskState;

/**
 * Content lambda for the edition toolbar. It builds a FeedListBuilder callback, keeps it in the
 * composer and hands it to a.a_2.d with insets of 22 on every side.
 */
public final class EditionToolbarContent implements U2.e_2 {

    public final HomeViewModel viewModel;
    public final KioskState uiState;

    public final p0.F0_2 disposable;

    public final X.g_2 focusRequester;

    public final c.i_2 actionHandler;

    public final G.e0_2 recentItems;
    public final G.e0_2 loadingState;
    public final G.e0_2 errorState;

    /**
     * The three states are taken in a different order from the fields: the first becomes
     * recentItems, the second loadingState and the third errorState.
     */
    public EditionToolbarContent(G.e0_2 mutableState, G.e0_2 mutableState2, G.e0_2 mutableState3, X.g_2 focusRequester, c.i_2 actionHandler, p0.F0_2 disposable, KioskState kioskState, HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
        this.uiState = kioskState;
        this.disposable = disposable;
        this.focusRequester = focusRequester;
        this.actionHandler = actionHandler;
        this.recentItems = mutableState;
        this.loadingState = mutableState2;
        this.errorState = mutableState3;
    }

    public final Object invoke(Object obj, Object obj2) {
        G.p composer = (G.p) obj;

        // When the low two bits of the second argument are exactly 2 (6 & 3 = 2, while 7 & 3 = 3)
        // and composer.x() holds, only composer.L() runs and nothing below is built.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
            composer.L();

        } else {

            S.o_2 modifier = r.c_2.f(androidx.compose.foundation.layout.c_2.c);
            r.K_2 insets = new r.K_2(22.0f, 22.0f, 22.0f, 22.0f);
            composer.Q(-520924631);
            // errorState is not part of this check, so a change to errorState alone does not
            // rebuild the cached callback.
            boolean booleanValue = composer.h(this.viewModel) | composer.h(this.uiState) | composer.f(this.disposable) | composer.h(this.focusRequester) | composer.h(this.actionHandler) | composer.f(this.recentItems) | composer.f(this.loadingState);

            Object obj3 = composer.G();

            // A new FeedListBuilder is made only when a tracked field changed or the stored slot
            // equals G.l_2.a. Otherwise the object from composer.G() is reused.
            if (booleanValue || obj3 == G.l_2.a) {

                c.i_2 actionHandler = this.actionHandler;

                G.e0_2 mutableState = this.recentItems;

                G.e0_2 mutableState2 = this.errorState;

                G.e0_2 mutableState3 = this.loadingState;

                X.g_2 focusRequester = this.focusRequester;

                p0.F0_2 disposable = this.disposable;

                KioskState kioskState = this.uiState;

                HomeViewModel homeViewModel = this.viewModel;

                // FeedListBuilder takes errorState second and loadingState third, the reverse of
                // this class's constructor.
                obj3 = new FeedListBuilder(mutableState, mutableState2, mutableState3, focusRequester, actionHandler, disposable, kioskState, homeViewModel);
                composer.a0(obj3);
            }

            U2.c_2 composeCallbackWithArg = (U2.c_2) obj3;
            composer.p(false);
            a.a_2.d(modifier, null, insets, false, null, null, null, false, composeCallbackWithArg, composer, 384, 250);
        }
        return H2.z_2.a;
    }
}
