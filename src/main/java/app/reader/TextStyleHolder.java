package app.reader;

/**
 * TEXT_STYLE is built once during class initialization and shared by every user.
 */
public abstract class TextStyleHolder {

    public static final O.a_2 TEXT_STYLE;

    static {

        DialogContentFactory factory = DialogContentFactory.TEXT_STYLE;
        TEXT_STYLE = new O.a_2(2106175593, factory, false);
    }
}
