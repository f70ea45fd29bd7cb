/*
 * Holds the arguments of one ActionButton call (label, click callback, selected flag and two
 * change-flag words) and, when invoked with a composer, makes that call again with them. The
 * composer's own change argument is ignored, so every replay uses only the stored flags.
 */
package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
public final class ActionButtonContent implements Function2 {

    public final String label;
    public final Function0 onClick;
    public final boolean selected;
    public final int changed;
    public final int changed2;

    public ActionButtonContent(String label, Function0 onClick, boolean selected, int changed, int changed2) {

        this.label = label;
        this.onClick = onClick;
        this.selected = selected;
        this.changed = changed;
        this.changed2 = changed2;
    }

    public final Object invoke(Object composerObj, Object changedObj) {

        Composer composer = (Composer) composerObj;

        // changed gets its lowest bit set before updateChangedFlags, while changed2 reaches ActionButton
        // untouched.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);

        // The composer is the only argument taken from the caller; everything else comes from the
        // fields.
        IssueContentKt.ActionButton(label, onClick, selected, composer, flags, changed2);
        return Unit.INSTANCE;
    }
}
