/*
 * Builds the fixed list of three RSS sources. Each is placed in FeedSection.FEED, with
 * Integer.MAX_VALUE as its sixth argument and null in the other three slots.
 */
package app.feed;

import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class DefaultSources {
    public static final List<Source> feeds;

    static {
        feeds = CollectionsKt.listOf(new Source[]{new Source("guardian", "The Guardian", "https://www.theguardian.com/world/rss", null, null, Integer.MAX_VALUE, FeedSection.FEED, null), new Source("verge", "The Verge", "https://www.theverge.com/rss/index.xml", null, null, Integer.MAX_VALUE, FeedSection.FEED, null), new Source("aeon", "Aeon Essays", "https://aeon.co/feed.rss", null, null, Integer.MAX_VALUE, FeedSection.FEED, null)});
    }
}
