/*
 * Draws a rating star that can fill with a yellow circle clipped to the star outline. Both bitmaps
 * are rendered from vector drawables at 32 dp in the constructor; onSizeChanged records the view
 * size and the source rect, which onDraw scales onto the whole view. setRadius grows the yellow
 * circle as a share of the width and setYellowStarAlpha fades it, while highlight makes the next
 * draw show only the mask bitmap. tintGray and tintYellow replace the base star bitmap with a
 * recolored copy.
 */
package com.torbedor.waterhelper.main.rate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import core.framework.app.AppHolder;
import app.data.VectorDrawableUtils;

import com.torbedor.waterhelper.R;

import kotlin.jvm.internal.Intrinsics;

public final class StarView extends View {
    public Bitmap starBitmap;
    public Bitmap maskBitmap;
    /**
     * Source rect for both bitmaps; it starts empty, so nothing shows until onSizeChanged sets it.
     */
    public Rect starRect;
    public Rect bounds;
    public Paint fillPaint;
    public Paint maskPaint;
    public final PorterDuffXfermode xfermode;
    /**
     * Size from the last onSizeChanged; the circle's centre and setRadius read it, so setRadius
     * called before layout yields radius 0.
     */
    public int width;
    public int height;
    public float radius;
    /**
     * One-shot flag: onDraw clears it after drawing, so the highlight lasts only until the next
     * redraw.
     */
    public boolean showYellowStar;

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.bounds = new Rect();
        this.starRect = new Rect();
        // 32 dp in whole pixels from the application context's density; density 2.75, for example,
        // gives 88.
        float dp = (int) ((32 * AppHolder.INSTANCE.getContext().getResources().getDisplayMetrics().density));
        Context mContext = getContext();
        Intrinsics.checkNotNullExpressionValue(mContext, "getContext()");
        this.starBitmap = VectorDrawableUtils.createVectorBitmap(mContext, R.drawable.ic_star_grey_95dp, (int) dp, (int) dp);
        Context mContext2 = getContext();
        Intrinsics.checkNotNullExpressionValue(mContext2, "getContext()");
        this.maskBitmap = VectorDrawableUtils.createVectorBitmap(mContext2, R.drawable.ic_star_yellow_gray_gradient_95dp, (int) dp, (int) dp);
        this.fillPaint = new Paint();
        this.maskPaint = new Paint();
    }

    public final void tintGray() {
        Bitmap bitmap = this.starBitmap;
        Intrinsics.checkNotNull(bitmap);
        int color = ContextCompat.getColor(getContext(), R.color.colorAppGrey);
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // The current star is drawn through a SRC_IN color filter onto a new bitmap of the same
        // size and config, so each pixel takes the grey color and keeps its own alpha; the field
        // then points at the copy.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();

        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        Intrinsics.checkNotNullExpressionValue(newBitmap, "newBitmap");
        this.starBitmap = newBitmap;
        invalidate();
    }

    /**
     * Same as tintGray with the yellow color; tinting again works on the already tinted copy and
     * keeps the shape, since SRC_IN uses only its alpha.
     */
    public final void tintYellow() {
        Bitmap bitmap = this.starBitmap;
        Intrinsics.checkNotNull(bitmap);
        int color = ContextCompat.getColor(getContext(), R.color.colorAppYellow);
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();

        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        Intrinsics.checkNotNullExpressionValue(newBitmap, "newBitmap");
        this.starBitmap = newBitmap;
        invalidate();
    }

    public final void highlight() {
        this.showYellowStar = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Highlight path: only the mask bitmap is drawn this frame, with no circle.
        if (this.showYellowStar) {
            Bitmap bitmap = this.maskBitmap;
            Intrinsics.checkNotNull(bitmap);
            canvas.drawBitmap(bitmap, this.starRect, this.bounds, null);
            this.showYellowStar = false;
            return;
        }
        Bitmap bitmap2 = this.starBitmap;
        Intrinsics.checkNotNull(bitmap2);
        canvas.drawBitmap(bitmap2, this.starRect, this.bounds, null);
        // Yellow circle clipped to the star shape through a DST_IN mask
        int sc = canvas.saveLayer(0.0f, 0.0f, this.width, this.height, null, Canvas.ALL_SAVE_FLAG);
        Paint paint = this.fillPaint;
        Intrinsics.checkNotNull(paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAppYellow));
        float f2 = this.width / 2.0f;
        float f3 = this.height / 2.0f;
        float f4 = this.radius;
        Paint paint2 = this.fillPaint;
        Intrinsics.checkNotNull(paint2);
        canvas.drawCircle(f2, f3, f4, paint2);
        Paint paint3 = this.maskPaint;
        Intrinsics.checkNotNull(paint3);
        paint3.setXfermode(this.xfermode);
        Bitmap bitmap3 = this.maskBitmap;
        Intrinsics.checkNotNull(bitmap3);
        // DST_IN keeps the circle's pixels only where the mask bitmap is opaque, scaled by the
        // mask's alpha and by maskPaint's alpha.
        canvas.drawBitmap(bitmap3, this.starRect, this.bounds, this.maskPaint);
        Paint paint4 = this.fillPaint;
        Intrinsics.checkNotNull(paint4);
        paint4.setXfermode(null);
        canvas.restoreToCount(sc);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.bounds = new Rect(0, 0, w, h);
        // The source is the whole star bitmap, which onDraw scales onto the view's bounds, where
        // the circle and the mask are drawn too.
        Bitmap bitmap3 = this.starBitmap;
        Intrinsics.checkNotNull(bitmap3);
        int right = bitmap3.getWidth();
        Bitmap bitmap4 = this.starBitmap;
        Intrinsics.checkNotNull(bitmap4);
        this.starRect = new Rect(0, 0, right, bitmap4.getHeight());
        this.height = h;
        this.width = w;
    }

    public final void setRadius(float rate) {
        // Two thirds of the width times rate; width 90 and rate 0.5 give (90 / 3) * 2 * 0.5 = 30.
        this.radius = ((this.width / 3.0f) * 2) * rate;
        invalidate();
    }

    /**
     * Alpha 0 to 255 is set on both paints, so the circle fades and the mask's DST_IN pass is
     * scaled by it as well.
     */
    public final void setYellowStarAlpha(int alpha) {
        Paint paint = this.fillPaint;
        if (paint != null) {
            paint.setAlpha(alpha);
        }
        Paint paint2 = this.maskPaint;
        Intrinsics.checkNotNull(paint2);
        paint2.setAlpha(alpha);
        invalidate();
    }
}
