package trackchart;

import res.StringIds;

/** Mileage driven since the track's first point (km). */
public class MileChartFragment extends TrackChartFragment {
    @Override
    public String label() {
        return app.getString(StringIds.labelDrivingMile);
    }
}
