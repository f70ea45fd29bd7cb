package app.reader;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function3;
/**
 * TEXT_STYLE is built once during class initialization and shared by every user.
 */
public abstract class TextStyleHolder {

    public static final ComposableLambdaImpl TEXT_STYLE;

    static {

        Function3 factory = DialogContentFactory.INSTANCE.getDialogMessage();
        TEXT_STYLE = new ComposableLambdaImpl(2106175593, false, factory);
    }
}
