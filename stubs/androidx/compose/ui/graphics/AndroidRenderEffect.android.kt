// Stand-in for android.graphics.RenderEffect.asComposeRenderEffect() of androidx.compose.ui.graphics (Compose UI
// for Android). The JVM Compose draws with Skia and cannot run an Android RenderEffect, so the effect becomes
// one that leaves the layer as it is (a zero offset): a curled page is drawn flat.
package androidx.compose.ui.graphics

import androidx.compose.ui.geometry.Offset

fun android.graphics.RenderEffect.asComposeRenderEffect(): RenderEffect = OffsetEffect(null, Offset.Zero)
