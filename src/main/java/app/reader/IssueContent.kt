/*
 * Composables for reading one issue, with a shared base text style. IssueDetailScreen collects
 * many of the view model's flows into State holders and keeps the screen awake while it is shown.
 * It also owns the local dialog, delete-confirmation and menu state, which the Back key unwinds in
 * a fixed order, and passes everything to IssueDetailContent. IssueCard is a stateless overlay: a
 * top bar of ActionButtons and a bottom bar with a page slider, each reporting back through
 * caller-supplied callbacks. SelectionDialog shows a modal list of strings and hands the tapped
 * one to its caller.
 */
@file:JvmName("IssueContentKt")

package app.reader

import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.briefing.HomeViewModel
import app.briefing.StatusHub
import app.feed.Issue
import app.status.ActiveStatus
import app.theme.AccentColor
import app.theme.AppFontFamily
import app.theme.DarkBackground
import app.theme.LocalAppColors
import app.theme.resolveColor
import app.typography.bodyStyle
import app.typography.titleStyle
import app.ui.panelShadow
import app.ui.rememberScreenController

@JvmField
val defaultTextStyle: TextStyle = TextStyle(
    color = Color(0xFFEDEDE6),
    fontSize = 13.sp,
    fontFamily = AppFontFamily,
)

/**
 * The dialog never closes itself: onSelect receives the tapped string and onDismiss fires on a
 * scrim tap, so the caller must clear whatever state shows the dialog.
 */
@Composable
fun SelectionDialog(
    entries: ArrayList<String>,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = LocalAppColors.current
    // Dimmed scrim; tapping it dismisses the dialog
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.55f))
            .clickable(onClick = onDismiss),
        contentAlignment = Alignment.Center,
    ) {
        // The width is fixed at 420dp and the height is capped at 520dp, so a long entry list
        // scrolls inside the LazyColumn instead of growing the panel.
        Column(
            modifier = Modifier
                .width(420.dp)
                .heightIn(max = 520.dp)
                .clip(RoundedCornerShape(4.dp))
                .panelShadow(colors)
                .clickable(enabled = false) {}
                .padding(24.dp),
        ) {
            Text(
                text = stringResource(2131624174),
                style = titleStyle(1f, colors.textPrimary),
            )
            // An empty Spacer padded by 6dp on every side measures 12dp tall, giving a 12dp gap
            // under the title.
            Spacer(Modifier.padding(6.dp))
            // When the list is empty, a message is shown and the LazyColumn below still composes
            // with no rows.
            if (entries.isEmpty()) {
                Text(
                    text = stringResource(2131624173),
                    style = bodyStyle(1f, colors),
                )
            }
            LazyColumn {
                // Rows have no key and pass only their text, so two equal strings in entries reach
                // onSelect as the same value.
                items(entries) { entry ->
                    Text(
                        text = entry,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(entry) }
                            .padding(vertical = 10.dp),
                        style = bodyStyle(1f, colors),
                    )
                }
            }
        }
    }
}

/**
 * Holds no state of its own: every label, highlight and visibility comes from the parameters. A
 * null onSummary or onToggleMarked hides that button, and a null orderToggle hides the order
 * button.
 */
