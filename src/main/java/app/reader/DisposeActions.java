package app.reader;

import android.view.WindowInsetsController;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import p0.f1_2;

/**
 * Teardown callback whose variant selects how target is released. The type of target must match
 * the variant, or the cast throws.
 */
public final class DisposeActions implements DisposableEffectResult {
    public final int variant;
    public final Object target;

    public DisposeActions(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override // DisposableEffectResult
    public final void dispose() {
        switch (this.variant) {
            case 0:
                Object obj = this.target;
                WindowInsetsControllerCompat controller = (WindowInsetsControllerCompat) obj;
                // A null controller makes this variant do nothing.
                if (controller != null) {
                    // 7 = status, navigation and caption bars
                    controller.show(7);
                    break;
                }
                break;
            case 1:
                M0.y_2 dialog = (M0.y_2) this.target;
                dialog.dismiss();
                M0.v_2 dialogView = dialog.k;
                f1_2 dialogComposition = dialogView.g;
                if (dialogComposition != null) {
                    dialogComposition.c();
                }
                // Clearing the field after c() means a repeated run finds null and skips the call.
                dialogView.g = null;
                dialogView.requestLayout();
                break;
            case 2:
                M0.B_2 popup = (M0.B_2) this.target;
                f1_2 popupComposition = popup.g;
                if (popupComposition != null) {
                    popupComposition.c();
                }
                popup.g = null;
                popup.requestLayout();
                androidx.lifecycle.S_2.i(popup, null);
                // The view is removed only after its composition reference has been released and
                // cleared.
                popup.r.removeViewImmediate(popup);
                break;
            case 3:
                e.e_2 launcher = ((c.a_2) this.target).a;
                if (launcher != null) {
                    launcher.M();
                    break;
                } else {
                    // Running this variant before the launcher is set is an error, not a no-op.
                    throw new IllegalStateException("Launcher has not been initialized");
                }
            case 4:
                // The copy-on-write list iterates over a snapshot, so cancel() may remove entries
                // without a ConcurrentModificationException.
                Iterator it = ((CopyOnWriteArrayList) ((c.e_2) this.target).b).iterator();
                while (it.hasNext()) {
                    ((b.c_2) it.next()).cancel();
                }
                break;
            case 5:
                ((l.c0_2) this.target).i();
                break;
            case 6:
                ((p0.j0_2) this.target).a.invoke();
                break;
            case 7:
                ((u.s_2) this.target).d = null;
                break;
            case 8:
                ((u.F_2) this.target).c = null;
                break;
            case 9:
                u.B_2 holder = (u.B_2) this.target;
                // The count is read once before the loop. b() then runs exactly that many times,
                // and not at all when the count is zero or negative.
                int h = holder.d.h();
                for (int i = 0; i < h; i++) {
                    holder.b();
                }
                break;
            default:
                ((B.Y_2) this.target).k();
                break;
        }
    }
}
