/*
 * Splits an issue into reader pages and shows them in a page flipper, with spreads of two columns
 * on wide screens. Pages are rebuilt whenever the issue, the geometry, the theme, the localizer or
 * the accent colour changes. The current page index is kept in step with a ReadingPosition (an
 * article id and a page within that article), so the same article stays in view across rebuilds
 * and on restore. savePosition writes that position to preferences under keys built from the
 * source id, and the restore effect reads the same keys back. Menus, the summary, toasts, audio
 * messages and bookmarks are drawn as overlays on top of the flipper.
 */
@file:JvmName("IssueContentRenderer")

package app.reader

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import app.briefing.HomeViewModel
import app.feed.Bookmark
import app.feed.Highlight
import app.feed.Issue
import app.feed.ReadingPosition
import app.format.formatDate
import app.metrics.rowsThatFit
import app.pager.ChapterHeader
import app.pager.ContentsEntry
import app.pager.ContentsPlan
import app.pager.CoverItem
import app.pager.PageGeometry
import app.pager.PageItem
import app.pager.PageTextStyles
import app.pager.PageState
import app.pager.Plate
import app.pager.TextItem
import app.pager.TitleItem
import app.locale.Localizer
import app.speech.SpeechState
import app.summary.SummaryDialog
import app.ui.ReaderTheme
import app.ui.ToastColor
import app.ui.accentTheme
import app.widgets.PageFlipper
import app.widgets.ToastMessage
import kotlin.math.max

/** Index of the page showing [pos]; falls back to the article's last page, then to the first page. */
internal fun indexOfPosition(pages: List<PageItem>, pos: ReadingPosition): Int {
    // With no article id there is nothing to look up, so the title page (index 0) is used.
    val id = pos.articleId ?: return 0
    // An article is matched by either its id or its link, so a position saved under either value
    // still resolves.
    pages.indexOfFirst {
        it is TextItem && (it.article.id == id || it.article.link == id) &&
            it.pageInArticle == pos.pageInArticle
    }.let { if (it >= 0) return it }
    // Article present but its page is gone → fall back to its last rendered page
    pages.indexOfLast { it is TextItem && (it.article.id == id || it.article.link == id) }
        .let { if (it >= 0) return it }
    return 0
}

