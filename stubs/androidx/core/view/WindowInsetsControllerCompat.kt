// Stand-in for androidx.core.view.WindowInsetsControllerCompat (androidx.core, Android-only, served by no
// reachable registry), as on API 30 and later: the window's own WindowInsetsController hides and shows the
// system bars and takes their behaviour.
package androidx.core.view

import android.view.View
import android.view.Window
import android.view.WindowInsetsController

class WindowInsetsControllerCompat(window: Window, view: View) {
    private val controller: WindowInsetsController = window.insetsController!!

    var systemBarsBehavior: Int
        get() = controller.systemBarsBehavior
        set(value) {
            controller.systemBarsBehavior = value
        }

    fun hide(types: Int) = controller.hide(types)

    fun show(types: Int) = controller.show(types)

    companion object {
        const val BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
