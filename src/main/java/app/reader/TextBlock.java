/*
 * Holds the arguments of one ZineDialog call and replays them in the same order when invoked with
 * a composer, ignoring the changed argument given to invoke.
 */
package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import app.ui.WidgetsKt;

/**
 * Replays ZineDialog with the captured arguments. defaultFlags is passed through unchanged,
 * while changedFlags gets bit 0 set.
 */
public final class TextBlock implements Function2 {
    public final String title;
    public final Function0 action;
    public final String text;
    /**
     * content is stored as ComposableLambdaImpl but cast to Function3 when it is passed on, so the
     * stored lambda must also implement Function3.
     */
    public final ComposableLambdaImpl content;
    public final Function3 trailingContent;
    public final int changedFlags;
    /**
     * defaultFlags is forwarded unchanged as the last ZineDialog argument, so every replay sends
     * the value that was given to the constructor.
     */
    public final int defaultFlags;

    public TextBlock(String title, Function0 action, String text, ComposableLambdaImpl content, Function3 trailingContent, int changedFlags, int defaultFlags) {
        this.title = title;
        this.action = action;
        this.text = text;
        this.content = content;
        this.trailingContent = trailingContent;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // A captured 2 becomes 3 here before updateChangedFlags sees it.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        WidgetsKt.ZineDialog(this.title, this.action, this.text, (Function3) this.content, this.trailingContent, composer, flags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
