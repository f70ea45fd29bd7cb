/*
 * No-argument actions on the captured HomeViewModel, chosen by variant. They cancel any running
 * search and clear its results, reset the query to empty, clear uiState, call openSearch(null,
 * false), clear the session, post a localized pending notice, or rewrite the stored sources so
 * that only those of kind FEED remain.
 */
package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlinx.coroutines.Job;
import com.lanletix.fanfold.R;

import app.briefing.HomeViewModel;
import app.feed.FeedSection;
import app.feed.FeedStore;
import app.feed.Source;

import java.util.ArrayList;

public final class ViewModelActions implements Function0<Unit> {
    public final int variant;
    public final HomeViewModel viewModel;

    public ViewModelActions(HomeViewModel viewModel, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        switch (this.variant) {
            case 0:
                // Variants 0 and 1 do the same work; the null check covers the case where
                // searchJob holds no job.
                HomeViewModel homeViewModel = this.viewModel;
                Job job = homeViewModel.searchJob;
                if (job != null) {
                    job.cancel(null);
                }
                homeViewModel.searchResults.setValue(null);
                break;
            case 1:
                Job searchJob = this.viewModel.searchJob;
                if (searchJob != null) {
                    searchJob.cancel(null);
                }
                this.viewModel.searchResults.setValue(null);
                break;
            case 2:
                this.viewModel.setSearchQuery("");
                break;
            case 3:
                this.viewModel.uiState.setValue(null);
                break;
            case 4:
                this.viewModel.openSearch(null, false);
                break;
            case 5:
                this.viewModel.clearSession();
                break;
            case 6:
                // Sets pendingNotice to the localized pending notice.
                this.viewModel.pendingNotice.setValue(this.viewModel.getLocalizer().getString(R.string.reader_feed_pending_notice));
                break;
            default:
                // Loads all sources, keeps those whose kind is FeedSection.FEED in their original
                // order, and saves that list back, which drops every other kind; when there are no
                // FEED sources an empty list is saved.
                FeedStore feedStore = this.viewModel.repository;
                Iterable<Source> sources = feedStore.loadSources();
                ArrayList feeds = new ArrayList();
                for (Source source : sources) {
                    if (source.kind == FeedSection.FEED) {
                        feeds.add(source);
                    }
                }
                feedStore.saveSources(feeds);
                break;
        }
        return Unit.INSTANCE;
    }
}
