// Stand-in for MPAndroidChart (com.github.mikephil.charting): a text drawn at the chart's bottom
// right corner when enabled and not empty.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    /**
     * Empty, so nothing is drawn by default; MPAndroidChart starts with "Description Label".
     */
    private String mText = "";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
