// Stand-in for MPAndroidChart's AxisBase: the range, labels, grid lines and line colour of a chart
// axis. LineChart reads them through the getters when it draws.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {
    /**
     * Both stay 0 until set, unlike MPAndroidChart, which derives the range from the data.
     */
    private float axisMinimum;
    private float axisMaximum;
    private int labelCount = 6;
    private boolean drawGridLines = true;
    private int axisLineColor = Color.GRAY;
    private IAxisValueFormatter valueFormatter;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** Labels mark count equal steps from the minimum to the maximum (force is not used here). */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /** The values that get a label (and a grid line). */
    public float[] getLabelValues() {
        float[] values = new float[labelCount + 1];
        for (int i = 0; i <= labelCount; i++) {
            values[i] = axisMinimum + i * (axisMaximum - axisMinimum) / labelCount;
        }
        return values;
    }

    public String getFormattedLabel(float value) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value, this);
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }
}
