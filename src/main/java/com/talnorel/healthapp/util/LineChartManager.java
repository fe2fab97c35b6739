/*
 * Wraps an MPAndroidChart LineChart. It builds one line data set per series of y values and sets
 * the axis ranges and the description. Each setter calls invalidate, so the chart redraws right
 * away.
 */
package com.talnorel.healthapp.util;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图的数据和坐标轴设置
 */
public class LineChartManager {
    private LineChart lineChart;

    public LineChartManager(LineChart lineChart) {
        this.lineChart = lineChart;
    }

    /**
     * 画多条折线，共用x轴的值；每条折线有自己的名字和颜色
     */
    public void showLineChart(List<Float> xAxisValues, List<List<Float>> yAxisValues, List<String> labels, List<Integer> colors) {
        // The data is rebuilt from scratch on each call, replacing any earlier series.
        LineData data = new LineData();
        for (int i = 0; i < yAxisValues.size(); i++) {
            List<Entry> entries = new ArrayList<>();
            // Point j of every series pairs with xAxisValues[j], so xAxisValues needs at least as
            // many entries as the longest series, and labels and colors need one entry per series.
            // For example, x [0,1,2] with y [[5,6,7],[1,2]] gives lines of three and two points.
            for (int j = 0; j < yAxisValues.get(i).size(); j++) {
                entries.add(new Entry(xAxisValues.get(j), yAxisValues.get(i).get(j)));
            }
            LineDataSet dataSet = new LineDataSet(entries, labels.get(i));
            dataSet.setColor(colors.get(i));
            data.addDataSet(dataSet);
        }
        lineChart.setData(data);
        lineChart.invalidate();
    }

    public void setDescription(String str) {
        lineChart.getDescription().setText(str);
        lineChart.invalidate();
    }

    /**
     * 左右两条y轴用同样的范围
     */
    public void setYAxis(float max, float min, int labelCount) {
        // Both y axes get the same range, so the right-hand labels line up with the left.
        setAxis(lineChart.getAxisLeft(), max, min, labelCount);
        setAxis(lineChart.getAxisRight(), max, min, labelCount);
        lineChart.invalidate();
    }

    public void setXAxis(float max, float min, int labelCount) {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setAxisMaximum(max);
        xAxis.setAxisMinimum(min);
        // Passing false lets the chart place labels near the requested count rather than forcing
        // exactly labelCount labels.
        xAxis.setLabelCount(labelCount, false);
        lineChart.invalidate();
    }

    private void setAxis(YAxis axis, float max, float min, int labelCount) {
        axis.setAxisMaximum(max);
        axis.setAxisMinimum(min);
        axis.setLabelCount(labelCount, false);
    }
}
