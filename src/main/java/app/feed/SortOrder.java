/*
 * Two ordering choices, named by which end of the time range comes first.
 */
package app.feed;

public enum SortOrder {
    OLDEST_FIRST,
    NEWEST_FIRST
}
