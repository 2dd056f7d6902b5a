/*
 * One listener class serves several PlaybackListActivity callbacks, and the constructor's action
 * value picks the branch in onDateSet. Tab selection swaps the file list that the activity and app
 * work on. Date callbacks either close a picker dialog or write the picked value into the
 * activity's calendars and labels. Download task actions confirm, then remove entries from
 * context.downloadList.
 */
package app.monitor.ui;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Date;

import common.BitmapLoader;
import app.listing.DownloadItemClickListener;
import app.listeners.SelectionListener;
import app.picker.DateSetListener;
import res.StringIds;
import app.splash.listener.DialogOkListener;
import app.ui.PlaybackListFragment;
import util.ToastUtils;
import com.flyco.tablayout.listener.OnTabSelectListener;

import net.renvonia.cmsv7.model.DownLoadLite;
import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;

public final class PlaybackListListener implements DateSetListener, DownloadItemClickListener, OnTabSelectListener, SelectionListener {
    public final int action;
    public final PlaybackListActivity activity;

    public PlaybackListListener(PlaybackListActivity playbackListActivity, int i) {
        this.action = i;
        this.activity = playbackListActivity;
    }

	@Override
	public void onTabSelect(int position) {
		PlaybackListActivity context=this.activity;
		// The position indexes context.fragments. The chosen fragment's items list itself becomes
		// both currentFiles and app.playbackFiles, so all three fields refer to one list object
		// and later edits show through each of them.
		PlaybackListFragment fragment =(PlaybackListFragment) context.tabItems.get(position);
		
		ArrayList fs=fragment.items;
        context.fileList=fs;
        context.app.playbackFiles=fs;
        BaseAdapter adapter=fragment.adapter;
        if(adapter != null) {
        	adapter.notifyDataSetChanged();
        }
	}
	
	
	@Override
	public void onTabReselect(int position) {
	}

	@Override
	public void onItemSelected(int position) {
		// Kind 12: a channel was picked for the file to play.
		this.activity.onFileSelected(this.activity.channelIndexes[position]);
	}

	@Override
    public void onDateSet(Date date) {
        PlaybackListActivity context = this.activity;
        // Actions 0, 2, 4, 7 and 9 only dismiss a dialog, and 1, 3 and 5 store the date in a
        // calendar and a label. Action 8 and the default branch validate the search start and end
        // times.
        switch(this.action) {
        
        case 0:
            context.datePicker.dismiss();
            break;
        case 1:
        	context.dateCalendar.setTime(date);
            context.dateText.setText(BitmapLoader.formatDate(date));
            break;
        case 2:
            context.beginTimePicker.dismiss();
            break;
        case 3:
        	context.beginCalendar.setTime(date);
            context.beginTimeText.setText(BitmapLoader.formatTime(date));
            break;
        case 4:
        	context.endTimePicker.dismiss();
            break;
        case 5:
        	context.endCalendar.setTime(date);
            context.endTimeText.setText(BitmapLoader.formatTime(date));
            break;
        default:
           
                // An end time is accepted only if it is strictly after searchBeginDate and no
                // later than endDate. For example, with a begin of 08:00 and an endDate of 18:00,
                // 18:00 is kept while 08:00 shows the end_time_wrong toast.
                if(date.after(context.searchBeginDate) && (context.endDate.after(date) || context.endDate.equals(date))) {
                    context.searchEndDate = date;
                    context.endValueText.setText(BitmapLoader.formatDateTime(date));
                }else {
                    ToastUtils.showResource(StringIds.end_time_wrong, context);
                }
            
            break;
	        case 7:
	        context.beginPicker.dismiss();
	        break;
	    
        case 8:
	        // Rejects a start before beginDate or one not strictly before searchEndDate, so
	        // beginDate itself is allowed but a value equal to searchEndDate is not.
	        if(!date.after(context.beginDate) && !date.equals(context.beginDate) || !context.searchEndDate.after(date)) {
	            ToastUtils.showResource(StringIds.begin_time_wrong, context);
	        }
	        else {
	            context.searchBeginDate = date;
	            context.beginValueText.setText(BitmapLoader.formatDateTime(date));
	        }
	
            break;
        case 9:
        	context.endPicker.dismiss();
            break;
        }

    }

	@Override
	public void onDownloadTaskAction(int position, int action) {
		PlaybackListActivity context=this.activity;
		switch(action){
		case 0:
			
			// Action 0 asks for confirmation. The OK button hands the position, the code 1 and
			// this listener to DialogOkListener, and Cancel just closes the dialog.
			android.app.AlertDialog alertDialog=new android.app.AlertDialog.Builder(context).setTitle(StringIds.push_alarm_notice)
					.setMessage(StringIds.playback_del_download_task)
					.setPositiveButton(context.context.getString(android.R.string.ok), new DialogOkListener(position, 1, this))
					.setNegativeButton(context.getString(StringIds.cancel), null)
					.create();
				alertDialog.show();
			
			break;
		case 1:
			if(context.downloadList.size()>0){
				// The confirmed task (its position in the list) is removed; a running download is
				// stopped.
				((DownLoadLite) context.downloadList.remove(position)).stopPBDownLoad();
				context.fileAdapter.notifyDataSetChanged();
			}
			
			break;
					
		}
	}
	}
