/*
 * A composable body that draws a TextButton with the REMOVE_LABEL slot; clicking it runs a
 * SyncStickersTask built from the captured view model, source and state. The task is kept in the
 * composer's remembered slot and is rebuilt on the first pass or when the view model instance or
 * the source changes. Drawing is skipped when the low two bits of changedObj are 2 and the
 * composer allows skipping.
 */
package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.material3.ButtonKt;
import app.briefing.HomeViewModel;
import app.feed.Source;
import app.sync.SyncStickersTask;

public final class ListContent implements Function2 {
    public final HomeViewModel viewModel;
    public final Source source;
    public final MutableState state;

    public ListContent(HomeViewModel viewModel, Source source, MutableState state) {
        this.viewModel = viewModel;
        this.source = source;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Object remembered;
        Composer composer = (Composer) composerObj;
        if ((((Number) changedObj).intValue() & 3) != 2 || !composer.getSkipping()) {
            composer.startReplaceGroup(1353341020);
            // The state field is not part of the change check, so a new MutableState on its own
            // keeps the earlier task and that task's earlier state. The bitwise | makes both
            // checks run on every pass.
            boolean changed = composer.changedInstance(this.viewModel) | composer.changed(this.source);
            remembered = composer.rememberedValue();
            if (changed || remembered == Composer.Companion.getEmpty()) {
                remembered = new SyncStickersTask(this.viewModel, this.source, this.state, 2);
                composer.updateRememberedValue(remembered);
            }
            composer.endReplaceGroup();
            ButtonKt.TextButton((Function0) remembered, null, false, null, null, null, null, null, null, (Function3) SlotLambdas.REMOVE_LABEL, composer, 805306368, 510);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
