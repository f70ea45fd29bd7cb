// Stand-in for androidx.activity.compose.rememberLauncherForActivityResult and ManagedActivityResultLauncher
// (androidx.activity:activity-compose, Android-only): launch starts the contract's intent with
// startActivityForResult on the hosting ComponentActivity; the result that comes back to its onActivityResult
// (under Robolectric: shadowOf(activity).receiveResult(...)) is parsed by the contract and handed to onResult.
package androidx.activity.compose

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

@Composable
fun <I, O> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit,
): ManagedActivityResultLauncher<I, O> {
    val currentOnResult = rememberUpdatedState(onResult)
    val activity = LocalContext.current.componentActivity()
    val launcher = remember(activity, contract) { ManagedActivityResultLauncher(activity, contract, activity.nextRequestCode++) }
    DisposableEffect(launcher) {
        activity.resultCallbacks[launcher.requestCode] = { resultCode, data ->
            currentOnResult.value(contract.parseResult(resultCode, data))
        }
        onDispose { activity.resultCallbacks.remove(launcher.requestCode) }
    }
    return launcher
}

class ManagedActivityResultLauncher<I, O> internal constructor(
    private val activity: ComponentActivity,
    val contract: ActivityResultContract<I, O>,
    internal val requestCode: Int,
) : ActivityResultLauncher<I>() {
    @Suppress("DEPRECATION")
    override fun launch(input: I) {
        activity.startActivityForResult(contract.createIntent(activity, input), requestCode)
    }
}
