/*
 * Holds the reader's page list, wide-layout flag, current page state, issue and view model, and
 * runs one of two actions chosen by the constructor that built it. The issue-first constructor
 * sets kind 1. For a DAILY source that kind toggles the briefing document or starts a
 * BriefingLoader job; otherwise it toggles speech for the article on the current page, and then it
 * clears busyState. The items-first constructor sets kind 0, which finds the first and last
 * CoverItem indices and saves a position at the first cover when the current page lies past the
 * last one.
 */
package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;
import app.briefing.BriefingLoader;
import app.briefing.HomeViewModel;
import app.cache.BriefingDocument;
import app.feed.Article;
import app.feed.FeedSection;
import app.feed.Issue;
import app.pager.CoverItem;
import app.pager.TextItem;
import app.speech.TextSpeaker;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class RefreshAction implements Function0 {

    /**
     * Only the constructors set this: 1 from the issue-first one and 0 from the items-first one.
     */
    public final int kind;

    public final List items;
    public final boolean isWide;
    public final MutableIntState currentPage;
    public final Issue issue;
    public final HomeViewModel viewModel;
    public final MutableState busyState;

    public RefreshAction(Issue issue, HomeViewModel viewModel, boolean isWide, List items, MutableIntState currentPage, MutableState busyState) {

        this.kind = 1;
        this.issue = issue;
        this.viewModel = viewModel;
        this.isWide = isWide;
        this.items = items;
        this.currentPage = currentPage;
        this.busyState = busyState;
    }

    public RefreshAction(List items, boolean isWide, MutableIntState currentPage, Issue issue, HomeViewModel viewModel, MutableState busyState) {


        this.kind = 0;
        this.items = items;
        this.isWide = isWide;
        this.currentPage = currentPage;
        this.issue = issue;
        this.viewModel = viewModel;
        this.busyState = busyState;
    }

    /**
     * Kind 0 returns a Boolean that is true when it saved a position, and kind 1 returns Unit.
     */
    public final Object invoke() {

        switch (this.kind) {

            case 0:


                Iterator iterator = items.iterator();
                // Counts the items passed before the first CoverItem. With [text, text], the
                // iterator runs out, so the count becomes -1 and then 0 below.
                int firstCover = 0;

                // index of the first cover item, or -1 when there is none
                while (true) {
                    if (!iterator.hasNext()) {

                        firstCover = -1;
                        break;
                    }
                    Object next = iterator.next();
                    if (next instanceof CoverItem) {

                        break;
                    }

                    firstCover++;
                }

                if (firstCover < 0) {

                    firstCover = 0;
                }

                // 'b' means the position will be saved. It flips to 'a' when the current page is
                // not past the last cover.
                char outcome = 'b';
                firstCover = IssueContentRenderer.halfIfWide(firstCover, isWide);

                int lastCover = 0;
                // The iterator starts past the end, so hasPrevious walks the list backwards from
                // the last item.
                ListIterator listIterator = items.listIterator(items.size());

                // index of the last cover item
                while (listIterator.hasPrevious()) {

                    Object previous = listIterator.previous();
                    if (previous instanceof CoverItem) {

                        // nextIndex after previous() is the index of the element just returned.
                        // With no cover item, lastCover stays 0.
                        lastCover = listIterator.nextIndex();
                        break;
                    }
                }

                if (lastCover < 0) {

                    lastCover = 0;
                }

                lastCover = IssueContentRenderer.halfIfWide(lastCover, isWide);

                // Items [text, cover, text, cover] give a first cover index of 1 and a last of 3
                // before halfIfWide. The position is saved, at the first cover index, only when
                // currentPage.getIntValue() is beyond the last one.
                if (currentPage.getIntValue() <= lastCover) {

                    outcome = 'a';
                }

                if (outcome == 'b') {

                    // busyState is passed as the state argument, with false as the final argument,
                    // where RefreshOnToggle passes true.
                    IssueContentRenderer.savePosition(issue, currentPage, isWide, items, viewModel, busyState, firstCover, false);
                }

                return outcome == 'b';
            default:


                HomeViewModel homeViewModel = this.viewModel;

                // DAILY sources drive the briefing document, and every other source kind drives
                // text-to-speech.
                if (this.issue.source.kind == FeedSection.DAILY) {

                    BriefingDocument briefingDocument = homeViewModel.briefingDocument;

                    // An invocation while the document is active deactivates it, so the same
                    // action switches the briefing on and off.
                    if (briefingDocument.active.getValue()) {

                        briefingDocument.deactivate();

                    } else {

                        // Any earlier briefingJob gets cancel(null) before the field is replaced, so only
                        // the newest job stays referenced.
                        Job job = homeViewModel.briefingJob;
                        if (job != null) {

                            job.cancel(null);
                        }

                        homeViewModel.briefingJob = BuildersKt.launch(ViewModelKt.getViewModelScope(homeViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BriefingLoader(homeViewModel));
                    }


                } else {

                    TextItem page = IssueContentRenderer.findCurrentPage(this.isWide, this.items, this.currentPage, false);

                    Article article = null;

                    if (page != null) {

                        article = page.article;
                    }

                    TextSpeaker speaker = homeViewModel.speaker;

                    // While speaking, the queued article is dropped, TTS stops and the speaking
                    // state is reset. Otherwise the current page's article is spoken, and nothing
                    // happens when no text page was found.
                    if (speaker.speakingFlow.getValue()) {

                        speaker.pendingArticle = null;
                        speaker.tts.stop();
                        speaker.speakingState.setValue(Boolean.FALSE);

                    } else {
                        if (article != null) {

                            speaker.speak(article);

                        }
                    }
                }

                // busyState is cleared after both the briefing path and the speech path.
                IssueContentKt.setStateValue(this.busyState, false);
                return Unit.INSTANCE;
        }
    }
}
