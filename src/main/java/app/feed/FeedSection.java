/*
 * Three sections a source can be placed in. DefaultSources uses FEED.
 */
package app.feed;

public enum FeedSection {
    FEED,
    DAILY,
    RADAR
}
