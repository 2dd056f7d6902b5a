/*
 * Checks the number-formatting helpers with worked values. speedUnit is set on the shared
 * application before each group of checks, so the results do not hang on an earlier setting.
 */
package vehicle;

import static org.junit.Assert.assertEquals;

import net.renvonia.cmsv7.app.GViewerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Speeds come in 0.1 km/h and mileage in 0.01 km; the speed-unit setting switches both to miles. */
@RunWith(RobolectricTestRunner.class)
public class VehicleIconsTest {

    @Test
    public void speedAndMileageFollowTheUnitSetting() {
        GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();
        app.speedUnit = 0;
        assertEquals("60.5km/h", VehicleIcons.formatSpeed(app, 605));
        assertEquals("123.45km", VehicleIcons.formatMileage(app, 12345));
        assertEquals("0.0km/h", VehicleIcons.formatSpeed(app, null));
        app.speedUnit = 1;
        // 600 is 60 km/h, which at about 0.621 miles per km gives 37.28, shown as 37.3mph.
        assertEquals("37.3mph", VehicleIcons.formatSpeed(app, 600));
        // 10000 is 100 km, or about 62.137 miles, shown with two decimals.
        assertEquals("62.14mi", VehicleIcons.formatMileage(app, 10000));
    }

    @Test
    public void oilAndWaterAreEmptyWhenNotReported() {
        // Oil and water levels are in hundredths, so 1234 shows as 12.34 and 150 as 1.50.
        assertEquals("12.34", VehicleIcons.formatOil(1234));
        assertEquals("", VehicleIcons.formatOil(null));
        assertEquals("1.50", VehicleIcons.formatWaterLevel(150));
    }
}
