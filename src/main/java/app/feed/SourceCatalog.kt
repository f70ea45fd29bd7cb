/*
 * Maps event and trend keys to string resource ids and builds the ordered list of feed sources
 * from radars.
 */
package app.feed

import com.lanletix.fanfold.R
import com.lanletix.bionic.Radar

object SourceCatalog {
    val eventLabels = mapOf(
        "trigger" to R.string.event_trigger,
        "peak" to R.string.event_peak,
        "trough" to R.string.event_trough,
        "slope" to R.string.event_slope,
        "plateau" to R.string.event_plateau
    )
    val trendLabels = mapOf(
        "rising" to R.string.trend_rising,
        "stable" to R.string.trend_stable,
        "declining" to R.string.trend_declining
    )

    /**
     * The daily source always comes first, with the lowest category order. Archived radars are
     * skipped and the rest are sorted by case-insensitive name. Each one gets id r- plus its radar
     * id, so radar 42 becomes r-42.
     */
    fun buildSources(radars: List<Radar>): List<Source> = listOf(
        Source(
            id = "daily", title = "Daily", url = "bionic://daily",
            category = "Heute", categoryOrder = Int.MIN_VALUE, kind = FeedSection.DAILY
        )
    ) + radars.filter { !it.isArchived }.sortedWith(
        compareBy { it.name.lowercase() }
    ).map { radar ->
        Source(
            id = "r-${radar.id}", title = radar.name, url = "bionic://radar/${radar.id}",
            remoteId = radar.id, color = radar.color, category = "TrendRadar", categoryOrder = Int.MAX_VALUE - 1,
            kind = FeedSection.RADAR
        )
    }

}
