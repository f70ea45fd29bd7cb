package app.reader

import com.lanletix.fanfold.R

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.briefing.HomeViewModel
import app.ui.ColorPalette
import app.ui.ComposeUtils
import app.ui.TypeTokens
import kotlin.math.min
import kotlin.reflect.KFunction

/**
 * Renders one of six pieces of home-screen content, chosen by kind (0 to 4, any other value falls
 * to the tile). Only kinds 0 and 3 read scope, which must then be a BoxWithConstraintsScope or the
 * cast throws.
 */
class ScreenContent2(val viewModel: HomeViewModel, val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, flags: Any?): Any? {
        when (kind) {
            0 -> {
                val boxScope = scope as BoxWithConstraintsScope
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                // If the caller did not report the scope's state in bits 1-2, the composer is
                // asked: 4 marks it changed, 2 unchanged.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(boxScope)) 4 else 2) else changed
                // Skip only when the scope is known unchanged (bits give 18) and the composer
                // allows skipping; otherwise the whole row is re-emitted.
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = M1.f_2.c0(R.string.home_title, composer)
                    // Shrink the title so it fits the available width, capped at 40
                    val fontSize = min(40f, (boxScope.maxWidth.value - 96f) / (title.length * 0.8f))
                    val rowAlignment = S.b_2.o
                    val modifier = Modifier

                    // Row: title followed by the clickable action text
                    val rowPolicy = r.O_2.a(Arrangement.Start, rowAlignment, composer, 48)
                    val hash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val rowModifier = composer.materializeModifier(modifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    G.d_2.S(composer, ComposeUiNode.SetMeasurePolicy, rowPolicy)
                    G.d_2.S(composer, ComposeUiNode.SetResolvedCompositionLocals, localMap)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    // The hash is pushed only for a new node or when the remembered value differs
                    // from the current hash, so unchanged nodes avoid a redundant update.
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        A.k_2.p(hash, composer, hash, setHash)
                    }
                    G.d_2.S(composer, ComposeUiNode.SetModifier, rowModifier)

                    val font = TypeTokens.displayFont
                    val titleSize = E3.c_2.M(fontSize, 4294967296L)
                    ComposeUtils.StyledText(
                        title,
                        x0.I_2(0L, titleSize, null, font, 0L, null, null, 0, 0L, 0, 0, 16777181),
                        HomeStyles.title,
                        ColorPalette.text,
                        r.Q_2.a(),
                        3,
                        0,
                        null,
                        composer,
                        196992,
                        192
                    )

                    val actionText = M1.f_2.c0(R.string.sub_title, composer)
                    val actionStyle = x0.I_2.a(HomeStyles.action, 0L, E3.c_2.C(13), C0.A_2.k, null, 0L, null, 0, 0L, null, null, 16777209)
                    // The click callback is remembered under this group key so recomposition
                    // reuses the same instance.
                    composer.startReplaceGroup(350664835)
                    val model = viewModel
                    val modelChanged = composer.changedInstance(model)
                    var remembered = composer.rememberedValue()
                    // The callback is rebuilt only when the view model instance changes or the
                    // slot is still empty on first composition.
                    if (modelChanged || remembered == Composer.Empty) {
                        remembered = ViewModelAction(model, 1)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    val actionModifier = androidx.compose.foundation.layout.a_2.g(
                        androidx.compose.foundation.a_2.d(modifier, false, null, onClick, 7),
                        10f
                    )
                    D.s0_2.a(actionText, actionModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        actionStyle, composer, 0, 0, 65532)
                    // Closes the row node opened above; start and end calls must stay balanced.
                    composer.endNode()
                }
            }
            1 -> {
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                // Skip only when bit 4 is set, bit 0 is clear and the composer allows skipping.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = M1.f_2.c0(R.string.try_again, composer)
                    composer.startReplaceGroup(1295570185)
                    val model = viewModel
                    val modelChanged = composer.changedInstance(model)
                    var remembered = composer.rememberedValue()
                    if (modelChanged || remembered == Composer.Empty) {
                        // A bound reference to clearKioskFailure is stored, so it stays tied to
                        // the remembered view model instance.
                        remembered = model::clearKioskFailure
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as KFunction<*>
                    composer.endReplaceGroup()
                    // A bound reference taking no arguments is a Function0, so the cast to () ->
                    // Unit holds.
                    ComposeUtils.LabeledButton(label, onClick as () -> Unit, ColorPalette.accent, composer, 0, 0)
                }
            }
            2 -> {
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = M1.f_2.c0(R.string.home_offline, composer)
                    composer.startReplaceGroup(1295599106)
                    val model = viewModel
                    val modelChanged = composer.changedInstance(model)
                    var remembered = composer.rememberedValue()
                    if (modelChanged || remembered == Composer.Empty) {
                        // Same remembering pattern as above, bound to clearFound.
                        remembered = model::clearFound
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as KFunction<*>
                    composer.endReplaceGroup()
                    ComposeUtils.LabeledButton(label, onClick as () -> Unit, ColorPalette.accent, composer, 0, 0)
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
                    // Actions content is built once here and emitted in whichever layout branch
                    // runs below.
                    val actions = O.f_2.b(-463425631, ActionsContent(viewModel, 1), composer)
                    val rowAlignment = S.b_2.o
                    val columnAlignment = Alignment.Start
                    val modifier = Modifier
                    // Narrow screens stack header and actions; wide screens place them side by side
                    if (boxScope.maxWidth < 560.dp) {
                        composer.startReplaceGroup(-1218541536)
                        val columnPolicy = r.u_2.a(Arrangement.Top, columnAlignment, composer, 0)
                        val hash = composer.compoundKeyHash
                        val localMap = composer.currentCompositionLocalMap
                        val columnModifier = composer.materializeModifier(modifier)
                        val factory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                        G.d_2.S(composer, setMeasurePolicy, columnPolicy)
                        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                        G.d_2.S(composer, setLocals, localMap)
                        val setHash = ComposeUiNode.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != hash) {
                            A.k_2.p(hash, composer, hash, setHash)
                        }
                        val setModifier = ComposeUiNode.SetModifier
                        G.d_2.S(composer, setModifier, columnModifier)
                        // In the narrow layout the header sits first inside the column, with the
                        // actions row below it.
                        header.invoke(composer, 6)
                        r.c_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, 14f))

                        val rowPolicy = r.O_2.a(Arrangement.Start, rowAlignment, composer, 48)
                        val rowHash = composer.compoundKeyHash
                        val rowLocalMap = composer.currentCompositionLocalMap
                        val rowModifier = composer.materializeModifier(modifier)
                        // The same node factory is reused for the nested row.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        G.d_2.S(composer, setMeasurePolicy, rowPolicy)
                        G.d_2.S(composer, setLocals, rowLocalMap)
                        if (composer.inserting || composer.rememberedValue() != rowHash) {
                            A.k_2.p(rowHash, composer, rowHash, setHash)
                        }
                        G.d_2.S(composer, setModifier, rowModifier)
                        actions.invoke(composer, 6)
                        // The first endNode closes the inner row and the second closes the outer
                        // column; the order mirrors the starts.
                        composer.endNode()
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1218266938)
                        val rowPolicy = r.O_2.a(Arrangement.Start, rowAlignment, composer, 48)
                        val hash = composer.compoundKeyHash
                        val localMap = composer.currentCompositionLocalMap
                        val rowModifier = composer.materializeModifier(modifier)
                        val factory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                        G.d_2.S(composer, setMeasurePolicy, rowPolicy)
                        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                        G.d_2.S(composer, setLocals, localMap)
                        val setHash = ComposeUiNode.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != hash) {
                            A.k_2.p(hash, composer, hash, setHash)
                        }
                        val setModifier = ComposeUiNode.SetModifier
                        G.d_2.S(composer, setModifier, rowModifier)

                        // The wide layout nests a column holding the header inside the row.
                        val columnModifier = r.Q_2.a()
                        val columnPolicy = r.u_2.a(Arrangement.Top, columnAlignment, composer, 0)
                        val columnHash = composer.compoundKeyHash
                        val columnLocalMap = composer.currentCompositionLocalMap
                        val materializedColumnModifier = composer.materializeModifier(columnModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        G.d_2.S(composer, setMeasurePolicy, columnPolicy)
                        G.d_2.S(composer, setLocals, columnLocalMap)
                        if (composer.inserting || composer.rememberedValue() != columnHash) {
                            A.k_2.p(columnHash, composer, columnHash, setHash)
                        }
                        G.d_2.S(composer, setModifier, materializedColumnModifier)
                        header.invoke(composer, 6)
                        // The column is closed before actions are emitted, so the actions sit in
                        // the row beside the header rather than under it.
                        composer.endNode()
                        actions.invoke(composer, 6)
                        // Closes the outer row.
                        composer.endNode()
                        composer.endReplaceGroup()
                    }
                }
            }
            4 -> {
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 3 is reused here as the content lambda, remembered under its own key.
                    r.c_2.a(null, null, false, O.f_2.b(1742564465, ScreenContent2(viewModel, 3), composer), composer, 3072, 7)
                }
            }
            else -> {
                val composer = composer as Composer
                val changed = (flags as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The tile's size is fixed rather than derived from available width.
                    val tileSize = 132f
                    composer.startReplaceGroup(961842437)
                    val model = viewModel
                    val modelChanged = composer.changedInstance(model)
                    var remembered = composer.rememberedValue()
                    if (modelChanged || remembered == Composer.Empty) {
                        // Callback variant 4 is remembered per view model instance, like the
                        // others above.
                        remembered = ViewModelAction(model, 4)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    ActionTile(tileSize, onClick, composer, 6)
                }
            }
        }
        // Every branch returns Unit, since the Function3 signature requires a value.
        return Unit
    }
}
