/*
 * Stand-in for MPAndroidChart's Chart (a renderer no registry serves): a plain view that holds
 * what the app sets on it and draws nothing. The short field names are the ones the app uses:
 * b the data sets shown, x whether they have been laid out, y the highlighted point indexes,
 * m the touch state (m.b the last highlighted index).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import chartdata.ChartDataSet;

import java.util.List;

public class Chart extends View {
    public List<ChartDataSet> b;
    public boolean x;
    public int[] y;
    public final Touch m = new Touch();
    public String noDataText = "";
    public int noDataTextColor;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    /** Empties every data set shown, keeping the sets themselves. */
    public void o() {
        if (b != null) {
            for (ChartDataSet set : b) {
                set.values.clear();
                set.notifyDataSetChanged();
            }
        }
        invalidate();
    }

    public static class Touch {
        public Integer b;
    }
}
