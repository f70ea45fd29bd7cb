package app.reader;

import app.text.TextLayoutUtils;

/**
 * Variant 0 expects an S.o_2 target for g0.c_2.c. Any other variant expects a String for
 * TextLayoutUtils.g.
 */
public final class ComposableDelegate implements U2.e_2 {
    public final int variant;
    public final Object target;
    public final int changedFlags;

    public ComposableDelegate(int i, int variant, Object obj) {
        this.variant = variant;
        this.target = obj;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int flags;
        int textFlags;
        switch (this.variant) {
            case 0:
                // getClass() throws NullPointerException when changedObj is null. Both branches
                // force bit 0 on, so 0 becomes 1.
                G.p composer = (G.p) composerObj;
                ((Number) changedObj).getClass();
                flags = this.changedFlags | 1;
                S.o_2 modifier = (S.o_2) this.target;
                int updatedFlags = G.d_2.V(flags);
                g0.c_2.c(modifier, composer, updatedFlags);
                break;
            default:
                G.p composer2 = (G.p) composerObj;
                ((Number) changedObj).intValue();
                textFlags = this.changedFlags | 1;
                String str = (String) this.target;
                int updatedTextFlags = G.d_2.V(textFlags);
                TextLayoutUtils.g(str, composer2, updatedTextFlags);
                break;
        }
        return H2.z_2.a;
    }
}
