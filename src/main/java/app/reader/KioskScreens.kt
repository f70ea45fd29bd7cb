/*
 * Draws the kiosk: one clickable tile per entry, and a screen that wraps the kiosk content with up
 * to four dialogs. KioskScreen collects sources and dead feeds from HomeViewModel and passes them,
 * with an OPML file launcher, to KioskContent. Each dialog is shown while its own local flag or
 * KioskState field is set, and its dismiss path either calls back into the view model or resets
 * the local flag. Tile state comes from the caller through isAdded and isLoading.
 */
package app.reader

import com.lanletix.fanfold.R

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.briefing.HomeViewModel
import app.briefing.KioskState
import app.feed.KioskEntry
import app.theme.ColorTokens
import app.theme.LocalPalette
import app.theme.TypeTokens
import app.theme.contentColorOn
import app.theme.tileColorFor
import app.ui.ZineDialog
import app.ui.tintedBorder

/**
 * The tile's colour, text size and corner badge depend only on the entry and the two flags, and
 * onClick runs only when neither flag is set.
 */
@Composable
internal fun KioskEntryTile(
    entry: KioskEntry,
    isAdded: Boolean,
    isLoading: Boolean,
    onClick: () -> Unit
) {
    // The colour is picked from the entry id and the current palette's tile colours, and
    // contentColorOn then picks the ink colour from that tile colour.
    val tileColor = tileColorFor(entry.entryId, LocalPalette.current.tileColors)
    val inkColor = contentColorOn(tileColor)
    // Clicks are disabled while the entry is added or loading, so a tap cannot start a second
    // add. Padding comes last, so the whole 92×128 dp tile stays clickable and only the content is
    // inset.
    val tileModifier = Modifier
        .size(92.dp, 128.dp)
        .background(tileColor, RectangleShape)
        .tintedBorder(ColorTokens.accent.copy(alpha = 0.14f), 6.dp)
        .clickable(enabled = !isAdded && !isLoading, onClick = onClick)
        .padding(8.dp)
    // Only the displayed label is uppercased; the word-length measure below uses the title as
    // given.
    val label = entry.title.uppercase()
    // Words are split on space, hyphen and dot. For "Red Fox" the longest word has 3 letters, so
    // 76 / 2.4 ≈ 31.7, capped to 13 sp. A 12-letter word gives 76 / 9.6 ≈ 7.9, raised to 9 sp. An
    // empty title yields one empty word of length 0, so the division gives infinity and the size
    // becomes 13 sp.
    val longest = entry.title.split(' ', '-', '.').maxOfOrNull { it.length } ?: 1
    // Font size shrinks with the longest word so it fits the tile width.
    val fontSp = (76f / (longest * 0.8f)).coerceIn(9f, 13f)
    // German titles are hyphenated with the de-CH locale.
    val langLabel = if (entry.language == "de") "de-CH" else entry.language
    // The title is centred and the two other texts are aligned to corners on top of it, so a long
    // title can run under the badges.
    Box(
        tileModifier,
        contentAlignment = Alignment.Center
        ) {
            // Title fills the chip; language at bottom-right; +/added/… at top-right.
            Text(
                label,
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
                style = TextStyle(
                    color = inkColor,
                    fontSize = fontSp.sp,
                    fontFamily = TypeTokens.bodyFamily,
                    localeList = LocaleList(langLabel),
                    lineHeight = 1.05.em,
                    lineBreak = LineBreak.Heading,
                    hyphens = Hyphens.Auto
                )
            )
            // Shows the raw language code, not the de-CH tag used for hyphenation.
            Text(
                entry.language.uppercase(),
                Modifier.align(Alignment.BottomEnd),
                style = TextStyle(color = inkColor, fontSize = 8.sp, fontFamily = TypeTokens.displayFamily)
            )
            // Added takes precedence over loading; "+" shows only when neither holds.
            when {
                // The added badge is tilted 4° anticlockwise and drawn in accent text on the
                // surface colour.
                isAdded ->
                    Text(
                        stringResource(R.string.shelf_added),
                        Modifier
                            .align(Alignment.TopEnd)
                            .rotate(-4f)
                            .background(ColorTokens.surface, RectangleShape)
                            .padding(horizontal = 4.dp, vertical = 2.dp),
                        style = TextStyle(
                            color = ColorTokens.accent,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = TypeTokens.displayFamily
                        )
                    )
                isLoading -> Text(
                    "…",
                    Modifier.align(Alignment.TopEnd),
                    style = TextStyle(
                        color = inkColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = TypeTokens.displayFamily
                    )
                )
                else -> Text(
                    "+",
                    Modifier
                        .align(Alignment.TopEnd)
                        .background(ColorTokens.accent, RectangleShape)
                        .padding(horizontal = 6.dp),
                    style = TextStyle(
                        color = ColorTokens.surface,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = TypeTokens.displayFamily
                    )
                )
            }
        }
}

