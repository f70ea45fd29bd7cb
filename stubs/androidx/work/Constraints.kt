// Stand-in for androidx.work.Constraints (androidx.work:work-runtime, Android-only): the conditions under which
// WorkManager runs a work (network, battery not low).
package androidx.work

class Constraints(
    val requiredNetworkType: NetworkType,
    val requiresBatteryNotLow: Boolean,
) {
    class Builder {
        private var requiredNetworkType = NetworkType.NOT_REQUIRED
        private var requiresBatteryNotLow = false

        fun setRequiredNetworkType(networkType: NetworkType): Builder = apply { requiredNetworkType = networkType }

        fun setRequiresBatteryNotLow(requiresBatteryNotLow: Boolean): Builder =
            apply { this.requiresBatteryNotLow = requiresBatteryNotLow }

        fun build(): Constraints = Constraints(requiredNetworkType, requiresBatteryNotLow)
    }
}
