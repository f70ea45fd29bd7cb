package app.feed

import android.app.Activity
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import app.pager.PageState
import app.reader.DisposeActions
import app.reader.FeedActionHandler
import app.theme.ColorTokens
import app.theme.ContentColorValue
import kotlin.jvm.internal.Ref
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

/**
 * One function object whose behaviour is chosen by selector; target is the captured value each
 * branch casts to its own type, so a selector paired with a target of another type throws
 * ClassCastException.
 */
class DispatchFunction(
    val selector: Int,
    val target: Any?
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? {
        val v = 0.0f
        val unitValue = Unit
        // Any selector other than 0 to 12, including negatives, falls through to the last branch.
        when (selector) {
            0 -> {
                val num = p as Int
                val os = arrayOf<Any?>()
                return (target as B2.a_2)
                    .b(num, os)
            }

            1 -> {
                val argument = p as Y.c_2
                val hasBeenEverOpened = (target as Ref.FloatRef)
                // The argument is ignored; the float cell is always reset to 0.
                hasBeenEverOpened.element = v
                return unitValue
            }

            2 -> {
                val semantics = p as v0.i_2
                val delegatedProperties = v0.r_2.a
                semantics.c(
                    v0.p.a,
                    listOf(target as String)
                )
                return unitValue
            }

            3 -> {
                val view = target as View
                val context = view.context
                var window: Window? = null
                // A context that is not itself an Activity yields no window, so nothing is hidden
                // and the returned DisposeActions holds null.
                val activity = if (context is Activity) context else null
                if (activity != null) window = activity.window
                val insetsController = if (window != null) {
                    T1.h_2(window, view)
                } else {
                    null
                }
                if (insetsController != null) (insetsController.f as M1.c_2).d()
                // 7 = status bars, navigation bars and caption bar
                if (insetsController != null) {
                    ((insetsController.f as M1.c_2).b as WindowInsetsController).hide(7)
                }
                return DisposeActions(0, insetsController)
            }

            4 -> {
                val num = p as Float
                (target as (Int) -> Any?).invoke(num.toInt())
                return unitValue
            }

            5 -> {
                val graphicsLayerScope = p as Z.J_2
                graphicsLayerScope.h(target as Z.I_2)
                return unitValue
            }

            6 -> {
                val cache = p as W.c_2
                val width = Y.f_2.d(cache.e.d())
                val height = Y.f_2.b(cache.e.d())
                // Seeded from the size so the scratches stay the same across redraws
                val seed = width.toInt() * 31 + height.toInt()
                // Same size gives the same seed, for example 1080 x 1920 gives 1080 * 31 + 1920 =
                // 35400.
                val random = Random(seed)
                // One scratch per 2600 square pixels, capped at 900: 1080 x 1920 gives 797, while
                // 1440 x 3200 would give 1772 and is capped.
                val max = (height * width / 2600f).toInt().coerceAtMost(900)
                val path = Z.o_2.g()
                repeat(max) {
                    val x = Y.f_2.d(cache.e.d()) * random.nextFloat()
                    val y = Y.f_2.b(cache.e.d()) * random.nextFloat()
                    // A half turn is enough because a segment and its reverse look the same;
                    // lengths fall in [3, 12).
                    val angle = random.nextFloat() * 3.1415927f
                    val radius = random.nextFloat() * 9f + 3f
                    path.a.moveTo(x, y)
                    val angleRad = angle.toDouble()
                    path.a.lineTo(
                        cos(angleRad).toFloat() * radius + x,
                        sin(angleRad).toFloat() * radius + y
                    )
                }
                val onDraw = FeedActionHandler(
                    target as ContentColorValue,
                    2,
                    path
                )
                return cache.a(C0.p(7, onDraw))
            }

            7 -> {
                // The identity check keeps a collection that contains itself from recursing
                // forever in toString.
                return if (p === (target as I2.a_2<*>)) {
                    "(this Collection)"
                } else {
                    p.toString()
                }
            }

            8 -> {
                val entry = p as Map.Entry<*, *>
                // Keys or values that are the map itself print a placeholder instead of recursing.
                val map = target as I2.e_2<*, *>
                val stringBuilder = StringBuilder()
                val key = entry.key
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
                val num2 = p as Int
                val descriptor = target as q3.e_2
                // num2 must be a valid index into both f and g, or this throws.
                return descriptor.f[num2] + ": " +
                        descriptor.g[num2].c()
            }

            10 -> {
                val builder = p as q3.a_2
                builder.b = emptyList()
                return unitValue
            }

            11 -> {
                val num3 = p as Int
                val descriptor = target as s3.O_2
                return descriptor.e[num3] +
                        ": " +
                        descriptor.g(num3).c()
            }

            12 -> {
                val drawScope = p as b0.d_2
                val height = Y.f_2.b(drawScope.d())
                val dpToPx = ((target as l.B_2)
                    .g
                    .value as Number)
                    .toFloat() * height
                val transparent = Z.s_2.f
                val pairs = listOf(
                    Z.s_2(transparent),
                    Z.s_2(
                        Z.s_2.b(
                            0.35f,
                            ColorTokens.c
                        )
                    ),
                    Z.s_2(transparent)
                )
                // The band is 120 px tall and centred on dpToPx, fading from transparent to 35%
                // colour and back; for 0.5 of a height of 1000 it spans 440 to 560.
                val offset = E3.c_2.d(0.0f, dpToPx - 60.0f)
                val offset2 = E3.c_2.d(0.0f, dpToPx + 60.0f)
                val width = Y.f_2.d(drawScope.d())
                b0.d_2.l(
                    drawScope,
                    Z.B_2(pairs, offset, offset2, 0),
                    E3.c_2.d(
                        0.0f,
                        dpToPx - 60.0f
                    ),
                    W2.a_2.R(width, 120.0f),
                    0.0f,
                    null,
                    120
                )
                return unitValue
            }

            else -> {
                val scope = p as l.d_2
                val page = target as PageState
                // When page.d is false the snap is 0.
                val snap = if (page.d) {
                    val c = page.c()
                    // Peaks at 0.7 when c is 0.5 and is 0 when c is 0 or 1.
                    0.7f * sin(
                        c * 3.1415927f
                    )
                } else {
                    v
                }
                page.g.i(snap)
                return unitValue
            }
        }
    }
}
