package app.reader

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.briefing.HomeViewModel
import app.briefing.WallLead
import app.components.ComposableButton
import app.decor.Dateline
import app.feed.Source
import app.theme.AccentColor
import app.theme.SecondaryColor
import app.ui.ColorPalette
import app.ui.Ink
import app.ui.ZineDialog
import kotlinx.coroutines.flow.StateFlow
import app.util.EventFormatting
import app.widgets.IssueCardParts
import com.lanletix.fanfold.R
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Whether the settings dialog of the home shelf is open; the root (FanfoldApp) provides it. */
internal val LocalSettingsOpen = staticCompositionLocalOf<MutableState<Boolean>> { mutableStateOf(false) }

/** Pieces of the home shelf's header ([HomeContentLambda] kind 3). */
object HomeSections {
    /** The masthead with today's date under it. */
    @Suppress("UNCHECKED_CAST")
    val header: (Composer, Int) -> Unit = @Composable {
        Column {
            IssueCardParts.Masthead(fontSize = 40.sp, color = Ink, background = ColorPalette.accent.copy(alpha = 0f))
            Spacer(Modifier.height(6.dp))
            val today = LocalDate.now(EventFormatting.zone)
                .format(DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale.getDefault()))
            Dateline(today.uppercase(Locale.getDefault()), Ink, rotation = -2f)
        }
    } as (Composer, Int) -> Unit
}

/**
 * The home shelf's actions (kind 1, beside or under the header): add a source (opens the kiosk)
 * and open the settings.
 */
class ActionsContent(private val viewModel: HomeViewModel, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        @Suppress("UNCHECKED_CAST")
        (@Composable {
            val settings = LocalSettingsOpen.current
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                val onAdd = remember(viewModel) { ViewModelActions(viewModel, 4) }
                ComposableButton(stringResource(R.string.sub_title), onAdd, AccentColor)
                ComposableButton(stringResource(R.string.settings_open), { settings.value = true }, SecondaryColor)
            }
        } as (Composer, Int) -> Unit)(composer, 0)
    }
}

/** The tile after the shelves that opens the kiosk ([EventCards.ActionButton]), in the calling form. */
fun ActionTile(size: Float, onClick: () -> Unit, composer: Composer, changed: Int) {
    @Suppress("UNCHECKED_CAST")
    (@Composable { EventCards.ActionButton(size, onClick) } as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * One source of a shelf: its cover card with the lead article ([teasers] holds the teasers by
 * source id), drawn as halftone unless real photos are on ([realPhotos]); a tap opens the source,
 * a long press asks to remove it ([removing] holds the source in question); the "new" stamp
 * shows while the teaser has unread pages not yet opened ([opened]: ids opened).
 */
class SourceCoverCell(
    private val sources: List<Source>,
    private val viewModel: HomeViewModel,
    private val teasers: MutableState<Map<String, WallLead>>,
    private val realPhotos: MutableState<Boolean>,
    private val removing: MutableState<Source?>,
    private val opened: MutableState<String?>,
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyGridItemScope, index: Int, composer: Composer, flags: Int) {
        val source = sources[index]
        @Suppress("UNCHECKED_CAST")
        (@Composable {
            val coverPhotos = viewModel.showCoverPhotosFlow.collectAsState().value
            // The lead photo shows on the cover only with "Cover photos" on.
            val lead = teasers.value[source.id]?.let { if (coverPhotos) it else it.copy(image = null) }
            val onOpen = remember(viewModel, source) { { viewModel.onSourceChanged(source, null) } }
            val onRemove = remember(source) { { removing.value = source } }
            EventCards.ClickableItemCard(
                source,
                132f,
                lead,
                !realPhotos.value,
                onOpen,
                onRemove,
                lead != null && lead.count > 0 && opened.value != source.id,
            )
        } as (Composer, Int) -> Unit)(composer, 0)
    }
}

/** Heading of the bookmark section. */
internal val BookmarksHeading: @Composable LazyGridItemScope.() -> Unit = {
    Text(
        stringResource(R.string.bookmarks_title).uppercase(),
        Modifier.padding(top = 18.dp),
        style = EyebrowStyle.copy(color = ColorPalette.whisper, fontSize = 12.sp),
    )
}

/** Contact and rate links ([ContactAndRateActions]). */
internal val ContactAndRateLinks: @Composable LazyGridItemScope.() -> Unit = {
    val uriHandler = LocalUriHandler.current
    Row(Modifier.fillMaxWidth().padding(top = 26.dp), horizontalArrangement = Arrangement.spacedBy(18.dp)) {
        val onContact = remember(uriHandler) { ContactAndRateActions(uriHandler, 0) }
        val onRate = remember(uriHandler) { ContactAndRateActions(uriHandler, 1) }
        Text(stringResource(R.string.home_contact), Modifier.clickable(onClick = onContact), style = HomeStyles.action)
        Text(stringResource(R.string.home_rate), Modifier.clickable(onClick = onRate), style = HomeStyles.action)
    }
}

/** The shelf's foot: the app's name. */
internal val ShelfFoot: @Composable LazyGridItemScope.() -> Unit = {
    Text(
        stringResource(R.string.app_name).uppercase(),
        Modifier.padding(vertical = 12.dp),
        style = EyebrowStyle.copy(color = ColorPalette.whisper, fontSize = 10.sp),
    )
}

/**
 * The home shelf ([MainScreenContent]: header, shelves of source covers by category, the add
 * tile, bookmarks, links), the remove-source dialog a long press on a cover opens, and the
 * settings dialog the header's Settings opens.
 */
@Composable
internal fun HomeShelf(vm: HomeViewModel) {
    val sources = mirror(vm.sourcesFlow)
    val teasers = mirror(vm.teasersFlow)
    val realPhotos = mirror(vm.showRealPhotosFlow)
    val bookmarks = mirror(vm.savedArticlesFlow)
    val opened = remember { mutableStateOf(vm.repository.prefs.getString("lastSource", null)) }
    val removing = remember { mutableStateOf<Source?>(null) }
    val settingsOpen = LocalSettingsOpen.current
    EventCards.HalftoneBackground {
        BoxWithConstraints {
            val compact = maxWidth < 600.dp
            MainScreenContent(sources, teasers, realPhotos, opened, bookmarks, removing, vm, compact)
                .invoke(currentComposer, 0)
        }
    }
    removing.value?.let { source ->
        BackHandler { removing.value = null }
        AlertDialog(
            onDismissRequest = { removing.value = null },
            confirmButton = { ListContent(vm, source, removing).invoke(currentComposer, 0) },
            dismissButton = { TextContent(1, removing).invoke(currentComposer, 0) },
            text = { TextContent(2, source).invoke(currentComposer, 0) },
        )
    }
    if (settingsOpen.value) {
        val cover = vm.showCoverPhotosFlow.collectAsState()
        val glitch = vm.glitchEnabledFlow.collectAsState()
        ZineDialog(
            stringResource(R.string.settings_open),
            { settingsOpen.value = false },
            buttons = zineCloseButton(settingsOpen),
            content = { SettingsDialogContent(vm, realPhotos, cover, glitch).invoke(this) },
        )
    }
}

/** [flow]'s value as a state that follows it while in composition. */
@Composable
private fun <T> mirror(flow: StateFlow<T>): MutableState<T> {
    val state = remember(flow) { mutableStateOf(flow.value) }
    LaunchedEffect(flow) { flow.collect { state.value = it } }
    return state
}
