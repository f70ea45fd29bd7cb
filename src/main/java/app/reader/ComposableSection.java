package app.reader;

/**
 * Variant 0 replays EventCards.HalftoneBackground, and any other value replays G2.i_2.a. Both
 * receive the captured content.
 */
public final class ComposableSection implements U2.e_2 {
    public final int variant;
    public final O.a_2 content;
    public final int changedFlags;

    public ComposableSection(O.a_2 content, int i, int variant) {
        this.variant = variant;
        this.content = content;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.variant) {
            case 0:
                G.p composer = (G.p) composerObj;
                ((Number) changedObj).intValue();
                // Bit 0 is set before the call, so a captured 2 becomes 3.
                int flags = G.d_2.V(this.changedFlags | 1);
                EventCards.HalftoneBackground(this.content, composer, flags);
                return H2.z_2.a;
            default:
                G.p composer2 = (G.p) composerObj;
                ((Number) changedObj).intValue();
                int flags2 = G.d_2.V(this.changedFlags | 1);
                G2.i_2.a(this.content, composer2, flags2);
                return H2.z_2.a;
        }
    }
}
