// Stand-in for androidx.activity.compose.setContent (androidx.activity:activity-compose, Android-only): instead of
// a ComposeView in the window, the composition lives in Compose's ImageComposeScene, sized from the activity's
// display (pixels and density), with LocalContext, LocalView and LocalUriHandler (ACTION_VIEW) provided as on Android.
// The scene is kept in ComponentActivity.scene, where the device renders it and sends it input.
package androidx.activity.compose

import android.content.Intent
import android.net.Uri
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
    val metrics = resources.displayMetrics
    scene = ImageComposeScene(
        width = metrics.widthPixels,
        height = metrics.heightPixels,
        density = Density(metrics.density, resources.configuration.fontScale),
        coroutineContext = Dispatchers.Main,
        content = withLocals,
    )
}
