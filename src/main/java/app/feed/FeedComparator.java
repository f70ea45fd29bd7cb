package app.feed;

import base.ValuePair;
import collections.ListUtils;
import com.lanletix.bionic.DiscoveredFeed;
import com.lanletix.bionic.Radar;
import strings.TextPattern;
import util.ErrorReporter;

import java.util.Comparator;
import java.util.List;

/**
 * One comparator class with four orderings, chosen by kind when it is built.
 */
public final class FeedComparator implements Comparator {

    public final int kind;

    public FeedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            // Orders discovered feeds by whether the title or URL matches commentPattern. Both
            // fields are checked for each side.
            case 0:
                DiscoveredFeed discoveredFeed = (DiscoveredFeed) first;
                DiscoveredFeed discoveredFeed2 = (DiscoveredFeed) second;
                TextPattern pattern = FeedUtils.commentPattern;
                return ErrorReporter.compareValues(Boolean.valueOf(pattern.matches(discoveredFeed.title) || pattern.matches(discoveredFeed.url)), Boolean.valueOf(pattern.matches(discoveredFeed2.title) || pattern.matches(discoveredFeed2.url)));
            // Compares the priority of the first Source in each pair's list. Each list must be
            // non-empty.
            case 1:
                return ErrorReporter.compareValues(((Source) ListUtils.first((List) ((ValuePair) first).second)).priority, ((Source) ListUtils.first((List) ((ValuePair) second).second)).priority);
            // Radar entries are ordered by rank.
            case 2:
                return ErrorReporter.compareValues(((Radar) first).rank, ((Radar) second).rank);
            // Any other kind orders Source objects by priority.
            default:
                return ErrorReporter.compareValues(((Source) first).priority, ((Source) second).priority);
        }
    }
}
