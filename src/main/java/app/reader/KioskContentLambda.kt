/*
 * Renders one of five kiosk UI pieces from a single Function3, chosen by branch: the search
 * field's decoration box, a clear and apply button pair over a MutableState<Boolean>, an open and
 * clear button pair, a clickable list of found feeds, or an uppercase section label. invoke wraps
 * body in a composable lambda and calls it with the Composer taken from p2, so every branch runs
 * inside the caller's composition. data and viewModel are untyped and cast per branch, so a caller
 * that pairs a branch with the wrong values gets a ClassCastException. Each click handler is
 * cached in a replaceable group and rebuilt only when its keys report a change.
 */
package app.reader

import com.lanletix.fanfold.R

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.briefing.HomeViewModel
import app.briefing.KioskState
import app.components.ComposableButton
import app.feed.DispatchFunction
import app.feed.Source
import app.feed.FeedSection
import app.feed.FoundFeed
import app.theme.AccentColor
import app.theme.BodyFontFamily
import app.theme.LocalReaderColors
import app.theme.SecondaryColor
import app.theme.TitleFontFamily
import app.ui.SelectionLambda
import kotlin.jvm.functions.Function3

/**
 * viewModel is cast to HomeViewModel in branches 0 to 3, but the else branch reads it as a
 * nullable String.
 */
