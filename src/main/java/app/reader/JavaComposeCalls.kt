@file:JvmName("JavaComposeCalls")

package app.reader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Compose calls the Java screen pieces make: Java cannot name the library functions
// whose Dp/Color parameters mangle their names, so these take plain numbers (dp) instead.

/** GridCells.Adaptive(minSize dp). */
fun adaptive(minSize: Float): GridCells.Adaptive = GridCells.Adaptive(minSize.dp)

/** PaddingValues(start, top, end, bottom), in dp. */
fun paddingValues(start: Float, top: Float, end: Float, bottom: Float): PaddingValues =
    androidx.compose.foundation.layout.PaddingValues(start.dp, top.dp, end.dp, bottom.dp)

/** Arrangement.spacedBy(space dp). */
fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

/** material3 Text(text) with its defaults, in the calling form. */
fun text(text: String, composer: Composer, changed: Int) {
    @Suppress("UNCHECKED_CAST")
    (@Composable { Text(text) } as (Composer, Int) -> Unit)(composer, 0)
}

/** app.ui SwatchStrip of three colours given as their packed values, in the calling form. */
fun SwatchStrip(first: Long, second: Long, third: Long, modifier: androidx.compose.ui.Modifier, composer: Composer, changed: Int) {
    @Suppress("UNCHECKED_CAST")
    (@Composable {
        app.ui.SwatchStrip(Color(first.toULong()), Color(second.toULong()), Color(third.toULong()), modifier)
    } as (Composer, Int) -> Unit)(composer, 0)
}

/**
 * [block] as the function type the caller expects, without Kotlin's function-arity check (a
 * ComposableLambda implements every arity and reports the first, 2).
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> lambdaOf(block: Any): T = block as T
