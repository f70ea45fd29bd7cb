// Stand-in for androidx.activity.ComponentActivity (androidx.activity, Android-only, served by no reachable
// registry): an android.app.Activity that owns a ViewModelStore, keeps the composition set by setContent in
// Compose's ImageComposeScene (scene: render it to an image, send it pointer and key events), hands back
// presses to the BackHandlers in composition (newest enabled first, else the Activity's own back), and hands
// activity results to the launchers of rememberLauncherForActivityResult by request code.
package androidx.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.compose.ui.ImageComposeScene
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

open class ComponentActivity : Activity(), ViewModelStoreOwner, HasDefaultViewModelProviderFactory {

    override val viewModelStore: ViewModelStore = ViewModelStore()

    /** Creates AndroidViewModels with this activity's Application, other view models with their no-argument constructor. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T =
            if (AndroidViewModel::class.java.isAssignableFrom(modelClass.java)) {
                modelClass.java.getConstructor(Application::class.java).newInstance(application)
            } else {
                modelClass.java.getConstructor().newInstance()
            }
    }

    /** The composition set by setContent, sized from this activity's display; null before setContent and after onDestroy. */
    var scene: ImageComposeScene? = null
        internal set

    /** A BackHandler in composition; [onBack] runs on back while [enabled]. */
    internal class BackCallback(var enabled: Boolean, var onBack: () -> Unit)

    internal val backCallbacks = ArrayList<BackCallback>()

    internal val resultCallbacks = HashMap<Int, (resultCode: Int, data: Intent?) -> Unit>()

    internal var nextRequestCode = 0x10000

    @Deprecated("Deprecated in Android")
    override fun onBackPressed() {
        val callback = backCallbacks.lastOrNull { it.enabled }
        if (callback != null) callback.onBack() else super.onBackPressed()
    }

    @Deprecated("Deprecated in Android")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val callback = resultCallbacks[requestCode]
        if (callback != null) callback(resultCode, data) else super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        scene?.close()
        scene = null
        if (!isChangingConfigurations) viewModelStore.clear()
        super.onDestroy()
    }
}
