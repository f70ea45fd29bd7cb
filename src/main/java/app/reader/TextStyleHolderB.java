package app.reader;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
/**
 * TEXT_STYLE_B is built once during class initialization and shared by every user.
 */
public abstract class TextStyleHolderB {

    public static final ComposableLambdaImpl TEXT_STYLE_B;

    static {

        DialogContentFactory factory = DialogContentFactory.TEXT_STYLE_ALT;
        TEXT_STYLE_B = new ComposableLambdaImpl(2134899684, false, factory);
    }
}
