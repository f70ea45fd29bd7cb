// Stand-in for androidx.work.WorkManager (androidx.work:work-runtime, Android-only): schedules unique periodic work
// in this process. A newly enqueued work is due at once, then one repeat interval after each run (30 seconds
// after a Result.retry()). Nothing runs by itself: runDue() runs each due work whose constraints hold, once
// (the device's `work` step). Times are SystemClock.elapsedRealtime(), the clock Robolectric moves. One instance
// per Application.
package androidx.work

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.SystemClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class WorkManager private constructor(private val context: Context) {

    private class Scheduled(val request: PeriodicWorkRequest, var dueAt: Long, var runAttemptCount: Int)

    private val unique = LinkedHashMap<String, Scheduled>()

    fun enqueueUniquePeriodicWork(
        uniqueWorkName: String,
        existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy,
        request: PeriodicWorkRequest,
    ) {
        synchronized(unique) {
            if (existingPeriodicWorkPolicy == ExistingPeriodicWorkPolicy.KEEP && uniqueWorkName in unique) return
            unique[uniqueWorkName] = Scheduled(request, SystemClock.elapsedRealtime(), 0)
        }
    }

    /** Runs, one after another on this thread, each work that is due and whose constraints hold; returns how many ran. */
    fun runDue(): Int {
        val now = SystemClock.elapsedRealtime()
        val due = synchronized(unique) { unique.values.filter { it.dueAt <= now && constraintsHold(it.request.constraints) } }
        for (work in due) {
            val params = WorkerParameters(work.request.id, work.runAttemptCount)
            val worker = work.request.workerClass
                .getConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(context, params) as CoroutineWorker
            val result = runBlocking(Dispatchers.Default) { worker.doWork() }
            val end = SystemClock.elapsedRealtime()
            if (result is ListenableWorker.Result.Retry) {
                work.runAttemptCount++
                work.dueAt = end + 30_000L
            } else {
                work.runAttemptCount = 0
                work.dueAt = now + work.request.repeatIntervalMillis
            }
        }
        return due.size
    }

    private fun constraintsHold(constraints: Constraints): Boolean {
        if (constraints.requiredNetworkType == NetworkType.CONNECTED) {
            val cm = context.getSystemService(ConnectivityManager::class.java)
            if (cm?.activeNetwork == null) return false
        }
        if (constraints.requiresBatteryNotLow) {
            // The sticky battery broadcast; without one the battery is not taken as low.
            val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            if (battery != null) {
                val status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
                val level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                if (status != BatteryManager.BATTERY_STATUS_UNKNOWN && level / scale.toFloat() <= 0.15f) return false
            }
        }
        return true
    }

    companion object {
        private var instance: WorkManager? = null

        @JvmStatic
        fun getInstance(context: Context): WorkManager = synchronized(this) {
            val app = context.applicationContext
            instance?.takeIf { it.context === app } ?: WorkManager(app).also { instance = it }
        }
    }
}
