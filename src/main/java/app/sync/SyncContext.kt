package app.sync

import app.feed.FeedStore

/** What a sync run works on: the local store whose sources, bookmarks and pending ops it merges. */
class SyncContext(val store: FeedStore)
