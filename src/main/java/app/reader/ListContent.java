package app.reader;

import app.briefing.HomeViewModel;
import app.feed.Source;
import app.sync.SyncStickersTask;

/**
 * Draws a control whose callback is a SyncStickersTask for the captured view model, source and
 * state.
 */
public final class ListContent implements U2.e_2 {
    public final HomeViewModel viewModel;
    public final Source source;
    public final G.e0_2 state;

    public ListContent(HomeViewModel homeViewModel, Source source, G.e0_2 state) {
        this.viewModel = homeViewModel;
        this.source = source;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Object remembered;
        G.p composer = (G.p) composerObj;
        if ((((Number) changedObj).intValue() & 3) != 2 || !composer.x()) {
            composer.Q(1353341020);
            // The callback is rebuilt when the view model or the source differs, or when nothing
            // has been stored yet.
            boolean changed = composer.h(this.viewModel) | composer.f(this.source);
            remembered = composer.G();
            if (changed || remembered == G.l_2.a) {
                remembered = new SyncStickersTask(this.viewModel, this.source, this.state, 2);
                composer.a0(remembered);
            }
            composer.p(false);
            D.H_2.c((U2.a_2) remembered, null, false, null, null, null, null, null, ShaderPalette.CELL_STYLE, composer, 805306368);
        } else {
            composer.L();
        }
        return H2.z_2.a;
    }
}
