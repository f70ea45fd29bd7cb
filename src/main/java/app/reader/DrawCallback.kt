package app.reader

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.theme.ContentColorValue

/**
 * Draw callbacks, selected by kind. Kind 2 strokes the scratch path built by DispatchFunction
 * case 6 in the captured content colour.
 */
class DrawCallback(
    val contentColor: ContentColorValue,
    val kind: Int,
    val path: Path,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        when (kind) {
            2 -> drawScope.drawPath(path, contentColor.color, style = Stroke(width = 1f))
        }
    }
}
