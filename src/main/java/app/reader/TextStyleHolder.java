package app.reader;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
/**
 * TEXT_STYLE is built once during class initialization and shared by every user.
 */
public abstract class TextStyleHolder {

    public static final ComposableLambdaImpl TEXT_STYLE;

    static {

        DialogContentFactory factory = DialogContentFactory.TEXT_STYLE;
        TEXT_STYLE = new ComposableLambdaImpl(2106175593, false, factory);
    }
}
