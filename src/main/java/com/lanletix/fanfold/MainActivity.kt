package com.lanletix.fanfold

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModelProvider
import app.briefing.HomeViewModel
import app.controls.HomePanel
import app.reader.FeedScreen
import app.reader.KioskScreen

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
 * KioskState, else the home shelf. Back closes the innermost layer: the reader and the dialogs
 * handle it themselves; with the kiosk open it closes the kiosk.
 */
@Composable
fun FanfoldApp(vm: HomeViewModel) {
    val selected by vm.selectedSourceIdFlow.collectAsState()
    val kiosk by vm.uiStateFlow.collectAsState()
    val st = kiosk
    when {
        selected != null -> FeedScreen(vm)
        st != null -> {
            BackHandler { vm.closeKiosk() }
            KioskScreen(vm, st)
        }
        else -> HomePanel(vm)
    }
}
