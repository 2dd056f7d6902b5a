/*
 * Turns pushed alarm JSON into a PushAlarmStatus and then into a PushAlarmMsg using the running
 * GViewerApp, and checks the fields that carry through. It also checks when alarm type 113 is
 * marked special from its ArmInfo value.
 */
package net.renvonia.cmsv7.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.renvonia.cmsv7.app.GViewerApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushAlarmStatusTest {
    final GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();

    /**
     * parse chains both steps so each case below states only its JSON.
     */
    PushAlarmMsg parse(String json) throws Exception {
        PushAlarmStatus status = PushAlarmStatus.parseJsonObject(app, new JSONObject(json));
        return PushAlarmMsg.paresPushAlarmStatus(app, status);
    }

    @Test
    public void pushedJsonBecomesTheAlarmMessage() throws Exception {
        PushAlarmStatus status = PushAlarmStatus.parseJsonObject(app, new JSONObject(
                "{\"ArmGuid\":\"G\",\"VehiIDNO\":\"NF-1001\",\"ArmType\":11,\"ArmSpeed\":820,\"Jingdu\":113917000,\"Weidu\":22529000,"
                        + "\"Safety\":1,\"SafetyLevel\":2}"));
        assertEquals(Integer.valueOf(1), status.getSafety());
        PushAlarmMsg msg = PushAlarmMsg.paresPushAlarmStatus(app, status);
        assertEquals("NF-1001", msg.getVehiIDNO());
        // The alarm speed is passed on unchanged: 820 in gives 820 out.
        assertEquals(Integer.valueOf(820), msg.getAlarmSpeed());
        // positions come in millionths of a degree
        assertEquals(113.917, msg.getdJingDu(), 1e-9);
        assertEquals(22.529, msg.getdWeiDu(), 1e-9);
        // Alarm type 11 is not special, so the special type stays 0.
        assertEquals(0, msg.getSpecialType());
        // absent speed and safety stay unset (the safety class then comes from the alarm type)
        status = PushAlarmStatus.parseJsonObject(app, new JSONObject("{\"ArmGuid\":\"G\",\"ArmType\":2}"));
        assertNull(status.getArmSpeed());
        assertNull(status.getSafety());
    }

    @Test
    public void platformAlarm113IsSpecialByItsInfo() throws Exception {
        // Only type 113 is special: ArmInfo 21 gives 1, 29 gives 2, any other value 0, and type 11
        // with ArmInfo 21 still gives 0.
        assertEquals(1, parse("{\"ArmType\":113,\"ArmInfo\":21}").getSpecialType());
        assertEquals(2, parse("{\"ArmType\":113,\"ArmInfo\":29}").getSpecialType());
        assertEquals(0, parse("{\"ArmType\":113,\"ArmInfo\":5}").getSpecialType());
        assertEquals(0, parse("{\"ArmType\":11,\"ArmInfo\":21}").getSpecialType());
    }
}
