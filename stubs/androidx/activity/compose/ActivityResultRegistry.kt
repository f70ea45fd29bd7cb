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
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

@Composable
fun <I, O> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit,
): ManagedActivityResultLauncher<I, O> {
    val currentContract = rememberUpdatedState(contract)
    val currentOnResult = rememberUpdatedState(onResult)
    val activity = LocalContext.current.componentActivity()
    // One request code for as long as this stays in composition, so a result still finds its callback after
    // recompositions that pass a new contract object.
    val launcher = remember(activity) { ManagedActivityResultLauncher(activity, currentContract, activity.nextRequestCode++) }
    DisposableEffect(launcher) {
        activity.resultCallbacks[launcher.requestCode] = { resultCode, data ->
            currentOnResult.value(currentContract.value.parseResult(resultCode, data))
        }
        onDispose { activity.resultCallbacks.remove(launcher.requestCode) }
    }
    return launcher
}

class ManagedActivityResultLauncher<I, O> internal constructor(
    private val activity: ComponentActivity,
    private val contract: State<ActivityResultContract<I, O>>,
    internal val requestCode: Int,
) : ActivityResultLauncher<I>() {
    @Suppress("DEPRECATION")
    override fun launch(input: I) {
        activity.startActivityForResult(contract.value.createIntent(activity, input), requestCode)
    }
}