// Kiosk screen: the kiosk content plus its feedback, failure, full and found dialogs.
@Composable
internal fun KioskScreen(vm: HomeViewModel, kioskState: KioskState) {
    // Both flows are collected here so that any change recomposes the screen; deadFeeds goes to
    // both KioskContent and the error dialog text.
    val sources by vm.sourcesFlow.collectAsState()
    val deadFeeds by vm.deadFeedsFlow.collectAsState()
    // This flag is set by the last callback of KioskContent and cleared by the dialog. Because it
    // uses remember, it lasts only while KioskScreen stays in composition.
    var feedError by remember { mutableStateOf(false) }
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // With enabled set to false, this handler does not take back presses, so closeKiosk is not
    // reached through it.
    BackHandler(false) { vm.closeKiosk() }
    // The context is captured for the import call in the launcher callback.
    val context = LocalContext.current
    // GetContent yields a null uri when the pick is cancelled; importOpml gets it unchanged.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        vm.importOpml(context, uri)
    }
    KioskFrame {
        KioskContent(vm, kioskState, sources, deadFeeds, launcher, focusManager, keyboard) { feedError = true }
    }
    if (feedError) {
        // Both the dismiss callback and the dialog's buttons lower the flag, which hides the
        // dialog on the next composition.
        ZineDialog(
            stringResource(R.string.feedback_error),
            { feedError = false },
            buttons = { FeedErrorButtons(vm) { feedError = false } },
            content = { FeedErrorText(deadFeeds) }
        )
    }
    // The failure text comes from KioskState. The add-result branch of DispatchLambda writes it
    // when an add reports an error, and clearKioskFailure serves as both the dismiss action and
    // the button action.
    kioskState.failure?.let { failure ->
        ZineDialog(
            stringResource(R.string.kiosk_failure),
            vm::clearKioskFailure,
            buttons = { DismissButton(vm::clearKioskFailure) },
            content = { Text(failure) }
        )
    }
    if (kioskState.full) {
        // The handler is read inside the branch, so it is only obtained while the full dialog is
        // shown; it is then passed to that dialog's buttons.
        val uriHandler = LocalUriHandler.current
        ZineDialog(
            stringResource(R.string.kiosk_full),
            vm::clearKioskFull,
            buttons = { KioskFullButtons(vm, uriHandler) },
            content = { KioskFullText() }
        )
    }
    // Unlike the others, this dialog also passes a subtitle. The four dialogs are checked
    // independently, so several can be composed at the same time.
    kioskState.found?.let { found ->
        ZineDialog(
            stringResource(R.string.found_title),
            vm::clearFound,
            stringResource(R.string.found_subtitle),
            buttons = { DismissButton(vm::clearFound) },
            content = { FoundList(found, vm) }
        )
    }
}

val kioskAccent = Color(0xFFEDEDE6)

// Dot-matrix label style for kiosk captions.
@JvmField
val labelStyle = TextStyle(color = kioskAccent, fontFamily = TypeTokens.displayFamily)
