package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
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
import kotlinx.coroutines.flow.StateFlow;
import java.util.List;
import java.util.ListIterator;

/**
 * kind is set by which constructor ran, not by a parameter. The Issue-first form gives 1 and the
 * List-first form gives 0.
 */
public final class RefreshAction implements Function0 {

    public final int kind;

    public final List items;
    public final boolean flag;
    public final MutableIntState dragState;
    public final Issue issue;
    public final HomeViewModel viewModel;
    public final MutableState busyState;

    public RefreshAction(Issue issue, HomeViewModel homeViewModel, boolean z, List list, MutableIntState dragState, MutableState mutableState) {

        this.kind = 1;
        this.issue = issue;
        this.viewModel = homeViewModel;
        this.flag = z;
        this.items = list;
        this.dragState = dragState;
        this.busyState = mutableState;
    }

    public RefreshAction(List list, boolean z, MutableIntState dragState, Issue issue, HomeViewModel homeViewModel, MutableState mutableState) {


        this.kind = 0;
        this.items = list;
        this.flag = z;
        this.dragState = dragState;
        this.issue = issue;
        this.viewModel = homeViewModel;
        this.busyState = mutableState;
    }

    /**
     * kind 0 returns a Boolean saying whether the position was saved. kind 1 returns the unit
     * value.
     */
    public final Object invoke() {

        int i = this.kind;

        switch (i) {

            case 0:


                int i1 = 0;
                Iterator iterator = items.iterator();
                int pos = 0;

                // index of the first cover item, or -1 when there is none
                while (true) {
                    if (!iterator.hasNext()) {

                        pos = -1;
                        break;
                    }
                    Object next = iterator.next();
                    if (next instanceof CoverItem) {

                        break;
                    }

                    pos++;
                }

                // With no cover item, the first index falls back to 0.
                if (pos < 0) {

                    pos = 0;
                }

                char ib = 'b';
                // Both indices pass through halfIfWide with the same flag, so they are converted
                // alike before the comparison.
                pos = IssueContentRenderer.halfIfWide(pos, flag);

                int l2 = 0;
                ListIterator listIterator = items.listIterator(items.size());

                // index of the last cover item
                while (listIterator.hasPrevious()) {

                    Object previous_ = listIterator.previous();
                    if (previous_ instanceof CoverItem) {

                        // nextIndex after previous() is the index of the element just returned.
                        // With no cover item, l2 stays 0.
                        l2 = listIterator.nextIndex();
                        break;
                    }
                }

                if (l2 < 0) {

                    l2 = 0;
                }

                l2 = IssueContentRenderer.halfIfWide(l2, flag);

                // Items [text, cover, text, cover] give a first cover index of 1 and a last of 3
                // before halfIfWide. The position is saved, at the first cover index, only when
                // dragState.getIntValue() is beyond the last one.
                if (dragState.getIntValue() <= l2) {

                    ib = 'a';
                }

                if (ib == 'b') {

                    Issue currentIssue = issue;
                    i1 = pos;
                    boolean containsShortcutAssignments = flag;

                    // The last argument is false here; RefreshOnToggle passes true.
                    IssueContentRenderer.savePosition(currentIssue, dragState, containsShortcutAssignments, items, viewModel, busyState, i1, false);
                }

                return ib == 'b';
            default:


                FeedSection feedSection = this.issue.source.kind;
                FeedSection feedSection1 = FeedSection.DAILY;

                HomeViewModel homeViewModel = this.viewModel;

                // DAILY sources toggle the briefing cache. Every other kind toggles reading aloud.
                if (feedSection == feedSection1) {

                    BriefingDocument briefingDocument = homeViewModel.briefingDocument;

                    StateFlow activeFlow = (StateFlow) briefingDocument.active;
                    StateFlow activeState = (StateFlow) activeFlow;

                    if (((Boolean) activeState.getValue()).booleanValue()) {

                        // An active cache is only deactivated; nothing is loaded in that case.
                        briefingDocument.deactivate();

                    } else {

                        // Any earlier briefingJob gets a(null) before the field is replaced, so only
                        // the newest job stays referenced.
                        Job job = homeViewModel.briefingJob;
                        if (job != null) {

                            job.cancel(null);
                        }

                        homeViewModel.briefingJob = BuildersKt.launch(ViewModelKt.getViewModelScope(homeViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BriefingLoader(homeViewModel));
                    }


                } else {

                    List items = this.items;
                    MutableIntState dragState = this.dragState;

                    TextItem pair = IssueContentRenderer.findCurrentPage(this.flag, items, dragState, false);

                    Article article = null;

                    if (pair != null) {

                        article = pair.article;
                    }

                    TextSpeaker speaker = homeViewModel.speaker;
                    StateFlow flow = speaker.speakingFlow;
                    StateFlow speakingValue = (StateFlow) flow;

                    // If speaking, this stops: pendingArticle is cleared, tts is stopped and
                    // speakingState is set to false. Otherwise the current page's article is
                    // spoken, and with no current page nothing starts.
                    if (((Boolean) speakingValue.getValue()).booleanValue()) {

                        speaker.pendingArticle = null;
                        speaker.tts.stop();
                        Boolean bool = Boolean.FALSE;

                        MutableStateFlow booleanFlow = speaker.speakingState;

                        booleanFlow.getClass();
                        booleanFlow.setValue(bool);

                    } else {
                        if (article != null) {

                            speaker.speak(article);

                        }
                    }
                }

                // busyState is reset on every kind 1 path.
                IssueContentKt.setStateValue(this.busyState, false);
                return Unit.INSTANCE;
        }
    }
}
