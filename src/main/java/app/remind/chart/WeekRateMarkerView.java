/*
 * Chart marker that shows how a highlighted rate differs from a matching value in weekRates.
 * refreshContent reads the entry's y value and shows a sad face for zero, a lower bubble for 80
 * and above, or an upper bubble otherwise, each with the difference and an up or down arrow. It
 * stores that y in rateValue, and getOffset later reads it to place the marker below or above the
 * point. For each highlight, refreshContent must therefore run before getOffset.
 */
package app.remind.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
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
import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.analytics.AnalyticsHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

@SuppressLint("ViewConstructor")
public final class WeekRateMarkerView extends MarkerView {
    /**
     * Field initializers run after super has inflated marker_week_rate, so these lookups find the
     * layout's views.
     */
    public final LinearLayout topBubble = findViewById(R.id.top_bubble);
    public final LinearLayout downBubble = findViewById(R.id.down_bubble);
    public final TextView topText = findViewById(R.id.top_text);
    public final TextView downText = findViewById(R.id.down_text);
    public final ImageView topIcon = findViewById(R.id.top_icon);
    public final ImageView downIcon = findViewById(R.id.down_icon);
    public final AppCompatImageView sadFace = findViewById(R.id.sad_face);

    /**
     * The last highlighted y, kept only so getOffset can choose between placing the marker above
     * or below the point.
     */
    public float rateValue;

    public final List<Float> weekRates;

    @Override
    public MPPointF getOffset() {
        // Example: a rate of 85 centres the marker and sets it 8.8 × density pixels below the
        // point, where the lower bubble shows. A rate of 50 lifts it by its own height plus that
        // gap.
        if (this.rateValue >= 80) {
            return new MPPointF(-(getWidth() / 2.0f), AnalyticsHelper.checkValue(AppHolder.context, "context").density * 8.8f);
        }
        return new MPPointF(-(getWidth() / 2.0f), -(getHeight() + (AnalyticsHelper.checkValue(AppHolder.context, "context").density * 8.8f)));
    }

    public WeekRateMarkerView(Context context, List<Float> weekRateList) {
        super(context, R.layout.marker_week_rate);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(weekRateList, "weekRateList");
        weekRates = weekRateList;
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        Intrinsics.checkNotNullParameter(entry, "e");
        Intrinsics.checkNotNullParameter(highlight, "highlight");
        float previousRate = 0.0f;
        // Entry x is two ahead of the list index, so x = 5 reads weekRates.get(3). An out-of-range
        // index leaves previousRate at 0, and the difference then equals the rate itself.
        int x = ((int) entry.getX()) - 2;
        if (x >= 0 && x < weekRates.size()) {
            previousRate = weekRates.get(x);
        }
        boolean zeroRate = false;
        // This is exact float equality, so only a y of exactly 0 shows the sad face.
        if (entry.getY() == 0.0f) {
            zeroRate = true;
        }
        this.rateValue = entry.getY();
        if (zeroRate) {
            topBubble.setVisibility(View.INVISIBLE);
            downBubble.setVisibility(View.INVISIBLE);
            sadFace.setVisibility(View.VISIBLE);
        } else {
            sadFace.setVisibility(View.INVISIBLE);
            if (entry.getY() >= 80) {
                topBubble.setVisibility(View.INVISIBLE);
                downBubble.setVisibility(View.VISIBLE);
                // Only a y of exactly 100 gets the full background; values from 80 up to just
                // below 100 get the good one.
                downBubble.setBackgroundResource(entry.getY() == 100.0f ? R.drawable.marker_bubble_full : R.drawable.marker_bubble_good);
            } else {
                topBubble.setVisibility(View.VISIBLE);
                downBubble.setVisibility(View.INVISIBLE);
                topBubble.setBackgroundResource(R.drawable.marker_bubble_top);
            }
            // Both text and icon pairs are filled, so whichever bubble is visible is current.
            // Example: y 70 and previous 55 give a difference of 15 with an up arrow. Equal values
            // take the else branch and show a difference of 0 with a down arrow.
            if (entry.getY() > previousRate) {
                this.topText.setText(getContext().getString(R.string.report_rate_difference, Integer.valueOf(CommonUtils.ErrorUtilsHelper.roundToInt(entry.getY() - previousRate))));
                this.topIcon.setImageResource(R.drawable.marker_arrow_up);
                this.downText.setText(getContext().getString(R.string.report_rate_difference, Integer.valueOf(CommonUtils.ErrorUtilsHelper.roundToInt(entry.getY() - previousRate))));
                this.downIcon.setImageResource(R.drawable.marker_arrow_up);
            } else {
                this.topText.setText(getContext().getString(R.string.report_rate_difference, Integer.valueOf(CommonUtils.ErrorUtilsHelper.roundToInt(previousRate - entry.getY()))));
                this.topIcon.setImageResource(R.drawable.marker_arrow_down);
                this.downText.setText(getContext().getString(R.string.report_rate_difference, Integer.valueOf(CommonUtils.ErrorUtilsHelper.roundToInt(previousRate - entry.getY()))));
                this.downIcon.setImageResource(R.drawable.marker_arrow_down);
            }
        }
    }
}