@Composable
fun IssueCard(
    title: String,
    subtitle: String,
    page: Int,
    lastPage: Int,
    pageLabel: String,
    isBookmarked: Boolean,
    isMarked: Boolean,
    onToggleMarked: (() -> Unit)?,
    glitch: Boolean,
    onToggleGlitch: () -> Unit,
    orderToggle: CoverDisplayControl?,
    onBack: () -> Unit,
    onContents: () -> Unit,
    onToggleBookmark: () -> Unit,
    onBookmarks: () -> Unit,
    onSummary: (() -> Unit)?,
    listenLabel: String,
    onListen: () -> Unit,
    onRefresh: () -> Unit,
    onSeek: (Float) -> Unit,
) {
    // The full-size Box lets the bottom column align to BottomCenter while the top column stays at
    // the top. The area between the two bars draws nothing.
    Box(modifier = Modifier.fillMaxSize()) {
        // The background comes before systemBarsPadding, so the 94% tint reaches under the status
        // bar while the buttons are inset below it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(DarkBackground.copy(alpha = 0.94f))
                .systemBarsPadding()
                .padding(horizontal = 16.dp, vertical = 10.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                ActionButton(label = stringResource(2131624149), onClick = onBack)
                // weight(1f) gives the title column whatever width the back and refresh buttons
                // leave, so a long title is cut to one ellipsized line instead of pushing the
                // buttons out.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = defaultTextStyle.copy(fontSize = 17.sp),
                    )
                    // The subtitle reuses the base color at 70% alpha and a smaller size to rank
                    // below the title.
                    Text(
                        text = subtitle,
                        style = defaultTextStyle.copy(
                            color = defaultTextStyle.color.copy(alpha = 0.7f),
                            fontSize = 12.sp,
                        ),
                    )
                }
                ActionButton(label = stringResource(2131624144), onClick = onRefresh)
            }
            // Five buttons are always present and up to three more are optional, so the row can
            // hold eight. Horizontal scrolling keeps them all reachable on narrow screens.
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                ActionButton(label = stringResource(2131624132), onClick = onContents)
                if (onSummary != null) {
                    ActionButton(label = stringResource(2131624148), onClick = onSummary)
                }
                if (onToggleMarked != null) {
                    // The label and the highlighted state both follow isMarked, so the
                    // button reads as a toggle.
                    ActionButton(
                        label = stringResource(if (isMarked) 2131624140 else 2131624139),
                        onClick = onToggleMarked,
                        selected = isMarked,
                    )
                }
                ActionButton(label = listenLabel, onClick = onListen)
                // Only the label follows isBookmarked; unlike the marked button, this one never
                // gets the selected highlight.
                ActionButton(label = stringResource(if (isBookmarked) 2131624145 else 2131624146), onClick = onToggleBookmark)
                ActionButton(label = stringResource(2131624131), onClick = onBookmarks)
                // The glitch label swaps on the glitch flag; the caller flips the flag in
                // onToggleGlitch.
                ActionButton(label = stringResource(if (glitch) 2131624136 else 2131624135), onClick = onToggleGlitch)
                // The toggle button appears only when a CoverDisplayControl is supplied; its label follows
                // orderToggle.active.
                if (orderToggle != null) {
                    ActionButton(
                        label = stringResource(if (orderToggle.active) 2131624133 else 2131624134),
                        onClick = orderToggle.toggle,
                    )
                }
            }
        }
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(DarkBackground.copy(alpha = 0.94f))
                .systemBarsPadding()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The slider is shown only when lastPage > 0, because a 0f..0f range leaves nothing to
            // seek. With no lastPage, only the page label appears. Page, lastPage and the
            // value passed to onSeek share one unit.
            if (lastPage > 0) {
                // The slider has no steps, so onSeek can receive fractional values such as 3.4
                // while dragging; rounding is left to the caller.
                Slider(
                    value = page.toFloat(),
                    onValueChange = { onSeek(it) },
                    valueRange = 0f..lastPage.toFloat(),
                    colors = SliderDefaults.colors(
                        thumbColor = AccentColor,
                        activeTrackColor = AccentColor,
                        inactiveTrackColor = AccentColor.copy(alpha = 0.25f),
                    ),
                )
            }
            // The page label is shown whether or not the slider is.
            Text(text = pageLabel, style = defaultTextStyle.copy(fontSize = 12.sp))
            // A fixed hint line, dimmer (60% alpha) and smaller than the page label.
            Text(
                text = stringResource(2131624137),
                style = defaultTextStyle.copy(
                    color = defaultTextStyle.color.copy(alpha = 0.6f),
                    fontSize = 11.sp,
                ),
            )
        }
    }
}

/**
 * A text label styled as a button. Padding comes after clickable and background, so the whole
 * padded chip is both tappable and filled. When selected, the chip takes the accent fill with dark
 * text; otherwise it gets a faint white fill with the base text color.
 */
@Composable
fun ActionButton(label: String, onClick: () -> Unit, selected: Boolean = false) {
    Text(
        text = label,
        modifier = Modifier
            .clip(RoundedCornerShape(3.dp))
            .clickable(onClick = onClick)
            .background(if (selected) AccentColor else Color.White.copy(alpha = 0.08f))
            .padding(horizontal = 12.dp, vertical = 7.dp),
        style = defaultTextStyle.copy(
            color = if (selected) DarkBackground else defaultTextStyle.color,
            letterSpacing = 0.03.em,
        ),
    )
}

