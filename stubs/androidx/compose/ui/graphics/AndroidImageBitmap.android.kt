// Stand-in for Compose's Android-only AndroidImageBitmap (what Bitmap.asImageBitmap() builds):
// here the android.graphics.Bitmap's pixels are copied into a Skia image that Compose for the
// JVM can draw.
package androidx.compose.ui.graphics

import android.graphics.Bitmap
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo
import java.nio.ByteBuffer
import java.nio.ByteOrder

class AndroidImageBitmap(val bitmap: Bitmap) : ImageBitmap by skiaImage(bitmap)

private fun skiaImage(bitmap: Bitmap): ImageBitmap {
    val w = bitmap.width
    val h = bitmap.height
    val pixels = IntArray(w * h)
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
    val bytes = ByteBuffer.allocate(w * h * 4).order(ByteOrder.LITTLE_ENDIAN)
    bytes.asIntBuffer().put(pixels)
    val info = ImageInfo(w, h, ColorType.BGRA_8888, ColorAlphaType.UNPREMUL)
    return Image.makeRaster(info, bytes.array(), w * 4).toComposeImageBitmap()
}
