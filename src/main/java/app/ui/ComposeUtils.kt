package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.components.ComposableButton
import com.lanletix.fanfold.R

/**
 * Composables in the compiled calling form: screen code calls them with its own composer and
 * change flags.
 */
object ComposeUtils {

    /**
     * [text] in [base] overridden by [style], coloured [color], at most [maxLines] lines and at
     * least [minLines] (0 counts as 1).
     */
    fun StyledText(
        text: String,
        style: TextStyle,
        base: TextStyle,
        color: Color,
        modifier: Modifier,
        maxLines: Int,
        minLines: Int,
        onTextLayout: ((TextLayoutResult) -> Unit)?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        val body: @Composable () -> Unit = {
            Text(
                text,
                modifier,
                color = color,
                maxLines = maxLines,
                minLines = minLines.coerceAtLeast(1),
                onTextLayout = onTextLayout,
                style = base.merge(style),
            )
        }
        @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
        (body as (Composer, Int) -> Unit).invoke(composer, 0)
    }

    /** A button reading [label] in [color] that runs [onClick]. */
    fun LabeledButton(label: String, onClick: () -> Unit, color: Color, composer: Composer, changed: Int, defaults: Int) {
        val body: @Composable () -> Unit = { ComposableButton(label, onClick, color) }
        @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
        (body as (Composer, Int) -> Unit).invoke(composer, 0)
    }

    /** The about panel: the app's name in [text] on [background] over a rule in [accent]. */
    @JvmStatic
    @JvmName("AboutScreen")
    @Composable
    fun AboutScreen(background: Color, text: Color, accent: Color, modifier: Modifier) {
        Column(modifier.background(background).padding(20.dp)) {
            Text(stringResource(R.string.app_name), color = text)
            Box(Modifier.padding(top = 8.dp).fillMaxWidth().height(2.dp).background(accent))
        }
    }
}
