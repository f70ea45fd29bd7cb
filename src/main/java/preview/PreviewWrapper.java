/*
 * Acts as a composable lambda over a Composer and change flags, with kind choosing the body: kind
 * 0 runs the content function held by the owner, while any other kind builds a kind-0 wrapper for
 * the same owner and renders it inside DisableSelection, so the content appears with text
 * selection turned off.
 */
package preview;

import androidx.compose.runtime.Composer;

import androidx.compose.foundation.text.selection.SelectionContainerKt;

import kotlin.Unit;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class PreviewWrapper implements Function2 {
    public final int kind;
    public final PreviewHost owner;

    public PreviewWrapper(PreviewHost owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        switch (kind) {
            case 0:
                // Skip recomposition when nothing changed and the composer allows skipping
                if ((((Number) changed).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // The content is read from the owner each time this body runs; a null value
                    // draws nothing but still returns Unit.
                    Function2 content = this.owner.content.getValue();
                    if (content != null) {
                        content.invoke(composer, 0);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                // This uses the same skip test as kind 0: for example changed=6 gives 6&3=2, so a
                // skipping composer jumps to the group end.
                if ((((Number) changed).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Wrap the content lambda (kind 0) in a remembered composable
                    SelectionContainerKt.DisableSelection((Function2) ComposableLambdaKt.rememberComposableLambda(-1701077415, true, new PreviewWrapper(this.owner, 0), composer, 54), composer, 6);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
