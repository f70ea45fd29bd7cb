// Stand-in for androidx.work.WorkerParameters (androidx.work:work-runtime, Android-only): what WorkManager hands a
// worker it creates: the request's id and how many times this run was tried before.
package androidx.work

import java.util.UUID

class WorkerParameters(
    val id: UUID,
    val runAttemptCount: Int,
)
