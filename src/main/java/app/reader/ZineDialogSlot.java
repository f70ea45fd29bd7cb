package app.reader;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
/**
 * DIALOG_MESSAGE is built once during class initialization and shared by every user.
 */
public abstract class ZineDialogSlot {

    public static final ComposableLambdaImpl DIALOG_MESSAGE;

    static {

        DIALOG_MESSAGE = new ComposableLambdaImpl(2106175593, false, DialogContentFactory.INSTANCE.getDialogMessage());
    }
}
