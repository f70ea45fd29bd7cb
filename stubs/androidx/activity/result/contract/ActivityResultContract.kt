// Stand-in for androidx.activity.result.contract.ActivityResultContract (androidx.activity, Android-only): the
// intent a request starts, and how its result becomes the output.
package androidx.activity.result.contract

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
