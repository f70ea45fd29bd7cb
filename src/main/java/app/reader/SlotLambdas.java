package app.reader;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function3;
/**
 * All six values are created once at class initialization. PLACEHOLDER wraps PlaceholderContent and
 * the others wrap DialogContentFactory constants, each with its own number; REMOVE_LABEL and
 * CLOSE_LABEL are those constants themselves.
 */
public abstract class SlotLambdas {

    public static final ComposableLambdaImpl PLACEHOLDER;
    public static final ComposableLambdaImpl BOOKMARKS_HEADER;
    public static final ComposableLambdaImpl ITEM_DIVIDER;
    public static final ComposableLambdaImpl ITEM_SPACER;
    public static final ComposableLambdaImpl REMOVE_LABEL;
    public static final ComposableLambdaImpl CLOSE_LABEL;

    static {

        PLACEHOLDER = new ComposableLambdaImpl(-1717896495, false, PlaceholderContentKt.getPlaceholderContent());

        BOOKMARKS_HEADER = new ComposableLambdaImpl(-1938395338, false, DialogContentFactory.INSTANCE.getBookmarksHeader());

        ITEM_DIVIDER = new ComposableLambdaImpl(111684845, false, DialogContentFactory.INSTANCE.getItemDivider());

        ITEM_SPACER = new ComposableLambdaImpl(867637267, false, DialogContentFactory.INSTANCE.getItemSpacer());

        Function3 removeLabel = DialogContentFactory.INSTANCE.getRemoveLabel();
        REMOVE_LABEL = (ComposableLambdaImpl) removeLabel;

        Function3 closeLabel = DialogContentFactory.INSTANCE.getCloseLabel();
        CLOSE_LABEL = (ComposableLambdaImpl) closeLabel;
    }
}
