package preview;

import G.p;

import G2.i_2;

import H2.z_2;

import O.f_2;

import U2.e_2;

public final class PreviewWrapper implements e_2 {
    public final int kind;
    public final PreviewHost owner;

    /**
     * Kind 0 renders the host's current content; any other kind wraps a new kind-0 instance of the
     * same host.
     */
    public PreviewWrapper(PreviewHost previewHost, int i) {
        this.kind = i;
        this.owner = previewHost;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                p composer = (p) obj;
                // Skip recomposition when nothing changed and the composer allows skipping
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.x()) {
                    e_2 content = (e_2) this.owner.content.getValue();
                    // No content set means nothing is emitted, yet the call still returns
                    // normally.
                    if (content != null) {
                        content.invoke(composer, 0);
                    }
                } else {
                    composer.L();
                }
                return z_2.a;
            default:
                p composer2 = (p) obj;
                // Same skip rule as kind 0, so an unchanged call does not rebuild the wrapper.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.x()) {
                    // Wrap the content lambda (kind 0) in a remembered composable
                    i_2.a(f_2.b(-1701077415, new PreviewWrapper(this.owner, 0), composer2), composer2, 6);
                } else {
                    composer2.L();
                }
                return z_2.a;
        }
    }
}
