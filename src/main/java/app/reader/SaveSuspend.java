package app.reader;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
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
    public final boolean isWide;
    public final MutableIntState currentPage;

    public SaveSuspend(HomeViewModel viewModel, MutableState positionState, MutableState lastPosition, List items, boolean isWide, MutableIntState currentPage, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.positionState = positionState;
        this.lastPosition = lastPosition;
        this.items = items;
        this.isWide = isWide;
        this.currentPage = currentPage;
    }

    public final Continuation create(Object value, Continuation continuation) {

        return new SaveSuspend(this.viewModel, this.positionState, this.lastPosition, this.items, this.isWide, this.currentPage, continuation);
    }

    public final Object invokeSuspend(Object result) {

        ResultKt.throwOnFailure(result);

        ReadingPosition saved = (ReadingPosition) this.positionState.getValue();

        // A null position leaves lastPosition, currentPage and viewModel.readingPosition untouched.
        if (saved == null) {

            return Unit.INSTANCE;
        }

        // lastPosition is written before the pager moves, so it already holds the target when
        // currentPage.setIntValue runs.
        this.lastPosition.setValue(saved);

        int index = IssueContentRenderer.indexOfPosition(this.items, saved);
        int page = IssueContentRenderer.halfIfWide(index, this.isWide);

        this.currentPage.setIntValue(page);

        // Runs only after the move, and only when a position existed.
        this.viewModel.readingPosition.setValue(null);
        return Unit.INSTANCE;
    }

    public final Object invoke(Object scopeArg, Object continuation) {

        CoroutineScope scope = (CoroutineScope) scopeArg;
        // Runs invokeSuspend at once with the unit value on a fresh instance; the scope is not used.
        SaveSuspend saveSuspend = (SaveSuspend) create(scope, (Continuation) continuation);
        saveSuspend.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
