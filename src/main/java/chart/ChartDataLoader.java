package chart;

import android.os.Handler;

import net.renvonia.cmsv7.app.GViewerApp;

/**
 * Loading state of the statistics charts. When the chart data arrives (broadcast
 * MESSAGE_RECEIVED_CHAR_DATA_SHOW, h0_2 kind 3) and app.chartDataReady is set, one load
 * (app.ui.ScreenRunnable kind 18) is posted on handler; loading stays set until it has run.
 * loadCount counts the loads made.
 */
public final class ChartDataLoader {
    public static int loadCount;
    public GViewerApp app;
    public Handler handler;
    public boolean loading;
}
