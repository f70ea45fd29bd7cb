package app.reader;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.briefing.HomeViewModel;
import app.controls.ControlsKt;
import app.feed.Issue;

/**
 * The three Object fields are cast according to kind only when invoked. A mismatch fails with
 * ClassCastException there, not at construction.
 */
public final class DialogWrapper implements Function2 {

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

            // For kind 0, first and second are String labels and third is the Function1 toggle
            // callback.
            case 0:

                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();

                int i1 = changed | 1;
                int i2 = RecomposeScopeImplKt.updateChangedFlags(i1);
                ControlsKt.ToggleRow((String) first, (String) second, flag, (Function1) third, composer, i2);
                return Unit.INSTANCE;

            // For any other kind, first is the HomeViewModel, second the Issue and third the
            // CoverDisplayControl.
            default:

                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();

                int i3 = changed | 1;
                int i4 = RecomposeScopeImplKt.updateChangedFlags(i3);
                IssueContentKt.IssueDetailScreen((HomeViewModel) first, (Issue) second, flag, (CoverDisplayControl) third, composer2, i4);
                return Unit.INSTANCE;
        }
    }
}
