package app.wall

import app.feed.Issue
import java.util.Calendar

/** Texts of the home shelf's teasers. */
object WallText {

    /**
     * The issue number a teaser shows: the archive's number for a feed issue, otherwise the day
     * of the year the issue was fetched.
     */
    fun caption(issue: Issue): String = issue.number?.takeIf { it > 0 }?.toString() ?: caption(issue.fetchedAt)

    /** The day of the year of [fetchedAt] (epoch milliseconds), as an issue number. */
    fun caption(fetchedAt: Long): String =
        Calendar.getInstance().apply { timeInMillis = fetchedAt }.get(Calendar.DAY_OF_YEAR).toString()
}
