package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.summary.SummaryDialogKt;
import app.speech.SpeechState;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * first is typed Serializable so it can hold either the ArrayList for BookmarksSheet or the String
 * for SummaryDialog. kind decides which cast applies.
 */
public final class ListBuilder implements Function2 {

    public final int kind;

    public final Serializable first;
    public final Object second;
    public final Function0 action;
    public final int changed;

    public ListBuilder(Serializable first, Object second, Function0 action, int changed, int kind) {

        this.kind = kind;
        this.first = first;
        this.second = second;
        this.action = action;
        this.changed = changed;
    }

    public final Object invoke(Object composerObj, Object changedObj) {

        switch (kind) {

            case 0:

                // The lowest bit of changed is set before updateChangedFlags, the same as in the other
                // branch.
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);

                BookmarksSheetKt.BookmarksSheet((ArrayList) first, (Function1) second, action, (Composer) composerObj, flags);

                return Unit.INSTANCE;

            default:

                int flags2 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);

                SummaryDialogKt.SummaryDialog((String) first, (SpeechState) second, action, (Composer) composerObj, flags2);
                return Unit.INSTANCE;
        }
    }
}
