/*
 * Draws one page of the paginated reader by switching on the kind of page item. Text pages are
 * painted by a PageDrawer on a Canvas, and the other kinds are laid out with Compose columns and
 * texts. The same Box then layers the shared decorations over the content: the running head and
 * page number on contents, plate and text pages, and a bookmark ribbon on any kind of page. Every
 * size comes from PageGeometry: textScale scales fonts and spacing, the width sets the side
 * insets, and the height and marginTop place content vertically.
 */
package app.pageview

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import app.pager.CoverItem
import app.pager.PageDrawer
import app.pager.PageGeometry
import app.pager.PageItem
import app.pager.PageTextStyles
import app.pager.Plate
import app.pager.TextItem
import app.pager.TitleItem
import app.ui.LocalReaderTheme
import app.widgets.IssueCardParts
import com.lanletix.fanfold.R

/**
 * One page of an issue, sized by [metrics]: the title page, a contents page (an entry passes its
 * article index to [onSelectArticle]), a plate, a text page, or the last page (which offers
 * [onNextEdition] while [editionCount] editions wait). Pages with text carry a running head with
 * the source [label] and the page [position], set to the outer edge ([isRight] for a right-hand
 * page); a bookmarked page shows a ribbon; a chapter opening whose summary is ready
 * ([hasSummary]) shows a summary tag that runs [onSummary]. [accent] is the accent colour's packed
 * value; [realPhotos] prints a plate's photo as it is, otherwise in the accent colour, and
 * [wholePhotos] shows it uncropped.
 */
