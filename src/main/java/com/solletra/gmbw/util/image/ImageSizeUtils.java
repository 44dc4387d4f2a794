/*
 * Computes ImageView target sizes and BitmapFactory sample sizes for decoding images. getViewSize
 * resolves each dimension of an ImageView through a chain of fallbacks, using readIntField to read
 * the view's maximum size. The calcSampleSize methods turn the outWidth and outHeight of the
 * options plus a target size into an integer downscale factor, scaled by a fixed multiplier of 1,
 * 2 or 8.
 */
package com.solletra.gmbw.util.image;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class ImageSizeUtils {

    /**
     * Plain holder for the pixel width and height resolved by getViewSize.
     */
    public static class ViewSize {
        public int height;
        public int width;
    }

    public static ViewSize getViewSize(ImageView view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Without layout params there is no declared size to fall back on, so callers must handle
        // a null result.
        if (params == null) {
            return null;
        }
        ViewSize viewSize = new ViewSize();
        DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
        viewSize.width = view.getWidth();
        // Each dimension falls back in order: laid-out size, declared layout size, maximum size,
        // then screen size. MATCH_PARENT and WRAP_CONTENT are negative constants, so they fall
        // through just as 0 does before layout.
        if (viewSize.width <= 0) {
            viewSize.width = params.width;
        }
        if (viewSize.width <= 0) {
            viewSize.width = readIntField(view, "mMaxWidth");
        }
        if (viewSize.width <= 0) {
            viewSize.width = metrics.widthPixels;
        }
        viewSize.height = view.getHeight();
        if (viewSize.height <= 0) {
            viewSize.height = params.height;
        }
        if (viewSize.height <= 0) {
            viewSize.height = readIntField(view, "mMaxHeight");
        }
        if (viewSize.height <= 0) {
            viewSize.height = metrics.heightPixels;
        }
        return viewSize;
    }

    // Reads a private int field of ImageView by reflection; 0 when missing or out of range.
    private static int readIntField(Object host, String fieldName) {
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int value = field.getInt(host);
            // Integer.MAX_VALUE and non-positive values are treated as unset and return 0, so
            // getViewSize moves on to the screen size.
            if (value <= 0 || value >= Integer.MAX_VALUE) {
                return 0;
            }
            return value;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int calcSampleSizeX1(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        int widthScale;
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        // Targets must be positive. Each ratio is rounded, not floored: a 4000x3000 image into
        // 1000x1000 gives max(4, 3) = 4, while 1400x1000 into 1000x1000 gives max(1, 1) = 1 even
        // though the image is larger.
        if (imageWidth > targetWidth || imageHeight > targetHeight) {
            int widthScale2 = Math.round((1.0f * imageWidth) / targetWidth);
            int heightScale = Math.round((1.0f * imageHeight) / targetHeight);
            widthScale = Math.max(widthScale2, heightScale) * 1;
        } else {
            widthScale = 1;
        }
        return widthScale;
    }

    /**
     * Same rounding as calcSampleSizeX1, multiplied by 8: the 4000x3000 into 1000x1000 case
     * returns 32, and an image that already fits returns 8.
     */
    public static int calcSampleSizeX8(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        int widthScale;
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        if (imageWidth > targetWidth || imageHeight > targetHeight) {
            int widthScale2 = Math.round((1.0f * imageWidth) / targetWidth);
            int heightScale = Math.round((1.0f * imageHeight) / targetHeight);
            widthScale = Math.max(widthScale2, heightScale) * 8;
        } else {
            widthScale = 8;
        }
        return widthScale;
    }

    /**
     * Same rounding as calcSampleSizeX1, doubled: the 4000x3000 into 1000x1000 case returns 8, and
     * an image that already fits returns 2.
     */
    public static int calcSampleSizeX2(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        if (imageWidth > targetWidth || imageHeight > targetHeight) {
            int widthScale = Math.round((1.0f * imageWidth) / targetWidth);
            int heightScale = Math.round((1.0f * imageHeight) / targetHeight);
            return Math.max(widthScale, heightScale) * 2;
        }
        return 2;
    }
}
