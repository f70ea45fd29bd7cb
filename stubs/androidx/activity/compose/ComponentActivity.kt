// Stand-in for androidx.activity.compose.setContent (androidx.activity:activity-compose, Android-only): instead of
// a ComposeView in the window, the composition lives in Compose's ImageComposeScene, sized from the activity's
// display (pixels and density), with LocalContext and LocalView provided as on Android.
// The scene is kept in ComponentActivity.scene, where the device renders it and sends it input.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.Dispatchers

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    val withLocals: @Composable () -> Unit = {
        CompositionLocalProvider(
            LocalContext provides this,
            LocalView provides window.decorView,
            content = content,
        )
    }
    val existing = scene
    if (existing != null) {
        existing.setContent(withLocals)
        return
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
