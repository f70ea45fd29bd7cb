package app.reader;

public final class ErrorMessageWrapper implements U2.e_2 {

    public final String label;
    public final U2.a_2 onClick;
    public final boolean enabled;
    public final int changed;
    public final int changed2;

    public ErrorMessageWrapper(String str, U2.a_2 action0, boolean z, int i, int i2) {

        this.label = str;
        this.onClick = action0;
        this.enabled = z;
        this.changed = i;
        this.changed2 = i2;
    }

    public final Object invoke(Object obj, Object obj2) {

        G.p composer = (G.p) obj;
        ((Integer) obj2).getClass();

        int i = changed | 1;
        // changed gets its lowest bit set before G.d_2.V, while changed2 reaches ActionButton
        // untouched.
        int i2 = G.d_2.V(i);

        IssueContentKt.ActionButton(label, onClick, enabled, composer, i2, changed2);
        return H2.z_2.a;
    }
}
