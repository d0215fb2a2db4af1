// Stand-in for MPAndroidChart (com.github.mikephil.charting): a float buffer of bars (left, top,
// right, bottom in values) that a subclass fills from a data set in feed(), for the transformer to
// turn into pixels.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public abstract class BarBuffer {
    public final float[] buffer;
    protected int index;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected float mBarWidth = 1f;
    protected int mDataSetIndex;
    protected final int mDataSetCount;
    protected final boolean mContainsStacks;
    protected boolean mInverted;

    public BarBuffer(int size, int dataSetCount, boolean containsStacks) {
        buffer = new float[size];
        mDataSetCount = dataSetCount;
        mContainsStacks = containsStacks;
    }

    public abstract void feed(IBarDataSet data);

    protected void addBar(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setDataSet(int index) {
        mDataSetIndex = index;
    }

    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    /** Starts the next feed at the front of the buffer. */
    public void reset() {
        index = 0;
    }

    /** The buffer's length in floats (four per bar). */
    public int size() {
        return buffer.length;
    }
}
