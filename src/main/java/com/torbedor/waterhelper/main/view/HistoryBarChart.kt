/*
 * Shows a bar chart on MPAndroidChart's BarLineChartBase with its own renderers for the percent
 * left axis, the calendar x axis, the legend and the bars. init installs these renderers and sets
 * the x-axis padding, and calcMinMax then sizes the axes from the bar data. The view is also its
 * own BarDataProvider, so the bar renderer reads its shadow, value-placement and highlight
 * settings back from it.
 */
package com.torbedor.waterhelper.main.view

import android.content.Context
import android.util.AttributeSet
import app.chart.CalendarXAxisRenderer
import app.chart.CustomBarRenderer
import app.chart.CustomLegendRenderer
import app.chart.PercentYAxisRenderer
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider

class HistoryBarChart : BarLineChartBase<BarData>, BarDataProvider {

    var drawBarShadow = false
    val drawValueAboveBar = true
    var fitBars = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun init() {
        super.init()
        mAxisRendererLeft = PercentYAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer)
        mXAxisRenderer = CalendarXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
        mLegendRenderer = CustomLegendRenderer(mViewPortHandler, mLegend)
        mRenderer = CustomBarRenderer(this, mAnimator, mViewPortHandler)
        // Adds half an x unit before the first and after the last entry, so data at x 0..6 spans
        // -0.5..6.5.
        this.xAxis.spaceMin = 0.5f
        this.xAxis.spaceMax = 0.5f
    }

    override fun calcMinMax() {
        if (fitBars) {
            // Widens the range by half a bar on each side, so x 0..6 with barWidth 0.8 becomes
            // -0.4..6.4 before the padding.
            mXAxis.calculate(mData.xMin - mData.barWidth / 2f, mData.xMax + mData.barWidth / 2f)
        } else {
            mXAxis.calculate(mData.xMin, mData.xMax)
        }

        // calculate axis range (min / max) according to provided data
        mAxisLeft.calculate(
                mData.getYMin(YAxis.AxisDependency.LEFT),
                mData.getYMax(YAxis.AxisDependency.LEFT)
        )
        mAxisRight.calculate(
                mData.getYMin(YAxis.AxisDependency.RIGHT),
                mData.getYMax(YAxis.AxisDependency.RIGHT)
        )
    }

    override fun getBarData(): BarData {
        return mData
    }

    override fun isDrawBarShadowEnabled(): Boolean {
        return drawBarShadow
    }

    override fun isDrawValueAboveBarEnabled(): Boolean {
        return drawValueAboveBar
    }

    override fun isHighlightFullBarEnabled(): Boolean {
        return false
    }

    /**
     * The cast works only while init's CalendarXAxisRenderer is still installed.
     */
    fun getHistoryBarChartRendererXAxis() = mXAxisRenderer as CalendarXAxisRenderer


}
