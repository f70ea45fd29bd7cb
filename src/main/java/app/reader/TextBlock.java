package app.reader;

import app.text.TextLayoutUtils;

/**
 * Replays TextLayoutUtils.f with the captured arguments. defaultFlags is passed through unchanged,
 * while changedFlags gets bit 0 set.
 */
public final class TextBlock implements U2.e_2 {
    public final String title;
    public final U2.a_2 action;
    public final String text;
    public final O.a_2 content;
    public final U2.f_2 trailingContent;
    public final int changedFlags;
    public final int defaultFlags;

    public TextBlock(String title, U2.a_2 action, String text, O.a_2 content, U2.f_2 trailingContent, int i, int defaultFlags) {
        this.title = title;
        this.action = action;
        this.text = text;
        this.content = content;
        this.trailingContent = trailingContent;
        this.changedFlags = i;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        G.p composer = (G.p) composerObj;
        ((Number) changedObj).intValue();
        // For example, a changedFlags of 16 becomes 17.
        int flags = G.d_2.V(this.changedFlags | 1);
        TextLayoutUtils.f(this.title, this.action, this.text, this.content, this.trailingContent, composer, flags, this.defaultFlags);
        return H2.z_2.a;
    }
}
