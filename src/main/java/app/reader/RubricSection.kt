/*
 * Adds a rubric to a lazy list as a heading built from its key, followed by a horizontal row of
 * that rubric's kiosk entries. The row is filled by KioskEntryItems, which receives the same kiosk
 * state, view model and sources state. That call therefore decides per entry whether it is already
 * known or still being added.
 */
package app.reader

import com.lanletix.fanfold.R
import app.feed.KioskEntry
import app.feed.Source
import app.briefing.HomeViewModel
import app.briefing.KioskState
import app.ui.ColorPalette
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

fun LazyListScope.RubricSection(
    rubric: String,
    entries: List<KioskEntry>,
    sourcesState: MutableState<List<Source>>,
    kioskState: KioskState,
    viewModel: HomeViewModel
) {
    // Heading and row share one item, so they scroll as one unit in the outer list.
    item {
        // Only the eight listed keys map to a label. Any other key, such as "sports", throws
        // IllegalStateException when the item is composed, not when RubricSection is called.
        val rubricLabelRes = when (rubric) {
            "world" -> R.string.feed_cat_world
            "dach" -> R.string.feed_cat_dach
            "ch" -> R.string.feed_cat_ch
            "tech" -> R.string.feed_cat_tech
            "science" -> R.string.feed_cat_science
            "culture" -> R.string.feed_cat_culture
            "business" -> R.string.feed_cat_business
            "android" -> R.string.feed_cat_android
            else -> error("Unbekannte Rubrik: $rubric")
        }
        // The resolved label is shown uppercased with the invariant locale.
        Text(
            text = stringResource(rubricLabelRes).uppercase(),
            modifier = Modifier.padding(top = 26.dp, bottom = 12.dp),
            style = EyebrowStyle.copy(
                color = ColorPalette.whisper,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.3.sp
            )
        )
        // Die Eintraege der Rubrik als waagrechte Reihe
        LazyRow(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            // KioskEntryItems extends LazyListScope, so it can run inside the row's scope as well.
            KioskEntryItems(entries, kioskState, viewModel, sourcesState)
        }
    }
}
