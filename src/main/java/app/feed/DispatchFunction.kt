/*
 * Packs many small lambdas into one callable class: the Int selector picks a branch in invoke, and
 * target carries the captured value that branch needs. The branches look up a string, reset a
 * float cell, set a content description, hide system bars, forward a truncated float, apply a
 * render effect, build a cached scratch texture, format collection and map elements, print serial
 * descriptor elements, clear builder annotations, draw a highlight band and set a page glitch
 * strength. Each call stands alone; the only lasting effect is what a branch writes into its
 * target or argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.feed

import android.app.Activity
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.State
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.core.view.WindowInsetsControllerCompat
import app.locale.Localizer
import app.pager.PageState
import app.reader.DisposeActions
import app.reader.DrawCallback
import app.theme.ColorTokens
import app.theme.ContentColorValue
import kotlin.jvm.internal.Ref
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Both p and target are cast to the types the chosen branch expects. Pairing a selector with the
 * wrong target or argument type fails with ClassCastException when invoke runs, not when the
 * object is built.
 */
class DispatchFunction(
    val selector: Int,
    val target: Any?
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? {
        // Any selector outside 0 to 12 falls to the else branch, which treats target as a
        // PageState.
        when (selector) {
            0 -> {
                val resId = p as Int
                // The empty array is spread as varargs, so the string is looked up with no format
                // arguments.
                val args = arrayOf<Any?>()
                return (target as Localizer)
                    .getString(resId, *args)
            }

            1 -> {
                val argument = p as Offset
                val cell = (target as Ref.FloatRef)
                // The incoming offset is never read; every call just resets the shared cell to 0.
                cell.element = 0f
                return Unit
            }

            2 -> {
                val semantics = p as SemanticsPropertyReceiver
                // The text is wrapped in a one-element list because ContentDescription holds a
                // list of strings.
                semantics.set(
                    SemanticsProperties.ContentDescription,
                    listOf(target as String)
                )
                return Unit
            }

            3 -> {
                val view = target as View
                val context = view.context
                var window: Window? = null
                // A window is found only when the view's context is itself an Activity. For any
                // other context the controller stays null and the bars are left as they are.
                val activity = if (context is Activity) context else null
                if (activity != null) window = activity.window
                val insetsController = if (window != null) {
                    WindowInsetsControllerCompat(window, view)
                } else {
                    null
                }
                // Transient behaviour lets a swipe from the screen edge show the bars briefly
                // while they otherwise stay hidden.
                if (insetsController != null) insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                // 7 = status bars, navigation bars and caption bar
                if (insetsController != null) {
                    insetsController.hide(7)
                }
                // This is returned even when the controller is null, so callers always get a
                // DisposeActions value.
                return DisposeActions(0, insetsController)
            }

            4 -> {
                val num = p as Float
                (target as (Int) -> Any?).invoke(num.toInt())
                return Unit
            }

            5 -> {
                val graphicsLayerScope = p as GraphicsLayerScope
                graphicsLayerScope.renderEffect = target as RenderEffect
                return Unit
            }

            6 -> {
                val cache = p as CacheDrawScope
                val width = cache.size.width
                val height = cache.size.height
                // Seeded from the size so the scratches stay the same across redraws
                val seed = width.toInt() * 31 + height.toInt()
                // A 1300 by 1000 size gives seed 1300 * 31 + 1000 = 41300. Both sizes are
                // truncated to Int first, so a change of less than one pixel keeps the same
                // pattern.
                val random = Random(seed)
                // There is one scratch per 2600 square px, capped at 900. A 1300 by 1000 area
                // gives 500 scratches, and any area of 2,340,000 or more gives 900.
                val scratchCount = (height * width / 2600f).toInt().coerceAtMost(900)
                val path = Path()
                repeat(scratchCount) {
                    val x = cache.size.width * random.nextFloat()
                    val y = cache.size.height * random.nextFloat()
                    // Angles run from 0 to just under pi, which covers every line direction
                    // because a stroke and its reverse look the same. Lengths run from 3 to 12 px.
                    val angle = random.nextFloat() * 3.1415927f
                    val radius = random.nextFloat() * 9f + 3f
                    path.moveTo(x, y)
                    val angleRad = angle.toDouble()
                    path.lineTo(
                        cos(angleRad).toFloat() * radius + x,
                        sin(angleRad).toFloat() * radius + y
                    )
                }
                // Only the path is built here. Drawing happens in the callback, so the random work
                // reruns only when the cache scope rebuilds, not on every draw.
                val onDraw = DrawCallback(
                    target as ContentColorValue,
                    2,
                    path
                )
                return cache.onDrawBehind(onDraw)
            }

            7 -> {
                // The element is compared by identity with the collection itself, so a collection
                // that contains itself prints a placeholder instead of recursing.
                return if (p === (target as AbstractCollection<*>)) {
                    "(this Collection)"
                } else {
                    p.toString()
                }
            }

            8 -> {
                val entry = p as Map.Entry<*, *>
                val map = target as AbstractMap<*, *>
                val stringBuilder = StringBuilder()
                val key = entry.key
                // Key and value are each checked by identity against the map, so a map stored in
                // itself prints a placeholder. The result reads key=value.
                stringBuilder.append(
                    (if (key === map) {
                        "(this Map)"
                    } else {
                        key.toString()
                    })
                )
                stringBuilder.append('=')
                val value = entry.value
                stringBuilder.append(
                    (if (value === map) {
                        "(this Map)"
                    } else {
                        value.toString()
                    })
                )
                return stringBuilder.toString()
            }

            9 -> {
                // The result joins the element name and its descriptor's serial name; for example
                // an element named id of type kotlin.String gives id: kotlin.String.
                val index = p as Int
                val descriptor = target as SerialDescriptorImpl
                // index must be a valid element index of the descriptor, or this throws.
                return descriptor.getElementName(index) + ": " +
                        descriptor.getElementDescriptor(index).serialName
            }

            10 -> {
                val builder = p as ClassSerialDescriptorBuilder
                // Any annotations the builder already held are replaced with an empty list.
                builder.annotations = emptyList()
                return Unit
            }

            11 -> {
                // This builds the same name: serialName text as selector 9, but for
                // plugin-generated descriptors.
                val index = p as Int
                val descriptor = target as PluginGeneratedSerialDescriptor
                return descriptor.getElementName(index) +
                        ": " +
                        descriptor.getElementDescriptor(index).serialName
            }

            12 -> {
                val drawScope = p as DrawScope
                val height = drawScope.size.height
                // The state value must be a Number and is read as a fraction of the height: 0 puts
                // the band centre on the top edge and 1 on the bottom edge.
                val bandY = ((target as State<*>)
                    .value as Number)
                    .toFloat() * height
                val colors = listOf(
                    Color.Transparent,
                    ColorTokens.accent.copy(0.35f),
                    Color.Transparent
                )
                // The band is 120 px tall and centred on bandY, fading from transparent to 35%
                // colour and back; for 0.5 of a height of 1000 it spans 440 to 560.
                val start = Offset(0.0f, bandY - 60.0f)
                val end = Offset(0.0f, bandY + 60.0f)
                val width = drawScope.size.width
                // Clamp tiling keeps the transparent end colours outside the gradient line. The
                // rect covers only the 120 px band, across the full width.
                drawScope.drawRect(
                    Brush.linearGradient(colors, start, end, TileMode.Clamp),
                    Offset(
                        0.0f,
                        bandY - 60.0f
                    ),
                    Size(width, 120.0f)
                )
                return Unit
            }

            else -> {
                val animatable = p as Animatable<*, *>
                val pageState = target as PageState
                // When pageState.glitchEnabled is false the glitchStrength is 0.
                val glitchStrength = if (pageState.glitchEnabled) {
                    val progress = pageState.progress()
                    // Peaks at 0.7 when progress is 0.5 and is 0 when progress is 0 or 1.
                    0.7f * sin(
                        progress * 3.1415927f
                    )
                } else {
                    0f
                }
                // The strength is written into the page state on every call and replaces the
                // previous value.
                pageState.glitch.floatValue = glitchStrength
                return Unit
            }
        }
    }
}
