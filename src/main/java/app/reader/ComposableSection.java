/*
 * Captures content and changed flags so that a later invoke with a composer can repeat the wrapper
 * call; the changed argument passed to invoke is never read.
 */
package app.reader;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
/**
 * Variant 0 replays EventCards.HalftoneBackground, and any other value replays SelectionContainerKt.DisableSelection. Both
 * receive the captured content.
 */
public final class ComposableSection implements Function2 {
    public final int variant;
    /**
     * Stored as ComposableLambdaImpl but cast to Function2 when it is passed on, so it must
     * implement that interface.
     */
    public final ComposableLambdaImpl content;
    public final int changedFlags;

    /**
     * The arguments come in the order content, flags, variant, which differs from the field order.
     */
    public ComposableSection(ComposableLambdaImpl content, int changedFlags, int variant) {
        this.variant = variant;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        switch (this.variant) {
            case 0:
                // Each branch builds its flags the same way: changedFlags with bit 0 set, so a
                // captured 2 becomes 3, and that value then goes through updateChangedFlags.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                EventCards.HalftoneBackground((Function2) this.content, composer, flags);
                return Unit.INSTANCE;
            default:
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SelectionContainerKt.DisableSelection((Function2) this.content, composer, flags2);
                return Unit.INSTANCE;
        }
    }
}
