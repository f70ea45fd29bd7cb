package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
/**
 * Replays EventCards.ActionButton with the captured value and action.
 */
public final class ComposableBlock implements Function2 {
    public final float value;
    public final Function0 action;
    public final int changedFlags;

    public ComposableBlock(float value, Function0 action, int changedFlags) {
        this.value = value;
        this.action = action;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // Bit 0 is set here, so 6 becomes 7.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        EventCards.ActionButton(this.value, this.action, composer, flags);
        return Unit.INSTANCE;
    }
}
