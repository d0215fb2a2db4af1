/*
 * Text span that swaps the paint's typeface for a fixed one, both when text is drawn and when it
 * is measured, so measured widths match the drawn glyphs. Bold or italic that the text already had
 * but the new typeface lacks is imitated with fake bold and a skew.
 */
package com.torbedor.waterhelper.common;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CustomTypefaceSpan extends TypefaceSpan {
    public static final Companion Companion = new Companion(null);
    /**
     * Applied to every paint this span touches; it is checked non-null when the span is built.
     */
    public final Typeface typeface;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public CustomTypefaceSpan(String family, Typeface newType) {
        super(family);
        Intrinsics.checkNotNullParameter(newType, "newType");
        this.typeface = newType;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        Typeface newTypeface = this.typeface;
        Typeface typeface = ds.getTypeface();
        // A paint with no typeface counts as style 0, so nothing is faked.
        int oldStyle = typeface == null ? 0 : typeface.getStyle();
        // Style bits the current typeface has but the new one lacks are faked
        int fake = (oldStyle & this.typeface.getStyle()) ^ oldStyle;
        if ((fake & Typeface.BOLD) != 0) {
            ds.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            ds.setTextSkewX(-0.25f);
        }
        ds.setTypeface(newTypeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        Typeface newTypeface = this.typeface;
        Typeface typeface = paint.getTypeface();
        int oldStyle = typeface == null ? 0 : typeface.getStyle();
        // Same computation as updateDrawState; the two must stay in step or measured widths differ
        // from drawn text.
        int fake = (oldStyle & this.typeface.getStyle()) ^ oldStyle;
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(newTypeface);
    }
}
