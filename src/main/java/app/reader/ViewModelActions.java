package app.reader;

import com.lanletix.fanfold.R;

import app.briefing.HomeViewModel;
import app.feed.FeedSection;
import app.feed.FeedStore;
import app.feed.Source;

import java.util.ArrayList;

/**
 * No-argument actions on the view model, selected by variant. Variants 0 and 1 do the same thing.
 */
public final class ViewModelActions implements U2.a_2 {
    public final int variant;
    public final HomeViewModel viewModel;

    public ViewModelActions(HomeViewModel homeViewModel, int i) {
        this.variant = i;
        this.viewModel = homeViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                HomeViewModel homeViewModel = this.viewModel;
                f3.j0_2 job = homeViewModel.searchJob;
                // A search job is cancelled only if one exists. The results are set to null either
                // way.
                if (job != null) {
                    job.a(null);
                }
                homeViewModel.searchResults.j(null);
                break;
            case 1:
                HomeViewModel homeViewModel2 = this.viewModel;
                f3.j0_2 job2 = homeViewModel2.searchJob;
                if (job2 != null) {
                    job2.a(null);
                }
                homeViewModel2.searchResults.j(null);
                break;
            case 2:
                this.viewModel.setSearchQuery("");
                break;
            case 3:
                this.viewModel.selection.j(null);
                break;
            case 4:
                this.viewModel.setUrlText(null, false);
                break;
            case 5:
                this.viewModel.clearSession();
                break;
            case 6:
                HomeViewModel homeViewModel3 = this.viewModel;
                // Passes a localized pending notice alongside a null value.
                homeViewModel3.pendingUrl.k(null, homeViewModel3.getLocalizer().b(R.string.reader_feed_pending_notice));
                break;
            default:
                HomeViewModel homeViewModel4 = this.viewModel;
                FeedStore feedStore = homeViewModel4.repository;
                Iterable<Source> sources = feedStore.loadSources();
                // Keeps only sources whose kind is FEED and writes that list back. When none
                // match, an empty list is saved.
                ArrayList arrayList = new ArrayList();
                for (Object obj : sources) {
                    if (((Source) obj).kind == FeedSection.FEED) {
                        arrayList.add(obj);
                    }
                }
                feedStore.saveSources(arrayList);
                break;
        }
        return H2.z_2.a;
    }
}
