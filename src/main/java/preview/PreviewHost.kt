package preview

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Holds the composable content that [PreviewWrapper] renders; null until content is set.
 */
class PreviewHost {
    @JvmField
    val content: MutableState<Function2<Composer, Int, Unit>?> = mutableStateOf(null)
}
