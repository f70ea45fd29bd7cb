package app.reader;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
/**
 * All six values are created once at class initialization. DOTS_STYLE wraps PlaceholderContent and
 * the others wrap DialogContentFactory constants, each with its own number.
 */
public abstract class ShaderPalette {

    public static final ComposableLambdaImpl DOTS_STYLE;
    public static final ComposableLambdaImpl INK_STYLE;
    public static final ComposableLambdaImpl PAPER_STYLE;
    public static final ComposableLambdaImpl SPOT_STYLE;
    public static final ComposableLambdaImpl CELL_STYLE;
    public static final ComposableLambdaImpl CONTENT_STYLE;

    static {

        PlaceholderContent placeholder = PlaceholderContent.INSTANCE;
        DOTS_STYLE = new ComposableLambdaImpl(-1717896495, false, placeholder);

        DialogContentFactory inkFactory = DialogContentFactory.INK;
        INK_STYLE = new ComposableLambdaImpl(-1938395338, false, inkFactory);

        DialogContentFactory paperFactory = DialogContentFactory.PAPER;
        PAPER_STYLE = new ComposableLambdaImpl(111684845, false, paperFactory);

        DialogContentFactory spotFactory = DialogContentFactory.SPOT;
        SPOT_STYLE = new ComposableLambdaImpl(867637267, false, spotFactory);

        DialogContentFactory cellFactory = DialogContentFactory.CELL;
        CELL_STYLE = new ComposableLambdaImpl(-2073987257, false, cellFactory);

        DialogContentFactory contentFactory = DialogContentFactory.CONTENT;
        CONTENT_STYLE = new ComposableLambdaImpl(-670118071, false, contentFactory);
    }
}
