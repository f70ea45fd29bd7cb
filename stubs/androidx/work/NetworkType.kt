// Stand-in for androidx.work.NetworkType (androidx.work:work-runtime, Android-only): the network a work needs.
package androidx.work

enum class NetworkType {
    NOT_REQUIRED,
    CONNECTED,
}
