package app.feed

import android.util.LruCache
import androidx.compose.ui.graphics.ImageBitmap
import okhttp3.Request
import java.io.File
import java.security.MessageDigest

/**
 * Photo cache of CachedBitmapLoader: decoded images in memory, their downloads under the app's
 * files dir.
 */
object ImageCache {
    @JvmField
    val memoryCache = LruCache<String, ImageBitmap>(64)

    @JvmStatic
    fun cacheKey(url: String, size: Int): String = "$size:$url"

    /** A file name that stands for the URL alone. */
    @JvmStatic
    fun fileNameFor(url: String): String =
        MessageDigest.getInstance("SHA-1").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }

    /** Downloads the URL into [file]; false when the fetch fails. */
    @JvmStatic
    fun fetchToFile(file: File, url: String): Boolean = try {
        FeedUtils.client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
            val body = resp.body
            if (!resp.isSuccessful) false
            else {
                file.outputStream().use { body.byteStream().copyTo(it) }
                true
            }
        }
    } catch (e: Exception) {
        file.delete()
        false
    }
}
