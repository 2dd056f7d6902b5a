package net.renvonia.cmsv7.view.MyWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.bean.WebViewVehiInfoBean;
import net.renvonia.cmsv7.model.CompanyListNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompanyListActivityWebTest {

    /** The tree from the server's companies, down to the user's own; picking it returns it. */
    @Test
    public void picksTheUsersCompanyFromTheTree() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity main = driver.login(1);
            CompanyListActivityWeb tree = (CompanyListActivityWeb) driver.start(new Intent(main, CompanyListActivityWeb.class)
                    .putExtra("nShowTopId", 1).putExtra("isShowTeam", true));
            assertTrue(AppDriver.waitFor(() -> tree.adapterReady, 5000));
            assertTrue(tree.useTeamMap);
            assertEquals(2, tree.listAdapter.getCount()); // All -> North Freight
            CompanyListNode north = (CompanyListNode) tree.listAdapter.getItem(1);
            assertEquals("North Freight", north.text);

            tree.listView.performItemClick(null, 1, 1);
            WebViewVehiInfoBean picked = (WebViewVehiInfoBean) tree.viewerApp.resultBeans.get(0);
            assertEquals(1, (int) picked.getId());
            assertEquals("North Freight", picked.getValue());
            assertEquals(1, (int) picked.getLevel());
            assertEquals(Activity.RESULT_OK, shadowOf(tree).getResultCode());
            assertTrue(tree.isFinishing());
        } finally {
            driver.stop();
        }
    }
}
