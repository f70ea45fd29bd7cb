package app.reader;

/**
 * Writes one fixed value to state. Variants 0, 2, 4 and 5 set FALSE; 7, 9 and 10 set null; 8 sets
 * "bookmarks". Variants 1, 3 and every unlisted value set TRUE.
 */
public final class StateSetter implements U2.a_2 {
    public final int variant;
    public final G.e0_2 state;

    public StateSetter(G.e0_2 state, int i) {
        this.variant = i;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        H2.z_2 unitValue = H2.z_2.a;
        G.e0_2 mutableState = this.state;
        switch (this.variant) {
            case 0:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 1:
                x0.I_2 labelStyle = KioskScreensKt.labelStyle;
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 2:
                x0.I_2 labelStyle2 = KioskScreensKt.labelStyle;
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
                x0.I_2 textStyle = IssueContentKt.defaultTextStyle;
                // Toggles the flag. The current value must be a non-null Boolean, or the cast or
                // unboxing throws.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unitValue;
            case 7:
                x0.I_2 textStyle2 = IssueContentKt.defaultTextStyle;
                mutableState.setValue(null);
                return unitValue;
            case 8:
                x0.I_2 textStyle3 = IssueContentKt.defaultTextStyle;
                mutableState.setValue("bookmarks");
                return unitValue;
            case 9:
                mutableState.setValue(null);
                return unitValue;
            case 10:
                x0.I_2 titleStyle = FeedScreenKt.titleStyle;
                mutableState.setValue(null);
                return unitValue;
            default:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
        }
    }
}
