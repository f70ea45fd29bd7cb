// Stand-in for LocalContext and LocalView of androidx.compose.ui.platform (Compose UI for Android; the JVM
// Compose has neither). androidx.activity.compose.setContent provides both: the activity and its window's
// decor view.
package androidx.compose.ui.platform

import android.content.Context
import android.view.View
import androidx.compose.runtime.staticCompositionLocalOf

val LocalContext = staticCompositionLocalOf<Context> { error("CompositionLocal LocalContext not present") }

val LocalView = staticCompositionLocalOf<View> { error("CompositionLocal LocalView not present") }
