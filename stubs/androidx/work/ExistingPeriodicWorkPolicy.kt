// Stand-in for androidx.work.ExistingPeriodicWorkPolicy (androidx.work:work-runtime, Android-only): KEEP leaves a
// unique periodic work that is already scheduled as it is.
package androidx.work

enum class ExistingPeriodicWorkPolicy {
    KEEP,
}
