package app.reader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalUriHandler
import app.briefing.HomeViewModel
import app.feed.Article
import app.feed.Bookmark
import app.feed.Highlight
import app.feed.Issue
import app.feed.ReadingPosition
import app.speech.SpeechState
import app.theme.AppColors
import app.ui.LocalReaderTheme
import app.ui.ReaderTheme
import app.ui.ScreenController

/**
 * The open issue: its pages in the reader colours of [colors] with [issueColor] as accent, two
 * columns when [isWide], page turns animated when [animationsEnabled]. The states come
 * from the view model: [bookmarks], read links ([readLinks]), the position to
 * open at ([requestedPosition]), summaries ([summaryStates]), [speaking], the audio
 * notice ([audioMessage]), the open summary ([summaryArticleId]) and the status notice
 * ([toastMessage]). While the briefing is open its newest address ([briefingUrls]) goes to the
 * phone's viewer; the briefing's message is told like the audio notice. [openDialog] holds the
 * open dialog and [menuVisible] the menu, both closed by back first. Leaving the issue saves
 * the page shown.
 */
@Composable
internal fun IssueDetailContent(
    isWide: Boolean,
    issue: Issue,
    colors: AppColors,
    screenController: ScreenController,
    summaryArticleId: State<String?>,
    vm: HomeViewModel,
    openDialog: MutableState<Any?>,
    issueColor: Color,
    animationsEnabled: Boolean,
    toastMessage: State<String?>,
    menuVisible: MutableState<Boolean>,
    readLinks: State<Set<String>>,
    bookmarks: State<List<Bookmark>>,
    summaryStates: State<Map<String, *>>,
    searchResults: State<List<Article>?>,
    requestedPosition: State<ReadingPosition?>,
    statusActive: Boolean,
    orderToggle: CoverDisplayControl?,
    audioMessage: State<String?>,
    speaking: State<Boolean>,
    sortOrder: State<Any?>,
    onDeleteConfirmed: MutableState<(() -> Unit)?>,
    markedLinks: State<Set<String>>,
    glitchEnabled: State<Boolean>,
    briefingUrls: State<Any?>,
) {
    val theme = ReaderTheme(colors.background, colors.textPrimary, issueColor, colors.background.luminance() < 0.5f)
    val localizer = remember(vm) { vm.localizer }
    val actions = remember { mutableStateOf<(() -> Unit)?>(null) }
    DisposableEffect(issue.source.id) {
        onDispose { actions.value?.invoke() }
    }
    val highlights = remember { mutableStateOf(emptyList<Highlight>()) }
    val speakingArticleId = remember(vm) {
        derivedStateOf { if (speaking.value) vm.speaker.pendingArticle?.id else null }
    }
    val showSettings = remember { mutableStateOf(false) }
    val showContents = remember { mutableStateOf(false) }
    val showSearch = remember { mutableStateOf(false) }
    @Suppress("UNCHECKED_CAST")
    val summaries = summaryStates as State<Map<String, SpeechState>>
    val briefingOpen = vm.briefingDocument.active.collectAsState().value
    val uriHandler = LocalUriHandler.current
    LaunchedEffect(briefingOpen) {
        if (briefingOpen) (briefingUrls.value as List<*>).lastOrNull()?.let { uriHandler.openUri(it as String) }
    }
    val briefingError = vm.briefingErrorFlow.collectAsState()
    val notice = remember { derivedStateOf { audioMessage.value ?: briefingError.value } }
    CompositionLocalProvider(LocalReaderTheme provides theme) {
        IssueContentRenderer(
            isWide, issue, theme, localizer, requestedPosition, vm, actions, issueColor, animationsEnabled,
            menuVisible, menuVisible, highlights, bookmarks, readLinks, speakingArticleId,
            summaries, statusActive, orderToggle, showSettings, showContents, showSearch, openDialog, summaryArticleId,
            toastMessage, notice,
        )
    }
}
