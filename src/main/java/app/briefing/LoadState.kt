package app.briefing

import app.feed.Issue
import app.feed.Source

/** What the reader shows for the selected source. */
sealed class LoadState {
    /** Nothing selected. */
    object Idle : LoadState()

    /** The issue of [source] is being fetched. */
    data class Loading(@JvmField val source: Source) : LoadState()

    /** [issue] is shown. */
    data class Ready(@JvmField val issue: Issue) : LoadState()

    /** Fetching [source] failed with [message]. */
    data class Failed(@JvmField val source: Source, @JvmField val message: String) : LoadState()
}
