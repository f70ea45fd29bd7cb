package app.pager

/**
 * One page of a paginated issue: the title page ([TitleItem]), contents pages ([CoverItem]),
 * plates ([Plate]), text pages ([TextItem]), the closing page, and on wide screens the blank
 * cover left of the title page and the spacers that push a plate onto a left page.
 */
sealed interface PageItem {
    /** The last page of an issue. */
    data object End : PageItem

    /** The blank left page beside the title page of a two-column spread. */
    data object Cover : PageItem

    /** An empty page that moves the next plate to the left column of a spread. */
    data object Spacer : PageItem
}
