/*
 * Comparator that puts the newest bookmarks first by passing the second bookmark's createdAt to
 * compareValues before the first one's.
 */
package app.reader;

import kotlin.comparisons.ComparisonsKt;
import app.feed.Bookmark;

import java.util.Comparator;

public final class BookmarksNewestFirst implements Comparator {

    // Sorts bookmarks by createdAt, descending.
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Both arguments must be Bookmark, or the cast throws ClassCastException.
        return ComparisonsKt.compareValues(((Bookmark) second).createdAt, ((Bookmark) first).createdAt);
    }
}
