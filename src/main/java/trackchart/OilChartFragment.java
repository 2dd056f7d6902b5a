package trackchart;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import chartdata.ChartDataSet;
import res.StringIds;

/** Oil along the track (L): the main tank, and the auxiliary tank (auxEntries) as a second line. */
public class OilChartFragment extends TrackChartFragment {
    public final ArrayList<PointF> auxEntries = new ArrayList<>();
    public ChartDataSet auxDataSet;

    @Override
    public String label() {
        return context.getString(StringIds.labelOilmain);
    }

    @Override
    public void showData() {
        super.showData();
        if (dataLoaded && !auxEntries.isEmpty()) {
            auxDataSet = new ChartDataSet(rounded(auxEntries), context.getString(StringIds.labelOilass));
            List<ChartDataSet> sets = new ArrayList<>(chart.b);
            sets.add(auxDataSet);
            chart.b = sets;
        }
    }
}
