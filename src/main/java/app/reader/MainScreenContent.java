/*
 * A composable body that lays out a LazyVerticalGrid filling its parent, with adaptive(132) cells,
 * 22 padding on each side, 20 horizontal spacing and 26 vertical spacing. The grid content is a
 * ShelfGridContent built from the captured states, view model and compact flag. It is cached in
 * the composer's remembered slot and rebuilt when any checked input changes. The whole body is
 * skipped when the low two bits of changedObj are 2 and the composer allows skipping.
 */
package app.reader;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import app.briefing.HomeViewModel;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.grid.GridCells;
import androidx.compose.foundation.lazy.grid.LazyGridDslKt;

public final class MainScreenContent implements Function2 {
    public final HomeViewModel viewModel;
    public final MutableState sources;
    public final MutableState teasers;
    public final MutableState realPhotos;
    public final MutableState opened;
    public final MutableState bookmarks;
    /**
     * removing is passed to ShelfGridContent but is left out of the change check, so replacing
     * this MutableState on its own does not rebuild the cached content.
     */
    public final MutableState removing;
    public final boolean compact;

    public MainScreenContent(MutableState sources, MutableState teasers, MutableState realPhotos, MutableState opened, MutableState bookmarks, MutableState removing, HomeViewModel viewModel, boolean compact) {
        this.viewModel = viewModel;
        this.sources = sources;
        this.teasers = teasers;
        this.realPhotos = realPhotos;
        this.opened = opened;
        this.bookmarks = bookmarks;
        this.removing = removing;
        this.compact = compact;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        // Skipped only when the low two bits of changedObj are 2 and composer.getSkipping() is true.
        if ((((Number) changedObj).intValue() & 3) != 2 || !composer.getSkipping()) {
            // These layout values are created again on every run, outside the replace group, so
            // they are not held in the remembered slot.
            GridCells.Adaptive cells = JavaComposeCalls.adaptive(132);
            Modifier modifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0f);
            PaddingValues padding = JavaComposeCalls.paddingValues(22, 22, 22, 22);
            Arrangement.HorizontalOrVertical horizontalArrangement = JavaComposeCalls.spacedBy(20);
            Arrangement.HorizontalOrVertical verticalArrangement = JavaComposeCalls.spacedBy(26);
            composer.startReplaceGroup(870213636);
            // The non-short-circuit | makes every changed call run on each pass, so the number of
            // composer calls stays the same whatever the results; with || a true first result
            // would skip the later checks.
            boolean changed = composer.changedInstance(this.viewModel) | composer.changed(this.sources) | composer.changed(this.teasers) | composer.changed(this.realPhotos) | composer.changed(this.opened) | composer.changed(this.bookmarks) | composer.changed(this.compact);
            Object remembered = composer.rememberedValue();
            if (changed || remembered == Composer.Companion.getEmpty()) {
                // ShelfGridContent takes removing in fourth position, with opened and bookmarks
                // after it; keep this order.
                remembered = new ShelfGridContent(this.sources, this.teasers, this.realPhotos, this.removing, this.opened, this.bookmarks, this.viewModel, this.compact);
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
