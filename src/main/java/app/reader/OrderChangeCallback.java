/*
 * Receives a Boolean from the UI and either toggles the glitch setting (kind 0) or applies an
 * edition sort order (other kinds). For the order, a value equal to the current one returns at
 * once. A new value is written to editionOrder and saved to the FeedStore preferences. A
 * SourcePositionReset coroutine is then launched in the view model's scope with the read links,
 * the order and the id of the source of the issue being shown, if any.
 */
package app.reader;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;
import app.briefing.HomeViewModel;
import app.briefing.ReadyState;
import app.briefing.SourcePositionReset;
import app.feed.FeedStore;
import app.feed.Issue;
import app.feed.SortOrder;
import app.feed.Source;
import java.util.Set;

public final class OrderChangeCallback implements Function1 {

    public final HomeViewModel viewModel;

    public final int kind;

    public OrderChangeCallback(HomeViewModel viewModel, int kind) {

        this.kind = kind;
        this.viewModel = viewModel;

    }

    public final Object invoke(Object value) {

        // The argument is unboxed before the switch, so a null or non-Boolean argument throws for
        // kind 0 too, even though that branch ignores the value.
        boolean oldestFirst = ((Boolean) value).booleanValue();

        switch (this.kind) {

            case 0:

                this.viewModel.toggleGlitch();
                return Unit.INSTANCE;

            default:

                // true maps to OLDEST_FIRST and false maps to NEWEST_FIRST.
                SortOrder order = oldestFirst ? SortOrder.OLDEST_FIRST : SortOrder.NEWEST_FIRST;

                HomeViewModel homeViewModel = this.viewModel;
                MutableStateFlow editionOrder = homeViewModel.editionOrder;

                // Calling twice with the same value saves and launches only once, because the
                // second call finds the order already set.
                if (order != editionOrder.getValue()) {

                    editionOrder.setValue(order);

                    FeedStore feedStore = homeViewModel.repository;
                    // order.name() stores the enum constant name, such as OLDEST_FIRST. apply()
                    // queues the preference write without blocking the caller.
                    feedStore.prefs.edit().putString("editionOrder", order.name()).apply();
                    Set readLinks = (Set) homeViewModel.readLinks.getValue();
                    Object content = homeViewModel.content.getValue();

                    // sourceId stays null when content is not a ReadyState, or when its issue,
                    // source or id is null.
                    boolean isReady = content instanceof ReadyState;

                    ReadyState readyState = null;

                    if (isReady) {
                        readyState = (ReadyState) content;
                    }

                    Issue issue = null;

                    if (readyState != null) {

                        issue = readyState.issue;
                    }

                    Source source = null;

                    if (issue != null) {

                        source = issue.source;
                    }

                    String sourceId = null;

                    if (source != null) {

                        sourceId = source.id;
                    }

                    // SourcePositionReset receives the readLinks set read above, the new
                    // order and the source id, which may be null.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(homeViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SourcePositionReset(homeViewModel, readLinks, order, sourceId));
                }

                return Unit.INSTANCE;
        }
    }
}