@Composable
fun IssueDetailScreen(
    vm: HomeViewModel,
    issue: Issue,
    isWide: Boolean,
    orderToggle: CoverDisplayControl?,
) {
    // Each collectAsState subscribes for as long as the screen is composed. Most holders are
    // passed down unread, so their changes are observed where IssueDetailContent reads them rather
    // than here.
    val bookmarks = vm.savedArticlesFlow.collectAsState()
    val readLinks = vm.readLinksFlow.collectAsState()
    val requestedPosition = vm.readingPositionFlow.collectAsState()
    val markedLinks = vm.markedLinksFlow.collectAsState()
    val sortOrder = vm.editionOrderFlow.collectAsState()
    val summaryStates = vm.summariesFlow.collectAsState()
    val searchResults = vm.searchResults.collectAsState()
    val speaking = vm.speaking.collectAsState()
    val briefingUrls = vm.briefingUrlsFlow.collectAsState()
    val audioMessage = vm.pendingNoticeFlow.collectAsState()
    val glitchEnabled = vm.glitchEnabledFlow.collectAsState()
    // Only whether the status is an ActiveStatus is kept. Because this value is read here, any
    // status change recomposes the whole screen.
    val statusActive = StatusHub.current().status.collectAsState().value is ActiveStatus
    val summaryArticleId = vm.currentArticleId.collectAsState()
    val colors = LocalAppColors.current
    // Derived from the issue source's color and the theme accent through resolveColor.
    val issueColor = resolveColor(issue.source.color, colors.accent)
    val toastMessage = vm.statusMessage.collectAsState()
    val context = LocalContext.current
    val screenController = rememberScreenController()
    // Read once per composition with no keys. The animator scale defaults to 1 when unset, and a
    // scale of 0 counts as animations off; a change to the setting while the screen is shown is
    // not seen.
    val animationsEnabled = remember {
        Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1f) > 0f
    }
    val menuVisible = remember { mutableStateOf(false) }
    // A non-null value is the pending delete action, which means a confirmation is showing.
    val onDeleteConfirmed = remember { mutableStateOf<(() -> Unit)?>(null) }
    val view = LocalView.current
    // Keyed on the view, so the flag is set on whichever view hosts the screen. onDispose clears
    // it when the screen leaves composition.
    DisposableEffect(view) {
        view.keepScreenOn = true
        onDispose { view.keepScreenOn = false }
    }
    // null means no dialog is open.
    val openDialog = remember { mutableStateOf<Any?>(null) }
    // Back closes the innermost open layer first
    BackHandler {
        // Example: with a dialog and the menu both open, the first Back closes the dialog, the
        // second closes the menu, and only the third clears the session.
        when {
            openDialog.value != null -> openDialog.value = null
            onDeleteConfirmed.value != null -> onDeleteConfirmed.value = null
            menuVisible.value -> menuVisible.value = false
            else -> vm.clearSession()
        }
    }
    // The box fills the screen with the theme background behind the issue content.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background),
    ) {
        IssueDetailContent(
            isWide = isWide,
            issue = issue,
            colors = colors,
            screenController = screenController,
            summaryArticleId = summaryArticleId,
            vm = vm,
            openDialog = openDialog,
            issueColor = issueColor,
            animationsEnabled = animationsEnabled,
            toastMessage = toastMessage,
            menuVisible = menuVisible,
            readLinks = readLinks,
            bookmarks = bookmarks,
            summaryStates = summaryStates,
            searchResults = searchResults,
            requestedPosition = requestedPosition,
            statusActive = statusActive,
            orderToggle = orderToggle,
            audioMessage = audioMessage,
            speaking = speaking,
            sortOrder = sortOrder,
            onDeleteConfirmed = onDeleteConfirmed,
            markedLinks = markedLinks,
            glitchEnabled = glitchEnabled,
            briefingUrls = briefingUrls,
        )
    }
}

/** Sets a flag state (a panel or menu shown or hidden) to [value]. */
fun setStateValue(state: MutableState<Boolean>, value: Boolean) {
    // Writing the MutableState recomposes every reader of it, such as a panel or menu shown from
    // this flag.
    state.value = value
}
