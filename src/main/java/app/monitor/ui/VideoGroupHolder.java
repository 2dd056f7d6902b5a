/*
 * Keeps one VideoGroupLayout in a final field for later lookup.
 */
package app.monitor.ui;

import net.renvonia.cmsv7.view.Monitor.VideoGroupLayout;

public final class VideoGroupHolder {
    public final VideoGroupLayout layout;

    public VideoGroupHolder(final VideoGroupLayout layout) {
        this.layout = layout;
    }
}
