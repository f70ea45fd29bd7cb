package app.reader;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.text.TextStyle;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import app.briefing.HomeViewModel;
import app.feed.ReadingPosition;
import java.util.List;

/**
 * Works like ReloadSuspend, but also records the position in lastPosition and calls
 * readingPosition.setValue(null) afterwards.
 */
public final class SaveSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final HomeViewModel viewModel;
    public final MutableState positionState;
    public final MutableState lastPosition;
    public final List items;
    public final boolean flag;
    public final MutableIntState dragState;

    public SaveSuspend(HomeViewModel vm, MutableState positionState, MutableState lastPosition, List items, boolean flag, MutableIntState dragState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = vm;
        this.positionState = positionState;
        this.lastPosition = lastPosition;
        this.items = items;
        this.flag = flag;
        this.dragState = dragState;
    }

    public final Continuation create(Object obj, Continuation continuation) {

        HomeViewModel homeViewModel = this.viewModel;
        MutableState mutableState = this.positionState;
        MutableState mutableState_ = this.lastPosition;
        List list = this.items;
        boolean z = this.flag;
        MutableIntState state_ = this.dragState;
        return new SaveSuspend(homeViewModel, mutableState, mutableState_, list, z, state_, continuation);
    }

    public final Object invokeSuspend(Object obj) {

        Unit unitValue = Unit.INSTANCE;

        ResultKt.throwOnFailure(obj);

        TextStyle defaultTextStyle = IssueContentKt.defaultTextStyle;

        MutableState mutableState = this.positionState;
        Object value = mutableState.getValue();

        ReadingPosition saved = (ReadingPosition) value;

        // A null position leaves lastPosition, dragState and readingPosition untouched.
        if (saved == null) {

            return unitValue;
        }

        // lastPosition is written before the pager moves, so it already holds the target when
        // dragState.setIntValue runs.
        this.lastPosition.setValue(saved);

        List items = this.items;
        int index = IssueContentRenderer.indexOfIssue(items, saved);
        int page = IssueContentRenderer.halfIfWide(index, this.flag);

        this.dragState.setIntValue(page);

        // Runs only after the move, and only when a position existed.
        this.viewModel.readingPosition.setValue(null);
        return unitValue;
    }

    public final Object invoke(Object obj, Object obj2) {

        CoroutineScope scope = (CoroutineScope) obj;
        // Runs invokeSuspend at once with the unit value on a fresh instance; the scope is not used.
        SaveSuspend saveSuspend = (SaveSuspend) create(scope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        saveSuspend.invokeSuspend(unit);
        return unit;
    }
}
