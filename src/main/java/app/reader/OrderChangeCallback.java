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

/**
 * kind 0 calls toggleGlitch. Any other kind maps the boolean to an edition sort order.
 */
public final class OrderChangeCallback implements Function1 {

    public final HomeViewModel viewModel;

    public final int kind;

    public OrderChangeCallback(HomeViewModel homeViewModel, int i) {

        this.kind = i;
        this.viewModel = homeViewModel;

    }

    public final Object invoke(Object obj) {

        int i = this.kind;
        // The argument is unboxed before the switch, so a null throws even for kind 0, which
        // ignores the value.
        boolean z = ((Boolean) obj).booleanValue();

        switch (i) {

            case 0:

                this.viewModel.toggleGlitch();
                return Unit.INSTANCE;

            default:

                // true selects OLDEST_FIRST and false selects NEWEST_FIRST.
                Object firstNonNull = z ? SortOrder.OLDEST_FIRST : SortOrder.NEWEST_FIRST;

                HomeViewModel homeViewModel1 = this.viewModel;
                homeViewModel1.getClass();

                MutableStateFlow booleanFlow = homeViewModel1.editionOrder;

                // Choosing the order already in effect does nothing: there is no save and no
                // position reset.
                if (firstNonNull != booleanFlow.getValue()) {

                    booleanFlow.setValue(firstNonNull);

                    FeedStore feedStore = homeViewModel1.repository;
                    feedStore.getClass();

                    // The order is stored as the enum name under "editionOrder", so renaming a
                    // SortOrder constant changes what is written.
                    feedStore.prefs.edit().putString("editionOrder", ((SortOrder) firstNonNull).name()).apply();
                    Set set = (Set) homeViewModel1.readLinks.getValue();
                    Object value_ = homeViewModel1.content.getValue();

                    // The source id stays null unless content is a ReadyState with a non-null
                    // issue and source.
                    boolean traceEnabled = value_ instanceof ReadyState;

                    ReadyState readyState = null;

                    if (traceEnabled) {
                        readyState = (ReadyState) value_;
                    }

                    Issue issue = null;

                    if (readyState != null) {

                        issue = readyState.issue;
                    }

                    Source source = null;

                    if (issue != null) {

                        source = issue.source;
                    }

                    String sourceID = null;

                    if (source != null) {

                        sourceID = source.id;
                    }

                    // SourcePositionReset receives the readLinks set read above, the new
                    // order and the source id, which may be null.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(homeViewModel1), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SourcePositionReset(homeViewModel1, set, (SortOrder) firstNonNull, sourceID));
                }

                return Unit.INSTANCE;
        }
    }
}
