package app.reader;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
/**
 * All six values are created once at class initialization. DOTS_STYLE wraps PlaceholderContent and
 * the others wrap DialogContentFactory constants, each with its own number; CELL_STYLE and
 * CONTENT_STYLE are those constants themselves.
 */
public abstract class ShaderPalette {

    public static final ComposableLambdaImpl DOTS_STYLE;
    public static final ComposableLambdaImpl INK_STYLE;
    public static final ComposableLambdaImpl PAPER_STYLE;
    public static final ComposableLambdaImpl SPOT_STYLE;
    public static final ComposableLambdaImpl CELL_STYLE;
    public static final ComposableLambdaImpl CONTENT_STYLE;

    static {

        Function2 placeholder = PlaceholderContentKt.getPlaceholderContent();
        DOTS_STYLE = new ComposableLambdaImpl(-1717896495, false, placeholder);

        Function3 inkFactory = DialogContentFactory.INSTANCE.getBookmarksHeader();
        INK_STYLE = new ComposableLambdaImpl(-1938395338, false, inkFactory);

        Function3 paperFactory = DialogContentFactory.INSTANCE.getItemDivider();
        PAPER_STYLE = new ComposableLambdaImpl(111684845, false, paperFactory);

        Function3 spotFactory = DialogContentFactory.INSTANCE.getItemSpacer();
        SPOT_STYLE = new ComposableLambdaImpl(867637267, false, spotFactory);

        Function3 cellFactory = DialogContentFactory.INSTANCE.getRemoveLabel();
        CELL_STYLE = (ComposableLambdaImpl) cellFactory;

        Function3 contentFactory = DialogContentFactory.INSTANCE.getCloseLabel();
        CONTENT_STYLE = (ComposableLambdaImpl) contentFactory;
    }
}
