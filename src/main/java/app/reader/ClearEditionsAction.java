package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextStyle;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.collections.EmptySet;
import app.briefing.HomeViewModel;
import app.briefing.KioskState;
import app.feed.FeedSection;
import app.feed.Source;
import app.ui.ColorPalette;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * kind 0 hides the panel and removes matching feeds. Any other kind reloads the source and then
 * hides the panel.
 */
public final class ClearEditionsAction implements Function0 {

    public final int kind;
    public final HomeViewModel viewModel;
    public final MutableState visibleState;

    public ClearEditionsAction(HomeViewModel homeViewModel, MutableState mutableState, int i) {

        this.kind = i;
        this.viewModel = homeViewModel;
        this.visibleState = mutableState;
    }

    public final Object invoke() {

        int i = this.kind;

        Unit unitValue = Unit.INSTANCE;

        MutableState mutableState = this.visibleState;

        HomeViewModel homeViewModel = this.viewModel;

        switch (i) {
            case 0:

                TextStyle defaultStyle = ColorPalette.defaultStyle;
                // The panel is hidden before any feed is removed.
                mutableState.setValue(Boolean.FALSE);
                Iterable iterable = (Iterable) homeViewModel.sources.getValue();
                ArrayList arrayList = new ArrayList();
                Iterator it = iterable.iterator();

                // A source matches when its id is in the set held by deadFeeds and its kind is
                // FEED. Sources in other sections are never removed here.
                while (true) {

                    boolean hasNext = it.hasNext();
                    MutableStateFlow booleanFlow = homeViewModel.deadFeeds;

                    if (!hasNext) {

                        // Removal starts only after the scan, so removeFeed never runs while the
                        // sources iterator is open.
                        for (Source source1 : (ArrayList<Source>) arrayList) {

                            homeViewModel.removeFeed(source1);
                        }

                        EmptySet empty = EmptySet.INSTANCE;
                        booleanFlow.getClass();
                        // The set in deadFeeds is replaced with EmptySet.INSTANCE once the matched feeds
                        // are gone.
                        booleanFlow.setValue(empty);

                        MutableStateFlow booleanFlow2;
                        Object value;
                        KioskState kioskState;

                        // retry until the state update is applied atomically
                        do {

                            // The status text uses the number removed, so three matches give the
                            // quantity string for 3. A null kioskState is written back as null.
                            booleanFlow2 = homeViewModel.uiState;
                            value = booleanFlow2.getValue();
                            kioskState = (KioskState) value;

                        } while (!booleanFlow2.compareAndSet(value, kioskState != null
                                ? kioskState.copy(kioskState.getQuery(), kioskState.getSearching(), kioskState.getFound(),
                                homeViewModel.getLocalizer().getQuantityString(2131558408, arrayList.size(), Integer.valueOf(arrayList.size())),
                                kioskState.getAdding(), kioskState.getFailure(), kioskState.getAdded(), kioskState.getFull()) : null));

                        return unitValue;
                    }

                    Object next = it.next();
                    Source source = (Source) next;

                    if (((Set) booleanFlow.getValue()).contains(source.id)) {

                        FeedSection feedSection = FeedSection.FEED;
                        if (source.kind == feedSection) {

                            arrayList.add(next);
                        }
                    }
                }

            default:

                // reloadSource runs before the panel state is set to false.
                homeViewModel.reloadSource();
                IssueContentKt.setStateValue(mutableState, false);
                return unitValue;
        }
    }
}
