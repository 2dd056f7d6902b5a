/*
 * Shows the report menu as five sections (collect, alarm handling, common, analyse and manage),
 * each a RecyclerView grid fed from a report list held on GViewerApp. onCreate copies the list
 * references and the enabled flag from the application object, and onCreateView inflates the
 * layout and looks up the views. onResume then builds the adapters. The order matters, because
 * onResume dereferences the recyclers found in onCreateView and the lists read in onCreate. All
 * five adapters share one item click handler.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.util.List;

import net.renvonia.cmsv7.app.GViewerApp;

import listener.ItemActionListener;
import app.listing.ReportAdapter;

public class ServerFragment extends Fragment
{
    /**
     * Shared with CollectFailureListener, which logs collect-request failures through it.
     */
    public static final Logger LOG=LoggerFactory.getLogger();
    public GViewerApp app;
    public FragmentActivity activity;
    /**
     * loaded guards onResume so that the adapters are built on the first resume only.
     */
    public boolean enabled=false, loaded=false, unusedFlag=false;
    /** Collect edit mode (e_2 kind 5), and whether the collected reports changed in it (ItemClickListener). */
    public boolean editing=false, collectChanged=false;
    /**
     * Assigned by reference from GViewerApp in onCreate. No copy is made here, so the adapters get
     * the application's own list objects.
     */
    public List collectItems=null,alarmHandleItems=null,commonItems=null,analyseItems=null,manageItems=null;
    public LinearLayout collectLayout;
    public ImageView editIcon;
    public TextView editTitle;
    public RecyclerView collectRecycler, alarmHandleRecycler, commonRecycler, analyseRecycler, manageRecycler;
    public ReportAdapter collectAdapter, alarmHandleAdapter, commonAdapter, analyseAdapter, manageAdapter;
    /**
     * One ItemActionListener(this,14) instance serves every section's adapter.
     */
    public final ItemActionListener itemClickListener=new ItemActionListener(this,14);

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        (activity=getActivity()).getApplicationContext();
        // The cast requires the hosting application to be a GViewerApp.
        app=(GViewerApp)activity.getApplication();
        // If a GViewerApp list is null at this point, the matching field stays null, and that null
        // is passed to its ReportAdapter in onResume.
        enabled=app.reportEnabled; collectItems=app.userReportLiteList; alarmHandleItems=app.alarmHandleReportList; commonItems=app.commonReportList; analyseItems=app.analyseReportList; manageItems=app.manageReportList;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // The view is inflated with a null parent, so it is not attached here; the fragment
        // manager attaches the returned view.
        final View contentView=inflater.inflate(res.LayoutIds.server_fragment,null);
        collectLayout=contentView.findViewById(res.IdRes.llayout_collect_edit);
        editIcon=contentView.findViewById(res.IdRes.iv_title_edit_report);
        editTitle=contentView.findViewById(res.IdRes.tv_title_edit_report);
        contentView.findViewById(res.IdRes.llayout_collect_report);
        collectRecycler=contentView.findViewById(res.IdRes.rv_report_collect);
        contentView.findViewById(res.IdRes.llayout_alarm_handle_report);
        alarmHandleRecycler=contentView.findViewById(res.IdRes.rv_report_alarm_handle);
        contentView.findViewById(res.IdRes.llayout_common_report);
        commonRecycler=contentView.findViewById(res.IdRes.rv_report_common);
        contentView.findViewById(res.IdRes.llayout_analyse_report);
        analyseRecycler=contentView.findViewById(res.IdRes.rv_report_analyse);
        contentView.findViewById(res.IdRes.llayout_manage_report);
        manageRecycler=contentView.findViewById(res.IdRes.rv_report_manage);
        return contentView;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Later resumes, such as returning from another screen, stop here without rebuilding the
        // adapters or layout managers.
        if(loaded) return; loaded=true;
        collectRecycler.setHasFixedSize(true); collectRecycler.setLayoutManager(new GridLayoutManager(activity,4));
        (collectAdapter=new ReportAdapter(collectItems,app,true)).setOnItemClickListener(itemClickListener);
        // Clicks on the collect edit area go to e_2(this,5).
        collectRecycler.setAdapter(collectAdapter); collectLayout.setOnClickListener(new app.ui.ScreenClickListener(this,5));
        alarmHandleRecycler.setHasFixedSize(true); alarmHandleRecycler.setLayoutManager(new GridLayoutManager(activity,4));
        (alarmHandleAdapter=new ReportAdapter(alarmHandleItems,app,false)).setOnItemClickListener(itemClickListener);
        alarmHandleRecycler.setAdapter(alarmHandleAdapter);
        commonRecycler.setHasFixedSize(true); commonRecycler.setLayoutManager(new GridLayoutManager(activity,4));
        (commonAdapter=new ReportAdapter(commonItems,app,false)).setOnItemClickListener(itemClickListener);
        commonRecycler.setAdapter(commonAdapter);
        analyseRecycler.setHasFixedSize(true); analyseRecycler.setLayoutManager(new GridLayoutManager(activity,4));
        (analyseAdapter=new ReportAdapter(analyseItems,app,false)).setOnItemClickListener(itemClickListener);
        analyseRecycler.setAdapter(analyseAdapter);
        manageRecycler.setHasFixedSize(true); manageRecycler.setLayoutManager(new GridLayoutManager(activity,4));
        (manageAdapter=new ReportAdapter(manageItems,app,false)).setOnItemClickListener(itemClickListener);
        manageRecycler.setAdapter(manageAdapter);
    }

    @Override
    public final void onDestroy(){super.onDestroy();}
    @Override
    public final void onHiddenChanged(final boolean hidden){super.onHiddenChanged(hidden);}
}
