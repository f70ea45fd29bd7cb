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
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

/**
 * Content lambda for the edition toolbar. It builds a FeedListBuilder callback, keeps it in the
 * composer and hands it to LazyColumn with insets of 22 on every side.
 */
public final class EditionToolbarContent implements Function2 {

    public final HomeViewModel viewModel;
    public final KioskState uiState;

    public final SoftwareKeyboardController disposable;

    public final FocusManager focusRequester;

    public final ManagedActivityResultLauncher actionHandler;

    public final MutableState recentItems;
    public final MutableState loadingState;
    public final MutableState errorState;

    /**
     * The three states are taken in a different order from the fields: the first becomes
     * recentItems, the second loadingState and the third errorState.
     */
    public EditionToolbarContent(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, FocusManager focusRequester, ManagedActivityResultLauncher actionHandler, SoftwareKeyboardController disposable, KioskState kioskState, HomeViewModel homeViewModel) {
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
        Composer composer = (Composer) obj;

        // When the low two bits of the second argument are exactly 2 (6 & 3 = 2, while 7 & 3 = 3)
        // and composer.getSkipping() holds, only composer.skipToGroupEnd() runs and nothing below is built.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();

        } else {

            Modifier modifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0f);
            PaddingValues insets = JavaComposeCalls.paddingValues(22.0f, 22.0f, 22.0f, 22.0f);
            composer.startReplaceGroup(-520924631);
            // errorState is not part of this check, so a change to errorState alone does not
            // rebuild the cached callback.
            boolean booleanValue = composer.changedInstance(this.viewModel) | composer.changedInstance(this.uiState) | composer.changed(this.disposable) | composer.changedInstance(this.focusRequester) | composer.changedInstance(this.actionHandler) | composer.changed(this.recentItems) | composer.changed(this.loadingState);

            Object obj3 = composer.rememberedValue();

            // A new FeedListBuilder is made only when a tracked field changed or the stored slot
            // equals Composer.Companion.getEmpty(). Otherwise the object from composer.rememberedValue() is reused.
            if (booleanValue || obj3 == Composer.Companion.getEmpty()) {

                ManagedActivityResultLauncher actionHandler = this.actionHandler;

                MutableState mutableState = this.recentItems;

                MutableState mutableState2 = this.errorState;

                MutableState mutableState3 = this.loadingState;

                FocusManager focusRequester = this.focusRequester;

                SoftwareKeyboardController disposable = this.disposable;

                KioskState kioskState = this.uiState;

                HomeViewModel homeViewModel = this.viewModel;

                // FeedListBuilder takes errorState second and loadingState third, the reverse of
                // this class's constructor.
                obj3 = new FeedListBuilder(mutableState, mutableState2, mutableState3, focusRequester, actionHandler, disposable, kioskState, homeViewModel);
                composer.updateRememberedValue(obj3);
            }

            Function1 composeCallbackWithArg = (Function1) obj3;
            composer.endReplaceGroup();
            LazyDslKt.LazyColumn(modifier, null, insets, false, null, null, null, false, null, composeCallbackWithArg, composer, 384, 506);
        }
        return Unit.INSTANCE;
    }
}
