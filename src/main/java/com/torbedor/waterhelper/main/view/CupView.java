package com.torbedor.waterhelper.main.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.PathParser;

import com.torbedor.waterhelper.R;

/**
 * A cup icon with its water drawn over it. The water is a path between the empty shape
 * (emptyPath) and the full shape (fullPath), both SVG path strings with the same nodes in a
 * 150 x 200 space, taken at the current fraction (0 = empty, 1 = full).
 */
public final class CupView extends View {
    private static final float VIEWPORT_WIDTH = 150.0f;
    private static final float VIEWPORT_HEIGHT = 200.0f;

    public String emptyPath;
    public String fullPath;

    private Drawable icon;
    private float fraction;
    private ValueAnimator fractionAnimator;

    private PathParser.PathDataNode[] emptyNodes;
    private PathParser.PathDataNode[] fullNodes;
    private PathParser.PathDataNode[] waterNodes;
    private final Path waterPath = new Path();
    private final Matrix viewportMatrix = new Matrix();
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CupView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        waterPaint.setStyle(Paint.Style.FILL);
        waterPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public final void setIcon(Context context, @DrawableRes int resId) {
        icon = ContextCompat.getDrawable(context, resId);
        invalidate();
    }

    /**
     * Reads emptyPath and fullPath; call it after setting them. Shapes that can't morph into each
     * other leave the cup without water.
     */
    public final void setupStyle() {
        // Cleared first so null paths, or shapes that can't morph, leave no water from an earlier
        // setup.
        emptyNodes = null;
        fullNodes = null;
        waterNodes = null;
        if (emptyPath == null || fullPath == null) {
            invalidate();
            return;
        }
        PathParser.PathDataNode[] empty = PathParser.createNodesFromPathData(emptyPath);
        PathParser.PathDataNode[] full = PathParser.createNodesFromPathData(fullPath);
        if (PathParser.canMorph(empty, full)) {
            emptyNodes = empty;
            fullNodes = full;
            // A separate copy receives each interpolation; writing into empty would overwrite the
            // start shape.
            waterNodes = PathParser.deepCopyNodes(empty);
        }
        // The water is drawn half transparent so the cup shows through it.
        waterPaint.setAlpha(0x99);
        updateWaterPath();
    }

    public final float getFraction() {
        return fraction;
    }

    public final void setFraction(float fraction) {
        if (fractionAnimator != null) {
            // A running animation would otherwise overwrite this value on its next frame.
            fractionAnimator.cancel();
            fractionAnimator = null;
        }
        applyFraction(fraction);
    }

    public final void setFractionAnimated(float from, float to) {
        // The old animator stops sending updates, so only the new one drives the fraction.
        if (fractionAnimator != null) {
            fractionAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300L);
        animator.addUpdateListener(animation -> applyFraction((Float) animation.getAnimatedValue()));
        fractionAnimator = animator;
        // Applied now so the first frame already shows from, not the old fraction.
        applyFraction(from);
        animator.start();
    }

    private void applyFraction(float fraction) {
        this.fraction = fraction;
        updateWaterPath();
    }

    private void updateWaterPath() {
        waterPath.reset();
        if (waterNodes != null) {
            // Each number becomes empty + (full - empty) * fraction, e.g. a y of 180 empty and 40
            // full gives 110 at 0.5.
            PathParser.interpolatePathDataNodes(waterNodes, emptyNodes, fullNodes, fraction);
            PathParser.PathDataNode.nodesToPath(waterNodes, waterPath);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (icon != null) {
            // The icon fills the whole view, while the water keeps the 150 x 200 ratio.
            icon.setBounds(0, 0, width, height);
            icon.draw(canvas);
        }
        // Without morphable shapes, or at a fraction of zero or less, only the icon is drawn.
        if (waterNodes == null || fraction <= 0.0f) {
            return;
        }
        // The path space is scaled to fit the view and centred in it.
        float scale = Math.min(width / VIEWPORT_WIDTH, height / VIEWPORT_HEIGHT);
        // E.g. a 300 x 300 view: scale is min(2, 1.5) = 1.5, the shape is 225 x 300 and moves 37.5
        // to the right.
        viewportMatrix.setScale(scale, scale);
        viewportMatrix.postTranslate((width - VIEWPORT_WIDTH * scale) / 2, (height - VIEWPORT_HEIGHT * scale) / 2);
        // The matrix is undone afterwards so later drawing on this canvas is not scaled.
        canvas.save();
        canvas.concat(viewportMatrix);
        canvas.drawPath(waterPath, waterPaint);
        canvas.restore();
    }
}
