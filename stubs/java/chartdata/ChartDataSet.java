/*
 * Stand-in for MPAndroidChart's line data set (a renderer no registry serves; the app names it
 * chartdata.ChartDataSet): the points of one line, (x, y) each, with their y range.
 */
package chartdata;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class ChartDataSet {
    public final ArrayList<PointF> values;
    public final String label;
    public float yMin;
    public float yMax;

    public ChartDataSet(List<PointF> values, String label) {
        this.values = new ArrayList<>(values);
        this.label = label;
        notifyDataSetChanged();
    }

    /** Works the y range out again after values changed. */
    public void notifyDataSetChanged() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (PointF point : values) {
            yMin = Math.min(yMin, point.y);
            yMax = Math.max(yMax, point.y);
        }
    }
}
