package app.reader;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
/**
 * ZINE_DIALOG is built once during class initialization and shared by every user.
 */
public abstract class ZineDialogSlot {

    public static final ComposableLambdaImpl ZINE_DIALOG;

    static {

        ZINE_DIALOG = new ComposableLambdaImpl(2106175593, false, DialogContentFactory.INSTANCE.getZineDialog());
    }
}
