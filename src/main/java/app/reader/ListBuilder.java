package app.reader;

import app.report.ErrorReporter;
import app.speech.SpeechState;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * first is typed Serializable so it can hold either the ArrayList for IssueListPanel or the String
 * for ReportPanel. kind decides which cast applies.
 */
public final class ListBuilder implements U2.e_2 {

    public final int kind;

    public final Serializable first;
    public final Object second;
    public final U2.a_2 action;
    public final int changed;

    public ListBuilder(Serializable obj, Object obj2, U2.a_2 action, int i, int i2) {

        this.kind = i2;
        this.first = obj;
        this.second = obj2;
        this.action = action;
        this.changed = i;
    }

    public final Object invoke(Object obj, Object obj2) {

        int i = kind;

        switch (i) {

            case 0:

                ((Integer) obj2).getClass();

                // The lowest bit of changed is set before G.d_2.V, the same as in the other
                // branch.
                int i2 = changed | 1;
                int i3 = G.d_2.V(i2);

                IssueContentKt.IssueListPanel((ArrayList) first, (U2.c_2) second, action, (G.p) obj, i3);

                return H2.z_2.a;

            default:


                ((Integer) obj2).intValue();

                int i4 = changed | 1;
                int i5 = G.d_2.V(i4);

                ErrorReporter.ReportPanel((String) first, (SpeechState) second, action, (G.p) obj, i5);
                return H2.z_2.a;
        }
    }
}
