package app.pager

import android.graphics.RenderEffect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.asComposeRenderEffect
import androidx.compose.ui.graphics.toArgb
import kotlin.math.PI
import kotlin.math.sqrt

/**
 * The leaf's mesh-free curl: the cylinder mapping baked into a RuntimeShader
 * applied as a RenderEffect on the page layer.
 * [hasBack] halves the curl radius and is passed on to the shader.
 */
class PageCurlLayer(
    private val pageState: PageState,
    private val hasBack: Boolean,
    private val shader: CurlShader,
    private val paperColor: ULong,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layerScope: GraphicsLayerScope) {
        val w = layerScope.size.width
        val h = layerScope.size.height
        val drag = pageState.offset.value
        val pivot = pageState.pivot()
        // The curl radius is 7% of the width, halved when the page has a back face. For example, w
        // = 1000 gives 70, or 35 with a back.
        val radius = (if (hasBack) 0.5f else 1f) * w * 0.07f
        // The offset and pivot are fractions of the size, so this is the pixel vector from the
        // drag point to the pivot.
        val delta = Offset(
            pivot.x * w - drag.x * w,
            pivot.y * h - drag.y * h,
        )
        val dist = sqrt(delta.x * delta.x + delta.y * delta.y)
        // A drag point on the pivot means no curl, and it keeps the division below from being by
        // zero.
        val curl = if (dist < 0.001f) {
            PageCurl.NONE
        } else {
            val inv = 1f / dist
            val dir = CurlVector(delta.x * inv, delta.y * inv)
            // Quarter of the cylinder's circumference. For example, radius 70 gives about 110.
            val tau = PI.toFloat() * radius / 2f
            // The fold line is the midpoint of the pivot and the drag point, pulled back along dir
            // by tau.
            val fold = CurlVector(
                (pivot.x * w + drag.x * w) * 0.5f - dir.x * tau,
                (pivot.y * h + drag.y * h) * 0.5f - dir.y * tau,
            )
            PageCurl(fold, dir, radius)
        }
        // The spine sits at fraction of the width, in pixels.
        val spine = pageState.fraction * w
        val glitch = pageState.glitch.floatValue
        val none = curl == PageCurl.NONE
        val runtimeShader = shader.runtimeShader
        runtimeShader.setFloatUniform("size", layerScope.size.width, layerScope.size.height)
        runtimeShader.setFloatUniform("spineX", spine)
        // With no curl, the fold is parked far off the surface.
        runtimeShader.setFloatUniform("fold", if (none) FoldAway else curl.fold.x, curl.fold.y)
        runtimeShader.setFloatUniform("dir", curl.dir.x, curl.dir.y)
        runtimeShader.setFloatUniform("radius", curl.radius)
        runtimeShader.setFloatUniform("glitch", glitch)
        // 1 when the page has a back face, else 0.
        runtimeShader.setFloatUniform("hasBack", if (hasBack) 1f else 0f)
        runtimeShader.setColorUniform("paper", Color(paperColor).toArgb())
        // "content" is the shader's input that receives this layer's pixels.
        layerScope.renderEffect =
            RenderEffect.createRuntimeShaderEffect(runtimeShader, "content").asComposeRenderEffect()
    }

}

/** Fold position far off the surface, used when there is no curl. */
private val FoldAway = 1e9f
