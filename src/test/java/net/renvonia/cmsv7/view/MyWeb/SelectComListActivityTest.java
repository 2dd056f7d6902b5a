package net.renvonia.cmsv7.view.MyWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.bean.WebViewVehiInfoBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectComListActivityTest {

    /** Organisations by name: a tap picks one; with check boxes, select all and confirm picks every one. */
    @Test
    public void picksOneOrAllOrganisations() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity main = driver.login(0);
            SelectComListActivity single = (SelectComListActivity) driver.start(new Intent(main, SelectComListActivity.class));
            AppDriver.waitFor(() -> single.recyclerView.getChildCount() == 2, 2000);
            single.recyclerView.getChildAt(1).performClick();
            assertEquals(1, single.viewerApp.resultBeans.size());
            assertEquals("South Transit", ((WebViewVehiInfoBean) single.viewerApp.resultBeans.get(0)).getValue());
            assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());

            SelectComListActivity multi = (SelectComListActivity) driver.start(new Intent(main, SelectComListActivity.class)
                    .putExtra("isCheckBox", true));
            assertTrue(multi.viewerApp.resultBeans.isEmpty());
            multi.checkBoxLayout.performClick();
            multi.sureView.performClick();
            assertEquals(2, multi.viewerApp.resultBeans.size());
            assertTrue(multi.isFinishing());
        } finally {
            driver.stop();
        }
    }
}
