// Stand-in for androidx.work.CoroutineWorker (androidx.work:work-runtime, Android-only): a worker whose work is a
// suspend function, run by WorkManager on Dispatchers.Default.
package androidx.work

import android.content.Context

abstract class CoroutineWorker(
    appContext: Context,
    params: WorkerParameters,
) : ListenableWorker(appContext, params) {
    abstract suspend fun doWork(): Result
}
