/*
 * Draws one bookmark as a clickable grid row. The bookmark at the given index is matched to its
 * source by id. If no source has that id, the row draws nothing. The row shows a star rating, the
 * article title cut to one line, and a dimmer line built from a string resource with the source
 * title and the page number. The click action is remembered so that it is rebuilt only when the
 * view model, source or bookmark changes.
 */
package app.reader

import com.lanletix.fanfold.R

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.briefing.HomeViewModel
import app.feed.Bookmark
import app.feed.Source
import app.theme.AppFonts

class ShelfItemRow(
    private val items: List<Bookmark>,
    private val viewModel: HomeViewModel,
    private val sourcesState: MutableState<List<Source>>,
    private val compact: Boolean,
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(
        itemScope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        flags: Int,
    ) {
        // `index` comes from the grid's item count, which equals the size of `items`.
        val entry = items[index]
        // Returning here draws no content for a bookmark whose source is no longer in the list.
        val source = sourcesState.value.firstOrNull { it.id == entry.sourceId }
            ?: return
        (@Composable {
        // Keyed on all three values, so a different bookmark or source in this slot gets a fresh
        // action.
        val onClick = remember(viewModel, source, entry) {
            OpenBookmarkAction(viewModel, source, entry)
        }
        onClick as () -> Unit
        Row(
            modifier = Modifier.fillMaxWidth(1.0f).clickable(onClick = onClick).padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The rating ignores the bookmark and receives only `compact`, a padding modifier and
            // the value 26.
            StarRating(compact, Modifier.padding(end = 12.dp), 26)
            Column(modifier = Modifier.weight(1.0f)) {
                Text(
                    text = entry.articleTitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = shelfTextColor,
                        fontSize = 16.sp,
                        fontFamily = AppFonts.primary,
                    ),
                )
                // `pageInArticle` is shown plus one; for example, a stored 0 is shown as 1.
                Text(
                    text = stringResource(
                        R.string.briefing_item_meta_parts_read,
                        source.title,
                        entry.pageInArticle + 1,
                    ),
                    style = shelfBaseTextStyle.copy(
                        color = shelfTextColor.copy(alpha = 0.6f),
                        fontSize = 11.sp,
                    ),
                )
            }
        }
        } as (Composer, Int) -> Unit)(composer, 0)
    }
}
