package app.pager

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** Draws one TextItem: optional chapter header (kicker, title, meta and a
 *  short rule), then its body slice, clipped to the area below the header
 *  and shifted so that the slice's top sits at the clip's top. */
class PageDrawer(
    private val density: Density,
    private val item: TextItem,
    private val inset: Dp,              // left inset of all text
    private val pageSize: PageGeometry,
    private val ruleColour: ULong,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val left = with(density) { inset.toPx() }
        // vertical cursor, starting at the page's top margin
        var y = with(density) { pageSize.marginTop.toPx() }
        val width = pageSize.width
        // The rule base is 82.5% of the page width. For example, 400dp gives 330dp, and the rule
        // below is 22% of that, about 72.6dp.
        val ruleBase = with(density) { (width - width * 0.1f - width * 0.075f).toPx() }
        // chapter header — kicker, title, meta, rule
        item.header?.let { header ->
            drawScope.drawText(header.kicker, topLeft = Offset(left, y))
            val titleY = header.kicker.size.height + header.gap + y

            drawScope.drawText(header.title, topLeft = Offset(left, titleY))
            var metaY = header.title.size.height + header.gap + titleY

            header.meta?.let { meta ->
                drawScope.drawText(meta, topLeft = Offset(left, metaY))
                metaY += meta.size.height + header.gap
            }

            // The rule starts 0.4 gap below the last header line and is 0.45 gap tall.
            val rulePos = Offset(left, 0.4f * header.gap + metaY)
            val ruleSize  = Size(ruleBase * 0.22f, header.gap * 0.45f)
            drawScope.drawRect(Color(ruleColour), rulePos, ruleSize)

            // The body starts at the header's stored height, not at the summed line heights above.
            y = header.height + with(density) { pageSize.marginTop.toPx() }
        }
        val canvasWidth = drawScope.size.width
        // The clip is as tall as the slice plus 2px. For example, top 800, bottom 1400 and y 100
        // give a clip from 100 to 702.
        val clipBottom = item.bottom - item.top + y + 2f
        drawScope.clipRect(0f, y, canvasWidth, clipBottom) {
            // Translate so that the body's item.top sits at y
            translate(left, y - item.top) {
                drawText(item.body)
            }
        }
    }
}