@Composable
fun IssueContentRenderer(
    isWide: Boolean,
    issue: Issue,
    theme: ReaderTheme,
    localizer: Localizer,
    position: State<ReadingPosition?>,
    viewModel: HomeViewModel,
    actions: MutableState<(() -> Unit)?>,
    accentColor: Color,
    tapHints: Boolean,
    hintsEnabled: MutableState<Boolean>,
    menuVisible: MutableState<Boolean>,
    highlights: State<List<Highlight>>,
    bookmarks: State<List<Bookmark>>,
    readLinks: State<Set<String>>,
    speakingArticleId: State<String?>,
    summaries: State<Map<String, SpeechState>>,
    canListen: Boolean,
    orderToggle: CoverDisplayControl?,
    showSettings: MutableState<Boolean>,
    showContents: MutableState<Boolean>,
    showSearch: MutableState<Boolean>,
    openDialog: MutableState<Any?>,
    summaryArticleId: State<String?>,
    toastMessage: State<String?>,
    audioMessage: State<String?>,
) {
    // margin doubles as a flag: wide screens get a 6dp inset and two columns of half the inner
    // width, while narrow screens use the full size.
    BoxWithConstraints {
        val margin = if (isWide) 6.dp else 0.dp
        val fullWidth = maxWidth - margin * 2
        val colHeight = maxHeight - margin * 2
        val colWidth = if (isWide) fullWidth / 2 else fullWidth
        val pageGeo = PageGeometry(colWidth, colHeight, maxWidth, maxHeight)
        val density = LocalDensity.current
        val textMeasurer = rememberTextMeasurer(cacheSize = 0)

        // Pagination (Title/Contents/Plate/Text items) — pure function of issue + page geometry + theme + accent.
        val items = remember(issue, pageGeo, density, theme, localizer, accentColor) {
            // The body is 82.5% of the column width (10% and 7.5% taken off) and the column height
            // minus the page header and a further 8.5% of the column height.
            val bodyWidthPx = with(density) { (colWidth - 0.1f * colWidth - colWidth * 0.075f).roundToPx() }
            val bodyHeightPx = with(density) { (colHeight - pageGeo.headerHeight - colHeight * 0.085f).roundToPx() }
            val scale = pageGeo.textScale
            val heightPx = bodyHeightPx.toFloat()
            // Contents entries get 96% of the body height, less a band 30·scale·1.12 sp tall.
            val contentsHeight = 0.96f * heightPx - with(density) { (30 * scale * 1.12f).sp.toPx() }
            val articles = issue.articles
            val count = articles.size
            val singlePageRows = rowsThatFit(contentsHeight, density, scale, 16f, 9f, 22f)
            var rowsPerPage = rowsThatFit(contentsHeight, density, scale, 14f, 5f, 12f)
            // If every article fits the single-page layout, one chunk holds them all and split is
            // false. Otherwise the entries are spread over ceil(count / rowsPerPage) pages. For
            // example, count=23 and rowsPerPage=10 give 3 pages with chunks [8, 8, 7].
            val plan = if (count <= singlePageRows) {
                ContentsPlan(listOf(count), false)
            } else {
                // rowsPerPage is clamped to 1 so the page-count division below never divides by
                // zero.
                if (rowsPerPage < 1) rowsPerPage = 1
                val contentsPages = (count + rowsPerPage - 1) / rowsPerPage
                // Spread the entries evenly; the first pages take the remainder
                ContentsPlan(
                    (0 until contentsPages).map { count / contentsPages + if (it < count % contentsPages) 1 else 0 },
                    true
                )
            }
            // Index 0 is always the title, so the contents pages take indices 1..chunks.size,
            // which the fill loop at the end relies on.
            val pageList = arrayListOf<PageItem>(TitleItem(issue))
            // Placeholders for the contents pages, filled in once all entries are known
            repeat(plan.chunks.size) { pageList.add(CoverItem(emptyList(), false)) }
            val entries = ArrayList<ContentsEntry>()
            val constraints = Constraints(maxWidth = bodyWidthPx)
            // Gap is 14·scale dp converted to pixels. It is the spacing unit used around each part
            // of a chapter header.
            val gap = density.density * (14f * scale)
            val probe = textMeasurer.measure("Hg\nHg\nHg", PageTextStyles.body(scale, theme), constraints = constraints)
            // This is the height of the middle line of a three-line probe in the body style, used
            // as the normal line height when the line starts are worked out below.
            val lineHeight = probe.getLineBottom(1) - probe.multiParagraph.getLineTop(1)
            articles.forEachIndexed { index, article ->
                val numberText = localizer.getString(2131623969, index + 1)
                val numberLayout = textMeasurer.measure(
                    numberText, PageTextStyles.chapterNumber(scale, accentTheme(accentColor, theme)), constraints = constraints
                )
                val titleLayout = textMeasurer.measure(article.title, PageTextStyles.title(scale, theme), constraints = constraints)
                // The byline joins the author and the formatted date with a middle dot and drops
                // whichever is missing or blank. It becomes null when both are missing, and then
                // no byline layout is measured.
                val byline = arrayOf(article.author, formatDate(article.published, localizer.locale).takeUnless { it.isBlank() })
                    .filterNotNull()
                    .joinToString(" \u00b7 ")
                    .takeUnless { it.isBlank() }
                val bylineLayout = byline?.let {
                    textMeasurer.measure(it, PageTextStyles.byline(scale, theme), constraints = constraints)
                }
                // The header is 2.2 gaps plus the number, title and optional byline, each followed
                // by one gap. For example, gap 28, number 40, title 60 and no byline give 61.6 +
                // 40 + 28 + 60 + 28 = 217.6 px.
                val headerHeight = 2.2f * gap + (numberLayout.size.height + gap + titleLayout.size.height + gap +
                    (bylineLayout?.let { it.size.height + gap } ?: 0f))
                val header = ChapterHeader(numberLayout, titleLayout, bylineLayout, headerHeight, gap)
                val text = buildAnnotatedString {
                    article.paragraphs.forEachIndexed { paragraphIndex, paragraph ->
                        val indent = if (paragraphIndex == 0) TextIndent() else TextIndent(firstLine = 1.4.em)
                        withStyle(ParagraphStyle(textIndent = indent)) {
                            // Drop cap on the first paragraph
                            if (paragraphIndex == 0 && paragraph.length > 1) {
                                withStyle(SpanStyle(color = accentColor, fontSize = (38 * scale).sp, fontWeight = FontWeight.Bold)) {
                                    append(paragraph.first())
                                }
                                append(paragraph.substring(1))
                            } else {
                                append(paragraph)
                            }
                        }
                    }
                }
                val textLayout = textMeasurer.measure(text, PageTextStyles.body(scale, theme), constraints = constraints)
                // pageList.size is the index the next page (the plate, or else the first text
                // page) will take. Adding 1 turns that index into a 1-based page number for the
                // contents entry.
                entries.add(ContentsEntry(index, article.title, pageList.size + 1))
                if (article.image != null) pageList.add(Plate(index, article))
                val multiParagraph = textLayout.multiParagraph
                val lineCount = multiParagraph.lineCount
                val tops = (0 until lineCount).map { multiParagraph.getLineTop(it) }
                val bottoms = (0 until lineCount).map { textLayout.getLineBottom(it) }
                val lastBottom = multiParagraph.getLineBottom(lineCount - 1)
                // Top of each line, plus one extra entry marking the end of the text
                val starts = tops.indices.map { line ->
                    if (line == 0) tops[0] else max(tops[line], bottoms[line] - lineHeight)
                } + max(lastBottom, bottoms.last())
                var line = 0
                var part = 0
                while (line < lineCount) {
                    // Only the first page of an article loses headerHeight, because only that page
                    // carries the ChapterHeader.
                    val available = heightPx - if (part == 0) headerHeight else 0f
                    val top = starts[line]
                    var end = line
                    // The end index advances while the lines from top through end still fit in
                    // available. The page then shows lines line..end-1, from starts[line] down to
                    // starts[end].
                    while (end < lineCount && starts[end + 1] - top <= available) end++
                    line = if (end == line) line + 1 else end
                    pageList.add(TextItem(index, article, part, if (part == 0) header else null, textLayout, top, starts[line]))
                    part++
                }
            }
            // All entries are known here, so each placeholder contents page is replaced with its
            // chunk. The chunks are taken in order from the entries list, offset by 1 to skip the
            // title page.
            pageList.add(PageItem.End)
            var start = 0
            plan.chunks.forEachIndexed { chunkIndex, chunkSize ->
                val end = chunkSize + start
                // toList copies the sublist so the CoverItem does not share the growing entries
                // list.
                pageList[chunkIndex + 1] = CoverItem(entries.subList(start, end).toList(), plan.split)
                start = end
            }
            pageList
        }
        // On wide screens pages are shown as spreads; a plate always starts on the left page
        val pages: List<PageItem> = remember(items, isWide) {
            if (isWide) {
                // In wide mode a Cover page is put first, so the title lands on the right of
                // spread 0. A Spacer goes in whenever a plate would fall on an odd (right-hand)
                // index, which moves the plate to the left page.
                val withCover = listOf(PageItem.Cover) + items
                val out = ArrayList<PageItem>(withCover.size + 4)
                for (item in withCover) {
                    if (item is Plate && out.size % 2 == 1) out.add(PageItem.Spacer)
                    out.add(item)
                }
                out
            } else {
                items
            }
        }
        // The value is the flipper's page index: a spread index on wide screens and a plain page
        // index otherwise.
        val currentPage = remember { mutableIntStateOf(0) }
        val sourceId = issue.source.id
        // pagePosition is recreated for each source, so it is null right after a source change.
        // The restore effect below checks for that null.
        val pagePosition = remember(sourceId) { mutableStateOf<ReadingPosition?>(null) }
        LaunchedEffect(pages) {
            // Keep the shown article in view when the pages are rebuilt
            val pos = pagePosition.value ?: return@LaunchedEffect
            // halfIfWide turns the page index into the spread that contains it.
            currentPage.intValue = halfIfWide(indexOfPosition(pages, pos), isWide)
        }
        LaunchedEffect(position.value, pages) {
            val target = position.value ?: return@LaunchedEffect
            pagePosition.value = target
            currentPage.intValue = halfIfWide(indexOfPosition(pages, target), isWide)
            // The request is done; a later rebuild keeps the page shown instead of jumping back.
            viewModel.readingPosition.value = null
        }
        LaunchedEffect(sourceId) {
            // Restore the last saved position of this source
            if (pagePosition.value == null) {
                val prefs = viewModel.repository.prefs
                viewModel.readingPosition.value = ReadingPosition(prefs.getString("pos.$sourceId.a", null), prefs.getInt("pos.$sourceId.p", 0))
            }
        }
        // The action is reassigned on every recomposition, so it always uses the current pages and
        // isWide. It saves with markSynced false, so no article is marked read.
        actions.value = {
            savePosition(issue, currentPage, isWide, pages, viewModel, pagePosition, currentPage.intValue, false)
        }
        val scope = rememberCoroutineScope()
        val pageTurnState = remember { PageState(scope) }
        // On wide screens the flipper gets a fraction of 0.5, and 0 otherwise. The value is
        // reassigned on each recomposition.
        pageTurnState.fraction = if (isWide) 0.5f else 0f
        pageTurnState.glitchEnabled = viewModel.glitchEnabled.collectAsState().value
        Box(
            Modifier
                .fillMaxSize()
                .padding(margin)
                .clip(RoundedCornerShape(if (isWide) 3.dp else 0.dp))
        ) {
            // Turning to a page saves the position and marks its article read. A tap toggles the
            // menu. The last callback marks read the article on the current text page, searching
            // columns in the order leftFirst gives.
            PageFlipper(
                isWide,
                pages.size,
                currentPage.intValue,
                pageTurnState,
                hintsEnabled.value && tapHints,
                tapHints,
                { page -> savePosition(issue, currentPage, isWide, pages, viewModel, pagePosition, page, true) },
                { menuVisible.value = !menuVisible.value },
                { leftFirst: Boolean ->
                    findCurrentPage(isWide, pages, currentPage, leftFirst)?.let { viewModel.markRead(it.article.link) }
                },
            ) { page ->
                PageContent(
                    pages, issue, viewModel, pageGeo, accentColor, isWide, pagePosition, highlights, bookmarks,
                    readLinks, speakingArticleId, summaries, currentPage, page
                )
            }
        }
        AnimatedVisibility(
            visible = menuVisible.value,
            enter = fadeIn(),
            exit = fadeOut(animationSpec = spring(stiffness = 400f)),
        ) {
            ReaderOverlay(
                issue, localizer, isWide, pages, items, canListen, viewModel, orderToggle, pagePosition, currentPage,
                showSettings, showContents, showSearch, menuVisible, hintsEnabled, openDialog
            )
        }
        val summaryId = summaryArticleId.value
        if (summaryId != null) {
            // The dialog is shown only when both the article and its summary state are found.
            // Otherwise nothing is drawn even though summaryArticleId is set.
            val article = issue.articles.firstOrNull { it.id == summaryId }
            val summary = summaries.value[summaryId]
            if (article != null && summary != null) {
                SummaryDialog(article.title, summary, { viewModel.closeSummary() })
            }
        }
        val toast = toastMessage.value
        if (toast != null) {
            ToastMessage(toast, ToastColor, Modifier.align(Alignment.Center), -3f)
        }
        val audio = audioMessage.value
        if (audio != null) {
            AlertDialog(
                onDismissRequest = viewModel::clearAudioMessage,
                confirmButton = {
                    TextButton(onClick = { viewModel.clearAudioMessage() }) {
                        Text(stringResource(android.R.string.ok))
                    }
                },
                text = { Text(audio) },
            )
        }
        // Only bookmarks of the issue's source are listed. Choosing one jumps to its page, closes
        // the sheet and hides the menu; dismissing only closes the sheet.
        if (openDialog.value == "bookmarks") {
            val entries = bookmarks.value
                .filter { it.sourceId == issue.source.id }
                .map { it.articleTitle to ReadingPosition(it.articleId, it.pageInArticle) }
            BookmarksSheet(
                entries,
                { pos: ReadingPosition ->
                    pagePosition.value = pos
                    currentPage.intValue = halfIfWide(indexOfPosition(pages, pos), isWide)
                    openDialog.value = null
                    menuVisible.value = false
                },
                { openDialog.value = null },
            )
        }
    }
}

