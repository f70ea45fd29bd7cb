package app.decor

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.ui.Ink
import java.util.Locale

/** Two binder rings, outlined in ink and filled with [color]. */
@Composable
fun BinderRings(modifier: Modifier, color: Color) {
    Canvas(modifier.size(64.dp, 16.dp)) {
        val radius = size.height / 2f - 1.5.dp.toPx()
        for (x in listOf(size.width * 0.2f, size.width * 0.8f)) {
            val center = Offset(x, size.height / 2f)
            drawCircle(color, radius, center)
            drawCircle(Ink, radius, center, style = Stroke(2.dp.toPx()))
        }
    }
}

/** The dateline [text] in [color] between two rules, turned by [rotation] degrees. */
@Composable
fun Dateline(text: String, color: Color, rotation: Float) {
    Column(Modifier.rotate(rotation), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.fillMaxWidth().height(1.5.dp).background(color))
        Text(
            text,
            Modifier.padding(vertical = 4.dp),
            maxLines = 1,
            style = TextStyle(color = color, fontSize = 12.sp, fontFamily = FontFamily.Monospace, letterSpacing = 0.08.em),
        )
        Box(Modifier.fillMaxWidth().height(1.5.dp).background(color))
    }
}

/** A full-width rule [thickness] thick in [color] with a hairline in [secondColor] below it. */
@Composable
fun SectionDivider(color: Color, secondColor: Color, thickness: Dp, modifier: Modifier) {
    Column(modifier.fillMaxWidth()) {
        Box(Modifier.fillMaxWidth().height(thickness).background(color))
        Box(Modifier.padding(top = 2.dp).fillMaxWidth().height(1.dp).background(secondColor))
    }
}

/** A solid shadow in [color] printed [offset] below and right of the element, as by a shifted plate. */
fun Modifier.inkShadow(color: Color, offset: Dp): Modifier = drawBehind {
    val o = offset.toPx()
    drawRect(color, Offset(size.width, o), Size(o, size.height))
    drawRect(color, Offset(o, size.height), Size(size.width - o, o))
}

/** The locale texts are formatted for. */
class LocaleInfo(val locale: Locale)

fun localeInfo(): LocaleInfo = LocaleInfo(Locale.getDefault())
