// Stand-in for androidx.activity.result.ActivityResultLauncher (androidx.activity, Android-only): launch(input)
// starts the request whose result goes to the launcher's callback.
package androidx.activity.result

abstract class ActivityResultLauncher<I> {
    abstract fun launch(input: I)
}