class KioskContentLambda(
    val data: Any?,
    val branch: Int,
    val viewModel: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Takes the view model first and passes the arguments on in (data, branch, viewModel) order,
     * so both constructors fill the same fields.
     */
    constructor(viewModel: HomeViewModel, data: Any?, branch: Int) : this(data, branch, viewModel)

    /**
     * The composable wrapper is called with changed flags of 0. body still receives the original
     * p1 to p3, so branch 0 gets the caller's own change mask through p3. The call returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = (@Composable { body(p1, p2, p3) } as (Composer, Int) -> Unit)(p2 as Composer, 0)

    @Composable
    private fun body(p1: Any?, p2: Any?, p3: Any?): Any? = when (branch) {
        // Decoration box of the kiosk search field.
        0 -> {
            // p1 is the text field's inner content, which this decoration box must place exactly
            // once.
            val content = p1 as (Composer, Int) -> Unit
            val composer = p2 as Composer
            val changed = p3 as Int
            val uiState = data as KioskState
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                    // The placeholder sits in the same Box as the inner content and is drawn
                    // first, so the typed text and cursor appear over it. It disappears as soon as
                    // the query has a character.
                    if (uiState.query.isEmpty()) {
                        Text(
                            stringResource(2131624040),
                            style = BodyTextStyle.copy(color = InkColor.copy(alpha = 0.45f), fontSize = 15.sp)
                        )
                    }
                    // The mask keeps only bits 1 to 3 of the caller's changed flags. For example,
                    // 0b10110 becomes 0b00110.
                    content(composer, changed and 0b01110)
                }
                // The clear control exists only while there is text to clear.
                if (uiState.query.isNotEmpty()) {
                    val clearDescription = stringResource(R.string.kiosk_clear)
                    composer.startReplaceableGroup(2132401261)
                    // The semantics lambda is keyed on the resolved description string by equals.
                    // It is rebuilt only when that text differs from the remembered one.
                    val changedDescription = composer.changed(clearDescription)
                    val rememberedDescribe = composer.rememberedValue()
                    val describe = if (changedDescription || rememberedDescribe == Composer.Empty) {
                        DispatchFunction(2, clearDescription).also {
                            composer.updateRememberedValue(it)
                        }
                    } else {
                        rememberedDescribe
                    }
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(2132402567)
                    val homeViewModel = viewModel as HomeViewModel
                    // changedInstance compares by identity, so a new HomeViewModel instance
                    // replaces the cached clear handler, while the same instance reuses it.
                    val changedViewModel = composer.changedInstance(homeViewModel)
                    val rememberedClear = composer.rememberedValue()
                    val onClear = if (changedViewModel || rememberedClear == Composer.Empty) {
                        ViewModelActions(homeViewModel, 2).also {
                            composer.updateRememberedValue(it)
                        }
                    } else {
                        rememberedClear
                    }
                    composer.endReplaceableGroup()
                    // The clear glyph is a literal. Its accessibility description comes from the
                    // remembered describe lambda attached through semantics.
                    Text(
                        "×",
                        modifier = Modifier
                            .semantics(properties = describe as SemanticsPropertyReceiver.() -> Unit)
                            .clickable(onClick = onClear as () -> Unit)
                            .padding(start = 10.dp),
                        style = BodyTextStyle.copy(fontSize = 20.sp, fontWeight = FontWeight.Medium)
                    )
                }
            }
            // Every branch ends in Unit, so the when expression always has a value to return.
            Unit
        }

        1 -> {
            val composer = p2 as Composer
            // In this branch data must be a MutableState<Boolean>, and the same state goes to both
            // buttons.
            val state = data as MutableState<Boolean>
            val clearLabel = stringResource(R.string.catalogue_clear)
            composer.startReplaceableGroup(-520756018)
            val rememberedClear = composer.rememberedValue()
            // This group has no keys, so the StateSetter built on first composition is reused on
            // every later pass.
            val onClear = if (rememberedClear == Composer.Empty) {
                StateSetter(state, 2).also {
                    composer.updateRememberedValue(it)
                }
            } else {
                rememberedClear
            }
            composer.endReplaceableGroup()
            ComposableButton(clearLabel, onClear as () -> Unit, SecondaryColor)
            val applyLabel = stringResource(R.string.catalogue_apply)
            composer.startReplaceableGroup(-520752186)
            val homeViewModel = viewModel as HomeViewModel
            val changedViewModel = composer.changedInstance(homeViewModel)
            val rememberedApply = composer.rememberedValue()
            // The apply handler also captures state, but only the view model's identity is
            // checked, so a new state object alone does not rebuild it.
            val onApply = if (changedViewModel || rememberedApply == Composer.Empty) {
                ClearEditionsAction(homeViewModel, state, 0).also {
                    composer.updateRememberedValue(it)
                }
            } else {
                rememberedApply
            }
            composer.endReplaceableGroup()
            // Clear uses SecondaryColor and apply uses AccentColor, in that order.
            ComposableButton(applyLabel, onApply as () -> Unit, AccentColor)
            Unit
        }

        2 -> {
            val composer = p2 as Composer
            val openLabel = stringResource(R.string.settings_open)
            composer.startReplaceableGroup(-520726365)
            val homeViewModel = viewModel as HomeViewModel
            // The non-short-circuit `or` runs both changedInstance calls on every pass, so each
            // key slot is visited even when the first one already reports a change.
            val changedOpen = composer.changedInstance(homeViewModel) or composer.changedInstance(data)
            val rememberedOpen = composer.rememberedValue()
            val onOpen = if (changedOpen || rememberedOpen == Composer.Empty) {
                SelectionLambda(homeViewModel, 3, data).also {
                    composer.updateRememberedValue(it)
                }
            } else {
                rememberedOpen
            }
            composer.endReplaceableGroup()
            ComposableButton(openLabel, onOpen as () -> Unit, AccentColor)
            val clearLabel = stringResource(R.string.sources_clear)
            composer.startReplaceableGroup(-520722489)
            val changedClear = composer.changedInstance(homeViewModel)
            val rememberedClear = composer.rememberedValue()
            val onClearKiosk = if (changedClear || rememberedClear == Composer.Empty) {
                // A bound reference to clearKioskFull, cached per view-model instance, with no
                // data key.
                homeViewModel::clearKioskFull.also {
                    composer.updateRememberedValue(it)
                }
            } else {
                rememberedClear
            }
            composer.endReplaceableGroup()
            ComposableButton(clearLabel, onClearKiosk as () -> Unit, SecondaryColor)
            Unit
        }

        // Branch 3: one clickable column per FoundFeed in data, in list order.
        3 -> {
            val composer = p2 as Composer
            // The colors are read once, before the loop, and shared by every row.
            val colors = LocalReaderColors.current
            for (feed in data as List<FoundFeed>) {
                // Every iteration opens a group with the same key, so rows are matched by
                // position. Removing an earlier feed shifts the remembered handlers onto later
                // rows until their keys are rechecked.
                composer.startReplaceableGroup(-1144176509)
                val homeViewModel = viewModel as HomeViewModel
                // The handler is rebuilt when either the view model or this feed changes (by
                // equals), so each row selects its own feed.
                val changedFeed = composer.changedInstance(homeViewModel) or composer.changed(feed)
                val rememberedSelect = composer.rememberedValue()
                val onSelect = if (changedFeed || rememberedSelect == Composer.Empty) {
                    SelectionLambda(homeViewModel, 4, feed).also {
                        composer.updateRememberedValue(it)
                    }
                } else {
                    rememberedSelect
                }
                composer.endReplaceableGroup()
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onSelect as () -> Unit)
                        .padding(vertical = 8.dp)
                ) {
                    Text(
                        feed.title,
                        style = TextStyle(
                            color = colors.primaryText,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = TitleFontFamily
                        )
                    )
                    // Long URLs are cut to one line with an ellipsis, so every row keeps the same
                    // two-line height.
                    Text(
                        feed.url,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(color = colors.secondaryText, fontSize = 11.sp, fontFamily = BodyFontFamily)
                    )
                }
            }
            Unit
        }

        else -> {
            // data must be a list whose last element is a Source or null. An empty list gives
            // null, which falls through to the non-DAILY label.
            val last = (data as List<*>).lastOrNull() as Source?
            val label = if (last?.kind == FeedSection.DAILY) {
                stringResource(R.string.kiosk_empty)
            } else {
                (viewModel as String?) ?: stringResource(R.string.home_loading)
            }
            // The chosen label is uppercased before display, whichever source it came from.
            Text(
                label.uppercase(),
                style = SectionTextStyle.copy(
                    color = SecondaryColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.3.sp
                )
            )
            Unit
        }
    }
}
