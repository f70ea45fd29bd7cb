/*
 * A composable body that picks its output by variant. Variant 0 draws a TextButton whose click
 * calls clearAudioMessage on the captured HomeViewModel, and any other variant draws
 * HomeVoiceMessageOverlay for that model. Both branches skip drawing under the same changedObj and
 * getSkipping test. The click action is kept in the composer's remembered slot and is rebuilt only
 * when the view model instance changes or nothing has been stored yet.
 */
package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.material3.ButtonKt;
import app.briefing.HomeViewModel;
import app.voice.HomeVoiceMessageOverlayKt;
import kotlin.reflect.KFunction;

public final class AudioMessageContent implements Function2 {
    /**
     * Selects the branch in invoke: 0 for the button, and every other value for the overlay.
     */
    public final int variant;
    public final HomeViewModel viewModel;

    public AudioMessageContent(HomeViewModel viewModel, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        switch (this.variant) {
            case 0:
                // Drawing is skipped only when the low two bits of changedObj equal 2 and
                // composer.getSkipping() is true. For example, a changed value of 6 gives 6 & 3 = 2.
                if ((((Number) changedObj).intValue() & 3) != 2 || !composer.getSkipping()) {
                    composer.startReplaceGroup(1932245120);
                    HomeViewModel homeViewModel = this.viewModel;
                    boolean changed = composer.changedInstance(homeViewModel);
                    Object remembered = composer.rememberedValue();
                    // Reusing the stored reference keeps TextButton from getting a new action
                    // object on each pass; getEmpty marks the first pass, when nothing is stored
                    // yet.
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new RefInvoker(0, homeViewModel, HomeViewModel.class, "clearAudioMessage", "clearAudioMessage()V", 0, 10);
                        composer.updateRememberedValue(remembered);
                    }
                    KFunction clearAudioMessage = (KFunction) remembered;
                    composer.endReplaceGroup();
                    // The cast chain needs RefInvoker to implement Function0 as well as KFunction,
                    // or this line throws ClassCastException.
                    ButtonKt.TextButton((Function0) clearAudioMessage, null, false, null, null, null, null, null, null, (Function3) TextButtonSlot.OK_LABEL, composer, 805306368, 510);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            default:
                if ((((Number) changedObj).intValue() & 3) != 2 || !composer.getSkipping()) {
                    HomeVoiceMessageOverlayKt.HomeVoiceMessageOverlay(this.viewModel, composer, 0);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
