/*
 * Loads an image for a URL as a coroutine body and returns it as an ImageBitmap, or null. A file
 * in the app's images directory is reused if present; otherwise ImageCache.fetchToFile downloads
 * it. The file is decoded twice, first for its size and then with a power-of-two sample size. The
 * result is stored in ImageCache.memoryCache. Every failure path gives null, including a thrown
 * error.
 */
package app.feed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import androidx.compose.ui.graphics.ImageBitmap;
import kotlinx.coroutines.CoroutineScope;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public final class CachedBitmapLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;

    public final Context context;

    public final String url;

    public final int maxSize;

    public CachedBitmapLoader(int maxSize, Continuation completion, Context context, String url) {
        super(2, completion);
        this.context = context;
        this.url = url;
        this.maxSize = maxSize;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        CachedBitmapLoader loader = new CachedBitmapLoader(this.maxSize, completion, this.context, this.url);
        loader.scope = value;
        return loader;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Object result;
        ResultKt.throwOnFailure(value);
        Context context = this.context;
        String url = this.url;
        try {
            File dir = new File(context.getFilesDir(), "images");
            // The directory must exist before fetchToFile writes into it. The return value is
            // ignored because it is also false when the directory already exists.
            dir.mkdirs();
            File file = new File(dir, ImageCache.fileNameFor(url));
            if (file.exists() || ImageCache.fetchToFile(file, url)) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // Only fills outWidth and outHeight, so reading the size allocates no pixel
                // memory.
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), bounds);
                BitmapFactory.Options sampled = new BitmapFactory.Options();
                int width = bounds.outWidth;
                int height = bounds.outHeight;
                // For a 4000x3000 file and maxSize 1000: 4000 > 1000 gives 2, 2000 > 1000 gives 4,
                // and 1000 is not above 1000, so the decode comes out near 1000x750.
                int sampleSize = 1;
                // Double the sample size until the longer side fits within maxSize.
                while (Math.max(width, height) / sampleSize > this.maxSize) {
                    sampleSize *= 2;
                }
                sampled.inSampleSize = sampleSize;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), sampled);
                result = null;
                if (bitmap == null) {
                    // An undecodable file is deleted, so the next call downloads it again instead
                    // of failing on it. The result stays null.
                    file.delete();
                } else {
                    ImageBitmap image = AndroidImageBitmap_androidKt.asImageBitmap(bitmap);
                    // maxSize is part of the key, so one URL decoded at different sizes gets
                    // separate entries.
                    ImageCache.memoryCache.put(ImageCache.cacheKey(url, this.maxSize), image);
                    result = image;
                }
            } else {
                result = null;
            }
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        if (result instanceof Result.Failure) {
            return null;
        }
        return result;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuation) {
        CoroutineScope taskScope = (CoroutineScope) scopeArg;
        return ((CachedBitmapLoader) create(taskScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
