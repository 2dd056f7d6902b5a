package task;

import java.util.TimerTask;

import app.webmap.VehicleMapBridge;

/**
 * Timer of a web map, every 300 ms from loading the page (kind 1): once the page has loaded,
 * it tells the map's screen, on the main thread, that the map is ready, and stops.
 */
public final class MapTimerTask extends TimerTask {
    public final VehicleMapBridge bridge;
    public final int kind;

    public MapTimerTask(VehicleMapBridge bridge, int kind) {
        this.bridge = bridge;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1 || !bridge.enabled) {
            return;
        }
        cancel();
        bridge.updateTask.post(() -> {
            bridge.app.mapReady = true;
            bridge.listener.onMapReady();
        });
    }
}
