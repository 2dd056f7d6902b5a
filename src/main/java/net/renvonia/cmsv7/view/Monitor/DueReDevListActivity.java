/*
 * Shows a list of devices from the application's due-reminder data, a page at a time. onCreate
 * takes three lists from GViewerApp, sets up the title bar, swipe refresh and RecyclerView, and
 * then loads the first page. loadNextPage copies up to pageSize entries from sourceDevices into
 * pageItems, the list that DueAdapter displays, and advances pageIndex. reachedEnd and
 * adapter.allLoaded record that every source entry has been copied; after that, further calls only
 * refresh the adapter. onDestroy empties pageItems and two of the lists shared with the
 * application.
 */
package net.renvonia.cmsv7.view.Monitor;

import res.ColorValues;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.code.microlog4android.LoggerFactory;

import listener.ItemActionListener;

import app.monitor.ui.DueReDevClickListener;
import app.monitor.ui.DueListScrollListener;

import app.listing.ItemTouchListener;
import app.listing.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.DeviceLiteDueRe;
import net.renvonia.cmsv7.view.BaseActivity;

import touch.TouchActionListener;

import app.listing.DueAdapter;

public class DueReDevListActivity extends BaseActivity {

    static {
        LoggerFactory.getLogger();
    }

    public Context context;

    public GViewerApp app;
    public static final int defaultIndex = 0;

    public RecyclerView recyclerView;
    public DueAdapter adapter;
    /**
     * DueAdapter gets this list at construction, so items appended here appear after
     * notifyDataSetChanged. In this class it is only appended to until onDestroy clears it.
     */
    public final ArrayList pageItems = new ArrayList<>();
    /**
     * Zero-based number of the next page to copy. That page starts at pageSize times this value in
     * sourceDevices.
     */
    public Integer pageIndex = defaultIndex;
    public final Integer pageSize = 10;
    public boolean reachedEnd = false;
    public boolean loading;
    public int selectedPosition = -1;
    public AlertDialog dialog;
    public TextView titleText;
    public ImageView backButton;
    public SwipeRefreshLayout swipeRefresh;
    public ImageView searchButton;
    public final Handler handler = new Handler();
    public List allDevices;
    public List dueDevices;
    public List sourceDevices;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.due_reminder_devlist);

        app = (GViewerApp) getApplication();

        getSharedPreferences("com.navistarmobil.app", Context.MODE_PRIVATE);
        context = getApplicationContext();

        app.getClass();

        // These fields hold the application's own list objects, not copies, so the clear calls in
        // onDestroy also empty the lists held by GViewerApp.
        allDevices = app.dueReAllDevices;
        dueDevices = app.dueReDevices;
        sourceDevices = app.dueReSourceDevices;

        titleText = findViewById(IdRes.dueReList_tv_title);
        backButton = findViewById(IdRes.dueReList_info_iv_back);
        searchButton = findViewById(IdRes.dueReList_iv_search);

        String titleTextS = context.getString(StringIds.adapter_status_all);

        titleText.setText(titleTextS);

        backButton.setVisibility(View.VISIBLE);

        backButton.setOnTouchListener(new TouchActionListener(this, 17));
        backButton.setOnClickListener(new DueReDevClickListener(this, 0));
        searchButton.setOnClickListener(new DueReDevClickListener(this, 1));

        recyclerView = findViewById(IdRes.dueReList_recyclerView);
        swipeRefresh = findViewById(IdRes.dueReList_sRefresh);
        swipeRefresh.setOnRefreshListener(new ItemActionListener(this, 23));
        swipeRefresh.setColorSchemeResources(ColorValues.color_blue1);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives pageItems itself, which is why loadNextPage can append to that list
        // and then only notify the adapter.
        adapter = new DueAdapter(context, pageItems);
        recyclerView.addOnItemTouchListener(new ItemTouchListener(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(
                new ListDividerDecoration(context));

        recyclerView.addOnScrollListener(new DueListScrollListener(this, layoutManager));

        // Loads the first page, items 0 to 9 of sourceDevices, before any scrolling happens.
        loadNextPage();
    }

    public final void loadNextPage() {
        int itemCount = sourceDevices.size();
        // If the end was reached or there is nothing to show, everything is loaded, which hides
        // the loading footer, and nothing more is loaded.
        if (reachedEnd || itemCount == 0) {
            adapter.allLoaded = true;
            adapter.notifyDataSetChanged();
            return;
        }

        adapter.allLoaded = false;

        int itemIndex = 0;
        // This local pageSize hides the field and holds the start offset in sourceDevices; for
        // example, with pageIndex 2 it is 10 * 2 = 20.
        int pageSize = this.pageSize * pageIndex;

        // Example with 23 source items: the first call copies 0 to 9 and moves pageIndex to 1, and
        // the second copies 10 to 19 and moves it to 2. The third copies 20 to 22, when pageItems
        // reaches 23 entries and reachedEnd is set.
        for (int count = pageSize; count < itemCount; count++) {
            pageItems.add((DeviceLiteDueRe) sourceDevices.get(count));
            itemIndex++;

            if (itemIndex == this.pageSize) {
                reachedEnd = false;
                pageIndex = pageIndex + 1;
                break;
            } else if (pageItems.size() == itemCount) {
                reachedEnd = true;
                break;
            }
        }


        // Handles a total that is an exact multiple of the page size. With 20 items, the second
        // call stops at its tenth item through the first branch, so only this check marks the end.
        if (pageItems.size() == itemCount) {
            reachedEnd = true;
            adapter.allLoaded = true;
        }

        adapter.notifyDataSetChanged();
        // Stops the swipe refresh indicator once a page has been appended.
        swipeRefresh.setRefreshing(false);
        adapter.notifyItemRemoved(adapter.getItemCount());
    }

    @Override
    public final void onResume() {
        super.onResume();


    }

    @Override
    public final void onDestroy() {
        // Only pageItems and the due and all-device lists are emptied here; sourceDevices is left
        // as it is.
        if (pageItems != null) {
            pageItems.clear();
        }

        if (dueDevices != null) {
            dueDevices.clear();
        }

        if (allDevices != null) {
            allDevices.clear();
        }

        // Dismisses the dialog, if one was assigned, before the activity goes away.
        if (dialog != null) {
            dialog.dismiss();
        }

        super.onDestroy();
    }

}
