/*
 * Lays out the kiosk detail screen inside one composable body that runs with the Composer taken
 * from p2. invoke first checks the changed flags in p3 and skips the whole group when the composer
 * reports it can. Each button and key handler is cached in its own replaceable group and rebuilt
 * only when the view model, focus, keyboard, state or launcher keys change. The search field's
 * decoration is delegated to KioskContentLambda branch 0 and the card to HomeContentLambda, and
 * both are wrapped through rememberComposableLambda. The dead-feeds row appears only while its
 * state holds at least one entry.
 */
package app.reader

import com.lanletix.fanfold.R

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.briefing.HomeViewModel
import app.briefing.KioskState
import app.components.ComposableButton
import app.components.LabeledText
import app.launch.FilePickerLambda
import androidx.activity.compose.ManagedActivityResultLauncher
import app.theme.AccentColor
import app.theme.SecondaryColor
import android.net.Uri
import app.sync.SyncFeedsTask
import kotlin.jvm.functions.Function3

/**
 * Body of the kiosk detail screen: card, search row, status lines, spend row and a dead-feeds
 * summary. Captured values are fixed per instance; the two MutableStates are read live.
 */
class KioskDetailLambda(
    val uiState: KioskState,
    val viewModel: HomeViewModel,
    val keyboard: androidx.compose.ui.platform.SoftwareKeyboardController?,
    val focusManager: FocusManager,
    val launcher: ManagedActivityResultLauncher<String, Uri?>,
    val deadFeedsState: androidx.compose.runtime.MutableState<Set<String>>,
    val feedErrorState: androidx.compose.runtime.MutableState<Boolean>,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * p2 carries the Composer and p3 the caller's changed bits. p1 is not read.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        // Skipping needs bit 0 clear and bit 4 set. With p3 = 16, 16 and 17 is 16, so a skipping
        // composer jumps over the body. With p3 = 17 the result is 17, so the body always
        // composes.
        if ((p3 as Int and 17) == 16 && composer.skipping) {
            // The previous output of this group is kept unchanged, and invoke returns without
            // building anything.
            composer.skipToGroupEnd()
            return Unit
        }
        (@Composable {
        // The card lambda is remembered under a fixed key with tracking on, so the same
        // HomeContentLambda instance is reused across passes.
        BoxWithConstraints(content = lambdaOf(rememberComposableLambda(814037417, true, HomeContentLambda(viewModel, 0))))
        Spacer(Modifier.height(14.dp))
        // Search field with its submit button.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The field is controlled: it always shows uiState.query, and each edit is only
            // reported to setSearchQuery.
            val inputValue = uiState.query
            composer.startReplaceableGroup(-820195518)
            val changedKey = composer.changedInstance(viewModel)
            val rememberedLambda = composer.rememberedValue()
            val onQueryChange = if (changedKey || rememberedLambda == Composer.Empty) {
                viewModel::setSearchQuery.also {
                    composer.updateRememberedValue(it)
                }
            } else {
                rememberedLambda
            }
            composer.endReplaceableGroup()

            composer.startReplaceableGroup(-820183301)
            // The non-short-circuit `or` checks all four keys on every pass. keyboard is compared
            // by equals, and the other three by identity.
            val changedParams = composer.changed(keyboard) or
                composer.changedInstance(focusManager) or
                composer.changedInstance(uiState) or
                composer.changedInstance(viewModel)
            val rememberedSearch = composer.rememberedValue()
            val onSearch = if (changedParams || rememberedSearch == Composer.Empty) {
                SearchKeyAction(keyboard, focusManager, uiState, viewModel).also {
                    composer.updateRememberedValue(it)
                }
            } else {
                rememberedSearch
            }
            composer.endReplaceableGroup()
            // ImeAction.Search makes the keyboard's action key run onSearch, and KeyboardType.Uri
            // asks for a URL-oriented keyboard.
            BasicTextField(
                value = inputValue,
                onValueChange = onQueryChange as (String) -> Unit,
                modifier = Modifier
                    .weight(1f)
                    .border(1.5.dp, SolidColor(InkColor), RectangleShape)
                    .padding(horizontal = 12.dp, vertical = 11.dp),
                textStyle = BodyTextStyle.copy(fontSize = 15.sp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = onSearch as KeyboardActionScope.() -> Unit),
                singleLine = true,
                cursorBrush = SolidColor(SecondaryColor),
                decorationBox = rememberComposableLambda(-1279747970, true, KioskContentLambda(uiState, 0, viewModel))
                    .let { lambdaOf(it) },
            )
            Spacer(Modifier.width(12.dp))
            // The button label switches between two string resources depending on whether
            // uiState.adding holds any text.
            val searchButtonLabel = stringResource(if (uiState.adding.isNotEmpty()) 2131624042 else 2131624038)
            composer.startReplaceableGroup(-820137893)
            // Uses the same four keys as onSearch, but in a separate group, so the submit button
            // gets its own cached SyncFeedsTask.
            val changedSubmit = composer.changed(keyboard) or
                composer.changedInstance(focusManager) or
                composer.changedInstance(uiState) or
                composer.changedInstance(viewModel)
            val rememberedSubmit = composer.rememberedValue()
            val onSubmit = if (changedSubmit || rememberedSubmit == Composer.Empty) {
                SyncFeedsTask(keyboard, focusManager, uiState, viewModel, 1).also {
                    composer.updateRememberedValue(it)
                }
            } else {
                rememberedSubmit
            }
            composer.endReplaceableGroup()
            ComposableButton(searchButtonLabel, onSubmit as () -> Unit, SecondaryColor)
        }
        // The message and failure lines appear only when their values are non-null.
        uiState.message?.let {
            Text(
                it,
                Modifier.padding(top = 10.dp),
                style = BodyTextStyle.copy(color = SecondaryColor, fontSize = 13.sp)
            )
        }
        uiState.failure?.let {
            // The failure value is passed as a format argument to a string resource, not shown
            // raw.
            LabeledText(stringResource(2131624033, it), SecondaryColor, Modifier.padding(top = 12.dp), -2f)
        }
        Spacer(Modifier.height(18.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.kiosk_hint),
                Modifier.weight(1f),
                style = BodyTextStyle.copy(color = InkColor.copy(alpha = 0.7f), fontSize = 12.sp)
            )
            Spacer(Modifier.width(12.dp))
            val importLabel = stringResource(R.string.spend_title)
            composer.startReplaceableGroup(-820114028)
            // A new launcher instance rebuilds the import handler. The same launcher reuses the
            // cached one.
            val changedHandler = composer.changedInstance(launcher)
            val rememberedHandler = composer.rememberedValue()
            // Remembered per launcher instance.
            val onImport = if (changedHandler || rememberedHandler == Composer.Empty) {
                FilePickerLambda(2, launcher).also {
                    composer.updateRememberedValue(it)
                }
            } else {
                rememberedHandler
            }
            composer.endReplaceableGroup()
            ComposableButton(importLabel, onImport as () -> Unit, AccentColor)
        }
        // Reading the state value during composition subscribes this body to it, so any change to
        // the set recomposes the screen.
        val deadFeeds = deadFeedsState.value
        if (deadFeeds.isNotEmpty()) {
            Spacer(Modifier.height(14.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The set's size both picks the plural form and fills the format argument. For
                // example, three dead feeds give the quantity form for 3, with 3 in the text.
                Text(
                    pluralStringResource(R.plurals.stack_question_several, deadFeeds.size, deadFeeds.size),
                    Modifier.weight(1f),
                    style = BodyTextStyle.copy(color = InkColor.copy(alpha = 0.7f), fontSize = 12.sp)
                )
                Spacer(Modifier.width(12.dp))
                val removeLabel = stringResource(R.string.catalogue_apply)
                composer.startReplaceableGroup(-820093975)
                val rememberedRemove = composer.rememberedValue()
                // Remembered without keys, so it keeps the feedErrorState captured at first
                // composition.
                val onRemove = if (rememberedRemove == Composer.Empty) {
                    StateSetter(feedErrorState, 1).also {
                        composer.updateRememberedValue(it)
                    }
                } else {
                    rememberedRemove
                }
                composer.endReplaceableGroup()
                // The remove button reuses the catalogue_apply label and SecondaryColor.
                ComposableButton(removeLabel, onRemove as () -> Unit, SecondaryColor)
            }
        }
        } as (Composer, Int) -> Unit)(composer, 0)
        // Always returns Unit, after either skipping or composing the body.
        return Unit
    }
}
