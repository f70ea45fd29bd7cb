/*
 * Supplies six composable bodies for the home screen behind one three-argument function object. It
 * picks the body by kind and casts the untyped scope, composer and flags arguments before use.
 * Each body first checks its flags and the composer's skipping state, and skips to the group end
 * when nothing relevant changed. Otherwise it emits layout nodes directly through the composer and
 * reads localized strings through LocalContext. Kind 4 hosts kind 3 inside BoxWithConstraints, and
 * kinds 0 and 3 both read maxWidth from a BoxWithConstraintsScope argument. Click callbacks tied
 * to the view model sit in replace groups and are rebuilt only when the view model instance
 * changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.reader

import com.lanletix.fanfold.R

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.briefing.HomeViewModel
import app.ui.ColorPalette
import app.ui.ComposeUtils
import app.theme.TypeTokens
import kotlin.math.min

/**
 * The view model is captured so that callbacks and nested content can reach it. Kind selects the
 * branch in invoke, and every value outside 0 to 4 falls through to the action-tile branch.
 */
class HomeContentLambda(val viewModel: HomeViewModel, val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Always returns Unit. A caller must pass a Composer and a Number for flags, and kinds 0 and 3
     * also need a BoxWithConstraintsScope as scope, or the casts throw ClassCastException.
     */
    override fun invoke(scope: Any?, composer: Any?, flags: Any?): Any? {
        when (kind) {
            0 -> {
                val boxScope = scope as BoxWithConstraintsScope
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                // When the bits worth 2 and 4 in changed are both clear, the scope's state is
                // unknown, so the composer compares the scope itself. It records 4 if the scope
                // differs and 2 if it matches; for example, changed 16 with an equal scope gives
                // dirty 18.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(boxScope)) 4 else 2) else changed
                // Skips only when dirty has the bits worth 16 and 2 set and bit 1 clear, and the
                // composer allows skipping. Dirty 18 skips, while 20 (scope changed) or 19 runs
                // the body.
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // composer.consume reads the current LocalContext value, so this body depends
                    // on that local and picks up a new context on recomposition.
                    val title = composer.consume(LocalContext).resources.getString(R.string.home_title)
                    // Shrink the title so it fits the available width, capped at 40
                    val fontSize = min(40f, (boxScope.maxWidth.value - 96f) / (title.length * 0.8f))
                    val rowAlignment = Alignment.CenterVertically
                    val modifier = Modifier

                    // Row: title followed by the clickable action text
                    val rowPolicy = RowMeasurePolicy(Arrangement.Start, rowAlignment)
                    // The key hash and composition locals are read before the node starts so they
                    // describe the row's slot. The modifier is materialized against this composer
                    // before it is set on the node.
                    val hash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val rowModifier = composer.materialize(modifier)
                    val factory = ComposeUiNode.Constructor
                    // Starts the row node: on first composition a node is created from the
                    // factory, otherwise the node already in this slot is reused. This start is
                    // paired with the endNode at the end of the branch.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written to the node only on insertion or when it differs
                    // from the value remembered in this slot, so it is not reapplied on every
                    // recomposition.
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        composer.updateRememberedValue(hash); composer.apply(hash, setHash)
                    }
                    Updater<ComposeUiNode>(composer).set(rowModifier, ComposeUiNode.SetModifier)

                    // The title takes weight(1f) in the row, so the action text after it keeps its
                    // natural width and the title takes the space left over.
                    ComposeUtils.StyledText(
                        title,
                        TextStyle(fontSize = fontSize.sp, fontFamily = TypeTokens.displayFamily),
                        HomeStyles.title,
                        ColorPalette.text,
                        with(RowScopeInstance) { Modifier.weight(1f) },
                        3,
                        0,
                        null,
                        composer,
                        196992,
                        192
                    )

                    val actionText = composer.consume(LocalContext).resources.getString(R.string.sub_title)
                    val actionStyle = HomeStyles.action.copy(fontSize = 13.sp, fontWeight = FontWeight.Medium)
                    // The replace group gives the remembered callback its own slot. A new
                    // ViewModelActions is built only when the slot is empty or a different view
                    // model instance arrives; otherwise the stored one is reused, so clickable
                    // sees the same lambda.
                    composer.startReplaceGroup(350664835)
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var remembered = composer.rememberedValue()
                    if (viewModelChanged || remembered == Composer.Empty) {
                        remembered = ViewModelActions(viewModel, 1)
                        composer.updateRememberedValue(remembered)
                    }
                    // The stored value must be a () -> Unit for this cast to succeed, so
                    // ViewModelActions has to implement that function type.
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    // Clickable comes before padding, so the 10dp padding lies inside the touch
                    // area and enlarges it.
                    val actionModifier = with(modifier) {
                        clickable(onClick = onClick)
                        .padding(10.dp)
                    }
                    (@Composable { Text(actionText, actionModifier,
                        style = actionStyle) } as (Composer, Int) -> Unit)(composer, 0)
                    // Closes the row node opened above, so the title and action text emitted
                    // between start and end become its children.
                    composer.endNode()
                }
            }
            1 -> {
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                // With no scope argument, only the bits worth 1 and 16 of changed are checked.
                // Changed 16 with a skipping composer skips, while a flags value of 0 never equals
                // 16, so such a call always runs the body.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = composer.consume(LocalContext).resources.getString(R.string.try_again)
                    composer.startReplaceGroup(1295570185)
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var remembered = composer.rememberedValue()
                    if (viewModelChanged || remembered == Composer.Empty) {
                        // A bound reference to clearKioskFailure is remembered and rebuilt
                        // whenever the view model instance changes, so the button calls the view
                        // model that is current.
                        remembered = viewModel::clearKioskFailure
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    ComposeUtils.LabeledButton(label, onClick, ColorPalette.accent, composer, 0, 0)
                }
            }
            2 -> {
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = composer.consume(LocalContext).resources.getString(R.string.home_offline)
                    composer.startReplaceGroup(1295599106)
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var remembered = composer.rememberedValue()
                    if (viewModelChanged || remembered == Composer.Empty) {
                        // Mirrors kind 1 with a different label and clearFound as the callback.
                        // Its own group key keeps its remembered slot apart from the retry
                        // button's.
                        remembered = viewModel::clearFound
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    ComposeUtils.LabeledButton(label, onClick, ColorPalette.accent, composer, 0, 0)
                }
            }
            3 -> {
                val boxScope = scope as BoxWithConstraintsScope
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(boxScope)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val header = HomeSections.header
                    // The actions content is wrapped once so both layout branches below can place
                    // the same lambda. composableLambda stores it under the given key so that
                    // recomposition reuses the stored instance.
                    val actions = composableLambda(composer, -463425631, true, ActionsContent(viewModel, 1))
                    val rowAlignment = Alignment.CenterVertically
                    val columnAlignment = Alignment.Start
                    val modifier = Modifier
                    // Narrow screens stack header and actions; wide screens place them side by side
                    if (boxScope.maxWidth < 560.dp) {
                        // For example, maxWidth 400dp takes this stacked branch and 600dp the
                        // side-by-side one. Each branch has its own replace-group key, so crossing
                        // 560dp replaces the old layout's nodes instead of reusing them.
                        composer.startReplaceGroup(-1218541536)
                        val columnPolicy = ColumnMeasurePolicy(Arrangement.Top, columnAlignment)
                        val hash = composer.compoundKeyHash
                        val localMap = composer.currentCompositionLocalMap
                        val columnModifier = composer.materialize(modifier)
                        val factory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                        Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                        Updater<ComposeUiNode>(composer).set(localMap, setLocals)
                        val setHash = ComposeUiNode.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != hash) {
                            composer.updateRememberedValue(hash); composer.apply(hash, setHash)
                        }
                        val setModifier = ComposeUiNode.SetModifier
                        Updater<ComposeUiNode>(composer).set(columnModifier, setModifier)
                        // The header and a 14dp spacer come first inside the column, followed by
                        // the nested row that holds the actions.
                        header.invoke(composer, 6)
                        (@Composable { Spacer(modifier.height(14.dp)) } as (Composer, Int) -> Unit)(composer, 0)

                        // The row reuses the factory and setter functions taken for the column.
                        // Its key hash and locals are read after the column node started, so they
                        // reflect the nested position.
                        val rowPolicy = RowMeasurePolicy(Arrangement.Start, rowAlignment)
                        val rowHash = composer.compoundKeyHash
                        val rowLocalMap = composer.currentCompositionLocalMap
                        val rowModifier = composer.materialize(modifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(rowLocalMap, setLocals)
                        if (composer.inserting || composer.rememberedValue() != rowHash) {
                            composer.updateRememberedValue(rowHash); composer.apply(rowHash, setHash)
                        }
                        Updater<ComposeUiNode>(composer).set(rowModifier, setModifier)
                        actions.invoke(composer, 6)
                        // The first endNode closes the inner row and the second closes the outer
                        // column. This order must mirror the two startReusableNode calls, or nodes
                        // would attach to the wrong parent.
                        composer.endNode()
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1218266938)
                        val rowPolicy = RowMeasurePolicy(Arrangement.Start, rowAlignment)
                        val hash = composer.compoundKeyHash
                        val localMap = composer.currentCompositionLocalMap
                        val rowModifier = composer.materialize(modifier)
                        val factory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                        Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                        Updater<ComposeUiNode>(composer).set(localMap, setLocals)
                        val setHash = ComposeUiNode.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != hash) {
                            composer.updateRememberedValue(hash); composer.apply(hash, setHash)
                        }
                        val setModifier = ComposeUiNode.SetModifier
                        Updater<ComposeUiNode>(composer).set(rowModifier, setModifier)

                        // The header column gets weight(1f) in the row, so the actions placed
                        // after it keep their own width and the header fills the rest.
                        val columnModifier = with(RowScopeInstance) { Modifier.weight(1f) }
                        val columnPolicy = ColumnMeasurePolicy(Arrangement.Top, columnAlignment)
                        val columnHash = composer.compoundKeyHash
                        val columnLocalMap = composer.currentCompositionLocalMap
                        val materializedColumnModifier = composer.materialize(columnModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(columnLocalMap, setLocals)
                        if (composer.inserting || composer.rememberedValue() != columnHash) {
                            composer.updateRememberedValue(columnHash); composer.apply(columnHash, setHash)
                        }
                        Updater<ComposeUiNode>(composer).set(materializedColumnModifier, setModifier)
                        header.invoke(composer, 6)
                        // The column is closed before actions are invoked, so the actions become a
                        // sibling of the header column inside the row rather than its child.
                        composer.endNode()
                        actions.invoke(composer, 6)
                        // Closes the outer row before the wide layout's replace group ends.
                        composer.endNode()
                        composer.endReplaceGroup()
                    }
                }
            }
            4 -> {
                // Hosts kind 3 inside BoxWithConstraints, which supplies the
                // BoxWithConstraintsScope that kind 3 casts its scope to and reads maxWidth from.
                // The wrapped lambda is keyed so that recomposition keeps one stored instance.
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    (@Composable { BoxWithConstraints(content = lambdaOf(composableLambda(composer, 1742564465, true, HomeContentLambda(viewModel, 3)))) } as (Composer, Int) -> Unit)(composer, 0)
                }
            }
            else -> {
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val tileSize = 132f
                    // The callback is remembered under the same rule as kind 0:
                    // ViewModelActions(viewModel, 4) is built only on first composition or when
                    // the view model instance changes. The tile then gets the fixed 132 size.
                    composer.startReplaceGroup(961842437)
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var remembered = composer.rememberedValue()
                    if (viewModelChanged || remembered == Composer.Empty) {
                        remembered = ViewModelActions(viewModel, 4)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    ActionTile(tileSize, onClick, composer, 6)
                }
            }
        }
        // Every branch, including the skipped ones, reaches this return, which gives Function3 its
        // Any? result.
        return Unit
    }
}
