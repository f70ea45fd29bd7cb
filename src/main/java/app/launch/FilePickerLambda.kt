package app.launch

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/** Kind 2 opens the file picker of [launcher] for the OPML file to import (any type of file). */
class FilePickerLambda(
    private val kind: Int,
    private val launcher: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() {
        launcher.launch("*/*")
    }
}
