package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.summary.SummaryDialogKt;
import app.speech.SpeechState;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * first is typed Serializable so it can hold either the ArrayList for IssueListPanel or the String
 * for ReportPanel. kind decides which cast applies.
 */
public final class ListBuilder implements Function2 {

    public final int kind;

    public final Serializable first;
    public final Object second;
    public final Function0 action;
    public final int changed;

    public ListBuilder(Serializable obj, Object obj2, Function0 action, int i, int i2) {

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

                // The lowest bit of changed is set before updateChangedFlags, the same as in the other
                // branch.
                int i2 = changed | 1;
                int i3 = RecomposeScopeImplKt.updateChangedFlags(i2);

                BookmarksSheetKt.BookmarksSheet((ArrayList) first, (Function1) second, action, (Composer) obj, i3);

                return Unit.INSTANCE;

            default:


                ((Integer) obj2).intValue();

                int i4 = changed | 1;
                int i5 = RecomposeScopeImplKt.updateChangedFlags(i4);

                SummaryDialogKt.SummaryDialog((String) first, (SpeechState) second, action, (Composer) obj, i5);
                return Unit.INSTANCE;
        }
    }
}
