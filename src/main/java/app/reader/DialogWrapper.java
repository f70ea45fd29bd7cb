/*
 * Turns a stored set of arguments into a composable call. Kind 0 draws a ToggleRow and any other
 * kind draws IssueDetailScreen, and each receives flag, the composer and flags derived from the
 * stored changed value.
 */
package app.reader;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.briefing.HomeViewModel;
import app.controls.ControlsKt;
import app.feed.Issue;

public final class DialogWrapper implements Function2 {

    /**
     * Only 0 is matched explicitly, so every other value takes the detail screen branch.
     */
    public final int kind;

    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * These are Compose change flags captured at construction. invoke derives its flags from this
     * value and never reads its own second argument.
     */
    public final int changed;
    public final boolean flag;

    public DialogWrapper(Object first, Object second, boolean flag, Object third, int changed, int kind) {


        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
        this.changed = changed;
    }

    public final Object invoke(Object composerObj, Object changedObj) {

        Composer composer = (Composer) composerObj;
        switch (this.kind) {

            // For kind 0, first and second are String labels and third is the Function1 toggle
            // callback.
            case 0:

                // changed | 1 turns the lowest bit on before updateChangedFlags, so a stored 0
                // goes in as 1 and a stored 4 as 5. The default branch does the same.
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ControlsKt.ToggleRow((String) first, (String) second, flag, (Function1) third, composer, flags);
                return Unit.INSTANCE;

            // For any other kind, first is the HomeViewModel, second the Issue and third the
            // CoverDisplayControl.
            default:

                int flags2 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                IssueContentKt.IssueDetailScreen((HomeViewModel) first, (Issue) second, flag, (CoverDisplayControl) third, composer, flags2);
                return Unit.INSTANCE;
        }
    }
}
