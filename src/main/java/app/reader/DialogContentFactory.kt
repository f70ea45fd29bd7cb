/*
 * Holds ready-made composable lambdas used as slots: a dialog message body, three labels, a list
 * header and two ornamental separators. Because they are properties of an object, each lambda is
 * built once and the same instance is passed on every use.
 */
package app.reader

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.decor.SectionDivider
import app.ornament.ChapterDivider
import app.theme.AccentColor
import app.ui.Decorations
import app.widgets.DialogMessage

object DialogContentFactory {

    val dialogMessage: @Composable ColumnScope.() -> Unit = {
        DialogMessage(stringResource(2131624016))
    }

    /**
     * The RowScope receivers let these labels be passed wherever a slot expects row content.
     */
    val okLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131624113))
    }

    /**
     * Letter spacing is relative to the font size, so 0.3em at 13sp gives about 3.9sp between
     * letters.
     */
    val bookmarksHeader: @Composable LazyItemScope.() -> Unit = {
        Column {
            // The 10dp spacer leaves room above the header inside its lazy-list item.
            Spacer(Modifier.height(10.dp))
            Text(
                text = stringResource(2131624174),
                style = LabelStyle.copy(
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.3.em,
                ),
            )
        }
    }

    /**
     * The two separators share colors, decoration and 18dp top padding. Only the drawing
     * composable differs: SectionDivider here and ChapterDivider in itemSpacer.
     */
    val itemDivider: @Composable LazyItemScope.() -> Unit = {
        SectionDivider(
            AccentColor,
            AccentColor.copy(alpha = 0.6f),
            Decorations.divider,
            Modifier.padding(top = 18.dp),
        )
    }

    val itemSpacer: @Composable LazyItemScope.() -> Unit = {
        ChapterDivider(
            AccentColor,
            AccentColor.copy(alpha = 0.6f),
            Decorations.divider,
            Modifier.padding(top = 18.dp),
        )
    }

    val removeLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131624152))
    }

    val closeLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131623968))
    }
}