/** Moves to [page], records the reading position it shows and persists it for the issue's source. */
internal fun savePosition(
    issue: Issue,
    currentPage: MutableIntState,
    isWide: Boolean,
    pages: List<PageItem>,
    viewModel: HomeViewModel,
    pagePosition: MutableState<ReadingPosition?>,
    page: Int,
    markSynced: Boolean,
) {
    // page is a spread index on wide screens, so the columns shown are page*2 and page*2+1.
    currentPage.intValue = page
    // A wide spread shows two pages; the right one is checked first
    val shown = (if (isWide) listOf(page * 2 + 1, page * 2) else listOf(page)).mapNotNull { pages.getOrNull(it) }
    // The position comes from the first text page or plate shown; a plate counts as page 0 of its
    // article. If the spread holds neither, for example the title, a contents page, a spacer or
    // the end, the position is (null, 0).
    val position = shown.firstNotNullOfOrNull { item ->
        when (item) {
            is TextItem -> ReadingPosition(item.article.id, item.pageInArticle)
            is Plate -> ReadingPosition(item.article.id, 0)
            else -> null
        }
    } ?: ReadingPosition(null, 0)
    pagePosition.value = position
    val sourceId = issue.source.id
    // apply() writes asynchronously. A null article id passed to putString removes that key, so a
    // later restore reads it back as null.
    viewModel.repository.prefs.edit()
        .putString("pos.$sourceId.a", position.articleId)
        .putInt("pos.$sourceId.p", position.pageInArticle)
        .apply()
    // The article is looked up again by its id from the new position, so nothing is marked read
    // when that id is null or is not in the issue.
    if (markSynced) {
        issue.articles.firstOrNull { it.id == pagePosition.value?.articleId }
            ?.let { viewModel.markRead(it.link) }
    }
}

/** Text page of the current spread; on wide screens [leftFirst] decides which column is tried first. */
internal fun findCurrentPage(
    isWide: Boolean,
    pages: List<PageItem>,
    currentPage: MutableIntState,
    leftFirst: Boolean,
): TextItem? {
    // On wide screens leftFirst tries page*2 first, otherwise page*2+1. Narrow screens have a
    // single candidate.
    val first = pages.getOrNull(
        if (isWide) currentPage.intValue * 2 + (if (!leftFirst) 1 else 0) else currentPage.intValue
    ) as? TextItem
    // If the first column is not a text page, the other column of the spread is tried. Narrow
    // screens give null.
    return first ?: if (isWide) {
        pages.getOrNull(currentPage.intValue * 2 + (if (leftFirst) 1 else 0)) as? TextItem
    } else {
        null
    }
}

/** Maps a page index to a spread index on wide screens. */
internal fun halfIfWide(page: Int, isWide: Boolean): Int = if (isWide) page / 2 else page
