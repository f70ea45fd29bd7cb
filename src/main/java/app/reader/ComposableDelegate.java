/*
 * Repeats one of two WidgetsKt calls with a captured argument. The argument is held as Object and
 * cast only when invoke runs, so a target of the wrong type for its variant fails there with
 * ClassCastException rather than at construction.
 */
package app.reader;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.ui.WidgetsKt;

/**
 * Variant 0 expects a Modifier target for LoadingIndicator. Any other variant expects a String for
 * ZineDialogText.
 */
public final class ComposableDelegate implements Function2 {
    public final int variant;
    public final Object target;
    public final int changedFlags;

    /**
     * The constructor takes changedFlags first and target last, which differs from the field
     * order, so callers must pass the arguments in this order.
     */
    public ComposableDelegate(int changedFlags, int variant, Object target) {
        this.variant = variant;
        this.target = target;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int flags;
        int textFlags;
        // The second invoke argument is never read; only the captured changedFlags reach the
        // callee.
        Composer composer = (Composer) composerObj;
        switch (this.variant) {
            case 0:
                // Both branches force bit 0 on, so 0 becomes 1.
                flags = this.changedFlags | 1;
                Modifier modifier = (Modifier) this.target;
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags);
                WidgetsKt.LoadingIndicator(modifier, composer, updatedFlags);
                break;
            default:
                textFlags = this.changedFlags | 1;
                String text = (String) this.target;
                int updatedTextFlags = RecomposeScopeImplKt.updateChangedFlags(textFlags);
                WidgetsKt.ZineDialogText(text, composer, updatedTextFlags);
                break;
        }
        return Unit.INSTANCE;
    }
}
