package app.listing;

/**
 * The screen that lists the devices found by a LAN search and opens the one picked.
 */
public interface DeviceSearchListener {

    void openDevice(int position);
}
