/*
 * Stand-in for MPAndroidChart's LineChart (a renderer no registry serves): a Chart showing
 * line data sets; like Chart it only holds them.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class LineChart extends Chart {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
