package app.reader;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function3;
/**
 * ZINE_DIALOG is built once during class initialization and shared by every user.
 */
public abstract class ZineDialogSlot {

    public static final ComposableLambdaImpl ZINE_DIALOG;

    static {

        Function3 factory = DialogContentFactory.INSTANCE.getZineDialog();
        ZINE_DIALOG = new ComposableLambdaImpl(2106175593, false, factory);
    }
}
