/*
 * A composable body with three forms chosen by variant. Variant 0 shows the captured string
 * through JavaComposeCalls.text. Variant 1 draws a TextButton with the CLOSE_LABEL slot whose
 * click runs StateSetter variant 10 on the captured state. Any other variant shows the
 * reader_delete_pinned_feed string resource filled in with the source title. Each branch skips
 * drawing when the low two bits of changedObj are 2 and composer.getSkipping() is true.
 */
package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.material3.ButtonKt;
import com.lanletix.fanfold.R;

import app.feed.Source;
import androidx.compose.ui.res.StringResources_androidKt;

/**
 * value must match the variant: a String for 0, a MutableState for 1 and a Source otherwise. A mismatch
 * throws ClassCastException.
 */
public final class TextContent implements Function2 {
    public final int variant;
    public final Object value;

    public TextContent(int variant, Object value) {
        this.variant = variant;
        this.value = value;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        switch (this.variant) {
            case 0:
                if ((((Number) changedObj).intValue() & 3) != 2 || !composer.getSkipping()) {
                    JavaComposeCalls.text((String) this.value, composer, 0);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 1:
                if ((((Number) changedObj).intValue() & 3) != 2 || !composer.getSkipping()) {
                    composer.startReplaceGroup(1353345064);
                    Object remembered = composer.rememberedValue();
                    // No change check is made here, so the StateSetter stored on the first pass is
                    // reused on later passes, whichever MutableState value holds then; variant 10
                    // writes null into the state.
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new StateSetter((MutableState) this.value, 10);
                        composer.updateRememberedValue(remembered);
                    }
                    composer.endReplaceGroup();
                    ButtonKt.TextButton((Function0) remembered, null, false, null, null, null, null, null, null, (Function3) SlotLambdas.CLOSE_LABEL, composer, 805306374, 510);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            default:
                if ((((Number) changedObj).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // stringResource gets the title as its only format argument, so the resource
                    // text decides where the title appears.
                    JavaComposeCalls.text(StringResources_androidKt.stringResource(R.string.reader_delete_pinned_feed, new Object[]{((Source) this.value).title}, composer, 0), composer, 0);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
