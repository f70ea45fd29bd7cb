package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextStyle;
/**
 * Writes one fixed value to state. Variants 0, 2, 4 and 5 set FALSE; 7, 9 and 10 set null; 8 sets
 * "bookmarks". Variants 1, 3 and every unlisted value set TRUE.
 */
public final class StateSetter implements Function0 {
    public final int variant;
    public final MutableState state;

    public StateSetter(MutableState state, int i) {
        this.variant = i;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Unit unitValue = Unit.INSTANCE;
        MutableState mutableState = this.state;
        switch (this.variant) {
            case 0:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 1:
                TextStyle labelStyle = KioskScreensKt.labelStyle;
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 2:
                TextStyle labelStyle2 = KioskScreensKt.labelStyle;
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 3:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 4:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 5:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 6:
                TextStyle textStyle = IssueContentKt.defaultTextStyle;
                // Toggles the flag. The current value must be a non-null Boolean, or the cast or
                // unboxing throws.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unitValue;
            case 7:
                TextStyle textStyle2 = IssueContentKt.defaultTextStyle;
                mutableState.setValue(null);
                return unitValue;
            case 8:
                TextStyle textStyle3 = IssueContentKt.defaultTextStyle;
                mutableState.setValue("bookmarks");
                return unitValue;
            case 9:
                mutableState.setValue(null);
                return unitValue;
            case 10:
                TextStyle titleStyle = FeedScreenKt.titleStyle;
                mutableState.setValue(null);
                return unitValue;
            default:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
        }
    }
}
