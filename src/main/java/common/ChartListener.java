package common;

/** Told when the user touches a track chart (trackchart.*ChartFragment). */
public interface ChartListener {
    void onChartTouched();
}
