package app.reader;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function3;
/**
 * TEXT_BUTTON is built once during class initialization and shared by every user.
 */
public abstract class TextButtonSlot {

    public static final ComposableLambdaImpl TEXT_BUTTON;

    static {

        Function3 factory = DialogContentFactory.INSTANCE.getTextButton();
        TEXT_BUTTON = (ComposableLambdaImpl) factory;
    }
}
