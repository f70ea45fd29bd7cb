package app.pager

import app.feed.Issue

// The title page of an issue.
data class TitleItem(val issue: Issue) : PageItem
