/*
 * Rasterizes a vector drawable resource into a new ARGB_8888 bitmap of the requested size. It
 * returns null when the resource can't be loaded as a vector. In debug builds it throws
 * OutOfMemoryError for bitmaps over one megabyte, instead of creating them.
 */
package app.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import core.framework.app.AppHolder;

public final class VectorDrawableUtils  {
    public static final Bitmap createVectorBitmap(Context context, int drawableResId, int width, int height) {
        Bitmap bitmap = null;

        VectorDrawableCompat drawable;
        try {
            drawable = VectorDrawableCompat.create(context.getResources(), drawableResId, null);
        } catch (Exception e) {
            // Any failure while inflating the resource, for example a non-vector resource id,
            // yields null rather than an exception.
            return bitmap;
        }

        if (drawable == null) {
            return bitmap;
        } else {
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            // bytes per pixel of the config
            int bpp;
            if (config == null){
                bpp = 4;
            }
            else{

                switch (config) {
                    case RGB_565:
                    case ARGB_4444: {
                        bpp = 2;
                        break;
                    }
                    case ALPHA_8: {
                        bpp = 1;
                        break;
                    }
                    default:
                        bpp = 4;
                        break;
                }
            }


            // With 4 bytes per pixel the limit is 262,144 pixels: 512×512 passes, while 513×512
            // throws in debug builds. The check uses the sizes as given, before the clamping
            // below.
            if (AppHolder.appContext.getConfig().getDebug() && width * height > 1048576 / bpp) {
                throw new OutOfMemoryError("创建Bitmap大小最好不要超过1M!");
            } else {
                // Non-positive sizes are raised to 1 because Bitmap.createBitmap rejects zero or
                // negative dimensions.
                if (width <= 0) {
                    width = 1;
                }

                if (height <= 0) {
                    height = 1;
                }

                bitmap = Bitmap.createBitmap(width, height, config);
               Canvas canvas = new Canvas(bitmap);
                // Setting the bounds to the full bitmap scales the vector to fill it, whatever its
                // intrinsic size.
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
                return bitmap;
            }
        }
    }

}
