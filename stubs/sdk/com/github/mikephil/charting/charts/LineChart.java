// Stand-in for MPAndroidChart's LineChart: draws the lines of its data scaled into the axis ranges
// (x axis and left axis), the axes with their labels and grid lines, the legend and the description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private LineData data;
    private float left, top, right, bottom;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    private float px(float x) {
        // The range comes only from setAxisMinimum and setAxisMaximum, which are 0 until set.
        // MPAndroidChart instead works the range out from the data when none is set.
        return left + (x - xAxis.getAxisMinimum()) / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * (right - left);
    }

    private float py(YAxis axis, float y) {
        return bottom - (y - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, where MPAndroidChart draws its no-data text.
        if (data == null) return;
        float labelSize = 10 * dp;
        float legendSize = legend.getTextSize() * dp;
        left = 36 * dp;
        right = getWidth() - 36 * dp;
        top = 12 * dp;
        bottom = getHeight() - labelSize - legendSize - 16 * dp;
        paint.setTextSize(labelSize);
        paint.setStrokeWidth(dp);
        drawYAxis(canvas, axisLeft, left, Paint.Align.RIGHT, left - 4 * dp);
        drawYAxis(canvas, axisRight, right, Paint.Align.LEFT, right + 4 * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        for (float v : xAxis.getLabelValues()) {
            float x = px(v);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            paint.setColor(Color.GRAY);
            canvas.drawText(xAxis.getFormattedLabel(v), x, bottom + 2 * dp + labelSize, paint);
        }
        paint.setColor(xAxis.getAxisLineColor());
        canvas.drawLine(left, bottom, right, bottom, paint);

        float legendX = left;
        float legendY = getHeight() - 6 * dp;
        paint.setTextSize(legendSize);
        paint.setTextAlign(Paint.Align.LEFT);
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.5f * dp);
            Path path = new Path();
            for (int i = 0; i < set.getValues().size(); i++) {
                Entry e = set.getValues().get(i);
                if (i == 0) path.moveTo(px(e.getX()), py(axisLeft, e.getY()));
                else path.lineTo(px(e.getX()), py(axisLeft, e.getY()));
            }
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : set.getValues()) {
                canvas.drawCircle(px(e.getX()), py(axisLeft, e.getY()), 3 * dp, paint);
            }
            // Legend entry: a stroke of the line's colour, then its name.
            canvas.drawLine(legendX, legendY - legendSize / 3, legendX + 16 * dp, legendY - legendSize / 3, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(set.getLabel(), legendX + 20 * dp, legendY, paint);
            legendX += 32 * dp + paint.measureText(set.getLabel());
        }
        paint.setTextSize(labelSize);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - 4 * dp, getHeight() - 6 * dp, paint);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, float textX) {
        paint.setTextAlign(align);
        for (float v : axis.getLabelValues()) {
            float y = py(axis, v);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setColor(Color.GRAY);
            canvas.drawText(axis.getFormattedLabel(v), textX, y + paint.getTextSize() / 3, paint);
        }
        paint.setColor(axis.getAxisLineColor());
        canvas.drawLine(x, top, x, bottom, paint);
    }
}
