package app.reader;

public final class ToggleOrderAction implements U2.a_2 {

    public final U2.c_2 callback;
    public final boolean enabled;

    public ToggleOrderAction(U2.c_2 composeCallbackWithArg, boolean z) {

        this.callback = composeCallbackWithArg;
        this.enabled = z;
    }

    /**
     * Sends the inverse of enabled. enabled is final, so one instance always sends the same value.
     */
    public final Object invoke() {

        boolean z = !this.enabled;
        this.callback.invoke(Boolean.valueOf(z));
        return H2.z_2.a;
    }
}
