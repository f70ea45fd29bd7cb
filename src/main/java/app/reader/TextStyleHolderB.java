package app.reader;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function3;
/**
 * TEXT_STYLE_B is built once during class initialization and shared by every user.
 */
public abstract class TextStyleHolderB {

    public static final ComposableLambdaImpl TEXT_STYLE_B;

    static {

        Function3 factory = DialogContentFactory.INSTANCE.getOkLabel();
        TEXT_STYLE_B = (ComposableLambdaImpl) factory;
    }
}
