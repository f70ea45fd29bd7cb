package app.briefing

import app.feed.Issue
import app.feed.Source

/** What the reader shows for the selected source. */
sealed class LoadState {
    /** Nothing selected. */
    object Idle : LoadState()
}

/** The issue of [source] is being fetched. */
data class LoadingState(@JvmField val source: Source) : LoadState()

/** [issue] is shown. */
data class ReadyState(@JvmField val issue: Issue) : LoadState()

/** Fetching [source] failed with [message]. */
data class FailedState(@JvmField val source: Source, @JvmField val message: String) : LoadState()
