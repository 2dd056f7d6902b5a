/*
 * Shows a sortable list of playback records. onCreateView inflates the list and attaches a
 * PlaybackRecordAdapter and an item-click handler. refreshList then sorts the fragment's items
 * list in place and hands that same list object to the adapter. Because the fragment and the
 * adapter share one list, clearing it in onDestroy also empties what the adapter holds.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.monitor.ui.PlaybackListListener;

import java.util.ArrayList;
import java.util.Collections;

import net.renvonia.cmsv7.app.GViewerApp;

import listener.ItemActionListener;
import clicks.ItemClickListener;
import app.listing.PlaybackRecordAdapter;
import app.sort.ComListComparator;

public class PlaybackListFragment extends Fragment
{
    public PlaybackRecordAdapter adapter;
    public PlaybackListListener loader;
    public FragmentActivity activity;
    public ListView listView;
    /**
     * Stays empty unless it is filled from outside this class; refreshList and onDestroy both work
     * on this one instance.
     */
    public final ArrayList items = new ArrayList<>();

    @Override
    public final void onAttach(final Context context){super.onAttach(context);}

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity=getActivity();
        final GViewerApp app=(GViewerApp)activity.getApplication();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,final ViewGroup container,final Bundle savedInstanceState)
    {
        final View rootView=inflater.inflate(res.LayoutIds.fg_playback_list,null);
        final ListView lv=rootView.findViewById(res.IdRes.lyListContent_listView);
        adapter=new PlaybackRecordAdapter(getActivity(),new ItemActionListener(this,13));
        listView=lv;
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new ItemClickListener(this,1));
        lv.setCacheColorHint(0);
        lv.setAlwaysDrawnWithCacheEnabled(true);
        // Runs after the adapter is created, so this first refresh is not skipped.
        refreshList();
        return rootView;
    }

    /**
     * Does nothing until onCreateView has created the adapter. An empty list is assigned without
     * sorting, so callers can refresh before any records arrive.
     */
    public final void refreshList()
    {
        if(adapter!=null)
        {
            final ArrayList list=items;
            if(list.size()>0) Collections.sort(list,new ComListComparator(this,4));
            adapter.items=list;
        }
    }

    @Override
    public final void onDestroy(){super.onDestroy();final ArrayList list=items;if(list!=null)list.clear();}
    @Override
    public final void onResume(){super.onResume();}
}
