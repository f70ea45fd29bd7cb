/*
 * Holds a settings row that shows a title, a detail line and a switch, and a panel that only shows
 * the home shelf. The row keeps no checked state of its own: both the row tap and the switch
 * report the flipped value to the caller, and the switch moves only once the caller passes the new
 * value back in.
 */
package app.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AccentColor
import app.ui.ColorPalette
import app.ui.Ink

/**
 * A setting: [title] over its [detail] and a switch showing [checked]. A tap on the row or the
 * switch calls [onCheckedChange] with the flipped value.
 */
@Composable
fun ToggleRow(title: String, detail: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // A tap anywhere on the row flips the value, e.g. checked false sends true, so the caller does
    // not need to hit the small switch.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { onCheckedChange(!checked) }
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight gives the text column all width left after the switch, so a long detail wraps
        // instead of pushing the switch off the row.
        Column(Modifier.weight(1f).padding(end = 12.dp)) {
            Text(title, style = TextStyle(color = Ink, fontSize = 16.sp, fontFamily = FontFamily.Serif, fontWeight = FontWeight.Bold))
            Text(detail, style = TextStyle(color = ColorPalette.whisper, fontSize = 12.sp, fontFamily = FontFamily.Serif))
        }
        // The switch passes its own new value to onCheckedChange, which equals !checked, so row
        // and switch taps agree.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(checkedTrackColor = AccentColor),
        )
    }
}

/** The home shelf of [vm] (app.reader HomeShelf). */
@Composable
fun HomePanel(vm: app.briefing.HomeViewModel) {
    // Adds nothing to HomeShelf, so any change to the shelf shows here unchanged.
    app.reader.HomeShelf(vm)
}
