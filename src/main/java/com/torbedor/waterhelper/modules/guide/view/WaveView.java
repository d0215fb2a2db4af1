/*
 * Fills the view with two offset waves taken from one prebuilt bitmap shader, and moves them by
 * changing the shader matrix instead of repainting the bitmap. onSizeChanged calls
 * buildWaveShader, which paints a back wave and a phase-shifted front wave, one period wide, into
 * a bitmap and installs it on wavePaint. onDraw scales and translates that shader from the four
 * ratio fields, so the setters only store a value and invalidate. setWaveLevelRatioWithAnim moves
 * the level over two seconds instead.
 */
package com.torbedor.waterhelper.modules.guide.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import core.framework.app.AppHolder;

import app.guide.ui.wave.WaveAnimatorListener;

import com.torbedor.waterhelper.R;

/**
 * 水波纹 View
 */
public final class WaveView extends View {

    public Paint wavePaint;
    /**
     * Both defaults are resolved once, when the class loads, through AppHolder's context, so that
     * holder must be set up before WaveView is first used.
     */
    public static final int DEFAULT_FRONT_COLOR = AppHolder.instance.getContext().getResources().getColor(R.color.material_blue75);
    public static final int DEFAULT_BACK_COLOR = AppHolder.instance.getContext().getResources().getColor(R.color.wave_back);

    public int frontColor = DEFAULT_FRONT_COLOR;
    public int backColor = DEFAULT_BACK_COLOR;

    /**
     * Half the bitmap height; onDraw scales around it and offsets the water level from it.
     */
    public float waveCenterY;

    public BitmapShader waveShader;
    public Matrix shaderMatrix = new Matrix();

    public boolean showWave = true;
    public float waveLengthRatio = 1.0f, waterLevelRatio;
    public float amplitudeRatio = 0.05F;
    public float waveShiftRatio;
    public ValueAnimator levelAnimator;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
    }

    public final void buildWaveShader(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }

        // One full period spans the width, so width 400 gives 2π/400 radians per pixel.
        double defaultAngularFrequency = 2.0f * Math.PI / width;
        float defaultAmplitude = height * 0.05F;
        waveCenterY = height / 2f;

        Bitmap wave = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wave);

        // This local paint shadows the field of the same name, which is why the shader is
        // installed through this.wavePaint.
        Paint wavePaint = new Paint();
        wavePaint.setStrokeWidth(2f);
        wavePaint.setAntiAlias(true);

        // Draw default waves into the bitmap
        int endX = width + 1;
        float endY = height + 1f;
        // Back wave heights are kept so the front wave can reuse them shifted instead of
        // recomputing the sine.
        float[] waveY = new float[endX];

        wavePaint.setColor(backColor);
        for (int beginX = 0; beginX < endX; beginX++) {
            double wx = beginX * defaultAngularFrequency;
            float beginY = (float) AnalyticsHelper.calculateWaveY(wx, defaultAmplitude, waveCenterY);
            canvas.drawLine(beginX, beginY, beginX, endY, wavePaint);
            waveY[beginX] = beginY;
        }

        wavePaint.setColor(frontColor);
        // A quarter-width shift puts the front wave a quarter period out of phase, e.g. width 400
        // gives shift 100.
        final int wave2Shift = width / 4;
        for (int beginX = 0; beginX < endX; beginX++) {
            // The front wave is drawn after the back one, so where they overlap its color covers
            // the back color.
            canvas.drawLine(beginX, waveY[(beginX + wave2Shift) % endX], beginX, endY, wavePaint);
        }

        // Use the bitmap to create the shader
        waveShader = new BitmapShader(wave, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        // REPEAT tiles the wave sideways, so any horizontal shift still shows wave; CLAMP
        // stretches the edge rows, so the painted bottom row fills everything below when the
        // shader moves up.
        this.wavePaint.setShader(waveShader);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        buildWaveShader(w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The shader exists only after onSizeChanged has seen a positive size, so nothing is drawn
        // before that.
        if (showWave && waveShader != null) {
            // first call after init, waveShader MUST be set
            if (wavePaint.getShader() == null) {
                wavePaint.setShader(waveShader);
            }

            // Scales are relative to the baked defaults, wavelength 1.0 and amplitude 0.05, with
            // the pivot on the wave centre; amplitudeRatio 0.1 doubles the wave height.
            shaderMatrix.setScale(waveLengthRatio / 1.0F,
                    amplitudeRatio / 0.05F, 0, waveCenterY);
            // Translate shader so the animation is vertical. The height is defined with waterLevelRatio
            shaderMatrix.postTranslate(waveShiftRatio * getWidth(), (waveCenterY - waterLevelRatio * getHeight()));

            // Example: height 200 puts the centre at 100, and level 0.75 translates by 100 - 150 =
            // -50, lifting the wave to y 50 so the lower three quarters show water; shift 0.25 at
            // width 400 moves it 100 px.
            waveShader.setLocalMatrix(shaderMatrix);

            canvas.drawRect(0, 0, getWidth(), getHeight(), wavePaint);
        } else {
            // The check above puts the shader back on the next draw with showWave set.
            wavePaint.setShader(null);
        }
    }

    public final float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public final float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public final float getWaveLengthRatio() {
        return waveLengthRatio;
    }

    public final float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public final void setAmplitudeRatio(float amplitudeRatio) {
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public final void setShowWave(boolean showWave) {
        this.showWave = showWave;
    }

    /**
     * Redraws only when the level actually changes; setWaveLevelRatio below stores and redraws
     * every time.
     */
    public final void setWaterLevelRatio(float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public final void setWaveLengthRatio(float waveLengthRatio) {
        this.waveLengthRatio = waveLengthRatio;
        invalidate();
    }

    public final void setWaveLevelRatio(float levelRatio) {
        waterLevelRatio = levelRatio;
        invalidate();
    }

    public final void setWaveLevelRatioWithAnim(float endRatio) {
        // Only the upper end is clamped, and values below 0 pass through.
        if (endRatio > 1) {
            endRatio = 1;
        }

        if (levelAnimator != null) {
            // The old animator's listeners are dropped so it no longer feeds this view, and the
            // new animation starts from the current level.
            levelAnimator.removeAllUpdateListeners();
        }

        levelAnimator = ValueAnimator.ofFloat(waterLevelRatio, endRatio);
        if (levelAnimator != null) {
            levelAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        }
        // 动画时长
        if (levelAnimator != null) {
            // Runs for two seconds with LinearOutSlowIn, fast at first and slowing as it nears
            // endRatio.
            levelAnimator.setDuration(2000).addUpdateListener(new WaveAnimatorListener(this));
        }
        if (levelAnimator != null) {
            levelAnimator.start();
        }
    }

    public final void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

}
