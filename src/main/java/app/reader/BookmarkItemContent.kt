/*
 * Draws one bookmark entry as a full-width column: the saved title on up to two lines, then a
 * caption with the page number. Each row is fetched by index from the list the caller supplies.
 */
package app.reader

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.feed.ReadingPosition
import app.pager.captionStyle
import app.pager.titleStyle
import app.theme.Palette

/**
 * One row of a bookmark list. Tapping anywhere in the full-width row passes that row's reading
 * position to onSelect.
 */
class BookmarkItemContent(
    private val items: ArrayList<Pair<String, ReadingPosition>>,
    private val onSelect: (ReadingPosition) -> Unit,
    private val theme: Palette,
) {
    @Composable
    operator fun invoke(itemIndex: Int) {
        // itemIndex must lie within items, or the ArrayList lookup throws
        // IndexOutOfBoundsException.
        val (itemTitle, itemPosition) = items[itemIndex]

        // clickable comes before padding, so the 10dp vertical padding is part of the tap target.
        val rowModifier = Modifier.fillMaxWidth(1.0f)
            .clickable { onSelect(itemPosition) }
            .padding(vertical = 10.dp)

        Column(modifier = rowModifier) {
            Text(
                text = itemTitle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = titleStyle(1.0f, theme).copy(fontSize = 16.sp, lineHeight = 1.3.em),
            )

            // The page number is shifted by one, so a pageInArticle of 0 is formatted into the
            // string resource as 1.
            Text(
                text = stringResource(2131624171, itemPosition.pageInArticle + 1),
                style = captionStyle(1.0f, theme),
            )
        }
    }
}
