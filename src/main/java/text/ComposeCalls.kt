@file:JvmName("ComposeCalls")

package text

import androidx.compose.ui.text.Paragraph
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density

// Compose calls whose JVM names Java cannot write (Constraints is a value class, so they are
// mangled), under plain names for TextSizer.java.

@JvmName("Paragraph")
fun paragraph(text: String, style: TextStyle, constraints: Constraints, density: Density, fontFamilyResolver: FontFamily.Resolver, maxLines: Int): Paragraph =
    Paragraph(text, style, constraints, density, fontFamilyResolver, maxLines = maxLines)

@JvmName("minWidth")
fun minWidthOf(constraints: Constraints): Int = constraints.minWidth

@JvmName("maxWidth")
fun maxWidthOf(constraints: Constraints): Int = constraints.maxWidth

@JvmName("minHeight")
fun minHeightOf(constraints: Constraints): Int = constraints.minHeight

@JvmName("maxHeight")
fun maxHeightOf(constraints: Constraints): Int = constraints.maxHeight
