package app.reader

import androidx.compose.runtime.MutableState
import app.feed.Issue
import app.feed.ReadingPosition

/**
 * Kind 1: the reading position recorded for [issue] has been shown; it is dropped from
 * [position], so a rebuilt pagination does not jump back to it.
 */
class PositionCallback(
    private val issue: Issue,
    private val kind: Int,
    private val position: MutableState<ReadingPosition?>,
) : () -> Unit {
    override fun invoke() {
        position.value = null
    }
}
