// Stand-in for MPAndroidChart's XAxis: the horizontal axis of a chart (see AxisBase).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
