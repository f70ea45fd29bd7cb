package app.ui

import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.components.ComposableButton
import app.feed.Issue
import app.theme.ColorTokens
import app.util.EventFormatting
import java.time.Instant

/** Sizes of the drawn decorations. */
object Decorations {
    /** Thickness of a divider rule. */
    val divider: Dp = 2.dp
}

/** The app's glyph: its initial, set in bold serif. */
@Composable
fun AppGlyph(size: TextUnit, color: Color) {
    Text("F", style = TextStyle(color = color, fontSize = size, fontFamily = FontFamily.Serif, fontWeight = FontWeight.Bold))
}

/** A small spinning ring in the accent colour. */
@Composable
fun LoadingIndicator(modifier: Modifier) {
    CircularProgressIndicator(modifier.size(22.dp), color = ColorPalette.accent, strokeWidth = 2.dp)
}

/** Three colour swatches side by side. */
@Composable
fun SwatchStrip(first: Color, second: Color, third: Color, modifier: Modifier) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (color in listOf(first, second, third)) {
            Box(Modifier.size(28.dp).background(color, RectangleShape).tintedBorder(Ink.copy(alpha = 0.3f), 1.dp))
        }
    }
}

/**
 * A paper dialog: [title], the optional [subtitle], the [content] column and a row of [buttons].
 * A tap outside or back calls [onDismiss].
 */
@Composable
fun ZineDialog(
    title: String,
    onDismiss: () -> Unit,
    subtitle: String? = null,
    buttons: @Composable RowScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Dialog(onDismissRequest = onDismiss) {
        // Back dismisses the dialog, as an Android dialog window does.
        BackHandler(onBack = onDismiss)
        Column(
            Modifier
                .widthIn(max = 420.dp)
                .background(ColorTokens.surface, RectangleShape)
                .tintedBorder(Ink, 2.dp)
                .padding(22.dp)
        ) {
            Text(
                title,
                style = TextStyle(color = Ink, fontSize = 20.sp, fontFamily = HeadlineFontFamily, fontWeight = FontWeight.Bold),
            )
            if (subtitle != null) {
                Text(
                    subtitle,
                    Modifier.padding(top = 4.dp),
                    style = TextStyle(color = ColorPalette.whisper, fontSize = 13.sp, fontFamily = LabelFontFamily),
                )
            }
            Spacer(Modifier.height(14.dp))
            content()
            Spacer(Modifier.height(18.dp))
            Row(
                Modifier.align(Alignment.End),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
                content = buttons,
            )
        }
    }
}

/** A button of a [ZineDialog]. */
@Composable
fun ZineDialogButton(label: String, onClick: () -> Unit, color: Color) {
    ComposableButton(label, onClick, color)
}

/** Body text of a [ZineDialog]. */
@Composable
fun ZineDialogText(text: String) {
    Text(text, style = TextStyle(color = Ink, fontSize = 15.sp, fontFamily = FontFamily.Serif, lineHeight = 1.35.em))
}

/** The number of [issue]: its own number, else the number of the day it was fetched. */
fun issueNumber(issue: Issue): Int = issue.number ?: issueNumberAt(issue.fetchedAt)

/** The issue number of the time [millis]: its day of the year in [EventFormatting.zone]. */
fun issueNumberAt(millis: Long): Int = Instant.ofEpochMilli(millis).atZone(EventFormatting.zone).dayOfYear

/** The screen the reader is shown on. */
class ScreenController(val view: View)

@Composable
fun rememberScreenController(): ScreenController {
    val view = LocalView.current
    return remember(view) { ScreenController(view) }
}
