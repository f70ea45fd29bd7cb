/*
 * Removes FEED-kind sources whose ids are in the view model's deadFeeds set, or reloads the
 * source, depending on the kind given at construction. Both branches hide the dialog held by
 * visibleState. For kind 0, the sources list is scanned and the matches are gathered. Each match
 * is then passed to removeFeed, deadFeeds is emptied, and the uiState KioskState gets a quantity
 * string built from the number removed. Any other kind reloads the source and hides the state
 * afterwards.
 */
package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.collections.EmptySet;
import app.briefing.HomeViewModel;
import app.briefing.KioskState;
import app.feed.FeedSection;
import app.feed.Source;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class ClearEditionsAction implements Function0 {

    /**
     * A value of 0 selects the dead-feed cleanup, and every other value selects the reload branch.
     */
    public final int kind;
    public final HomeViewModel viewModel;
    public final MutableState visibleState;

    public ClearEditionsAction(HomeViewModel viewModel, MutableState visibleState, int kind) {

        this.kind = kind;
        this.viewModel = viewModel;
        this.visibleState = visibleState;
    }

    public final Object invoke() {

        MutableState visibleState = this.visibleState;

        HomeViewModel homeViewModel = this.viewModel;

        switch (this.kind) {
            case 0:

                // The dialog is hidden before any feed work starts, so it is already closed when
                // the cleanup runs.
                visibleState.setValue(Boolean.FALSE);
                Iterable sources = (Iterable) homeViewModel.sources.getValue();
                ArrayList matched = new ArrayList();
                Iterator iterator = sources.iterator();

                // A source matches when its id is in the set held by deadFeeds and its kind is
                // FEED. Sources in other sections are never removed here.
                while (true) {

                    boolean hasNext = iterator.hasNext();
                    MutableStateFlow deadFeeds = homeViewModel.deadFeeds;

                    if (!hasNext) {

                        // Removal waits until the scan finishes, so removeFeed never runs while
                        // the sources iterator is open.
                        for (Source feed : (ArrayList<Source>) matched) {

                            homeViewModel.removeFeed(feed);
                        }

                        // The set in deadFeeds is replaced with EmptySet.INSTANCE once the matched feeds
                        // are gone.
                        deadFeeds.setValue(EmptySet.INSTANCE);

                        MutableStateFlow uiStateFlow;
                        Object value;
                        KioskState kioskState;

                        // retry until the state update is applied atomically
                        do {

                            // Only the fourth copy argument changes. With 3 matched feeds,
                            // getQuantityString gets 3 as the quantity and 3 as its format
                            // argument. A null KioskState is compared and set as null.
                            uiStateFlow = homeViewModel.uiState;
                            value = uiStateFlow.getValue();
                            kioskState = (KioskState) value;

                        } while (!uiStateFlow.compareAndSet(value, kioskState != null
                                ? kioskState.copy(kioskState.getQuery(), kioskState.getSearching(), kioskState.getFound(),
                                homeViewModel.getLocalizer().getQuantityString(2131558408, matched.size(), Integer.valueOf(matched.size())),
                                kioskState.getAdding(), kioskState.getFailure(), kioskState.getAdded(), kioskState.getFull()) : null));

                        return Unit.INSTANCE;
                    }

                    Object next = iterator.next();
                    Source source = (Source) next;

                    if (((Set) deadFeeds.getValue()).contains(source.id)) {

                        if (source.kind == FeedSection.FEED) {

                            matched.add(next);
                        }
                    }
                }

            // Only kinds other than 0 reach this branch, because the kind 0 loop can leave only
            // through its own return.
            default:

                homeViewModel.reloadSource();
                // Unlike kind 0, the state is hidden after reloadSource returns rather than before
                // the work.
                IssueContentKt.setStateValue(visibleState, false);
                return Unit.INSTANCE;
        }
    }
}
