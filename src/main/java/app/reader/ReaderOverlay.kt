/*
 * Shows the reader's menu overlay by collecting four view-model flows into Compose states and
 * handing them, with the caller's page and dialog states, to CoverDisplayContent. Each collected
 * state recomposes this overlay when its flow emits.
 */
package app.reader

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import app.briefing.HomeViewModel
import app.feed.Issue
import app.feed.ReadingPosition
import app.locale.Localizer
import app.pager.PageItem

/**
 * The reader's menu over the pages, shown while [menuVisible]: the cover overlay of
 * [CoverDisplayContent] with the view model's marked links, briefing, speech and glitch states.
 */
@Composable
internal fun AnimatedVisibilityScope.ReaderOverlay(
    issue: Issue,
    localizer: Localizer,
    isWide: Boolean,
    pages: List<PageItem>,
    items: List<PageItem>,
    canListen: Boolean,
    viewModel: HomeViewModel,
    orderToggle: CoverDisplayControl?,
    pagePosition: MutableState<ReadingPosition?>,
    currentPage: MutableIntState,
    showSettings: MutableState<Boolean>,
    showContents: MutableState<Boolean>,
    showSearch: MutableState<Boolean>,
    menuVisible: MutableState<Boolean>,
    hintsEnabled: MutableState<Boolean>,
    openDialog: MutableState<Any?>,
) {
    // collectAsState collects only while the overlay is in composition, so these flows are
    // followed only while the menu is shown.
    val markedLinks = viewModel.markedLinks.collectAsState()
    val briefingOpen = viewModel.briefingDocument.active.collectAsState()
    val speaking = viewModel.speaking.collectAsState()
    val glitch = viewModel.glitchEnabled.collectAsState()
    // CoverDisplayContent returns a function of the scope, which is invoked at once with this
    // AnimatedVisibilityScope.
    CoverDisplayContent(
        issue, localizer, isWide, pages, items, canListen, viewModel, orderToggle, pagePosition, currentPage,
        markedLinks, briefingOpen, speaking, menuVisible, glitch, openDialog,
    )(this)
}
