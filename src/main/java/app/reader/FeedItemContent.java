package app.reader;

import app.feed.Issue;
import app.feed.Source;

/**
 * Replays EventCards.EventCard with the captured arguments in constructor order.
 */
public final class FeedItemContent implements U2.e_2 {
    public final Source source;
    public final Issue issue;
    public final U2.a_2 firstAction;
    public final U2.a_2 secondAction;
    public final S.o_2 modifier;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final int changedFlags;

    public FeedItemContent(Source source, Issue issue, U2.a_2 firstAction, U2.a_2 secondAction, S.o_2 modifier, boolean firstFlag, boolean secondFlag, int i) {
        this.source = source;
        this.issue = issue;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.modifier = modifier;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        G.p composer = (G.p) composerObj;
        ((Number) changedObj).intValue();
        // Forcing bit 0 on means a captured 0 is passed on as G.d_2.V(1), and a 4 as G.d_2.V(5).
        int flags = G.d_2.V(this.changedFlags | 1);
        EventCards.EventCard(this.source, this.issue, this.firstAction, this.secondAction, this.modifier, this.firstFlag, this.secondFlag, composer, flags);
        return H2.z_2.a;
    }
}
