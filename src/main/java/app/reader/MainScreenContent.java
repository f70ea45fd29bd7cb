package app.reader;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import app.briefing.HomeViewModel;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.grid.GridCells;
import androidx.compose.foundation.lazy.grid.LazyGridDslKt;

/**
 * Builds a grid whose item content is a remembered ShelfGridContent over the captured states, view
 * model and flag.
 */
public final class MainScreenContent implements Function2 {
    public final HomeViewModel viewModel;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;
    public final MutableState fifthState;
    public final MutableState sixthState;
    public final boolean flag;

    public MainScreenContent(MutableState firstState, MutableState secondState, MutableState thirdState, MutableState fourthState, MutableState fifthState, MutableState sixthState, HomeViewModel homeViewModel, boolean flag) {
        this.viewModel = homeViewModel;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // Skipped only when the low two bits of changedObj are 2 and composer.getSkipping() is true.
        if ((((Number) changedObj).intValue() & 3) != 2 || !composer.getSkipping()) {
            GridCells.Adaptive cells = JavaComposeCalls.adaptive(132);
            Modifier modifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0f);
            // Padding is 22 on all four sides. Items are spaced 20 apart horizontally and 26 apart
            // vertically.
            PaddingValues padding = JavaComposeCalls.paddingValues(22, 22, 22, 22);
            Arrangement.HorizontalOrVertical horizontalArrangement = JavaComposeCalls.spacedBy(20);
            Arrangement.HorizontalOrVertical verticalArrangement = JavaComposeCalls.spacedBy(26);
            composer.startReplaceGroup(870213636);
            // The non-short-circuit | makes every composer check run on every pass, even after one
            // already reports a change.
            boolean changed = composer.changedInstance(this.viewModel) | composer.changed(this.firstState) | composer.changed(this.secondState) | composer.changed(this.thirdState) | composer.changed(this.fourthState) | composer.changed(this.fifthState) | composer.changed(this.flag);
            Object remembered = composer.rememberedValue();
            if (changed || remembered == Composer.Companion.getEmpty()) {
                MutableState mutableState = this.firstState;
                MutableState mutableState2 = this.secondState;
                MutableState mutableState3 = this.thirdState;
                MutableState mutableState4 = this.fourthState;
                MutableState mutableState5 = this.fifthState;
                MutableState mutableState6 = this.sixthState;
                boolean flag = this.flag;
                HomeViewModel homeViewModel = this.viewModel;
                // ShelfGridContent takes the sixth state in fourth position, with the fourth and
                // fifth states after it; keep this order.
                remembered = new ShelfGridContent(mutableState, mutableState2, mutableState3, mutableState6, mutableState4, mutableState5, homeViewModel, flag);
                composer.updateRememberedValue(remembered);
            }
            composer.endReplaceGroup();
            LazyGridDslKt.LazyVerticalGrid(cells, modifier, null, padding, false, verticalArrangement, horizontalArrangement, null, false, null, (Function1) remembered, composer, 1772544, 0, 916);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
