// Stand-in for MPAndroidChart's Description: the text drawn in a chart's lower right corner.
package com.github.mikephil.charting.components;

public class Description {
    /**
     * Empty by default, unlike MPAndroidChart's "Description Label".
     */
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
