/*
 * Logs in, then starts the activity behind the serverTAB tab spec and finds ServerFragment in its
 * content frame. It checks the tile counts of each section. It clicks the first favourite and
 * checks the page intent's class, URL path and session suffix. It then enters edit mode, clicks
 * common tile 0 and favourite tile 1, and leaves edit mode. After that, the user record on the
 * driver's server must hold the new favourites list.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import net.renvonia.cmsv7.AppDriver;
import net.renvonia.cmsv7.view.Main.MainActivity;
import net.renvonia.cmsv7.view.MyWeb.WebViewActivityEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import res.R;

/** Job 7: the reports tab: the tiles of the catalogue, a tile opens its page, edit mode saves the favourites. */
@RunWith(RobolectricTestRunner.class)
public class ServerFragmentTest {
    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void tilesOpenTheirPagesAndEditModeSavesFavourites() throws Exception {
        MainActivity main = (MainActivity) driver.logIn("north", "north123");
        // The tab's content is an intent, so the test starts it as its own activity.
        Intent tab = Shadows.shadowOf(Shadows.shadowOf(main.tabHost).getSpecByTag("serverTAB")).getContentAsIntent();
        FragmentActivity reports = (FragmentActivity) driver.start(tab);
        // Lets posted work finish so the adapters are filled before they are counted.
        ShadowLooper.idleMainLooper();
        ServerFragment fragment = (ServerFragment) reports.getSupportFragmentManager().findFragmentById(R.id.fl_server_content);
        assertEquals(2, fragment.collectAdapter.getItemCount());
        assertEquals(5, fragment.manageAdapter.getItemCount());
        // The alarm, common and analysis sections are checked only as a sum of 30, not one by one.
        assertEquals(30, fragment.alarmHandleAdapter.getItemCount() + fragment.commonAdapter.getItemCount()
                + fragment.analyseAdapter.getItemCount());

        tile(fragment.collectRecycler, 0).performClick();
        Intent page = Shadows.shadowOf(reports).getNextStartedActivity();
        assertEquals(WebViewActivityEx.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("/pages/rpt/historyAlarm/historyAlarm?"));
        // The URL must end with the app's session, and that session must be non-empty, so an empty
        // session cannot pass by matching a bare suffix.
        assertTrue(page.getStringExtra("url").endsWith("&jsessionId=" + main.app.jsession) && !main.app.jsession.isEmpty());
        assertTrue(driver.start(page) instanceof WebViewActivityEx);

        // The first click on the favourites header enters edit mode, and the second one, after the
        // tile clicks, leaves it.
        fragment.collectLayout.performClick();
        tile(fragment.commonRecycler, 0).performClick();
        tile(fragment.collectRecycler, 1).performClick();
        fragment.collectLayout.performClick();
        JSONObject user = driver.server.data.getJSONArray("users").getJSONObject(1);
        // The expected value keeps R-3 first, then a comma, then R- with the id of the first
        // common report.
        String expected = "R-3,R-" + ((net.renvonia.cmsv7.model.UserReportLite) fragment.commonItems.get(0)).getId();
        // Polled for up to 5000 ms, because the saved list may reach the driver's server after the
        // click returns.
        assertTrue(AppDriver.waitFor(() -> expected.equals(user.getString("collect")), 5000));
    }

    static android.view.View tile(RecyclerView recycler, int position) {
        // Measuring and laying out with fixed bounds makes the RecyclerView bind its holders;
        // before layout, findViewHolderForAdapterPosition returns null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llayout_server_item);
    }
}
