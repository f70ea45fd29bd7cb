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

/**
 * Base text style for the reader chrome. Other texts copy it and change only size, alpha or
 * spacing, so the base color stays in one place.
 */
@JvmField
val defaultTextStyle: TextStyle = TextStyle(
    color = Color(0xFFEDEDE6),
    fontSize = 13.sp,
    fontFamily = AppFontFamily,
)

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
            Spacer(Modifier.padding(6.dp))
            // With no entries, a placeholder text shows above an empty list instead of leaving the
            // panel blank.
            if (entries.isEmpty()) {
                Text(
                    text = stringResource(2131624173),
                    style = bodyStyle(1f, colors),
                )
            }
            LazyColumn {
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

@Composable
fun IssueCard(
    link: String,
    articleLogo: String,
    position: Int,
    duration: Int,
    timeLabel: String,
    markActive: Boolean,
    availableSpace: Boolean,
    onArticleClick: (() -> Unit)?,
    savedIdsLogo: Boolean,
    trailing: () -> Unit,
    sortedFulls: UiState?,
    onLeading: () -> Unit,
    onPrimaryAction: () -> Unit,
    trailingMinutes: () -> Unit,
    databases: () -> Unit,
    onIssueClick: (() -> Unit)?,
    customLabel: String,
    style: () -> Unit,
    onTrailingClick: () -> Unit,
    onSeek: (Float) -> Unit,
) {
    // Two overlaid bars: this column sits at the top of the Box and the second is aligned to the
    // bottom. Each applies systemBarsPadding itself so neither lies under the status or navigation
    // bar.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(DarkBackground.copy(alpha = 0.94f))
                .systemBarsPadding()
                .padding(horizontal = 16.dp, vertical = 10.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                ActionButton(label = stringResource(2131624149), onClick = onLeading)
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = link,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = defaultTextStyle.copy(fontSize = 17.sp),
                    )
                    Text(
                        text = articleLogo,
                        style = defaultTextStyle.copy(
                            color = Color(0xFFEDEDE6).copy(alpha = 0.7f),
                            fontSize = 12.sp,
                        ),
                    )
                }
                ActionButton(label = stringResource(2131624144), onClick = onTrailingClick)
            }
            // Horizontal scroll lets the row hold more buttons than fit the width, since up to ten
            // can show at once.
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                ActionButton(label = stringResource(2131624132), onClick = onPrimaryAction)
                // Buttons whose callback is null are left out entirely rather than shown disabled.
                if (onIssueClick != null) {
                    ActionButton(label = stringResource(2131624148), onClick = onIssueClick)
                }
                if (onArticleClick != null) {
                    // The label and the highlighted state both follow availableSpace, so the
                    // button reads as a toggle.
                    ActionButton(
                        label = stringResource(if (availableSpace) 2131624140 else 2131624139),
                        onClick = onArticleClick,
                        selected = availableSpace,
                    )
                }
                ActionButton(label = customLabel, onClick = style)
                ActionButton(label = stringResource(if (markActive) 2131624145 else 2131624146), onClick = trailingMinutes)
                ActionButton(label = stringResource(2131624131), onClick = databases)
                ActionButton(label = stringResource(if (savedIdsLogo) 2131624136 else 2131624135), onClick = trailing)
                // The toggle button appears only when a UiState is supplied; its label follows
                // sortedFulls.active.
                if (sortedFulls != null) {
                    ActionButton(
                        label = stringResource(if (sortedFulls.active) 2131624133 else 2131624134),
                        onClick = sortedFulls.toggle,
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
            // The slider is shown only when duration > 0, because a 0f..0f range leaves nothing to
            // seek. With no duration, only the time label appears. Position, duration and the
            // value passed to onSeek share one unit.
            if (duration > 0) {
                Slider(
                    value = position.toFloat(),
                    onValueChange = { onSeek(it) },
                    valueRange = 0f..duration.toFloat(),
                    colors = SliderDefaults.colors(
                        thumbColor = AccentColor,
                        activeTrackColor = AccentColor,
                        inactiveTrackColor = AccentColor.copy(alpha = 0.25f),
                    ),
                )
            }
            Text(text = timeLabel, style = defaultTextStyle.copy(fontSize = 12.sp))
            Text(
                text = stringResource(2131624137),
                style = defaultTextStyle.copy(
                    color = Color(0xFFEDEDE6).copy(alpha = 0.6f),
                    fontSize = 11.sp,
                ),
            )
        }
    }
}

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
    availableSpace: Boolean,
    toggleState: UiState?,
) {
    val searchQuery = vm.savedArticlesFlow.collectAsState()
    val triggerSearch = vm.readLinksFlow.collectAsState()
    val triggerSearchTemp = vm.readingPositionFlow.collectAsState()
    val recentSearches = vm.markedLinksFlow.collectAsState()
    val conversations = vm.editionOrderFlow.collectAsState()
    val onToggleExpansion = vm.summariesFlow.collectAsState()
    val searchResults = vm.searchResults.collectAsState()
    val groupBy = vm.speaking.collectAsState()
    val onDelete = vm.briefingUrlsFlow.collectAsState()
    val onDeleteMulti = vm.pendingNoticeFlow.collectAsState()
    val isDeleting = vm.glitchEnabledFlow.collectAsState()
    // True only while the current status is an ActiveStatus; any other status counts as inactive.
    val statusActive = StatusHub.current().status.collectAsState().value is ActiveStatus
    val panelState = vm.currentArticleId.collectAsState()
    val colors = LocalAppColors.current
    val issueColor = resolveColor(issue.source.color, colors.accent)
    val messageState = vm.statusMessage.collectAsState()
    val context = LocalContext.current
    val screenController = rememberScreenController()
    // A duration scale of 0 means the user turned animations off. The setting is read once per
    // composition of this screen, so a later change is not seen until the screen is recreated.
    val animationsEnabled = remember {
        Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1f) > 0f
    }
    val showDeleteConfirm = remember { mutableStateOf(false) }
    // Holds the delete action awaiting confirmation; null means nothing is pending.
    val onDeleteConfirmed = remember { mutableStateOf<(() -> Unit)?>(null) }
    val view = LocalView.current
    // Keeps the display awake while this screen is in composition. onDispose clears the flag so it
    // does not outlive the screen, and keying on view re-applies it if the view changes.
    DisposableEffect(view) {
        view.keepScreenOn = true
        onDispose { view.keepScreenOn = false }
    }
    // null means no item is expanded.
    val expandedItem = remember { mutableStateOf<Any?>(null) }
    // Back closes the innermost open layer first
    BackHandler {
        // Back closes one layer per press in this order. If both a pending delete action and the
        // confirm flag are set, two presses are needed before the issue closes.
        when {
            expandedItem.value != null -> expandedItem.value = null
            onDeleteConfirmed.value != null -> onDeleteConfirmed.value = null
            showDeleteConfirm.value -> showDeleteConfirm.value = false
            else -> vm.clearSession()
        }
    }
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background),
    ) {
        IssueDetailContent(
            availableSpace = availableSpace,
            issue = issue,
            colors = colors,
            screenController = screenController,
            panelState = panelState,
            vm = vm,
            expandedItem = expandedItem,
            issueColor = issueColor,
            animationsEnabled = animationsEnabled,
            messageState = messageState,
            showDeleteConfirm = showDeleteConfirm,
            triggerSearch = triggerSearch,
            searchQuery = searchQuery,
            onToggleExpansion = onToggleExpansion,
            searchResults = searchResults,
            triggerSearchTemp = triggerSearchTemp,
            statusActive = statusActive,
            toggleState = toggleState,
            onDeleteMulti = onDeleteMulti,
            groupBy = groupBy,
            conversations = conversations,
            onDeleteConfirmed = onDeleteConfirmed,
            recentSearches = recentSearches,
            isDeleting = isDeleting,
            onDelete = onDelete,
        )
    }
}

/** Sets a flag state (a panel or menu shown or hidden) to [value]. */
fun setStateValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
