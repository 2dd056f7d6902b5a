package trackchart;

import res.StringIds;

/** Speed along the track (km/h). */
public class SpeedChartFragment extends TrackChartFragment {
    @Override
    public String label() {
        return app.getString(StringIds.labelSpeed);
    }
}
