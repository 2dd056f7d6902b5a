package app.panel;

/** Whether a slide-in panel of the map screen is shown or hidden. */
public enum PanelState {
    STATE_SHOW,
    STATE_HIDDEN
}
