package app.reader;

import com.lanletix.fanfold.R;

import app.feed.Source;

/**
 * value must match the variant: a String for 0, a G.e0_2 for 1 and a Source otherwise. A mismatch
 * throws ClassCastException.
 */
public final class TextContent implements U2.e_2 {
    public final int variant;
    public final Object value;

    public TextContent(int i, Object obj) {
        this.variant = i;
        this.value = obj;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.variant) {
            case 0:
                G.p composer = (G.p) composerObj;
                if ((((Number) changedObj).intValue() & 3) != 2 || !composer.x()) {
                    D.s0_2.a((String) this.value, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.L();
                    break;
                }
            case 1:
                G.p composer2 = (G.p) composerObj;
                if ((((Number) changedObj).intValue() & 3) != 2 || !composer2.x()) {
                    composer2.Q(1353345064);
                    Object remembered = composer2.G();
                    // No keys are checked here, so the first StateSetter stored in this slot is
                    // kept for as long as the slot lives.
                    if (remembered == G.l_2.a) {
                        remembered = new StateSetter((G.e0_2) this.value, 10);
                        composer2.a0(remembered);
                    }
                    composer2.p(false);
                    D.H_2.c((U2.a_2) remembered, null, false, null, null, null, null, null, ShaderPalette.CONTENT_STYLE, composer2, 805306374);
                    break;
                } else {
                    composer2.L();
                    break;
                }
            default:
                G.p composer3 = (G.p) composerObj;
                if ((((Number) changedObj).intValue() & 3) != 2 || !composer3.x()) {
                    // The source title fills the single format argument of the string resource.
                    D.s0_2.a(M1.f_2.d0(R.string.reader_delete_pinned_feed, new Object[]{((Source) this.value).title}, composer3), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 131070);
                    break;
                } else {
                    composer3.L();
                    break;
                }
        }
        return H2.z_2.a;
    }
}
