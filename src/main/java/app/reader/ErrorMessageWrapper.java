package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
public final class ErrorMessageWrapper implements Function2 {

    public final String label;
    public final Function0 onClick;
    public final boolean enabled;
    public final int changed;
    public final int changed2;

    public ErrorMessageWrapper(String str, Function0 action0, boolean z, int i, int i2) {

        this.label = str;
        this.onClick = action0;
        this.enabled = z;
        this.changed = i;
        this.changed2 = i2;
    }

    public final Object invoke(Object obj, Object obj2) {

        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();

        int i = changed | 1;
        // changed gets its lowest bit set before updateChangedFlags, while changed2 reaches ActionButton
        // untouched.
        int i2 = RecomposeScopeImplKt.updateChangedFlags(i);

        IssueContentKt.ActionButton(label, onClick, enabled, composer, i2, changed2);
        return Unit.INSTANCE;
    }
}
