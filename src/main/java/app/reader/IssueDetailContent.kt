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
import app.ui.LocalContentColor
import app.ui.ReaderTheme
import app.ui.ScreenController

/**
 * The open issue: its pages in the reader colours of [colors] with [issueColor] as accent, two
 * columns when [availableSpace], page turns animated when [animationsEnabled]. The states come
 * from the view model: bookmarks ([searchQuery]), read links ([triggerSearch]), the position to
 * open at ([triggerSearchTemp]), summaries ([onToggleExpansion]), speaking ([groupBy]), the audio
 * notice ([onDeleteMulti]), the open summary ([panelState]) and the status notice
 * ([messageState]). While the briefing is open its newest address ([onDelete]) goes to the
 * phone's viewer; the briefing's message is told like the audio notice. [expandedItem] holds the
 * open dialog and [showDeleteConfirm] the menu, both closed by back first. Leaving the issue saves
 * the page shown.
 */
@Composable
internal fun IssueDetailContent(
    availableSpace: Boolean,
    issue: Issue,
    colors: AppColors,
    screenController: ScreenController,
    panelState: State<String?>,
    vm: HomeViewModel,
    expandedItem: MutableState<Any?>,
    issueColor: Color,
    animationsEnabled: Boolean,
    messageState: State<String?>,
    showDeleteConfirm: MutableState<Boolean>,
    triggerSearch: State<Set<String>>,
    searchQuery: State<List<Bookmark>>,
    onToggleExpansion: State<Map<String, *>>,
    searchResults: State<List<Article>?>,
    triggerSearchTemp: State<ReadingPosition?>,
    statusActive: Boolean,
    toggleState: UiState?,
    onDeleteMulti: State<String?>,
    groupBy: State<Boolean>,
    conversations: State<Any?>,
    onDeleteConfirmed: MutableState<(() -> Unit)?>,
    recentSearches: State<Set<String>>,
    isDeleting: State<Boolean>,
    onDelete: State<Any?>,
) {
    val theme = ReaderTheme(colors.background, colors.textPrimary, issueColor, colors.background.luminance() < 0.5f)
    val res = remember(vm) { vm.localizer }
    val actions = remember { mutableStateOf<(() -> Unit)?>(null) }
    DisposableEffect(issue.source.id) {
        onDispose { actions.value?.invoke() }
    }
    val highlights = remember { mutableStateOf(emptyList<Highlight>()) }
    val speakingArticleId = remember(vm) {
        derivedStateOf { if (groupBy.value) vm.speaker.pendingArticle?.id else null }
    }
    val showSettings = remember { mutableStateOf(false) }
    val showContents = remember { mutableStateOf(false) }
    val showSearch = remember { mutableStateOf(false) }
    @Suppress("UNCHECKED_CAST")
    val summaries = onToggleExpansion as State<Map<String, SpeechState>>
    val briefingOpen = vm.briefingDocument.active.collectAsState().value
    val uriHandler = LocalUriHandler.current
    LaunchedEffect(briefingOpen) {
        if (briefingOpen) (onDelete.value as List<*>).lastOrNull()?.let { uriHandler.openUri(it as String) }
    }
    val briefingError = vm.briefingErrorFlow.collectAsState()
    val notice = remember { derivedStateOf { onDeleteMulti.value ?: briefingError.value } }
    CompositionLocalProvider(LocalContentColor provides theme) {
        IssueContentRenderer(
            availableSpace, issue, theme, res, triggerSearchTemp, vm, actions, issueColor, animationsEnabled,
            showDeleteConfirm, showDeleteConfirm, highlights, searchQuery, triggerSearch, speakingArticleId,
            summaries, statusActive, toggleState, showSettings, showContents, showSearch, expandedItem, panelState,
            messageState, notice,
        )
    }
}
