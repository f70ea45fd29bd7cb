package app.reader;

import app.briefing.HomeViewModel;
import app.controls.ControlsKt;
import app.feed.Issue;

/**
 * The three Object fields are cast according to kind only when invoked. A mismatch fails with
 * ClassCastException there, not at construction.
 */
public final class DialogWrapper implements U2.e_2 {

    public final int kind;

    public final Object first;
    public final Object second;
    public final Object third;
    public final int changed;
    public final boolean flag;

    public DialogWrapper(Object obj, Object obj2, boolean z, Object obj3, int i, int i2) {


        this.kind = i2;
        this.first = obj;
        this.second = obj2;
        this.flag = z;
        this.third = obj3;
        this.changed = i;
    }

    public final Object invoke(Object obj, Object obj2) {

        int i = this.kind;

        switch (i) {

            // For kind 0, first and second are String labels and third is the U2.c_2 toggle
            // callback.
            case 0:

                G.p composer = (G.p) obj;
                ((Integer) obj2).intValue();

                int i1 = changed | 1;
                int i2 = G.d_2.V(i1);
                ControlsKt.ToggleRow((String) first, (String) second, flag, (U2.c_2) third, composer, i2);
                return H2.z_2.a;

            // For any other kind, first is the HomeViewModel, second the Issue and third the
            // UiState.
            default:

                G.p composer2 = (G.p) obj;
                ((Integer) obj2).intValue();

                int i3 = changed | 1;
                int i4 = G.d_2.V(i3);
                IssueContentKt.IssueDetailScreen((HomeViewModel) first, (Issue) second, flag, (UiState) third, composer2, i4);
                return H2.z_2.a;
        }
    }
}
