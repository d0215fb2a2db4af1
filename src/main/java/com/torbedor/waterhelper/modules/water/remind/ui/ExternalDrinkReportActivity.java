/*
 * Shows a dialog with a line chart of how much of the daily water target was reached on each of up
 * to seven finished days. The activity asks DrinkDataManager for the drink history, and the
 * callback builds and shows the dialog. The dialog's onCreate removes today's records, fills one
 * percentage per day into percentages, and builds the chart from that list. It then picks the
 * status icon and text by comparing the newest day with the days before it, and wires the buttons.
 * The x-axis formatter stores the newest day's label in selectedDate, and the custom axis renderer
 * reads it to colour that label.
 */
package com.torbedor.waterhelper.modules.water.remind.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.torbedor.waterhelper.BaseActivity;
import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.water.data.bean.DrinkHistory;
import com.umeng.analytics.MobclickAgent;

import app.common.CommonUtils;
import app.data.FontCache;
import app.data.TimeUtils;
import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import app.database2.DrinkDataManager;
import app.remind.ui.DrinkAddClickListener;
import app.remind.ui.GotItClickListener;
import app.remind.ui.PopupShowClickListener;
import app.remind.ui.ReportDismissListener;
import app.remind.chart.WeekRateMarkerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Has no layout of its own; the report dialog is its visible content, and the activity finishes
 * when there is nothing to chart.
 */
