package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
public final class ToggleOrderAction implements Function0 {

    public final Function1 callback;
    public final boolean enabled;

    public ToggleOrderAction(Function1 composeCallbackWithArg, boolean z) {

        this.callback = composeCallbackWithArg;
        this.enabled = z;
    }

    /**
     * Sends the inverse of enabled. enabled is final, so one instance always sends the same value.
     */
    public final Object invoke() {

        boolean z = !this.enabled;
        this.callback.invoke(Boolean.valueOf(z));
        return Unit.INSTANCE;
    }
}
