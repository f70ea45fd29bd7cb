/*
 * Turns two view-model flows, the content load state and the edition sort order, into one screen
 * that recomposes whenever either emits. Inside a full-size BoxWithConstraints it decides whether
 * the window counts as wide, then branches on the state. A ready issue goes to IssueDetailScreen,
 * with an order toggle built only for FEED sources. A failure shows the source title, the message
 * and retry and back buttons, and any other state shows the waiting page. On both non-ready pages
 * the system back gesture calls clearSession.
 */
package app.reader

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.briefing.HomeViewModel
import app.briefing.FailedState
import app.briefing.LoadingState
import app.briefing.ReadyState
import app.components.ComposableButton
import app.feed.FeedSection
import app.feed.SortOrder
import app.theme.AccentColor
import app.theme.TypeTokens
import app.ui.Ink
import com.lanletix.fanfold.R

/** Title of the reader's waiting and failure pages. */
@JvmField
val titleStyle = TextStyle(color = Ink, fontSize = 22.sp, fontWeight = FontWeight.Bold, fontFamily = TypeTokens.displayFamily)

/**
 * The reader of the selected source: its issue once loaded ([IssueDetailScreen], two columns when
 * the window is wide, the edition-order toggle for feeds), the waiting page while it loads, and
 * the failure with a retry. Back leaves the waiting and failure pages.
 */
@Composable
fun FeedScreen(vm: HomeViewModel) {
    val state by vm.contentFlow.collectAsState()
    val order by vm.editionOrderFlow.collectAsState()
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // Wide needs landscape and at least 600dp of width: 800x480 qualifies, 500x300 is too
        // narrow, and 700x900 is portrait.
        val wide = maxWidth > maxHeight && maxWidth >= 600.dp
        when (val loadState = state) {
            is ReadyState -> {
                val oldestFirst = order == SortOrder.OLDEST_FIRST
                val toggle = if (loadState.issue.source.kind == FeedSection.FEED) {
                    // Keyed on vm and oldestFirst, so flipping the order builds a new toggle whose
                    // captured oldestFirst matches the current order.
                    remember(vm, oldestFirst) { CoverDisplayControl(ToggleOrderAction(OrderChangeCallback(vm, 1), oldestFirst) as () -> Unit, oldestFirst) }
                } else {
                    // Other source kinds pass null, so no order toggle is supplied.
                    null
                }
                IssueDetailScreen(vm, loadState.issue, wide, toggle)
            }
            is FailedState -> {
                // This handler is registered only while the failure branch is composed.
                BackHandler { vm.clearSession() }
                EventCards.HalftoneBackground {
                    Column(
                        Modifier.fillMaxSize().padding(22.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(loadState.source.title, style = titleStyle)
                        Text(loadState.message, style = BodyTextStyle.copy(fontSize = 15.sp))
                        // Retry selects the same source that failed, passing true.
                        ComposableButton(stringResource(R.string.try_again), { vm.selectSource(loadState.source, true) }, AccentColor)
                        ComposableButton(stringResource(R.string.reader_back), { vm.clearSession() }, AccentColor)
                    }
                }
            }
            else -> {
                // This branch covers LoadingState and any other state; only a LoadingState adds
                // the source title above the placeholder.
                BackHandler { vm.clearSession() }
                EventCards.HalftoneBackground {
                    Column(
                        Modifier.fillMaxSize().padding(22.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        (loadState as? LoadingState)?.let { Text(it.source.title, Modifier.padding(bottom = 14.dp), style = titleStyle) }
                        PlaceholderContent()
                    }
                }
            }
        }
    }
}
