package app.briefing

import app.feed.Archive
import app.feed.Source

/** Store write [kind] 0: saves [archive] as the stored issue of [source], fetched at [fetchedAt]. */
internal class ArchiveUpdate(
    private val viewModel: HomeViewModel,
    private val source: Source,
    private val archive: Archive,
    private val fetchedAt: Long,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.repository.saveIssue(source, archive, fetchedAt)
    }
}
