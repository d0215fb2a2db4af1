package app.remind.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import app.common.CommonUtils;
import core.framework.app.AppHolder;
import com.torbedor.waterhelper.analytics.AnalyticsHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("ViewConstructor")
public final class WeekRateMarkerView extends MarkerView {
    public final LinearLayout topBubble = findViewById(2131296408);
    public final LinearLayout downBubble = findViewById(2131296407);
    public final TextView topText = findViewById(2131296836);
    public final TextView downText = findViewById(2131296834);
    public final ImageView topIcon = findViewById(2131296835);
    public final ImageView downIcon = findViewById(2131296833);
    public final AppCompatImageView sadFace = findViewById(2131297028);

    public float rateValue;

    public final List<Float> weekRates;

    @Override
    public MPPointF getOffset() {
        // At 80 or above the marker sits below the point, otherwise above it. The gap is 8.8 dp,
        // for example 26.4 px at density 3.
        if (this.rateValue >= 80) {
            return new MPPointF(-(getWidth() / 2.0f), AnalyticsHelper.checkValue(AppHolder.context, "context").density * 8.800000190734863f);
        }
        return new MPPointF(-(getWidth() / 2.0f), -(getHeight() + (AnalyticsHelper.checkValue(AppHolder.context, "context").density * 8.800000190734863f)));
    }

    public WeekRateMarkerView(Context context, List<Float> weekRateList) {
        super(context, 2131492998);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(weekRateList, "weekRateList");
        new LinkedHashMap();
        // The list is kept as passed and indexed by entry x minus 2.
        weekRates = weekRateList;
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        Intrinsics.checkNotNullParameter(entry, "e");
        Intrinsics.checkNotNullParameter(highlight, "highlight");
        float f = 0.0f;
        // Entry x is two ahead of the list index, so x 2 reads weekRates[0]. An out-of-range x
        // leaves the comparison value at 0.
        int x = ((int) entry.getX()) - 2;
        if (x >= 0 && x < weekRates.size()) {
            f = weekRates.get(x);
        }
        boolean z = false;
        // A rate of exactly 0 shows only the sad face and hides both bubbles.
        if (entry.getY() == 0.0f) {
            z = true;
        }
        this.rateValue = entry.getY();
        if (z) {
            topBubble.setVisibility(4);
            downBubble.setVisibility(4);
            sadFace.setVisibility(0);
        } else {
            sadFace.setVisibility(4);
            // This uses the same 80 threshold as getOffset, so the lower bubble shows when the
            // marker sits below the point. Exactly 100 gets its own background.
            if (entry.getY() >= 80) {
                topBubble.setVisibility(4);
                downBubble.setVisibility(0);
                downBubble.setBackgroundResource(entry.getY() == 100.0f ? 2131230910 : 2131230909);
            } else {
                topBubble.setVisibility(0);
                downBubble.setVisibility(4);
                topBubble.setBackgroundResource(2131230903);
            }
            // Both bubbles get the same text and icon, so whichever is visible is up to date. The
            // difference is never negative: 75 against 62.4 shows 13.
            if (entry.getY() > f) {
                this.topText.setText(getContext().getString(2131755096, Integer.valueOf(CommonUtils.ErrorUtilsHelper.roundToInt(entry.getY() - f))));
                this.topIcon.setImageResource(2131230911);
                this.downText.setText(getContext().getString(2131755096, Integer.valueOf(CommonUtils.ErrorUtilsHelper.roundToInt(entry.getY() - f))));
                this.downIcon.setImageResource(2131230911);
            } else {
                this.topText.setText(getContext().getString(2131755096, Integer.valueOf(CommonUtils.ErrorUtilsHelper.roundToInt(f - entry.getY()))));
                this.topIcon.setImageResource(2131230905);
                this.downText.setText(getContext().getString(2131755096, Integer.valueOf(CommonUtils.ErrorUtilsHelper.roundToInt(f - entry.getY()))));
                this.downIcon.setImageResource(2131230905);
            }
        }
    }
}
