// Stand-in for androidx.work.ListenableWorker (androidx.work:work-runtime, Android-only): the base of the workers
// WorkManager creates with (Context, WorkerParameters), and the Result a run ends with.
package androidx.work

import android.content.Context

abstract class ListenableWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) {
    val applicationContext: Context = appContext.applicationContext

    abstract class Result internal constructor() {
        class Success : Result()
        class Failure : Result()
        class Retry : Result()

        companion object {
            @JvmStatic
            fun success(): Result = Success()

            @JvmStatic
            fun failure(): Result = Failure()

            @JvmStatic
            fun retry(): Result = Retry()
        }
    }
}
