package app.briefing

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Records the app version the stored data was last opened with. */
internal class VersionCheck(private val viewModel: HomeViewModel) {
    suspend fun run() {
        val app = viewModel.getApplication<Application>()
        val version = withContext(Dispatchers.IO) {
            runCatching { app.packageManager.getPackageInfo(app.packageName, 0).versionName }.getOrNull()
        }
        viewModel.repository.prefs.edit().putString("version", version).apply()
    }
}
