package app.reader;

/**
 * TEXT_STYLE_B is built once during class initialization and shared by every user.
 */
public abstract class TextStyleHolderB {

    public static final O.a_2 TEXT_STYLE_B;

    static {

        DialogContentFactory factory = DialogContentFactory.TEXT_STYLE_ALT;
        TEXT_STYLE_B = new O.a_2(2134899684, factory, false);
    }
}
