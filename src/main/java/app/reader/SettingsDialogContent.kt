/*
 * Renders the body of the settings dialog: five toggle rows, each showing a current value and
 * sending changes to HomeViewModel, followed by a palette swatch strip. Three of the values arrive
 * as State through the constructor, and the other two are collected from view-model flows inside
 * invoke, so those subscriptions last only as long as this call stays composed.
 */
package app.reader

import com.lanletix.fanfold.R

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.briefing.HomeViewModel
import app.feed.SortOrder
import app.theme.ColorTokens
import app.theme.LocalPalette
import app.ui.SwatchStrip
import app.controls.ToggleRow

class SettingsDialogContent(
    private val viewModel: HomeViewModel,
    private val realPhotos: State<Boolean>,
    private val coverPhotos: State<Boolean>,
    private val glitchState: State<Boolean>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        ToggleRow(
            stringResource(R.string.zine_fake_photos_front),
            stringResource(R.string.zine_fake_photos_detail),
            realPhotos.value,
            viewModel::setRealPhotos
        )
        ToggleRow(
            stringResource(R.string.zine_whole_photos_front),
            stringResource(R.string.zine_whole_photos_detail),
            viewModel.showWholePhotosFlow.collectAsState().value,
            viewModel::setWholePhotos
        )
        ToggleRow(
            stringResource(R.string.zine_cover_photos_front),
            stringResource(R.string.zine_cover_photos_detail),
            coverPhotos.value,
            viewModel::setCoverPhotos
        )
        // The callback ignores whatever value the row passes in and calls toggleGlitch, so the new
        // state comes from the view model.
        ToggleRow(
            stringResource(R.string.zine_glitch_front),
            stringResource(R.string.zine_glitch_detail),
            glitchState.value,
        ) { viewModel.toggleGlitch() }
        // The row shows as checked only for OLDEST_FIRST; any other SortOrder shows as unchecked.
        // The new value is passed to OrderChangeCallback with kind 1.
        ToggleRow(
            stringResource(R.string.zine_oldest_first_front),
            stringResource(R.string.zine_oldest_first_detail),
            viewModel.editionOrderFlow.collectAsState().value == SortOrder.OLDEST_FIRST
        ) { oldestFirst ->
            OrderChangeCallback(viewModel, 1).invoke(oldestFirst)
        }
        // The strip shows the palette's primary and secondary colours, plus the fixed accent.
        val palette = LocalPalette.current
        SwatchStrip(
            palette.primary,
            palette.secondary,
            ColorTokens.accent,
            Modifier.padding(top = 18.dp)
        )
    }
}
