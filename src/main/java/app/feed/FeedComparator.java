/*
 * One Comparator class whose kind field picks both the element type and the key. Kind 0 compares
 * DiscoveredFeed, 1 compares pairs whose second value is a list of Source, and 2 compares Radar by
 * sortOrder. Any other kind, such as LIBRARY's 3, compares Source by categoryOrder. Every branch
 * uses compareValues, which ranks null before non-null.
 */
package app.feed;

import com.lanletix.bionic.DiscoveredFeed;
import com.lanletix.bionic.Radar;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.Regex;

import java.util.Comparator;
import java.util.List;

public final class FeedComparator implements Comparator {

    /** Orders the library's sources by their category position. */
    public static final FeedComparator LIBRARY = new FeedComparator(3);

    public final int kind;

    public FeedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                DiscoveredFeed firstFeed = (DiscoveredFeed) first;
                DiscoveredFeed secondFeed = (DiscoveredFeed) second;
                Regex pattern = FeedUtils.commentPattern;
                // A feed whose title or URL matches commentPattern maps to true, and false sorts
                // before true, so matching feeds go last.
                return ComparisonsKt.compareValues(Boolean.valueOf(pattern.containsMatchIn(firstFeed.getTitle()) || pattern.containsMatchIn(firstFeed.getUrl())), Boolean.valueOf(pattern.containsMatchIn(secondFeed.getTitle()) || pattern.containsMatchIn(secondFeed.getUrl())));
            case 1:
                // Uses the first Source in each pair's list. An empty list makes first throw
                // NoSuchElementException.
                return ComparisonsKt.compareValues(((Source) CollectionsKt.first((List) ((Pair) first).getSecond())).getCategoryOrder(), ((Source) CollectionsKt.first((List) ((Pair) second).getSecond())).getCategoryOrder());
            case 2:
                return ComparisonsKt.compareValues(((Radar) first).getSortOrder(), ((Radar) second).getSortOrder());
            default:
                return ComparisonsKt.compareValues(((Source) first).getCategoryOrder(), ((Source) second).getCategoryOrder());
        }
    }
}
