package app.reader;

/**
 * All six values are created once at class initialization. DOTS_STYLE wraps PlaceholderContent and
 * the others wrap DialogContentFactory constants, each with its own number.
 */
public abstract class ShaderPalette {

    public static final O.a_2 DOTS_STYLE;
    public static final O.a_2 INK_STYLE;
    public static final O.a_2 PAPER_STYLE;
    public static final O.a_2 SPOT_STYLE;
    public static final O.a_2 CELL_STYLE;
    public static final O.a_2 CONTENT_STYLE;

    static {

        PlaceholderContent placeholder = PlaceholderContent.INSTANCE;
        DOTS_STYLE = new O.a_2(-1717896495, placeholder, false);

        DialogContentFactory inkFactory = DialogContentFactory.INK;
        INK_STYLE = new O.a_2(-1938395338, inkFactory, false);

        DialogContentFactory paperFactory = DialogContentFactory.PAPER;
        PAPER_STYLE = new O.a_2(111684845, paperFactory, false);

        DialogContentFactory spotFactory = DialogContentFactory.SPOT;
        SPOT_STYLE = new O.a_2(867637267, spotFactory, false);

        DialogContentFactory cellFactory = DialogContentFactory.CELL;
        CELL_STYLE = new O.a_2(-2073987257, cellFactory, false);

        DialogContentFactory contentFactory = DialogContentFactory.CONTENT;
        CONTENT_STYLE = new O.a_2(-670118071, contentFactory, false);
    }
}
