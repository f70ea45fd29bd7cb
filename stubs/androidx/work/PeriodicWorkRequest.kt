// Stand-in for androidx.work.PeriodicWorkRequest and PeriodicWorkRequestBuilder (androidx.work:work-runtime,
// Android-only): a worker class to run every repeat interval under its constraints.
package androidx.work

import java.util.UUID
import java.util.concurrent.TimeUnit

class PeriodicWorkRequest(
    val id: UUID,
    val workerClass: Class<out ListenableWorker>,
    val repeatIntervalMillis: Long,
    val constraints: Constraints,
) {
    class Builder(
        private val workerClass: Class<out ListenableWorker>,
        repeatInterval: Long,
        repeatIntervalTimeUnit: TimeUnit,
    ) {
        /**
         * Intervals under 15 minutes stay as given in this stub, whereas WorkManager's builder
         * raises them to its 15-minute minimum.
         */
        private val repeatIntervalMillis = repeatIntervalTimeUnit.toMillis(repeatInterval)
        private var constraints = Constraints.Builder().build()

        fun setConstraints(constraints: Constraints): Builder = apply { this.constraints = constraints }

        fun build(): PeriodicWorkRequest = PeriodicWorkRequest(UUID.randomUUID(), workerClass, repeatIntervalMillis, constraints)
    }
}

inline fun <reified W : ListenableWorker> PeriodicWorkRequestBuilder(
    repeatInterval: Long,
    repeatIntervalTimeUnit: TimeUnit,
): PeriodicWorkRequest.Builder = PeriodicWorkRequest.Builder(W::class.java, repeatInterval, repeatIntervalTimeUnit)