public final class ExternalDrinkReportActivity extends BaseActivity {
    /**
     * Set only when the history callback runs, so it stays null until then.
     */
    public ExternalDrinkReportDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DrinkDataManager.INSTANCE.loadHistory(new DrinkDataManager.HistoryListener() {
            @Override
            public void onHistoryLoaded(List<DrinkHistory> drinkHistories) {
                // The cast needs the loader to hand over an ArrayList. The dialog then removes
                // records from that same list as it uses them.
                dialog = new ExternalDrinkReportDialog(ExternalDrinkReportActivity.this, (ArrayList<DrinkHistory>) drinkHistories);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.DrinkReportDialogAnimation);
                }
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Logged each time the history loads and the dialog is shown.
                MobclickAgent.onEvent(ExternalDrinkReportActivity.this, "drinkingreport_viewed");
            }
        }, null);
    }

    /**
     * All chart data is derived once in onCreate; the fields below are shared between onCreate,
     * the axis formatter and the renderer.
     */
    public final class ExternalDrinkReportDialog extends AlertDialog {
        /**
         * Consumed while building the chart: today's records and each record matched to a day are
         * removed.
         */
        public final ArrayList<DrinkHistory> drinkHistories;
        /**
         * Percent of target per day, 0 to 100, with index 0 the oldest day and the last index
         * yesterday.
         */
        public List<Float> percentages;
        public LineChart chart;
        /**
         * The label of the newest day, written by the x-axis formatter when it formats x equal to
         * the day count.
         */
        public String selectedDate;
        public ImageView statusIcon;
        public TextView statusText;
        public PopupWindow popupWindow;

        /**
         * Colours the label that equals selectedDate blue and draws every other label in the
         * normal axis colour.
         */
        public final class HighlightXAxisRenderer extends XAxisRenderer {

            public HighlightXAxisRenderer(ViewPortHandler viewportHandler, XAxis xAxis, Transformer trans) {
                super(viewportHandler, xAxis, trans);
            }

            @Override
            public void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
                // The paint is shared by all labels, so the colour has to be set again for each
                // one.
                this.mAxisLabelPaint.setColor(formattedLabel.equals(ExternalDrinkReportDialog.this.selectedDate) ? Color.parseColor("#178ff8") : ExternalDrinkReportActivity.this.getResources().getColor(R.color.report_axis_label));
                super.drawLabel(c, formattedLabel, x, y, anchor, angleDegrees);
            }
        }

        public ExternalDrinkReportDialog(Context context, ArrayList<DrinkHistory> drinkHistories) {
            super(context);
            this.drinkHistories = drinkHistories;
        }

        @Override
        @SuppressLint({"ClickableViewAccessibility"})
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_drink_report);
            this.statusIcon = (ImageView) findViewById(R.id.mIvStatusIcon);
            this.statusText = (TextView) findViewById(R.id.mTvStatusText);
            // Counts the whole days from midnight of the install day to now. For example, an
            // install yesterday at 15:00 and a time of 10:00 today give 34 hours, which is 1 day.
            long currentTimeMillis = System.currentTimeMillis();
            Context context = getContext();
            long installInMilliseconds;
            try {
                installInMilliseconds = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                CommonUtils.ErrorUtilsHelper.handleException(e);
                // With the time set to 0, the start day is the epoch's day, so dayCount is large
                // and is capped at 7 below.
                installInMilliseconds = 0L;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(installInMilliseconds);
            // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the calendar
            // holds midnight of the install day.
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            int dayCount = (int) ((currentTimeMillis - calendar.getTimeInMillis()) / ((long) 86400000));
            if (dayCount < 1) {
                // Installed today means no finished day exists yet, so the activity closes instead
                // of charting.
                ExternalDrinkReportActivity.this.finish();
                return;
            }
            if (dayCount > 7) {
                // The chart has room for at most seven days.
                dayCount = 7;
            }
            this.percentages = new ArrayList<>();
            // The loops below use this value as the start of today.
            long zeroedTimeMillis = AnalyticsHelper.zeroedTimeMillis(
                AnalyticsHelper.fieldPairs(11, 0, 12, 0),
                13, 0, 14, 0
            );
            // Drop the newest records until only days up to yesterday remain.
            while (true) {
                // This relies on the history being sorted oldest first. Any record for today is
                // dropped, so only finished days are charted.
                if (this.drinkHistories.size() <= 0 || this.drinkHistories.
                    get(this.drinkHistories.size() - 1).date < zeroedTimeMillis) {
                    break;
                }
                ArrayList<DrinkHistory> historyList = this.drinkHistories;
                historyList.remove(historyList.size() - 1);
            }
            // One percentage of the daily target per day, oldest day first.
            Float[] values = new Float[dayCount];
            // This walks back from yesterday (daysAgo = 1) to dayCount days ago, filling values from
            // the end. The newest-day slot is index dayCount-1 and the oldest is index 0.
            if (1 <= dayCount) {
                // Each pass handles one day and looks only at the newest record still in the list.
                int daysAgo = 1;
                while (true) {
                    int nextDaysAgo = daysAgo + 1;
                    if (this.drinkHistories.size() == 0) {
                        // With no records left, every older day counts as 0%.
                        values[dayCount - daysAgo] = 0.0F;
                    } else {
                        DrinkHistory drinkHistory = this.drinkHistories.get(this.drinkHistories.size() - 1);
                        long date = drinkHistory.date;
                        // Midnight daysAgo days ago, counted in calendar days, so a day that a
                        // daylight-saving change makes 23 or 25 hours long still starts on time.
                        Calendar dayCalendar = Calendar.getInstance();
                        dayCalendar.setTimeInMillis(zeroedTimeMillis);
                        dayCalendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
                        // A record newer than the day being checked is on that day, as the newer
                        // days' records have been used already. A slot left null would make the
                        // later floatValue calls fail.
                        if (date >= dayCalendar.getTimeInMillis()) {
                            if (TimeUtils.isSameDay(drinkHistory.date, dayCalendar.getTimeInMillis())) {
                                float percent = drinkHistory.totalVolume / drinkHistory.targetVolume * 100;
                                // A day over target is plotted at the top, as the y-axis ends at
                                // 100.
                                if (percent > 100) {
                                    percent = 100.0F;
                                }
                                values[dayCount - daysAgo] = percent;
                                // Taking the record out makes the next older record the newest for
                                // the next pass.
                                this.drinkHistories.remove(drinkHistory);
                            }
                        } else {
                            // The newest remaining record is older than this day, so nothing was
                            // logged on it.
                            values[dayCount - daysAgo] = 0.0F;
                        }
                    }
                    if (daysAgo == dayCount) {
                        break;
                    }
                    daysAgo = nextDaysAgo;
                }
            }
            // Fixes percentages at exactly dayCount entries in oldest-first order, which the
            // chart, formatter and marker all index by.
            this.percentages = Arrays.asList(Arrays.copyOf(values, dayCount));
            this.chart = (LineChart) findViewById(R.id.mChart);
            this.chart.setDrawGridBackground(false);
            this.chart.setDrawBorders(false);
            this.chart.setScaleEnabled(false);
            this.chart.setDragEnabled(false);
            this.chart.getDescription().setEnabled(false);
            this.chart.getAxisRight().setEnabled(false);
            // With touch off, only the highlight set in code below shows the marker.
            this.chart.setTouchEnabled(false);
            this.chart.setPinchZoom(false);
            this.chart.getLegend().setEnabled(false);
            ViewPortHandler viewPortHandler = this.chart.getViewPortHandler();
            XAxis xAxis = this.chart.getXAxis();
            // Replaces the default renderer so that the newest day's label can be coloured.
            this.chart.setXAxisRenderer(new HighlightXAxisRenderer(viewPortHandler, xAxis, this.chart.getTransformer(YAxis.AxisDependency.LEFT)));
            XAxis bottomAxis = this.chart.getXAxis();
            bottomAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            bottomAxis.setAvoidFirstLastClipping(false);
            bottomAxis.setGridColor(ExternalDrinkReportActivity.this.getResources().getColor(R.color.report_grid));
            float[] dashIntervals = {8.0f, 8.0f};
            bottomAxis.setAxisLineDashedLine(new DashPathEffect(dashIntervals, 0.0f));
            bottomAxis.setAxisLineWidth(1.0f);
            bottomAxis.setTextSize(10.0f);
            // Points sit at x = 1 to dayCount, so the range 0.7 to 7.3 leaves 0.3 of padding
            // around a full week; shorter histories fill only the left part.
            bottomAxis.setAxisMinimum(0.7f);
            bottomAxis.setAxisMaximum(7.3f);
            bottomAxis.setYOffset(5.0f);
            bottomAxis.setTextColor(ExternalDrinkReportActivity.this.getResources().getColor(R.color.report_axis_text));
            // Turns x into a date by counting back from today. With 7 days, x = 7 is today - 1,
            // which is yesterday, and x = 1 is today - 7. The label is month/day with two digits
            // each, such as 03/05.
            bottomAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (value == 0.0f) {
                        return "";
                    }
                    Calendar instance = Calendar.getInstance();
                    instance.add(Calendar.DAY_OF_MONTH, (int) value - 1 - ExternalDrinkReportDialog.this.percentages.size());
                    int month = instance.get(Calendar.MONTH) + 1;
                    StringBuilder sb = month < 10 ? new StringBuilder("0" + month) : new StringBuilder(String.valueOf(month));
                    int day = instance.get(Calendar.DAY_OF_MONTH);
                    String label = sb.append((day < 10 ? "/0" : "/") + day).toString();
                    // Runs just before the renderer draws this label, so selectedDate matches the
                    // label it then compares.
                    if (((float) ExternalDrinkReportDialog.this.percentages.size()) == value) {
                        ExternalDrinkReportDialog.this.selectedDate = label;
                    }
                    return label;
                }
            });
            bottomAxis.setTypeface(FontCache.loadTypeface(ExternalDrinkReportActivity.this, "fonts/Barlow-Medium.ttf"));
            YAxis axisLeft = this.chart.getAxisLeft();
            axisLeft.setAxisMinimum(0.0f);
            axisLeft.setAxisMaximum(100.0f);
            // The axis is hidden, but its fixed 0 to 100 range still sets the vertical scale.
            axisLeft.setEnabled(false);
            ArrayList<Entry> entries = new ArrayList<>();
            int size = this.percentages.size();
            for (int i = 0; i < size; i++) {
                float floatValue = this.percentages.get(i).floatValue();
                if (floatValue > 100.0f) {
                    floatValue = 100.0f;
                }
                float x = i + 1;
                int drawableId = R.drawable.report_point;
                // Only the last point gets a marker drawable that shows its state: full, empty or
                // partial.
                if (i == size - 1) {
                    drawableId = floatValue >= 100.0f ? R.drawable.report_point_last_full : floatValue == 0.0f ? R.drawable.report_point_last_empty : R.drawable.report_point_last_partial;
                }
                Resources resources = ExternalDrinkReportActivity.this.getResources();
                entries.add(new Entry(x, floatValue, resources.getDrawable(drawableId)));
            }
            this.chart.setMarker(new WeekRateMarkerView(getContext(), this.percentages));
            this.chart.setDrawMarkers(true);
            LineDataSet lineDataSet = new LineDataSet(entries, "");
            // A space length of 0 draws a solid line.
            lineDataSet.enableDashedLine(10.0f, 0.0f, 0.0f);
            lineDataSet.setDrawCircles(true);
            // -1 is Color.WHITE.
            lineDataSet.setCircleColor(-1);
            lineDataSet.setCircleRadius(4.0f);
            int lineColor = Color.parseColor("#239dfa");
            lineDataSet.setLineWidth(1.3f);
            lineDataSet.setDrawValues(true);
            lineDataSet.setValueFormatter(new RoundedValueFormatter());
            List<Integer> valueTextColors = new ArrayList<>();
            int entryCount = entries.size();
            // Colour 0 is fully transparent, so the last point's number is hidden and every other
            // number uses the line colour.
            for (int i = 0; i < entryCount; i++) {
                valueTextColors.add(Integer.valueOf(i == entryCount - 1 ? 0 : lineColor));
            }
            lineDataSet.setColor(lineColor);
            lineDataSet.setValueTextColors(valueTextColors);
            lineDataSet.setValueTextSize(10.0f);
            lineDataSet.setValueTypeface(FontCache.loadTypeface(ExternalDrinkReportActivity.this, "fonts/Barlow-SemiBold.ttf"));
            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            lineDataSet.setHighLightColor(ExternalDrinkReportActivity.this.getResources().getColor(R.color.report_highlight));
            lineDataSet.setDrawHorizontalHighlightIndicator(false);
            lineDataSet.setHighlightLineWidth(0.0f);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet);
            LineData lineData = new LineData(dataSets);
            this.chart.setData(lineData);
            // Highlights the newest day, at x = dayCount, so that the marker view is drawn on it.
            this.chart.highlightValue((float) dayCount, this.percentages.get(dayCount - 1).floatValue(), 0);
            List<Float> list = this.percentages;
            float latestPercent = list.get(list.size() - 1).floatValue();
            // The status depends only on the newest day: 0%, 100% or over, or partial.
            if (latestPercent == 0.0f) {
                this.statusIcon.setImageResource(R.drawable.report_status_empty);
                this.statusText.setText(R.string.report_status_empty);
            } else if (latestPercent >= 100.0f) {
                this.statusIcon.setImageResource(R.drawable.report_status_full);
                this.statusText.setText(R.string.report_status_full);
            } else {
                // Compare the newest day's value with the average of the days before it.
                boolean atLeastAverage = false;
                // With a single day under 50%, atLeastAverage stays false. With a single day at
                // 50% or more, there is no earlier day: 0 / 0 is NaN, the comparison below is
                // false, so the day counts as at least average.
                if (this.percentages.size() != 1 || !(latestPercent < 50.0f)) {
                    float sum = 0.0f;
                    for (Number number : this.percentages) {
                        sum += number.floatValue();
                    }
                    // The newest day is taken out of the sum, leaving the count - 1 earlier days. For
                    // example, values 40, 60, 50 give (150 - 50) / 2 = 50, so a 50 is at least
                    // that figure.
                    atLeastAverage = !(latestPercent < (sum - latestPercent) / (this.percentages.size() - 1));
                }
                this.statusIcon.setImageResource(R.drawable.report_status_partial);
                this.statusText.setText(atLeastAverage ? R.string.report_status_above_average : R.string.report_status_below_average);
            }
            View tipButton = findViewById(R.id.mToothTipButton);
            // Each listener gets the activity and the dialog, so closing the dialog can also
            // affect the activity.
            tipButton.setOnClickListener(new PopupShowClickListener(this, ExternalDrinkReportActivity.this));
            View cancelButton = findViewById(R.id.mBtnCancel);
            cancelButton.setOnClickListener(new GotItClickListener(ExternalDrinkReportActivity.this, this));
            View drinkButton = findViewById(R.id.mBtnDrink);
            drinkButton.setOnClickListener(new DrinkAddClickListener(ExternalDrinkReportActivity.this, this));
            // Dismissing the dialog in any way goes through this listener with the activity.
            setOnDismissListener(new ReportDismissListener(ExternalDrinkReportActivity.this));
            Window window = getWindow();
            if (window != null) {
                // An empty drawable replaces the window's default dialog background, so only the
                // layout's own background shows.
                window.setBackgroundDrawable(new BitmapDrawable());
            }
        }
    }
}
