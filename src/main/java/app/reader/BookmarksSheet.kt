package app.reader

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.feed.ReadingPosition
import app.theme.LocalPalette
import app.ui.Ink
import app.ui.ZineDialog
import app.ui.ZineDialogButton
import app.ui.ZineDialogText
import com.lanletix.fanfold.R

/**
 * The bookmarks of the open source: one row per (article title, position) in [entries]; a row
 * passes its position to [onSelect]. [onDismiss] closes the sheet.
 */
@Composable
internal fun BookmarksSheet(
    entries: List<Pair<String, ReadingPosition>>,
    onSelect: (ReadingPosition) -> Unit,
    onDismiss: () -> Unit,
) {
    val rows = DispatchLambda(ArrayList(entries), onSelect, LocalPalette.current, 0)
    ZineDialog(
        title = stringResource(R.string.bookmarks_title),
        onDismiss = onDismiss,
        buttons = { ZineDialogButton(stringResource(android.R.string.cancel), onDismiss, Ink) },
    ) {
        if (entries.isEmpty()) {
            ZineDialogText(stringResource(R.string.bookmarks_empty))
        }
        LazyColumn(Modifier.heightIn(max = 360.dp)) { rows(this) }
    }
}
