/*
 * Holds the arguments of one EventCards.ActionButton call and repeats that call each time it is
 * invoked with a composer.
 */
package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
/**
 * Replays EventCards.ActionButton with the captured size and action.
 */
public final class ComposableBlock implements Function2 {
    public final float size;
    public final Function0 action;
    public final int changedFlags;

    public ComposableBlock(float size, Function0 action, int changedFlags) {
        this.size = size;
        this.action = action;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // The second invoke argument is never read; the flags come from changedFlags with bit 0
        // set, so a captured 0 is passed on as updateChangedFlags(1).
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        EventCards.ActionButton(this.size, this.action, composer, flags);
        return Unit.INSTANCE;
    }
}
