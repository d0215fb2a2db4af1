/*
 * Draws a calendar X axis for an MPAndroidChart chart in one of three layouts, chosen by the axis
 * label count: 5 for a month split into week sections, 7 for weekdays and 12 for months.
 * computeAxisValues fills the shared axis entries with day numbers or with 1 to n. renderAxisLine,
 * renderGridLines and drawLabels each read those entries, turn them into pixels through the
 * transformer, and draw ticks, grid lines or labels. The week layout reads the year and month
 * fields, so these must name the shown month before the axis is computed. drawLabels can rewrite
 * the last week entry, and every later reader of the entries sees that value.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.common.CommonUtils;
import core.framework.app.AppHolder;
import app.data.TimeUtils;
import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class CalendarXAxisRenderer extends XAxisRenderer {
    /**
     * Gap in days between generated entries: 7 in the week layout and 1 otherwise. It is written
     * and read only inside computeAxisValues.
     */
    public int dayStep;
    /**
     * Zero-based Calendar month (0 = January). It is passed to Calendar.MONTH and TimeUtils, and
     * (month + 1) % 12 indexes the month names.
     */
    public int month;
    /**
     * Reusable x/y pair buffer for renderAxisLine, reallocated only when its length no longer
     * matches the entries. Both slots of a pair get the same value, and only the x slots are read
     * after conversion.
     */
    public float[] linePoints = new float[2];
    public Paint scalePaint;
    /**
     * Calendar year of the shown month, paired with month in every Calendar and TimeUtils lookup.
     */
    public int year;

    /**
     * Draws one tick per day of a week section. Each tick sits at posX, shifted by i *
     * shiftTranformations through a canvas translate, and hangs from the content bottom, long at
     * 15dp or short at 5dp. Sections 0 to 3 and 4 run from their own entry up to the next one,
     * while section 5 is the tail from mEntries[5] through day 31. Each iteration saves and
     * restores around its own translate so the offsets never add up.
     */
    public final void drawDayTicks(Canvas c, float posX, float shiftTranformations, int section) {
        float contentBottom = mViewPortHandler.contentBottom();
        updateScalePaint();
        c.save();
        if (section > 4) {
            // The bound is inclusive, so the tail gets 31 - mEntries[5] + 1 ticks, one tick even
            // when it starts on day 31. Example: mEntries[5] = 29 in a 30-day month gives i = 0,
            // 1, 2 for days 29, 30, 31. Day 29 is long by the first-tick rule, day 31 is long as
            // the last tick, and day 30 is short.
            for (int i = 0; i <= 31.0f - this.mXAxis.mEntries[section]; i++) {
                float day = i;
                c.save();
                c.translate(day * shiftTranformations, 0.0f);
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                // Clearing first keeps the current day from affecting getActualMaximum.
                calendar.set(Calendar.YEAR, this.year);
                calendar.set(Calendar.MONTH, this.month);
                int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                // in a 31-day month the first tick is long when the section starts on a Sunday
                boolean sectionStartsOnSunday = false;
                if (i == 0 && lastDay == 31) {
                    int sectionDay = (int) this.mXAxis.mEntries[section];
                    // Calendar.set is lenient, so this guard keeps a start day past the month end
                    // from rolling into the next month before the weekday is read.
                    if (lastDay >= sectionDay) {
                        // This calendar is not cleared, so the current time of day carries over.
                        // Only the date fields affect DAY_OF_WEEK.
                        Calendar dayCalendar = Calendar.getInstance();
                        dayCalendar.set(this.year, this.month, sectionDay);
                        sectionStartsOnSunday = dayCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
                    }
                }
                boolean longTick;
                // In any month that is not 31 days long and not February, the first tick of the
                // tail section is long.
                if (i == 0 && lastDay != 31 && this.month != Calendar.FEBRUARY || sectionStartsOnSunday) {
                    longTick = true;
                } else {
                    // After the first tick, only the last tick (day equal to 31 -
                    // mEntries[section]) is long, and only in months that are neither 31 days long
                    // nor February.
                    longTick = lastDay != 31 && day == 31.0f - this.mXAxis.mEntries[section] && this.month != Calendar.FEBRUARY;
                }
                // Tick lengths are in dp, turned into pixels with the display density from
                // AppHolder.view's context. Adding to contentBottom puts the far end lower on
                // screen, because Android's y axis grows downward.
                float f = (longTick ? 15.0f : 5.0f) * AppHolder.view.getContext().getResources().getDisplayMetrics().density;
                f += contentBottom;
                Paint paint = this.scalePaint;
                // posX never changes inside the loop. The translate above moves this tick to posX
                // + i * shiftTranformations.
                c.drawLine(posX, f, posX, contentBottom, paint);
                c.restore();
            }
        } else if (section == 4) {
            // Section 4 stops one day short of mEntries[5], because the tail section draws the
            // tick at that boundary.
            for (int i = 0; i < mXAxis.mEntries[section + 1] - mXAxis.mEntries[section]; i++) {
                float day = i;
                c.save();
                c.translate(day * shiftTranformations, 0.0f);
                if (i == 0) {
                    float dimens = 15.0f * AppHolder.view.getContext().getResources().getDisplayMetrics().density;
                    float f = contentBottom + dimens;
                    Paint paint = this.scalePaint;
                    c.drawLine(posX, f, posX, contentBottom, paint);
                } else {
                    // oneDay is mEntries[4] + i - 1, so i = 1 maps back to the section's start
                    // day. Example: in a 29-day February with entries 25 and 31, i runs up to 5,
                    // which gives oneDay = 29 and a long tick.
                    float oneDay = mXAxis.mEntries[section] + day - 1.0f;
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.set(Calendar.YEAR, this.year);
                    calendar.set(Calendar.MONTH, this.month);
                    boolean isLastDay = oneDay == calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    float dimens = isLastDay ? 15.0f * AppHolder.view.getContext().getResources().getDisplayMetrics().density : 5.0f * AppHolder.view.getContext().getResources().getDisplayMetrics().density;
                    float f = contentBottom + dimens;
                    Paint paint = this.scalePaint;
                    c.drawLine(posX, f, posX, contentBottom, paint);
                }
                c.restore();
            }
        } else {
            // Sections 0 to 3: only the first tick of each is long, because i always stays below
            // the section's day count. A section whose two entries are equal, such as section 0 in
            // a month that starts on a Sunday, runs zero times and draws nothing.
            for (int i = 0; i < mXAxis.mEntries[section + 1] - mXAxis.mEntries[section]; i++) {
                float day = i;
                c.save();
                c.translate(day * shiftTranformations, 0.0f);
                if (i == 0 || day == mXAxis.mEntries[section + 1] - mXAxis.mEntries[section]) {
                    float dimens = 15.0f * AppHolder.view.getContext().getResources().getDisplayMetrics().density;
                    float f = contentBottom + dimens;
                    Paint paint = this.scalePaint;
                    c.drawLine(posX, f, posX, contentBottom, paint);
                } else {
                    float dimens = 5.0f * AppHolder.view.getContext().getResources().getDisplayMetrics().density;
                    float f = contentBottom + dimens;
                    Paint paint = this.scalePaint;
                    c.drawLine(posX, f, posX, contentBottom, paint);
                }
                c.restore();
            }
        }
        c.restore();
    }

    /**
     * Draws the single tick for one section of the weekday axis. Section 0 gets a long tick at
     * posX and every other section a short one. Section 6 is the closing call from renderAxisLine,
     * which passes the previous point and gap, so translating by sectionWidth puts the tick on the
     * last entry.
     */
    public final void drawWeekdayTick(Canvas c, float posX, float sectionWidth, int section) {
        float contentBottom = mViewPortHandler.contentBottom();
        updateScalePaint();
        c.save();
        c.translate(0.0f, 0.0f);
        float f;
        Paint paint;
        if (section == 0) {
            f = 15.0f * AppHolder.view.getContext().getResources().getDisplayMetrics().density;
            f += contentBottom;
            paint = this.scalePaint;
        } else if (section == 6) {
            c.translate(sectionWidth, 0.0f);
            f = 5.0f * AppHolder.view.getContext().getResources().getDisplayMetrics().density;
            f += contentBottom;
            paint = this.scalePaint;
        } else {
            f = 5.0f * AppHolder.view.getContext().getResources().getDisplayMetrics().density;
            f += contentBottom;
            paint = this.scalePaint;
        }
        c.drawLine(posX, f, posX, contentBottom, paint);
        c.restore();
    }

    /**
     * Same as drawWeekdayTick for the twelve-label axis, where section 11 is the closing call
     * shifted by one section width.
     */
    public final void drawMonthTick(Canvas c, float posX, float sectionWidth, int section) {
        float contentBottom = mViewPortHandler.contentBottom();
        updateScalePaint();
        c.save();
        c.translate(0.0f, 0.0f);
        float f;
        Paint paint;
        if (section == 0) {
            f = 15.0f * AppHolder.view.getContext().getResources().getDisplayMetrics().density;
            f += contentBottom;
            paint = this.scalePaint;
        } else if (section == 11) {
            c.translate(sectionWidth, 0.0f);
            f = 5.0f * AppHolder.view.getContext().getResources().getDisplayMetrics().density;
            f += contentBottom;
            paint = this.scalePaint;
        } else {
            f = 5.0f * AppHolder.view.getContext().getResources().getDisplayMetrics().density;
            f += contentBottom;
            paint = this.scalePaint;
        }
        c.drawLine(posX, f, posX, contentBottom, paint);
        c.restore();
    }

    @Override
    public void computeAxis(float min, float max, boolean inverted) {
        // When the chart is zoomed or panned, the incoming range is replaced by the values under
        // the left and right content edges, swapped when the axis is inverted. Both MPPointD
        // results come from a pool and go back to it once they are read.
        if (mViewPortHandler.contentWidth() > 10.0f && !mViewPortHandler.isFullyZoomedOutX()) {
            MPPointD p1 = mTrans.getValuesByTouchPoint(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop());
            MPPointD p2 = mTrans.getValuesByTouchPoint(mViewPortHandler.contentRight(), mViewPortHandler.contentTop());
            if (inverted) {
                min = (float) p2.x;
                max = (float) p1.x;
            } else {
                min = (float) p1.x;
                max = (float) p2.x;
            }
            MPPointD.recycleInstance(p1);
            MPPointD.recycleInstance(p2);
        }
        // This dispatches to the override below, so min and max only decide whether any entries
        // exist.
        computeAxisValues(min, max);
    }

    /**
     * Paint.setColor replaces the alpha as well, so the gray colour and alpha of 90 set in the
     * constructor last only until the first tick is drawn.
     */
    public final void updateScalePaint() {
        scalePaint.setColor(this.mXAxis.getAxisLineColor());
        scalePaint.setStrokeWidth(this.mXAxis.getAxisLineWidth());
    }

    /**
     * Builds the entries from the label count alone: min and max only reject an empty or infinite
     * range, and entries are never spread across that range. Entries are rebuilt only when labels
     * are forced. Otherwise the old array stays and only the count and decimals change.
     */
    @Override
    public void computeAxisValues(float min, float max) {
        int labelCount = this.mAxis.getLabelCount();
        double range = Math.abs(max - min);
        // A zero label count, an empty range or an infinite range leaves no entries and a count of
        // 0.
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            this.mAxis.mEntries = new float[0];
            this.mAxis.mCenteredEntries = new float[0];
            this.mAxis.mEntryCount = 0;
            return;
        }
        // Every layout uses whole numbers, so the labels need no decimals.
        this.mAxis.mEntryCount = labelCount;
        this.mAxis.mDecimals = 0;
        if (this.mAxis.isForceLabelsEnabled()) {
            // The array only grows here, so a longer existing array keeps any values it holds past
            // labelCount.
            if (this.mAxis.mEntries.length < labelCount) {
                this.mAxis.mEntries = new float[labelCount];
            }
            float firstDay;
            int i;
            if (labelCount != 5) {
                if (labelCount != 7) {
                    // With 12 or 7 labels the entries are 1, 2, ... n, one per month or weekday.
                    // Any label count other than 5, 7 or 12 leaves the entries as they were.
                    if (labelCount == 12) {
                        this.dayStep = 1;
                        firstDay = 1.0f;
                        for (i = 0; i < labelCount; ++i) {
                            this.mAxis.mEntries[i] = firstDay;
                            firstDay += (float) this.dayStep;
                        }
                    }
                } else {
                    this.dayStep = 1;
                    firstDay = 1.0f;
                    for (i = 0; i < labelCount; ++i) {
                        this.mAxis.mEntries[i] = firstDay;
                        firstDay += (float) this.dayStep;
                    }
                }
            } else {
                // Week layout: six entries, one more than the label count, bounding five sections.
                // They are day 1, then the first four Sundays, then a closing boundary.
                this.mAxis.mEntries = new float[labelCount + 1];
                this.dayStep = 7;
                Calendar calendar = Calendar.getInstance();
                // The calendar is not cleared here. Setting DAY_OF_MONTH to its actual minimum still
                // moves it to the first of the chosen month before the weekday is read.
                calendar.set(Calendar.YEAR, this.year);
                calendar.set(Calendar.MONTH, this.month);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                // day of the month of the first Sunday
                int firstSunday;
                // Counts forward from day 1 to the first Sunday. A Monday start puts it on day 7,
                // and a Sunday start falls to the default, day 1 itself.
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.MONDAY:
                        firstSunday = 7;
                        break;
                    case Calendar.TUESDAY:
                        firstSunday = 6;
                        break;
                    case Calendar.WEDNESDAY:
                        firstSunday = 5;
                        break;
                    case Calendar.THURSDAY:
                        firstSunday = 4;
                        break;
                    case Calendar.FRIDAY:
                        firstSunday = 3;
                        break;
                    case Calendar.SATURDAY:
                        firstSunday = 2;
                        break;
                    default:
                        firstSunday = 1;
                }
                firstDay = (float) firstSunday;
                // Example: a month whose day 1 is a Wednesday has its first Sunday on day 5,
                // giving 1, 5, 12, 19, 26. A month that starts on a Sunday gives 1, 1, 8, 15, 22,
                // with an empty first section.
                this.mAxis.mEntries[0] = 1.0f;
                for (i = 1; i < labelCount; ++i) {
                    this.mAxis.mEntries[i] = firstDay;
                    firstDay += (float) this.dayStep;
                }
                // The closing boundary is one week after the fourth Sunday, clamped to 31 whatever
                // the month length. With 26 it becomes 33 and is clamped to 31. drawLabels and
                // renderGridLines later clamp it to the real month end.
                this.mAxis.mEntries[labelCount] = this.mAxis.mEntries[labelCount - 1] + (float) 7;
                if (this.mAxis.mEntries[labelCount] > 31.0f) {
                    this.mAxis.mEntries[labelCount] = 31.0f;
                }

                // The count includes the closing boundary. drawLabels, renderAxisLine and
                // renderGridLines size their buffers from it.
                this.mAxis.mEntryCount = 6;
            }
        }

        // Runs the base-class size computation once the entries are final.
        computeSize();
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        Intrinsics.checkNotNullParameter(c, "canvas");
        // Labels always sit below the content bottom by the axis y offset, whatever axis position
        // is set. The pooled anchor is reset to 0,0 and handed back after drawing.
        if (this.mXAxis.isEnabled() && this.mXAxis.isDrawLabelsEnabled()) {
            float yoffset = this.mXAxis.getYOffset();
            this.mAxisLabelPaint.setTypeface(this.mXAxis.getTypeface());
            this.mAxisLabelPaint.setTextSize(this.mXAxis.getTextSize());
            this.mAxisLabelPaint.setColor(this.mXAxis.getTextColor());
            MPPointF pointF = MPPointF.getInstance(0.0f, 0.0f);
            pointF.x = 0.0f;
            pointF.y = 0.0f;
            float y = this.mViewPortHandler.contentBottom() + yoffset;
            drawLabels(c, y, pointF);
            MPPointF.recycleInstance(pointF);
        }

    }

    /**
     * Fills positions with x/y pairs in which only x is set, and pointValuesToPixel converts them
     * to pixels in place. In the week layout six entries give count 12 and lastIndex 10. Pairs 0
     * to 4 take entries 0 to 4, and index 10 takes the closing boundary.
     */
    @Override
    public void drawLabels(Canvas c, float pos, MPPointF anchor) {
        Intrinsics.checkNotNullParameter(c, "canvas");
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        float labelRotationAngleDegrees = this.mXAxis.getLabelRotationAngle();
        int count = this.mXAxis.mEntryCount * 2;
        float[] positions = new float[count];
        if (this.mXAxis.getLabelCount() == 5) {
            int lastIndex = count - 2;
            for (int i = 0; i < lastIndex; i += 2) {
                positions[i] = this.mXAxis.mEntries[i / 2];
            }

            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(Calendar.YEAR, this.year);
            calendar.set(Calendar.MONTH, this.month);
            int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // A boundary past the month end is moved to one past the last day, for example 31 in a
            // 30-day month. It then lines up with the next month's day 1.
            if (this.mXAxis.mEntries[5] > lastDay) {
                positions[lastIndex] = lastDay + 1;
            } else {
                positions[lastIndex] = this.mXAxis.mEntries[5];
            }

            this.mTrans.pointValuesToPixel(positions);

            DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
            // Day numbers are drawn only for entries 1 to 4, the Sundays. They use plain %d rather
            // than the axis formatter, and each x is nudged right by 0.7dp.
            for (int i = 2; i < lastIndex; i += 2) {
                String label = String.format("%d", (int) this.mXAxis.mEntries[i / 2]);
                float x = positions[i] + AppHolder.view.getContext().getResources().getDisplayMetrics().density * 0.7f;
                int entryCount = this.mXAxis.mEntryCount;
                if (i == entryCount - 1 && entryCount > 1) {
                    float width = Utils.calcTextWidth(this.mAxisLabelPaint, label);
                    if (width > this.mViewPortHandler.offsetRight() * 2.0f && x + width > mViewPortHandler.getChartWidth()) {
                        x -= width / 2.0f;
                    }
                } else if (i == 0) {
                    x += (float) Utils.calcTextWidth(this.mAxisLabelPaint, label) / 2.0f;
                }

                drawLabel(c, label, x, pos, anchor, labelRotationAngleDegrees);
            }

            // lastX is the pixel x of the closing boundary, nudged like the day labels.
            float lastX = positions[lastIndex] + AppHolder.view.getContext().getResources().getDisplayMetrics().density * 0.7f;
            String monthLabel;
            float monthX;
            float monthY;
            if (this.mXAxis.mEntries[5] > TimeUtils.daysInMonth(this.year, this.month)) {
                // Writes the capped boundary back into the shared entries. From here on,
                // renderAxisLine's tail section and every other reader see daysInMonth + 1 until
                // computeAxisValues runs again.
                this.mXAxis.mEntries[5] = TimeUtils.daysInMonth(this.year, this.month) + 1;

                // The value 1 goes through the axis formatter and stands for the next month's
                // first day.
                String label = this.mXAxis.getValueFormatter().getFormattedValue(1.0f, this.mXAxis);
                float width = Utils.calcTextWidth(this.mAxisLabelPaint, label);
                // A label wider than twice the right offset that would run past the chart width is
                // pulled left by half its width. Otherwise it starts at lastX.
                monthX = width > this.mViewPortHandler.offsetRight() * 2.0f && lastX + width > mViewPortHandler.getChartWidth()
                        ? lastX - width / 2.0f : lastX;

                // The day-1 label is drawn only when TimeUtils reports day 1 of month + 1 as a
                // Sunday. The next month's name is drawn in either case.
                if (TimeUtils.isSunday(this.year, this.month + 1, 1)) {
                    drawLabel(c, label, monthX, pos, anchor, labelRotationAngleDegrees);
                }

                // Index (month + 1) % 12 names the following month, January after December. The
                // name sits three Y offsets below the day labels.
                monthLabel = dateFormatSymbols.getMonths()[(this.month + 1) % 12];
                monthY = this.mXAxis.getYOffset() * 3 + pos;
            } else {
                // Boundary inside the month: it is labelled with its own day number through the
                // formatter.
                ValueFormatter formatter = this.mXAxis.getValueFormatter();
                String label = formatter.getFormattedValue(this.mXAxis.mEntries[5], this.mXAxis);
                float width = Utils.calcTextWidth(this.mAxisLabelPaint, label);
                float labelX = width > this.mViewPortHandler.offsetRight() * 2.0f && lastX + width > mViewPortHandler.getChartWidth()
                        ? lastX - width / 2.0f : lastX;

                // Drawn in any month shorter than 31 days, and in a 31-day month only when the
                // boundary day is a Sunday.
                if (TimeUtils.daysInMonth(this.year, this.month) == 31 && TimeUtils.isSunday(this.year, this.month, (int) this.mXAxis.mEntries[5]) || TimeUtils.daysInMonth(this.year, this.month) < 31) {
                    drawLabel(c, label, labelX, pos, anchor, labelRotationAngleDegrees);
                }

                // Only 30-day months go on to draw the following month's name. Every other month
                // stops here.
                if (TimeUtils.daysInMonth(this.year, this.month) != 30) {
                    return;
                }

                monthLabel = dateFormatSymbols.getMonths()[(this.month + 1) % 12];
                // The name is placed 2.2 widths of the boundary label left of the chart's right
                // edge.
                monthX = this.mViewPortHandler.getChartWidth() - width * 2.2f;
                monthY = this.mXAxis.getYOffset() * 3 + pos;
            }
            // One call draws the month name for both cases: a boundary past the month end, or a
            // 30-day month.
            drawLabel(c, monthLabel, monthX, monthY, anchor, labelRotationAngleDegrees);
        } else if (this.mXAxis.getLabelCount() == 12) {
            // Month layout: one label per entry, with text from the axis formatter.
            for (int i = 0; i < count; i += 2) {
                positions[i] = this.mXAxis.mEntries[i / 2];
            }

            this.mTrans.pointValuesToPixel(positions);

            for (int i = 0; i < count; i += 2) {
                ValueFormatter formatter = this.mXAxis.getValueFormatter();
                String label = formatter.getFormattedValue(this.mXAxis.mEntries[i / 2], this.mXAxis);
                float x = positions[i] + AppHolder.view.getContext().getResources().getDisplayMetrics().density * 0.7f;
                int entryCount = this.mXAxis.mEntryCount;
                if (i == entryCount - 1 && entryCount > 1) {
                    float width = Utils.calcTextWidth(this.mAxisLabelPaint, label);
                    if (width > this.mViewPortHandler.offsetRight() * 2.0f && x + width > mViewPortHandler.getChartWidth()) {
                        x -= width / 2.0f;
                    }
                }

                drawLabel(c, label, x, pos, anchor, labelRotationAngleDegrees);
            }

        } else if (this.mXAxis.getLabelCount() == 7) {
            for (int i = 0; i < count; i += 2) {
                positions[i] = this.mXAxis.mEntries[i / 2];
            }

            this.mTrans.pointValuesToPixel(positions);

            DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();

            for (int i = 0; i < count; i += 2) {
                // The short-weekday array leaves index 0 empty and starts at Sunday, so entry
                // index i / 2 plus one picks Sunday through Saturday for indices 0 to 6.
                String[] weekdays = dateFormatSymbols.getShortWeekdays();
                String label = weekdays[CommonUtils.ErrorUtilsHelper.roundToInt(i / 2.0f) + 1];
                float x = positions[i] + AppHolder.view.getContext().getResources().getDisplayMetrics().density * 0.7f;
                int entryCount = this.mXAxis.mEntryCount;
                if (i == entryCount - 1 && entryCount > 1) {
                    float width = Utils.calcTextWidth(this.mAxisLabelPaint, label);
                    if (width > this.mViewPortHandler.offsetRight() * 2.0f && x + width > mViewPortHandler.getChartWidth()) {
                        x -= width / 2.0f;
                    }
                }

                drawLabel(c, label, x, pos, anchor, labelRotationAngleDegrees);
            }
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        Intrinsics.checkNotNullParameter(c, "canvas");
        this.mAxisLinePaint.setAntiAlias(true);
        this.mAxisLinePaint.setColor(this.mXAxis.getAxisLineColor());
        this.mAxisLinePaint.setStrokeWidth(this.mXAxis.getAxisLineWidth());
        // The baseline spans the full content width along the bottom. Ticks for the current layout
        // are drawn on top of it.
        c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(),
                mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), this.mAxisLinePaint);
        if (this.mXAxis.getLabelCount() == 5) {
            // The week layout needs one extra pair for the fixed day-31 end point, so six entries
            // give 14 floats.
            if (this.linePoints.length != this.mAxis.mEntryCount * 2 + 2) {
                this.linePoints = new float[this.mXAxis.mEntryCount * 2 + 2];
            }

            float[] segment = this.linePoints;

            for (int i = 0; i < segment.length - 2; i += 2) {
                segment[i] = this.mXAxis.mEntries[i / 2];
                segment[i + 1] = this.mXAxis.mEntries[i / 2];
            }

            // the week axis always ends on day 31
            int end = this.mXAxis.mEntryCount * 2;
            segment[end] = 31.0f;
            segment[end + 1] = 31.0f;
            this.mTrans.pointValuesToPixel(segment);

            int i = 0;
            int section = 0;
            // Walks sections 0 to 4. A section's pixel width divided by its day count gives the
            // per-day step. Example: entries 5 and 12 spanning 70px give 10px per day. A section
            // with equal entries gets a non-finite step but draws nothing.
            while (i < segment.length - 4) {
                int next = i + 2;
                float sectionW = segment[next] - segment[i];
                float shiftTranformations = sectionW / (this.mXAxis.mEntries[section + 1] - this.mXAxis.mEntries[section]);
                this.drawDayTicks(c, segment[i], shiftTranformations, section);
                i = next;
                section++;
            }

            float shiftTranformations;
            // After the loop, section is 5, the tail. A tail starting on day 31 has no width, so
            // its step is set to 0 instead of dividing by zero, and its single tick lands at posX.
            if (this.mXAxis.mEntries[section] == 31.0f) {
                shiftTranformations = 0.0f;
            } else {
                int index = section * 2;
                shiftTranformations = (segment[index + 2] - segment[index]) / (31 - this.mXAxis.mEntries[section]);
            }

            this.drawDayTicks(c, segment[section * 2], shiftTranformations, section);
        } else if (this.mXAxis.getLabelCount() == 12) {
            // Month layout: one pair per entry, with no extra end point.
            if (this.linePoints.length != this.mAxis.mEntryCount * 2) {
                this.linePoints = new float[this.mXAxis.mEntryCount * 2];
            }

            float[] points = this.linePoints;

            for (int i = 0; i < points.length; i += 2) {
                points[i] = this.mXAxis.mEntries[i / 2];
                points[i + 1] = this.mXAxis.mEntries[i / 2];
            }

            this.mTrans.pointValuesToPixel(points);
            int section = 0;

            // Sections 0 to 10 get a tick at their start. The closing call reuses the
            // second-to-last point and gap, so drawMonthTick's shift for section 11 lands on the
            // final entry.
            for (int i = 0; i < points.length - 2; i += 2) {
                float lineLength = points[i + 2] - points[i];
                this.drawMonthTick(c, points[i], lineLength, section);
                section++;
            }

            float lineLength = points[points.length - 2] - points[points.length - 4];
            this.drawMonthTick(c, points[points.length - 4], lineLength, section);
        } else {
            // Every label count other than 5 and 12, including 7, uses weekday ticks built the
            // same way.
            if (this.linePoints.length != this.mAxis.mEntryCount * 2) {
                this.linePoints = new float[this.mXAxis.mEntryCount * 2];
            }

            float[] points = this.linePoints;

            for (int i = 0; i < points.length; i += 2) {
                points[i] = this.mXAxis.mEntries[i / 2];
                points[i + 1] = this.mXAxis.mEntries[i / 2];
            }

            this.mTrans.pointValuesToPixel(points);
            int section = 0;

            for (int i = 0; i < points.length - 2; i += 2) {
                float lineLength = points[i + 2] - points[i];
                this.drawWeekdayTick(c, points[i], lineLength, section);
                section++;
            }

            float lineLength = points[points.length - 2] - points[points.length - 4];
            this.drawWeekdayTick(c, points[points.length - 4], lineLength, section);
        }

    }

    @Override
    public void renderGridLines(Canvas c) {
        Intrinsics.checkNotNullParameter(c, "canvas");
        if (this.mXAxis.isDrawGridLinesEnabled()) {
            if (this.mXAxis.isEnabled()) {
                // Grid lines are drawn only at chosen entries and clipped to the grid rectangle.
                // The saved count is restored at the end to remove the clip.
                int clipRestoreCount = c.save();
                c.clipRect(this.getGridClippingRect());
                this.mGridPaint.setColor(this.mXAxis.getGridColor());
                this.mGridPaint.setStrokeWidth(this.mXAxis.getGridLineWidth());
                this.mGridPaint.setAntiAlias(true);
                Path gridLinePath = this.mRenderGridLinesPath;
                gridLinePath.reset();
                if (this.mXAxis.getLabelCount() == 5) {
                    // Week layout: pairs 0 to 4 take entries 0 to 4. The final pair takes the
                    // closing boundary, capped to one past the month end as in drawLabels.
                    if (this.mRenderGridLinesBuffer.length != this.mAxis.mEntryCount * 2) {
                        this.mRenderGridLinesBuffer = new float[this.mXAxis.mEntryCount * 2];
                    }

                    float[] positions = this.mRenderGridLinesBuffer;

                    for (int i = 0; i < positions.length - 2; i += 2) {
                        positions[i] = this.mXAxis.mEntries[i / 2] + 0.0f;
                        positions[i + 1] = this.mXAxis.mEntries[i / 2] + 0.0f;
                    }

                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.set(Calendar.YEAR, this.year);
                    calendar.set(Calendar.MONTH, this.month);
                    int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (this.mXAxis.mEntries[5] > (float) lastDay) {
                        positions[positions.length - 2] = lastDay + 1 + 0.0f;
                        positions[positions.length - 2 + 1] = lastDay + 1 + 0.0f;
                    } else {
                        positions[positions.length - 2] = this.mXAxis.mEntries[5] + 0.0f;
                        positions[positions.length - 2 + 1] = this.mXAxis.mEntries[5] + 0.0f;
                    }

                    this.mTrans.pointValuesToPixel(positions);
                    for (int i = 2; i < positions.length - 2; i += 2) {
                        // no line right after the first day when the second entry is also day 1
                        if (this.mXAxis.mEntries[1] != 1.0f || i != 2) {
                            this.drawGridLine(c, positions[i], positions[i + 1], gridLinePath);
                        }
                    }

                    // The closing line is drawn when the boundary day is a Sunday in any month, or
                    // when day 1 of month + 1 is a Sunday in a month shorter than 31 days.
                    if (TimeUtils.daysInMonth(this.year, this.month) == 31
                            && TimeUtils.isSunday(this.year, this.month, (int) this.mXAxis.mEntries[5])
                            || TimeUtils.daysInMonth(this.year, this.month) < 31 && TimeUtils.isSunday(this.year, this.month + 1, 1)
                            || TimeUtils.daysInMonth(this.year, this.month) < 31
                            && TimeUtils.isSunday(this.year, this.month, (int) this.mXAxis.mEntries[5])) {
                        this.drawGridLine(c, positions[positions.length - 2], positions[positions.length - 2 + 1], gridLinePath);
                    }
                } else if (this.mXAxis.getLabelCount() == 12) {
                    // Month layout: five pairs, entry 0 and then index i * 3 / 2 - 1 for i = 2, 4,
                    // 6, 8. That gives indices 2, 5, 8, 11, which are values 3, 6, 9, 12. The
                    // first pair is converted but not drawn.
                    if (this.mRenderGridLinesBuffer.length != 10) {
                        this.mRenderGridLinesBuffer = new float[10];
                    }

                    float[] positions = this.mRenderGridLinesBuffer;

                    positions[0] = this.mXAxis.mEntries[0] + 0.0f;
                    positions[1] = this.mXAxis.mEntries[0] + 0.0f;

                    for (int i = 2; i < positions.length; i += 2) {
                        int entryIndex = i * 3 / 2 - 1;
                        positions[i] = this.mXAxis.mEntries[entryIndex] + 0.0f;
                        positions[i + 1] = this.mXAxis.mEntries[entryIndex] + 0.0f;
                    }

                    this.mTrans.pointValuesToPixel(positions);

                    for (int i = 2; i < positions.length; i += 2) {
                        this.drawGridLine(c, positions[i], positions[i + 1], gridLinePath);
                    }
                } else if (this.mXAxis.getLabelCount() == 7) {
                    // Weekday layout: the same index rule over three pairs gives indices 2 and 5,
                    // values 3 and 6. Any other label count draws no grid lines.
                    if (this.mRenderGridLinesBuffer.length != 6) {
                        this.mRenderGridLinesBuffer = new float[6];
                    }

                    float[] positions = this.mRenderGridLinesBuffer;

                    positions[0] = this.mXAxis.mEntries[0] + 0.0f;
                    positions[1] = this.mXAxis.mEntries[0] + 0.0f;

                    for (int i = 2; i < positions.length; i += 2) {
                        int entryIndex = i * 3 / 2 - 1;
                        positions[i] = this.mXAxis.mEntries[entryIndex] + 0.0f;
                        positions[i + 1] = this.mXAxis.mEntries[entryIndex] + 0.0f;
                    }

                    this.mTrans.pointValuesToPixel(positions);

                    for (int i = 2; i < positions.length; i += 2) {
                        this.drawGridLine(c, positions[i], positions[i + 1], gridLinePath);
                    }
                }

                c.restoreToCount(clipRestoreCount);
            }
        }
    }

    /**
     * If the base class leaves no viewport handler, scalePaint is never created, and any later
     * tick drawing throws on the null paint.
     */
    public CalendarXAxisRenderer(ViewPortHandler viewportHandler, XAxis xAxis, Transformer transformer) {
        super(viewportHandler, xAxis, transformer);
        if (mViewPortHandler == null) {
            return;
        }
        // Stroke style and anti-aliasing last for the paint's lifetime. Colour and width are
        // replaced before each tick is drawn.
        scalePaint = new Paint();
        scalePaint.setColor(Color.GRAY);
        scalePaint.setStrokeWidth(1.0f);
        scalePaint.setStyle(Paint.Style.STROKE);
        scalePaint.setAlpha(90);
        scalePaint.setAntiAlias(true);
    }

}
