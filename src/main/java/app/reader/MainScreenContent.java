package app.reader;

import app.briefing.HomeViewModel;

/**
 * Builds a grid whose item content is a remembered ShelfGridContent over the captured states, view
 * model and flag.
 */
public final class MainScreenContent implements U2.e_2 {
    public final HomeViewModel viewModel;
    public final G.e0_2 firstState;
    public final G.e0_2 secondState;
    public final G.e0_2 thirdState;
    public final G.e0_2 fourthState;
    public final G.e0_2 fifthState;
    public final G.e0_2 sixthState;
    public final boolean flag;

    public MainScreenContent(G.e0_2 firstState, G.e0_2 secondState, G.e0_2 thirdState, G.e0_2 fourthState, G.e0_2 fifthState, G.e0_2 sixthState, HomeViewModel homeViewModel, boolean flag) {
        this.viewModel = homeViewModel;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        G.p composer = (G.p) composerObj;
        // Skipped only when the low two bits of changedObj are 2 and composer.x() is true.
        if ((((Number) changedObj).intValue() & 3) != 2 || !composer.x()) {
            t.a_2 cells = new t.a_2(132);
            S.o_2 modifier = r.c_2.f(S.l_2.a);
            // Padding is 22 on all four sides. Items are spaced 20 apart horizontally and 26 apart
            // vertically.
            r.K_2 padding = new r.K_2(22, 22, 22, 22);
            r.g_2 horizontalArrangement = r.j_2.g(20);
            r.g_2 verticalArrangement = r.j_2.g(26);
            composer.Q(870213636);
            // The non-short-circuit | makes every composer check run on every pass, even after one
            // already reports a change.
            boolean changed = composer.h(this.viewModel) | composer.f(this.firstState) | composer.f(this.secondState) | composer.f(this.thirdState) | composer.f(this.fourthState) | composer.f(this.fifthState) | composer.g(this.flag);
            Object remembered = composer.G();
            if (changed || remembered == G.l_2.a) {
                G.e0_2 mutableState = this.firstState;
                G.e0_2 mutableState2 = this.secondState;
                G.e0_2 mutableState3 = this.thirdState;
                G.e0_2 mutableState4 = this.fourthState;
                G.e0_2 mutableState5 = this.fifthState;
                G.e0_2 mutableState6 = this.sixthState;
                boolean flag = this.flag;
                HomeViewModel homeViewModel = this.viewModel;
                // ShelfGridContent takes the sixth state in fourth position, with the fourth and
                // fifth states after it; keep this order.
                remembered = new ShelfGridContent(mutableState, mutableState2, mutableState3, mutableState6, mutableState4, mutableState5, homeViewModel, flag);
                composer.a0(remembered);
            }
            composer.p(false);
            g0.c_2.f(cells, modifier, null, padding, false, verticalArrangement, horizontalArrangement, null, false, (U2.c_2) remembered, composer, 1772544);
        } else {
            composer.L();
        }
        return H2.z_2.a;
    }
}
