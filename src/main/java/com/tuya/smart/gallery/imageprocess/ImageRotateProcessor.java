/*
 * Builds a Fresco postprocessor that replaces a decoded image with a rotated copy, re-reading the
 * original file from disk. process allocates a target bitmap sized like the source and reads the
 * file's bounds. It then picks a sample size so a second decode lands near the source's size,
 * rotates that decode with a Matrix and returns it through the pipeline's bitmap factory. On a
 * non-positive rotation, a failed decode or any exception it copies the source pixels unchanged
 * instead. The cache key is built from the file path alone.
 */
package com.tuya.smart.gallery.imageprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.Postprocessor;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

public class ImageRotateProcessor implements Postprocessor {

    private final String filePath;
    private final int rotation;

    private CacheKey cacheKey;

    public ImageRotateProcessor(String filePath, int rotation) {
        this.filePath = filePath;
        this.rotation = rotation;
    }

    @Override
    public CloseableReference<Bitmap> process(
            Bitmap sourceBitmap,
            PlatformBitmapFactory bitmapFactory){
        // A source with no config falls back to the pipeline's default, so createBitmapInternal
        // still gets a valid one.
        Bitmap.Config config = sourceBitmap.getConfig();
        CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmapInternal(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(),
                config != null ? config : BasePostprocessor.FALLBACK_BITMAP_CONFIGURATION);
        BufferedInputStream in = null;
        try {
            if (rotation <= 0) {
                Bitmaps.copyBitmap(bitmapRef.get(), sourceBitmap);
                // Returns a clone because the finally block closes bitmapRef; the caller owns the
                // clone.
                return CloseableReference.cloneOrNull(bitmapRef);
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: fills outWidth and outHeight without keeping pixels.
            options.inJustDecodeBounds = true;

            in = new BufferedInputStream(new FileInputStream(filePath));
            Bitmap bitmapFirst = BitmapFactory.decodeStream(in, null, options);
            if (null != bitmapFirst) {
                bitmapFirst.recycle();
            }
            in.close();

            int w = options.outWidth;
            int h = options.outHeight;
            int degreeType;
            // 270 becomes -90, the same final orientation; any other value, such as 45, is used as
            // given.
            switch (rotation) {
                case 90:
                    degreeType = 90;
                    break;
                case 180:
                    degreeType = 180;
                    break;
                case 270:
                    degreeType = -90;
                    break;
                default:
                    degreeType = rotation;
                    break;
            }

            if (null != sourceBitmap) {
                // Example: a 4000x3000 file shown as a 1000x750 source gives max(4, 4) = 4, so the
                // decode is a quarter of each side. A file smaller than the source gives 0, which
                // BitmapFactory treats as 1.
                options.inSampleSize = Math.max(w / sourceBitmap.getWidth(), h / sourceBitmap.getHeight());
                options.outWidth = sourceBitmap.getWidth();
                options.outHeight = sourceBitmap.getHeight();
            }

            options.inJustDecodeBounds = false;
            in = new BufferedInputStream(new FileInputStream(filePath));
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();

            if (bitmap == null) {
                Bitmaps.copyBitmap(bitmapRef.get(), sourceBitmap);
                return CloseableReference.cloneOrNull(bitmapRef);
            }

            Matrix matrix = new Matrix();
            matrix.setRotate(degreeType);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            // Copies the rotated pixels into a pipeline-managed reference so both local bitmaps
            // can be recycled next. Bitmap.createBitmap may return its input itself when the
            // matrix changes nothing, hence the identity check before the second recycle.
            CloseableReference<Bitmap> result = bitmapFactory.createBitmap(rotatedBitmap);
            bitmap.recycle();
            if (rotatedBitmap != bitmap) {
                rotatedBitmap.recycle();
            }
            return result;
        } catch (Exception e) {
            // the file could not be read or decoded: hand back an unrotated copy of the source
            Bitmaps.copyBitmap(bitmapRef.get(), sourceBitmap);
            return CloseableReference.cloneOrNull(bitmapRef);
        } finally {
            // Runs on every path, including the early returns, so the target bitmap's own
            // reference is always released.
            CloseableReference.closeSafely(bitmapRef);
            if(null != in){
                try {
                    in.close();
                }catch (Exception e){
                    // ignore close failures
                }
            }
        }
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // Created lazily; a null or empty path leaves the key null.
        if (null == cacheKey && !TextUtils.isEmpty(filePath)) {
            cacheKey=new SimpleCacheKey(filePath);
        }
        return cacheKey;
    }

    @Override
    public String getName() {
        return "ImageRotate";
    }

}
