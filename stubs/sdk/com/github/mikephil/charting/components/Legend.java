// Stand-in for MPAndroidChart's Legend: the row under a chart naming each line beside a stroke of
// its colour.
package com.github.mikephil.charting.components;

public class Legend {
    private float textSize = 10f;

    public enum LegendForm {
        LINE
    }

    /** The legend always draws the line form, the only one here. */
    public void setForm(LegendForm form) {
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
