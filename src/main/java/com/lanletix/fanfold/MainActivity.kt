package com.lanletix.fanfold

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import app.briefing.HomeViewModel
import app.controls.HomePanel
import app.reader.FeedScreen
import app.reader.KioskScreen
import app.reader.LocalSettingsOpen
import app.sync.SyncFeedsTask

/** The launcher: builds the HomeViewModel (which starts AppContainer) and shows [FanfoldApp]. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vm = ViewModelProvider.create(this).get(HomeViewModel::class)
        setContent { FanfoldApp(vm) }
    }
}

/**
 * The root: the reader while a source is selected, else the kiosk while the view model holds a
 * KioskState, else the home shelf. Back closes one layer at a time: the reader and the dialogs
 * handle it themselves; above the shelf it goes through [SyncFeedsTask] kind 2, whose registered
 * layer closes the kiosk, then the settings flag.
 */
@Composable
fun FanfoldApp(vm: HomeViewModel) {
    val selected by vm.selectedSourceIdFlow.collectAsState()
    val kiosk by vm.uiStateFlow.collectAsState()
    val kioskState = kiosk
    val settingsOpen = remember { mutableStateOf(false) }
    val query = remember { mutableStateOf<String?>(null) }
    val layer = remember(vm) {
        mutableStateOf<(() -> Boolean)?>({ vm.uiState.value?.let { vm.closeKiosk(); true } ?: false })
    }
    BackHandler(enabled = selected == null && (kioskState != null || settingsOpen.value)) {
        SyncFeedsTask(layer, vm, query, settingsOpen, 2).invoke()
    }
    CompositionLocalProvider(LocalSettingsOpen provides settingsOpen) {
        when {
            selected != null -> FeedScreen(vm)
            kioskState != null -> KioskScreen(vm, kioskState)
            else -> HomePanel(vm)
        }
    }
}
