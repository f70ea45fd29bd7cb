package app.reader;

import app.ui.ComposeUtils;

/**
 * Re-invokes one of two functions with the captured arguments: AboutScreen for variant 0 and
 * g0.c_2.b otherwise.
 */
public final class ComposeCallWrapper implements U2.e_2 {
    public final int variant;
    public final long first;
    public final long second;
    public final long third;
    public final S.o_2 modifier;
    public final int changedFlags;

    public ComposeCallWrapper(long first, long second, long third, S.o_2 modifier, int i, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.modifier = modifier;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.variant) {
            case 0:
                G.p composer = (G.p) composerObj;
                ((Number) changedObj).intValue();
                // The lowest bit is forced on before G.d_2.V, so a captured 4 becomes 5 and a 5
                // stays 5.
                int flags = G.d_2.V(this.changedFlags | 1);
                ComposeUtils.AboutScreen(this.first, this.second, this.third, this.modifier, composer, flags);
                break;
            default:
                G.p composer2 = (G.p) composerObj;
                ((Number) changedObj).intValue();
                int flags2 = G.d_2.V(this.changedFlags | 1);
                g0.c_2.b(this.first, this.second, this.third, this.modifier, composer2, flags2);
                break;
        }
        return H2.z_2.a;
    }
}
