package app.reader;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function3;
/**
 * OK_LABEL is built once during class initialization and shared by every user.
 */
public abstract class TextButtonSlot {

    public static final ComposableLambdaImpl OK_LABEL;

    static {

        Function3 okLabel = DialogContentFactory.INSTANCE.getOkLabel();
        OK_LABEL = (ComposableLambdaImpl) okLabel;
    }
}
