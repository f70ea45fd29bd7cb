package app.reader;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Teardown callback: variant 0 shows the system bars again through target, a
 * WindowInsetsControllerCompat.
 */
public final class DisposeActions implements DisposableEffectResult {
    public final int variant;
    public final Object target;

    public DisposeActions(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override // DisposableEffectResult
    public final void dispose() {
        switch (this.variant) {
            case 0:
                WindowInsetsControllerCompat controller = (WindowInsetsControllerCompat) this.target;
                // A null controller makes this variant do nothing.
                if (controller != null) {
                    // 7 = status, navigation and caption bars
                    controller.show(7);
                    break;
                }
                break;
        }
    }
}
