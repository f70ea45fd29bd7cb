package app.reader;

/**
 * Replays EventCards.ActionButton with the captured value and action.
 */
public final class ComposableBlock implements U2.e_2 {
    public final float value;
    public final U2.a_2 action;
    public final int changedFlags;

    public ComposableBlock(float value, U2.a_2 action, int i) {
        this.value = value;
        this.action = action;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        G.p composer = (G.p) composerObj;
        ((Number) changedObj).intValue();
        // Bit 0 is set here, so 6 becomes 7.
        int flags = G.d_2.V(this.changedFlags | 1);
        EventCards.ActionButton(this.value, this.action, composer, flags);
        return H2.z_2.a;
    }
}
