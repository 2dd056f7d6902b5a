/*
 * Builds DeviceStatusInfo from JSON with fastjson and checks what it derives: GPS validity and
 * position from status1, the idle or parked state from status1, speed and parkTime, and the
 * trimming of gpsTime. Nothing here needs Android, so it runs without Robolectric.
 */
package net.renvonia.cmsv7.model.bd808;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

public class DeviceStatusInfoTest {

    private static DeviceStatusInfo status(String json) {
        return JSON.parseObject(json, DeviceStatusInfo.class);
    }

    @Test
    public void decodesGpsValidityAndPosition() {
        // status1 3 with a position reads as GPS valid and positioned; status1 2 with no position
        // reads as neither.
        DeviceStatusInfo valid = status("{\"devIdno\":\"D1\",\"status1\":3,\"jingDu\":113943000,\"weiDu\":22543000}");
        assertTrue(valid.isGpsValid());
        assertFalse(valid.isUnPosition());
        DeviceStatusInfo none = status("{\"devIdno\":\"D2\",\"status1\":2}");
        assertFalse(none.isGpsValid());
        assertTrue(none.isUnPosition());
    }

    @Test
    public void stoppedWithParkTimeIsIdleWithAccOnAndParkedWithAccOff() {
        // 1 means idle (status1 3, stopped, parked 120 s), 2 means parked (status1 1); moving or a
        // zero parkTime give 0.
        assertEquals(1, status("{\"status1\":3,\"speed\":0,\"parkTime\":120}").isIdleAndPark());
        assertEquals(2, status("{\"status1\":1,\"speed\":0,\"parkTime\":120}").isIdleAndPark());
        assertEquals(0, status("{\"status1\":3,\"speed\":450,\"parkTime\":120}").isIdleAndPark());
        assertEquals(0, status("{\"status1\":3,\"speed\":0,\"parkTime\":0}").isIdleAndPark());
    }

    @Test
    public void gpsTimeLosesItsFraction() {
        DeviceStatusInfo info = status("{\"gpsTime\":\"2026-12-18 10:20:30.0\"}");
        // formatGpsTime changes the stored value, so getGpsTime afterwards returns it without
        // ".0".
        info.formatGpsTime();
        assertEquals("2026-12-18 10:20:30", info.getGpsTime());
    }
}
