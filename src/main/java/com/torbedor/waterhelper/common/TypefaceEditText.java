/*
 * Edit field that, when inflated from XML with a typefaceName attribute, loads that font from the
 * fonts/ asset folder through FontCache and sets it.
 */
package com.torbedor.waterhelper.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.data.FontCache;

import com.torbedor.waterhelper.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class TypefaceEditText extends AppCompatEditText {
    public TypefaceEditText(Context context, AttributeSet attributes) {
        super(context, attributes);
        Intrinsics.checkNotNullParameter(context, "context");
        new LinkedHashMap<>();
        // Skipped in the layout editor preview and when no attributes are given, leaving the
        // default typeface.
        if (!isInEditMode() && attributes != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributes, R.styleable.TypefaceStyle);
            Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttr….styleable.TypefaceStyle)");
            String typefaceName = typedArray.getString(R.styleable.TypefaceStyle_typefaceName);
            // Recycled as soon as the one string is read, before the font load, which does not use
            // the array.
            typedArray.recycle();
            if (typefaceName != null) {
                setTypeface(FontCache.loadTypeface(context, "fonts/" + typefaceName));
            }
        }
    }
}