@Composable
fun PageItemView(
    item: PageItem,
    position: Int,
    isRight: Boolean,
    metrics: PageGeometry,
    isBookmarked: Boolean,
    accent: Long,
    onSelectArticle: (Any?) -> Unit,
    onSelectPage: ((Any?) -> Unit)?,
    onPosition: () -> Unit,
    hasSummary: Boolean,
    onSummary: () -> Unit,
    realPhotos: Boolean,
    wholePhotos: Boolean,
    label: String,
    number: Int,
    editionCount: Int,
    onNextEdition: (() -> Unit)?,
) {
    val theme = LocalReaderTheme.current
    // The Long is reinterpreted bit for bit as a Compose Color value, so it must hold a Color's
    // packed value, not an ARGB int.
    val accentColor = Color(accent.toULong())
    val scale = metrics.textScale
    // The side margin is 10% of the column width; for example, a 380dp column gives 38dp.
    val inset = metrics.width * 0.1f
    // The running head, page number, contents page numbers, summary tag and next-edition button
    // all derive from this style.
    val headStyle = TextStyle(color = theme.text.copy(alpha = 0.6f), fontSize = (11 * scale).sp, fontFamily = FontFamily.Monospace)
    // Because everything sits in one Box, the decorations drawn after the when lie over the page
    // content.
    Box(Modifier.fillMaxSize().background(theme.background)) {
        when (item) {
            is TitleItem -> Column(
                Modifier.fillMaxSize().padding(horizontal = inset, vertical = metrics.marginTop),
                verticalArrangement = Arrangement.Center,
            ) {
                // At textScale 1 the label is set at 24 × 1.6 = 38.4sp.
                Text(label, style = PageTextStyles.title(scale * 1.6f, theme))
                Spacer(Modifier.height(12.dp))
                // The reader theme's accent is replaced with the passed accent, so the number
                // takes that colour.
                Text("No. $number", style = PageTextStyles.chapterNumber(scale * 1.4f, theme.copy(accent = accentColor)))
                Spacer(Modifier.height(8.dp))
                // formatDate returns an empty string when fetchedAt is null, so the line is then
                // blank.
                Text(
                    app.format.formatDate(item.issue.fetchedAt, java.util.Locale.getDefault()),
                    style = PageTextStyles.byline(scale, theme),
                )
            }
            is CoverItem -> Column(Modifier.fillMaxSize().padding(start = inset, end = metrics.width * 0.075f, top = metrics.marginTop)) {
                Text(stringResource(R.string.reader_contents), style = PageTextStyles.title(scale, theme))
                Spacer(Modifier.height(14.dp * scale))
                // The right margin (7.5%) is narrower than the left inset (10%).
                for (entry in item.entries) {
                    // The padding follows clickable, so the tap area includes the vertical padding
                    // around each entry.
                    Row(
                        Modifier.fillMaxWidth().clickable { onSelectArticle(entry.articleIndex) }.padding(vertical = 5.dp * scale),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The shown number is one-based: articleIndex 0 prints as 1.
                        Text(
                            stringResource(R.string.contents_number, entry.articleIndex + 1),
                            Modifier.padding(end = 10.dp),
                            style = PageTextStyles.chapterNumber(scale, theme.copy(accent = accentColor)),
                        )
                        // Titles take one line when the contents run over several pages and two
                        // when they fit on one; the weight pushes the page number to the right
                        // edge.
                        Text(
                            entry.title,
                            Modifier.weight(1f),
                            maxLines = if (item.split) 1 else 2,
                            overflow = TextOverflow.Ellipsis,
                            style = PageTextStyles.body(scale * 0.95f, theme),
                        )
                        Text("${entry.pageNumber}", Modifier.padding(start = 8.dp), style = headStyle)
                    }
                }
            }
            is Plate -> Column(Modifier.fillMaxSize().padding(start = inset, end = metrics.width * 0.075f, top = metrics.marginTop, bottom = metrics.height * 0.05f)) {
                // A photo is tinted in the accent colour unless realPhotos is set, and it is
                // cropped unless wholePhotos is set. The weight lets the photo fill whatever
                // height the caption leaves.
                IssueCardParts.Photo(item.article.image, !realPhotos, accentColor, Modifier.fillMaxWidth().weight(1f), 0f, crop = !wholePhotos)
                Spacer(Modifier.height(10.dp))
                Text(item.article.title, maxLines = 3, overflow = TextOverflow.Ellipsis, style = PageTextStyles.byline(scale, theme))
            }
            is TextItem -> {
                val density = LocalDensity.current
                // The accent is passed on in its packed form, the same form this view receives.
                val drawer = PageDrawer(density, item, inset, metrics, accentColor.value)
                Canvas(Modifier.fillMaxSize()) { drawer(this) }
                // The outer padding lifts the tag 1.2% of the height above the bottom and lies
                // outside the click area. The inner padding lies inside the accent background, so
                // the clickable and coloured areas match.
                if (hasSummary) {
                    Text(
                        stringResource(R.string.reader_summary),
                        Modifier.align(Alignment.BottomCenter)
                            .padding(bottom = metrics.height * 0.012f)
                            .clickable(onClick = onSummary)
                            .background(accentColor)
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                        style = headStyle.copy(color = theme.background, fontWeight = FontWeight.Bold),
                    )
                }
            }
            // The closing page centres its ornament and optional button both ways.
            PageItem.End -> Column(
                Modifier.fillMaxSize().padding(horizontal = inset),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("\u2766", style = TextStyle(color = accentColor, fontSize = (36 * scale).sp))
                // The button appears only when editions are waiting and a callback was given.
                if (editionCount > 0 && onNextEdition != null) {
                    Spacer(Modifier.height(18.dp))
                    // The colours are inverted: page-background text on an accent-coloured block.
                    Text(
                        stringResource(R.string.reader_next_edition, editionCount),
                        Modifier.clickable(onClick = onNextEdition).background(accentColor).padding(horizontal = 12.dp, vertical = 7.dp),
                        style = headStyle.copy(color = theme.background, fontSize = (13 * scale).sp),
                    )
                }
            }
            // The blank cover and spacer show only the background, plus the ribbon when
            // bookmarked.
            PageItem.Cover, PageItem.Spacer -> Unit
        }
        // The title page and the closing page carry neither running head nor page number.
        if (item is CoverItem || item is Plate || item is TextItem) {
            Row(
                Modifier.fillMaxWidth().height(metrics.headerHeight).padding(horizontal = inset),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The label sits at the outer edge: the end on a right-hand page, the start on a
                // left-hand one.
                Text(label, Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis, style = headStyle,
                    textAlign = if (isRight) TextAlign.End else TextAlign.Start)
            }
            // The page number goes to the bottom outer corner, 1.2% of the height up.
            Text(
                "$position",
                Modifier.align(if (isRight) Alignment.BottomEnd else Alignment.BottomStart)
                    .padding(horizontal = inset, vertical = metrics.height * 0.012f),
                style = headStyle,
            )
        }
        if (isBookmarked) {
            // The ribbon always hangs at the top right, whatever the side of the page. Its height
            // is the running head plus 18dp; at textScale 1 that is 30 + 18 = 48dp.
            Box(
                Modifier.align(Alignment.TopEnd).padding(end = metrics.width * 0.02f)
                    .size(width = 14.dp, height = metrics.headerHeight + 18.dp).background(accentColor)
            )
        }
    }
}
