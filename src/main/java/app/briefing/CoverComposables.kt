package app.briefing

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.reader.ContactAndRateActions
import app.reader.EventCards
import app.reader.HomeStyles
import preview.PreviewHost
import com.lanletix.fanfold.R
import preview.PreviewWrapper

/** Screens restarted by app.reader.ScreenWrapper (kind 3 and up) and ScreenContent (variant 1). */
object CoverComposables {
    /** The halftone cover with the content of [host] on it ([PreviewWrapper] kind 0). */
    @JvmStatic
    @Composable
    fun CoverScreen(vm: HomeViewModel, host: PreviewHost) {
        EventCards.HalftoneBackground {
            PreviewWrapper(host, 0).invoke(currentComposer, 0)
        }
    }

    /** A link to the app's store page, where the update is free ([ContactAndRateActions] 1). */
    @JvmStatic
    @Composable
    fun FreeUpdatePrompt(vm: HomeViewModel) {
        val uriHandler = LocalUriHandler.current
        val onUpdate = remember(uriHandler) { ContactAndRateActions(uriHandler, 1) }
        Text(stringResource(R.string.home_update), Modifier.clickable(onClick = onUpdate).padding(10.dp), style = HomeStyles.action)
    }
}
