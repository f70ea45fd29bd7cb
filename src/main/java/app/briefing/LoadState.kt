package app.briefing

import app.feed.Issue
import app.feed.Source

/** What the reader shows for the selected source. */
sealed class LoadState {
    /** Nothing selected. */
    object Idle : LoadState()

    /** The issue of [source] is being fetched. */
    data class Loading(val source: Source) : LoadState()

    /** [issue] is shown. */
    data class Ready(val issue: Issue) : LoadState()

    /** Fetching [source] failed with [message]. */
    data class Failed(val source: Source, val message: String) : LoadState()
}
