/*
 * Renders a fixed waiting state with no parameters or state, so every call draws the same
 * accent-coloured glyph, indicator and caption.
 */
package app.reader

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AccentColor
import app.ui.AppGlyph
import app.ui.LoadingIndicator
import com.lanletix.fanfold.R

// ── Placeholder composable ───────────────────────────────────────────────────
// Glyph and loading indicator in a row, followed by a dimmed "please wait" caption.
internal val PlaceholderContent: @Composable () -> Unit = {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The glyph size is given in sp, a text unit that follows the system font scale.
        AppGlyph(size = 44.sp, color = AccentColor)
        // The start padding keeps the indicator 10 dp from the glyph inside the vertically centred
        // row.
        LoadingIndicator(Modifier.padding(start = 10.dp))
    }
    Spacer(Modifier.height(6.dp))
    Text(
        text = stringResource(R.string.please_wait),
        style = captionStyle.copy(color = AccentColor.copy(alpha = 0.7f), fontSize = 13.sp)
    )
}
