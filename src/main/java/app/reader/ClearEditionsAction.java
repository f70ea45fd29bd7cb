package app.reader;

import app.briefing.HomeViewModel;
import app.briefing.KioskState;
import app.feed.FeedSection;
import app.feed.Source;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * kind 0 hides the panel and removes matching feeds. Any other kind reloads the source and then
 * hides the panel.
 */
public final class ClearEditionsAction implements U2.a_2 {

    public final int kind;
    public final HomeViewModel viewModel;
    public final G.e0_2 visibleState;

    public ClearEditionsAction(HomeViewModel homeViewModel, G.e0_2 mutableState, int i) {

        this.kind = i;
        this.viewModel = homeViewModel;
        this.visibleState = mutableState;
    }

    public final Object invoke() {

        int i = this.kind;

        H2.z_2 unitValue = H2.z_2.a;

        G.e0_2 mutableState = this.visibleState;

        HomeViewModel homeViewModel = this.viewModel;

        switch (i) {
            case 0:

                x0.I_2 defaultStyle = ColorPalette.defaultStyle;
                // The panel is hidden before any feed is removed.
                mutableState.setValue(Boolean.FALSE);
                Iterable iterable = (Iterable) homeViewModel.sources.getValue();
                ArrayList arrayList = new ArrayList();
                Iterator it = iterable.iterator();

                // A source matches when its id is in the set held by layoutMode and its kind is
                // FEED. Sources in other sections are never removed here.
                while (true) {

                    boolean hasNext = it.hasNext();
                    i3.P_2 booleanFlow = homeViewModel.layoutMode;

                    if (!hasNext) {

                        // Removal starts only after the scan, so removeFeed never runs while the
                        // sources iterator is open.
                        for (Source source1 : (ArrayList<Source>) arrayList) {

                            homeViewModel.removeFeed(source1);
                        }

                        I2.w_2 empty = I2.w_2.e;
                        booleanFlow.getClass();
                        // The set in layoutMode is replaced with I2.w_2.e once the matched feeds
                        // are gone.
                        booleanFlow.k(null, empty);

                        i3.P_2 booleanFlow2;
                        Object value;
                        KioskState kioskState;

                        // retry until the state update is applied atomically
                        do {

                            // The status text uses the number removed, so three matches give the
                            // quantity string for 3. A null kioskState is written back as null.
                            booleanFlow2 = homeViewModel.uiState;
                            value = booleanFlow2.getValue();
                            kioskState = (KioskState) value;

                        } while (!booleanFlow2.i(value, kioskState != null
                                ? KioskState.copy(kioskState, null, false, null,
                                homeViewModel.getLocalizer().getQuantityString(2131558408, arrayList.size(), Integer.valueOf(arrayList.size())),
                                null, null, null, false, 247) : null));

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
