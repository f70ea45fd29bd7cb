/*
 * Fills a lazy grid from several `MutableState`s, reading their values once per build. The grid
 * starts with a heading item. Sources are then split into named shelves and a group without a
 * shelf. The named shelves are sorted by `FeedComparator(1)` and the ungrouped sources come last,
 * each group followed by one cell per source. After a second `HomeContentLambda` item comes an
 * optional bookmarks section, newest first. Two footer items always end the grid.
 */
package app.reader

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.briefing.HomeViewModel
import app.common.ListIndexLambda
import app.feed.Bookmark
import app.feed.FeedComparator
import app.feed.ParseStep
import app.feed.Source
import app.briefing.WallLead

class ShelfGridContent(
    private val sources: MutableState<List<Source>>,
    private val teasers: MutableState<Map<String, WallLead>>,
    private val realPhotos: MutableState<Boolean>,
    private val removing: MutableState<Source?>,
    private val opened: MutableState<String?>,
    private val bookmarks: MutableState<List<Bookmark>>,
    private val viewModel: HomeViewModel,
    private val compact: Boolean,
) : (LazyGridScope) -> Unit {

    override fun invoke(lazyGridScope: LazyGridScope) {
        // Leading item built from `HomeContentLambda` with mode 4.
        lazyGridScope.item(
            span = ParseStep(16) as LazyGridItemSpanScope.() -> GridItemSpan,
            content = lambdaOf(composableLambdaInstance(-5802085, true, HomeContentLambda(viewModel, 4))),
        )
        val sourceList = sources.value
        val uncategorized = ArrayList<Source>()
        val categorized = ArrayList<Source>()
        // A null category puts the source in the group placed after all named shelves.
        for (source in sourceList) {
            if (source.category != null) {
                categorized.add(source)
            } else {
                uncategorized.add(source)
            }
        }
        // `groupBy` keeps categories in order of first appearance and keeps source order within
        // each group; the sort below then sets the shelf order.
        val groups = categorized.groupBy { source -> source.category }.map { (category, group) ->
            Pair(category, group)
        }
        // Named shelves in sorted order, sources without a shelf last.
        val grouped = groups.sortedWith(FeedComparator(1)) +
            (if (uncategorized.isNotEmpty()) listOf(Pair(null, uncategorized)) else emptyList())
        grouped.forEach { group ->
            val shelf = group.first
            val shelfSources = group.second
            // Shelf headings appear only when there are two or more groups. If every source shares
            // one category, or none has one, no heading is shown.
            if (grouped.size > 1) {
                lazyGridScope.item(
                    key = "shelf-${shelf ?: "-"}",
                    span = ParseStep(17) as LazyGridItemSpanScope.() -> GridItemSpan,
                    content = composableLambdaInstance(
                        -1187919423,
                        true,
                        KioskContentLambda(shelfSources, 4, shelf),
                    ).let { lambdaOf(it) },
                )
            }
            // Item keys and content types come from per-index lambdas over this group's sources.
            lazyGridScope.items(
                count = shelfSources.size,
                key = ListIndexLambda(ParseStep(18), 7, shelfSources),
                contentType = ContentTypeLookup(2, shelfSources),
                itemContent = composableLambdaInstance(
                    699646206,
                    true,
                    SourceCoverCell(shelfSources, viewModel, teasers, realPhotos, removing, opened),
                ).let { lambdaOf(it) },
            )
        }
        lazyGridScope.item(
            content = lambdaOf(composableLambdaInstance(1907929106, true, HomeContentLambda(viewModel, 5))),
        )
        // The whole bookmarks section, including its heading, is skipped when the list is empty.
        if (bookmarks.value.isNotEmpty()) {
            lazyGridScope.item(
                span = ParseStep(19) as LazyGridItemSpanScope.() -> GridItemSpan,
                content = BookmarksHeading,
            )

            val sortedBookmarks = bookmarks.value.sortedWith(BookmarksNewestFirst())
            lazyGridScope.items(
                count = sortedBookmarks.size,
                span = lambdaOf(ListIndexLambda(ComposeCaseLambda(0), 3, sortedBookmarks)),
                contentType = ContentTypeLookup(1, sortedBookmarks),
                itemContent = composableLambdaInstance(
                    699646206,
                    true,
                    ShelfItemRow(sortedBookmarks, viewModel, sources, compact),
                ).let { lambdaOf(it) },
            )
        }
        // Contact and rate links, then the footer, are added whether or not there are sources or
        // bookmarks.
        lazyGridScope.item(
            span = ParseStep(20) as LazyGridItemSpanScope.() -> GridItemSpan,
            content = ContactAndRateLinks,
        )
        lazyGridScope.item(
            span = ParseStep(21) as LazyGridItemSpanScope.() -> GridItemSpan,
            content = ShelfFoot,
        )
    }
}
