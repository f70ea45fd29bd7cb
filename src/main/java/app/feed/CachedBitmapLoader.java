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
import android.util.LruCache;

import java.io.File;

/**
 * Loads a bitmap from a file cache under the app's files dir, downsampled to maxSize. It stores
 * the result in the memory cache and returns null on any failure.
 */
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
        String str = this.url;
        CachedBitmapLoader cachedBitmapLoader = new CachedBitmapLoader(this.maxSize, completion, this.context, str);
        cachedBitmapLoader.scope = value;
        return cachedBitmapLoader;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Object result;
        ResultKt.throwOnFailure(value);
        CoroutineScope taskScope = (CoroutineScope) this.scope;
        Context context = this.context;
        String str = this.url;
        try {
            File file = new File(context.getFilesDir(), "images");
            // The directory is created if missing. A failure here surfaces later through the file
            // check or the catch.
            file.mkdirs();
            File file2 = new File(file, ImageCache.fileNameFor(str));
            // An existing cached file is reused without fetching. A fetch runs only when the file
            // is absent.
            if (file2.exists() || ImageCache.fetchToFile(file2, str)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the width and height and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file2.getPath(), options);
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                int width = options.outWidth;
                int height = options.outHeight;
                // For example, 4000x3000 with maxSize 1000 gives 4000 > 1000, then 2000 > 1000,
                // then 1000, so the sample size is 4 and the result is about 1000x750.
                int sampleSize = 1;
                // Double the sample size until the longer side fits within maxSize.
                while (Math.max(width, height) / sampleSize > this.maxSize) {
                    sampleSize *= 2;
                }
                options2.inSampleSize = sampleSize;
                Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(file2.getPath(), options2);
                result = null;
                if (bitmapDecodeFile == null) {
                    // A file that cannot be decoded is deleted, so the next call fetches it again.
                    file2.delete();
                } else {
                    int size = this.maxSize;
                    ImageBitmap image = AndroidImageBitmap_androidKt.asImageBitmap(bitmapDecodeFile);
                    LruCache lruCache = ImageCache.memoryCache;
                    // The key includes maxSize, so each size of one URL is cached separately.
                    lruCache.put(ImageCache.cacheKey(str, size), image);
                    result = image;
                }
            } else {
                result = null;
            }
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // Any thrown error is returned to the caller as null, the same as a missing image.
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
