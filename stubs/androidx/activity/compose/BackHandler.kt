// Stand-in for androidx.activity.compose.BackHandler (androidx.activity:activity-compose, Android-only): while in
// composition and enabled, back presses on the hosting ComponentActivity (onBackPressed) go to onBack; the
// handler composed last wins, as with OnBackPressedDispatcher.
package androidx.activity.compose

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val callback = remember { ComponentActivity.BackCallback(enabled, onBack) }
    SideEffect {
        callback.enabled = enabled
        callback.onBack = onBack
    }
    val activity = LocalContext.current.componentActivity()
    DisposableEffect(activity) {
        activity.backCallbacks.add(callback)
        onDispose { activity.backCallbacks.remove(callback) }
    }
}

/** The ComponentActivity this context is or wraps. */
internal fun Context.componentActivity(): ComponentActivity {
    var context: Context = this
    while (context !is ComponentActivity) {
        context = (context as? ContextWrapper)?.baseContext
            ?: error("No ComponentActivity hosts this composition")
    }
    return context
}
