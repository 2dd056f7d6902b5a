package responses;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

/** Log of the user data replies (bulletins, charts, custom maps, due reminders). */
public final class DeviceResponseListener {
    public static final Logger logger = LoggerFactory.getLogger();

    private DeviceResponseListener() {
    }
}
