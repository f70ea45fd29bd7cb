/*
 * Holds the three long values, the modifier and the changed flags of one call and repeats it
 * through invoke. The second invoke argument is not read, so the callee's flags always come from
 * the captured changedFlags.
 */
package app.reader;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.ui.ComposeUtils;

/**
 * Re-invokes one of two functions with the captured arguments: AboutScreen for variant 0 and
 * SwatchStrip otherwise.
 */
public final class ComposeCallWrapper implements Function2 {
    public final int variant;
    /**
     * first, second and third are passed on in the same positions to both callees, so what they
     * mean is set by those functions.
     */
    public final long first;
    public final long second;
    public final long third;
    public final Modifier modifier;
    public final int changedFlags;

    /**
     * variant comes last in the constructor even though it is the first field.
     */
    public ComposeCallWrapper(long first, long second, long third, Modifier modifier, int changedFlags, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        switch (this.variant) {
            case 0:
                // The lowest bit is forced on before updateChangedFlags, so a captured 4 becomes 5 and a 5
                // stays 5.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ComposeUtils.AboutScreen(this.first, this.second, this.third, this.modifier, composer, flags);
                break;
            default:
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                JavaComposeCalls.SwatchStrip(this.first, this.second, this.third, this.modifier, composer, flags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
