package app.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.feed.CachedBitmapLoader
import app.ui.HeadlineFontFamily
import app.ui.Ink
import com.lanletix.fanfold.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The pieces of the shelf's issue cards: masthead, lead photo and a title sized to its space. */
object IssueCardParts {

    /** The app's name as a masthead, [fontSize] high in [color] on [background]. */
    @Composable
    fun Masthead(fontSize: TextUnit, color: Color, background: Color) {
        Text(
            stringResource(R.string.app_name).uppercase(),
            maxLines = 1,
            style = TextStyle(
                color = color,
                background = background,
                fontSize = fontSize,
                fontFamily = HeadlineFontFamily,
                fontWeight = FontWeight.Black,
                letterSpacing = (-0.02).em,
            ),
        )
    }

    /**
     * The photo at the address [address], decoded with its longer side at most [maxSide] pixels and
     * turned by [rotate] degrees, cropped to fill [modifier]'s box unless [crop] is false (then
     * whole). With [removeBg] its light background is printed away into [tint]. Nothing
     * shows while it loads or when there is no photo.
     */
    @Composable
    fun Photo(address: String?, removeBg: Boolean, tint: Color, modifier: Modifier, rotate: Float, maxSide: Int = 800, crop: Boolean = true) {
        val context = LocalContext.current
        val bitmap = produceState<ImageBitmap?>(null, address, maxSide) {
            if (address != null) {
                val load = CachedBitmapLoader(maxSide, null, context, address)
                @Suppress("UNCHECKED_CAST")
                value = withContext(Dispatchers.IO, load as suspend CoroutineScope.() -> Any?) as ImageBitmap?
            }
        }.value
        if (bitmap == null) {
            Spacer(modifier)
            return
        }
        Image(
            bitmap,
            null,
            modifier.rotate(rotate),
            contentScale = if (crop) ContentScale.Crop else ContentScale.Fit,
            colorFilter = if (removeBg) ColorFilter.tint(tint, BlendMode.Multiply) else null,
        )
    }

    /**
     * [text] as a headline at the largest size from half as big again as [minSize] down to
     * [minSize] that fits the width in [maxLines] lines; at [minSize] it is cut with an ellipsis.
     * [color] null means ink.
     */
    @Composable
    fun sizedText(text: String, minSize: TextUnit, maxLines: Int, color: Color?) {
        val measurer = rememberTextMeasurer()
        BoxWithConstraints {
            val width = constraints.maxWidth
            val base = TextStyle(color = color ?: Ink, fontFamily = HeadlineFontFamily, fontWeight = FontWeight.Bold, lineHeight = 1.1.em)
            val size = remember(text, width, minSize, maxLines) {
                var sp = minSize.value * 1.5f
                while (sp > minSize.value) {
                    val layout = measurer.measure(text, base.copy(fontSize = sp.sp), maxLines = maxLines, constraints = Constraints(maxWidth = width))
                    if (!layout.hasVisualOverflow) break
                    sp -= 1f
                }
                maxOf(sp, minSize.value)
            }
            Text(text, maxLines = maxLines, overflow = TextOverflow.Ellipsis, style = base.copy(fontSize = size.sp))
        }
    }
}
