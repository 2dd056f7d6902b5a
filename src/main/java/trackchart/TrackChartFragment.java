package trackchart;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;

import chartdata.ChartDataSet;
import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;
import common.ChartListener;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.bean.DevTrackPlaySpeedBean;
import res.Colors;
import res.StringIds;

/**
 * A chart of a played-back track (TrackPlayMPActivity's speed, mileage and oil tabs): entries
 * hold one (point index, value) each, filled by the track load; the chart shows them as a line,
 * the value axis from minY, the values rounded to decimals, with the point being played
 * (highlightIndex) marked. A touch on the chart tells the listener.
 */
public abstract class TrackChartFragment extends Fragment {
    public ChartListener listener;
    public GViewerApp app;
    public Context context;
    public int position;
    public float minY;
    public int decimals;
    public int highlightIndex;
    public ArrayList<DevTrackPlaySpeedBean> speedList;
    public boolean viewCreated;
    public boolean dataLoaded;
    public final ArrayList<PointF> entries = new ArrayList<>();
    public ChartDataSet dataSet;
    public LineChart chart;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            showData();
        }
    };

    /** The label of the line. */
    public abstract String label();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chart = new LineChart(getActivity());
        chart.setNoDataText(getString(StringIds.text_no_data));
        chart.setNoDataTextColor(getResources().getColor(Colors.black));
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener != null) {
                    listener.onChartTouched();
                }
                // the point under the finger is highlighted and the replay stands there
                if (dataLoaded && v.getWidth() > 0 && getActivity() instanceof TrackPlayMPActivity) {
                    position = Math.min(entries.size() - 1, Math.max(0, Math.round(event.getX() * (entries.size() - 1) / v.getWidth())));
                    TrackPlayMPActivity track = (TrackPlayMPActivity) getActivity();
                    track.trackIndex = position;
                    track.position = true;
                    track.updateStatus();
                    track.position = false;
                }
                return false;
            }
        });
        viewCreated = true;
        showData();
        return chart;
    }

    /** Shows the entries once the view exists and the track has points. */
    public void showData() {
        if (!viewCreated || entries.isEmpty()) {
            return;
        }
        dataSet = new ChartDataSet(rounded(entries), label());
        List<ChartDataSet> sets = new ArrayList<>();
        sets.add(dataSet);
        chart.b = sets;
        chart.x = true;
        dataLoaded = true;
        moveTo(highlightIndex);
    }

    /** Marks point index as the one being played. */
    public void moveTo(int index) {
        highlightIndex = index;
        if (chart != null && dataLoaded) {
            chart.y = new int[]{index};
            chart.m.b = index;
            chart.invalidate();
        }
    }

    ArrayList<PointF> rounded(List<PointF> points) {
        ArrayList<PointF> out = new ArrayList<>();
        double scale = Math.pow(10, decimals);
        for (PointF p : points) {
            out.add(new PointF(p.x, Math.max(minY, (float) (Math.round(p.y * scale) / scale))));
        }
        return out;
    }
}
