// Stand-in for androidx.activity.compose.setContent (androidx.activity:activity-compose, Android-only): instead of
// a ComposeView in the window, the composition lives in Compose's ImageComposeScene, sized from the activity's
// display (pixels and density), with LocalContext, LocalView and LocalUriHandler (ACTION_VIEW) provided as on Android.
// The scene is kept in ComponentActivity.scene, where the device renders it and sends it input. Compose posts its
// delayed UI work (the layout rectangles' callbacks) to the AWT event queue; as on Android, it runs on the main looper.
package androidx.activity.compose

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.Dispatchers
import java.awt.AWTEvent
import java.awt.EventQueue
import java.awt.Toolkit
import java.awt.event.InvocationEvent

/** Hands the AWT queue's invocations to the main looper, where the scene is rendered, instead of running them beside it. */
private class MainLooperQueue : EventQueue() {
    override fun dispatchEvent(event: AWTEvent) {
        if (event is InvocationEvent) Handler(Looper.getMainLooper()).post(event::dispatch) else super.dispatchEvent(event)
    }
}

private var awtQueuePushed = false

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    val withLocals: @Composable () -> Unit = {
        CompositionLocalProvider(
            LocalContext provides this,
            LocalView provides window.decorView,
            LocalUriHandler provides object : UriHandler {
                override fun openUri(uri: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
            },
            content = content,
        )
    }
    val existing = scene
    if (existing != null) {
        existing.setContent(withLocals)
        return
    }
    if (!awtQueuePushed) {
        Toolkit.getDefaultToolkit().systemEventQueue.push(MainLooperQueue())
        awtQueuePushed = true
    }
    val metrics = resources.displayMetrics
    scene = ImageComposeScene(
        width = metrics.widthPixels,
        height = metrics.heightPixels,
        density = Density(metrics.density, resources.configuration.fontScale),
        coroutineContext = Dispatchers.Main,
        content = withLocals,
    )
}
