package app.reader;

import app.briefing.HomeViewModel;
import app.voice.HomeVoiceMessageOverlayKt;

/**
 * Two-argument callable whose variant picks the content. Variant 0 draws the clear-audio control,
 * and any other value draws the voice message overlay.
 */
public final class AudioMessageContent implements U2.e_2 {
    public final int variant;
    public final HomeViewModel viewModel;

    public AudioMessageContent(HomeViewModel homeViewModel, int i) {
        this.variant = i;
        this.viewModel = homeViewModel;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.variant) {
            case 0:
                G.p composer = (G.p) composerObj;
                // Drawing is skipped only when the low two bits of changedObj equal 2 and
                // composer.x() is true. For example, a changed value of 6 gives 6 & 3 = 2.
                if ((((Number) changedObj).intValue() & 3) != 2 || !composer.x()) {
                    composer.Q(1932245120);
                    HomeViewModel homeViewModel = this.viewModel;
                    boolean changed = composer.h(homeViewModel);
                    Object remembered = composer.G();
                    // The callback is rebuilt when the view model differs or nothing is stored
                    // yet, so it never calls clearAudioMessage on an earlier view model.
                    if (changed || remembered == G.l_2.a) {
                        remembered = new RefInvoker(0, homeViewModel, HomeViewModel.class, "clearAudioMessage", "clearAudioMessage()V", 0, 10);
                        composer.a0(remembered);
                    }
                    a3.e_2 clearAudioMessage = (a3.e_2) remembered;
                    composer.p(false);
                    D.H_2.c((U2.a_2) clearAudioMessage, null, false, null, null, null, null, null, TextStyleHolderB.a, composer, 805306368);
                    break;
                } else {
                    composer.L();
                    break;
                }
            default:
                G.p composer2 = (G.p) composerObj;
                if ((((Number) changedObj).intValue() & 3) != 2 || !composer2.x()) {
                    HomeVoiceMessageOverlayKt.HomeVoiceMessageOverlay(this.viewModel, composer2, 0);
                    break;
                } else {
                    composer2.L();
                    break;
                }
        }
        return H2.z_2.a;
    }
}
