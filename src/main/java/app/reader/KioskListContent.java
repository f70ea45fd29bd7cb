package app.reader;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import app.briefing.HomeViewModel;
import app.briefing.KioskState;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

/**
 * Content lambda for the kiosk's list. It builds a FeedListBuilder callback, keeps it in the
 * composer and hands it to LazyColumn with insets of 22 on every side.
 */
public final class KioskListContent implements Function2 {

    public final HomeViewModel viewModel;
    public final KioskState kioskState;

    public final SoftwareKeyboardController keyboard;

    public final FocusManager focusManager;

    public final ManagedActivityResultLauncher launcher;

    public final MutableState sources;
    public final MutableState deadFeeds;
    public final MutableState feedError;

    /**
     * The three states are taken in a different order from the fields: the first becomes
     * sources, the second deadFeeds and the third feedError.
     */
    public KioskListContent(MutableState sources, MutableState deadFeeds, MutableState feedError, FocusManager focusManager, ManagedActivityResultLauncher launcher, SoftwareKeyboardController keyboard, KioskState kioskState, HomeViewModel viewModel) {
        this.viewModel = viewModel;
        this.kioskState = kioskState;
        this.keyboard = keyboard;
        this.focusManager = focusManager;
        this.launcher = launcher;
        this.sources = sources;
        this.deadFeeds = deadFeeds;
        this.feedError = feedError;
    }

    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;

        // When the low two bits of the second argument are exactly 2 (6 & 3 = 2, while 7 & 3 = 3)
        // and composer.getSkipping() holds, only composer.skipToGroupEnd() runs and nothing below is built.
        if ((((Number) changedObj).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();

        } else {

            Modifier modifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0f);
            PaddingValues insets = JavaComposeCalls.paddingValues(22.0f, 22.0f, 22.0f, 22.0f);
            composer.startReplaceGroup(-520924631);
            // feedError is not part of this check, so a change to feedError alone does not
            // rebuild the cached callback.
            boolean changed = composer.changedInstance(this.viewModel) | composer.changedInstance(this.kioskState) | composer.changed(this.keyboard) | composer.changedInstance(this.focusManager) | composer.changedInstance(this.launcher) | composer.changed(this.sources) | composer.changed(this.deadFeeds);

            Object remembered = composer.rememberedValue();

            // A new FeedListBuilder is made only when a tracked field changed or the stored slot
            // equals Composer.Companion.getEmpty(). Otherwise the object from composer.rememberedValue() is reused.
            if (changed || remembered == Composer.Companion.getEmpty()) {

                // FeedListBuilder takes feedError second and deadFeeds third, the reverse of
                // this class's constructor.
                remembered = new FeedListBuilder(this.sources, this.feedError, this.deadFeeds, this.focusManager, this.launcher, this.keyboard, this.kioskState, this.viewModel);
                composer.updateRememberedValue(remembered);
            }

            Function1 content = (Function1) remembered;
            composer.endReplaceGroup();
            LazyDslKt.LazyColumn(modifier, null, insets, false, null, null, null, false, null, content, composer, 384, 506);
        }
        return Unit.INSTANCE;
    }
}
