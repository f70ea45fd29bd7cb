package app.reader

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import app.briefing.HomeViewModel
import app.briefing.KioskState
import app.feed.FeedCatalog
import app.feed.FoundFeed
import app.feed.Source
import app.sync.SyncFeedsTask
import app.ui.ColorPalette
import app.ui.ZineDialogButton
import app.ui.ZineDialogText
import com.lanletix.fanfold.R

/** The kiosk's page: the halftone background behind [content]. */
@Composable
internal fun KioskFrame(content: @Composable () -> Unit) {
    EventCards.HalftoneBackground(content)
}

/**
 * The kiosk's list ([KioskListContent] over [FeedListBuilder]): the search card, then the
 * catalog by rubric. [onFeedError] opens the dialog about the dead feeds in [deadFeeds].
 */
@Composable
internal fun KioskContent(
    vm: HomeViewModel,
    kioskState: KioskState,
    sources: List<Source>,
    deadFeeds: Set<String>,
    launcher: ManagedActivityResultLauncher<String, Uri?>,
    focusManager: FocusManager,
    keyboard: SoftwareKeyboardController?,
    onFeedError: () -> Unit,
) {
    val sourcesState = remember { mutableStateOf(sources) }.apply { value = sources }
    val deadFeedsState = remember { mutableStateOf(deadFeeds) }.apply { value = deadFeeds }
    val currentOnFeedError = rememberUpdatedState(onFeedError)
    val feedErrorState = remember { CallbackState(false) { if (it) currentOnFeedError.value() } }
    KioskListContent(sourcesState, deadFeedsState, feedErrorState, focusManager, launcher, keyboard, kioskState, vm)
        .invoke(currentComposer, 0)
}

/** Close, and remove the dead feeds ([KioskContentLambda] branch 1); [onDone] closes the dialog. */
@Composable
internal fun RowScope.FeedErrorButtons(vm: HomeViewModel, onDone: () -> Unit) {
    val currentOnDone = rememberUpdatedState(onDone)
    val open = remember { CallbackState(true) { if (!it) currentOnDone.value() } }
    KioskContentLambda(open, 1, vm).invoke(this, currentComposer, 0)
}

/** How many feeds of the shelf stopped answering. */
@Composable
internal fun ColumnScope.FeedErrorText(deadFeeds: Set<String>) {
    zineSelectionText(remember { mutableStateOf(deadFeeds) }.apply { value = deadFeeds })(this)
}

/** The button that closes a kiosk dialog. */
@Composable
internal fun RowScope.DismissButton(onDismiss: () -> Unit) {
    ZineDialogButton(stringResource(R.string.dialog_close), onDismiss, ColorPalette.whisper)
}

/** Open the backend's site, or close ([KioskContentLambda] branch 2). */
@Composable
internal fun RowScope.KioskFullButtons(vm: HomeViewModel, uriHandler: UriHandler) {
    KioskContentLambda(uriHandler, 2, vm).invoke(this, currentComposer, 0)
}

@Composable
internal fun ColumnScope.KioskFullText() {
    ZineDialogText(stringResource(R.string.kiosk_full_detail))
}

/** The feeds found at the typed address, one row each ([KioskContentLambda] branch 3). */
@Composable
internal fun ColumnScope.FoundList(found: List<FoundFeed>, vm: HomeViewModel) {
    KioskContentLambda(found, 3, vm).invoke(this, currentComposer, 0)
}

/**
 * The kiosk list: the search card ([KioskDetailLambda]) and one [RubricSection] per rubric of the
 * catalog.
 */
class FeedListBuilder(
    private val sourcesState: MutableState<List<Source>>,
    private val feedErrorState: MutableState<Boolean>,
    private val deadFeedsState: MutableState<Set<String>>,
    private val focusManager: FocusManager,
    private val launcher: ManagedActivityResultLauncher<String, Uri?>,
    private val keyboard: SoftwareKeyboardController?,
    private val kioskState: KioskState,
    private val vm: HomeViewModel,
) : (LazyListScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        scope.item(
            content = lambdaOf(
                composableLambdaInstance(
                    -1911440212,
                    true,
                    KioskDetailLambda(kioskState, vm, keyboard, focusManager, launcher, deadFeedsState, feedErrorState),
                ),
            ),
        )
        for (rubric in FeedCatalog.categories) {
            scope.RubricSection(rubric, FeedCatalog.feeds.filter { it.rubric == rubric }, sourcesState, kioskState, vm)
        }
    }
}

/** The search key of the keyboard submits like the button ([SyncFeedsTask] kind 1). */
class SearchKeyAction(
    private val keyboard: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val uiState: KioskState,
    private val viewModel: HomeViewModel,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        SyncFeedsTask(keyboard, focusManager, uiState, viewModel, 1).invoke()
    }
}

/** A flag that tells [onChange] of every value written to it. */
internal class CallbackState(initial: Boolean, private val onChange: (Boolean) -> Unit) : MutableState<Boolean> {
    override var value: Boolean = initial
        set(v) {
            field = v
            onChange(v)
        }

    override fun component1(): Boolean = value
    override fun component2(): (Boolean) -> Unit = { value = it }
}
