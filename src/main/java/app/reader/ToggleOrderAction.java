package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
public final class ToggleOrderAction implements Function0 {

    public final Function1 callback;
    public final boolean current;

    public ToggleOrderAction(Function1 callback, boolean current) {

        this.callback = callback;
        this.current = current;
    }

    /**
     * Sends the inverse of current. current is final, so one instance always sends the same value.
     */
    public final Object invoke() {

        boolean inverted = !this.current;
        this.callback.invoke(Boolean.valueOf(inverted));
        return Unit.INSTANCE;
    }
}
