/*
 * Handles taps on rows of both AlarmAdapter and ReportAdapter, choosing its path from the action
 * code fixed at construction. Actions 0, 1 and 2 cast the adapter to AlarmAdapter and pass
 * position, index and the clicked view to its alarmClickListener when one is set. Any other action
 * casts it to ReportAdapter. For a tap on the row container, it adds the report to or removes it
 * from the owning ServerFragment's collection while that fragment is editing, and otherwise opens
 * the report's web page.
 */
package app.listing;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.code.microlog4android.Level;

import app.ui.ServerFragment;
import listener.ItemActionListener;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.UserReportLite;
import net.renvonia.cmsv7.model.UserReportLiteInfo;
import net.renvonia.cmsv7.view.MyWeb.WebViewActivityEx;
import res.IdRes;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0 to 2 work only with an AlarmAdapter and any other value
     * only with a ReportAdapter, since each branch casts the adapter.
     */
    public final int action;
    public final RecyclerView.Adapter adapter;
    /**
     * Meaning depends on the caller: AlarmAdapter passes the alarm's specialType here, and
     * ReportAdapter passes the report id used to index app.reportInfos.
     */
    public final int position;
    /**
     * The row position in the adapter; a deletable ReportAdapter list uses it to remove the entry
     * from collectItems.
     */
    public final int index;

    public ItemClickListener(RecyclerView.Adapter adapter, int position, int index, int action) {
        this.action = action;
        this.adapter = adapter;
        this.position = position;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        int position = this.position;
        int index = this.index;
        RecyclerView.Adapter adapter = this.adapter;
        switch (action) {
            case 0: {
                AlarmClickListener listener = ((AlarmAdapter) adapter).alarmClickListener;
                // The registered listener must also be an ItemActionListener, or the cast below
                // throws ClassCastException.
                if (listener != null) {
                    ((ItemActionListener) listener).handleItemClick(position, index, view);
                }
                return;
            }
            case 1: {
                AlarmClickListener listener = ((AlarmAdapter) adapter).alarmClickListener;
                if (listener != null) {
                    ((ItemActionListener) listener).handleItemClick(position, index, view);
                }
                return;
            }
            case 2: {
                AlarmClickListener listener = ((AlarmAdapter) adapter).alarmClickListener;
                if (listener != null) {
                    ((ItemActionListener) listener).handleItemClick(position, index, view);
                }
                return;
            }
            default: {
                // Report item: in edit mode toggles the collection, otherwise opens the report page
                ReportAdapter reportAdapter = (ReportAdapter) adapter;
                // The report listener must be an ItemActionListener whose owner is a
                // ServerFragment, as both casts here require.
                ItemActionListener listener = (ItemActionListener) reportAdapter.reportClickListener;
                // Taps on any other view fall through to the return and change nothing.
                if (view.getId() == IdRes.llayout_server_item) {
                    ServerFragment fragment = (ServerFragment) listener.owner;
                    if (fragment.editing) {
                        UserReportLiteInfo info = (UserReportLiteInfo) fragment.app.reportInfos.get(position);
                        if (reportAdapter.deletable) {
                            // In a deletable list the tapped row is dropped by its position and
                            // the report's collected flag is cleared.
                            fragment.collectItems.remove(index);
                            info.setmAddCol(false);
                        } else {
                            // An already collected report returns here, so repeated taps never add
                            // a duplicate entry or refresh the lists.
                            if (info.ismAddCol()) {
                                return;
                            }
                            UserReportLite lite = new UserReportLite();
                            lite.setId(position);
                            lite.setName(info.getInfoName());
                            fragment.collectItems.add(lite);
                            info.setmAddCol(true);
                        }
                        // All five report lists are refreshed because each draws its collect icon
                        // from the shared mAddCol flag; collectChanged records that the collection
                        // changed.
                        fragment.collectAdapter.notifyDataSetChanged();
                        fragment.alarmHandleAdapter.notifyDataSetChanged();
                        fragment.commonAdapter.notifyDataSetChanged();
                        fragment.analyseAdapter.notifyDataSetChanged();
                        fragment.manageAdapter.notifyDataSetChanged();
                        fragment.collectChanged = true;
                    } else {
                        UserReportLiteInfo info = (UserReportLiteInfo) fragment.app.reportInfos.get(position);
                        String url = info.getInfoUrl() + fragment.app.urlSuffix;
                        String infoName = info.getInfoName();
                        int id = info.getId();
                        int webType = info.getnType();
                        fragment.app.activeFlag = false;
                        Intent intent = new Intent();
                        intent.putExtra("title", infoName);
                        intent.putExtra("url", url);
                        intent.putExtra("hideTitle", true);
                        intent.putExtra("isPopupKeyBack", false);
                        intent.putExtra("webId", id);
                        intent.putExtra("webType", webType);
                        intent.setClass(fragment.activity, WebViewActivityEx.class);
                        // The page is started for result with request code 1, and webResult and
                        // webResultExtra are cleared right after the launch call.
                        fragment.activity.startActivityForResult(intent, 1);
                        GViewerApp app = fragment.app;
                        app.webResult = "";
                        app.webResultExtra = "";
                        ServerFragment.LOG.log(Level.INFO, "ServerFg RVServerAdapter:" + url);
                    }
                }
                return;
            }
        }
    }
}
