/*
 * Handles clicks on the track playback screen of a TrackPlayFragment. Kinds 0 and 1 are the save
 * and cancel buttons of the play-settings popup. Any other kind dispatches on which fragment view
 * was clicked: play/pause, playback speed, opening the settings popup, or showing the status
 * panel. All the state it reads and changes lives on the fragment, so the fragment's fields and
 * the popup built here are shared with the listeners attached below.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;


import java.util.Timer;

import net.renvonia.cmsv7.fragment.TrackPlayFragment;

public final class TrackPlayClickListener implements View.OnClickListener
{
    public final int kind; public final TrackPlayFragment fragment;
    public TrackPlayClickListener(final TrackPlayFragment fragment,final int kind){this.kind=kind;this.fragment=fragment;}

    @Override
    public void onClick(final View v)
    {
        final TrackPlayFragment f=fragment;
        switch(kind)
        {
            case 0:
            {
                // Save writes the three settings to SharedPreferences with commit, which writes
                // synchronously before the popup closes.
                final SharedPreferences.Editor e=f.prefs.edit();
                e.putBoolean("track_select_gps",f.selectGpsOnly);
                e.putInt("track_line",f.trackLine);
                e.putInt("track_line_color",f.trackLineColor);
                e.commit();
                f.popupWindow.dismiss(); return;
            }
            // Cancel closes the popup without writing any preferences.
            case 1: f.popupWindow.dismiss(); return;
            default:
        }
        // Views are matched by equals against the fragment's fields, so a view the fragment has
        // not assigned never matches.
        if(v.equals(f.playButton))
        {
            // While isPaused is set, the button calls startPlayback instead of toggling.
            if(!f.isPaused)
            {
                f.isPlaying=!f.isPlaying;
                f.updatePlayButton();
                if(f.isPlaying)
                {
                    // Any existing timer is cancelled first so that only one PlayTask runs. The
                    // new task starts after 50 ms and repeats every 50 ms.
                    if(f.pollTimer!=null){f.pollTimer.cancel();f.pollTimer=null;}
                    f.pollTimer=new Timer(); f.pollTimer.schedule(new PlayTask(f,0),50,50);
                }
                else
                {
                    if(f.pollTimer!=null){f.pollTimer.cancel();f.pollTimer=null;}
                }
            }
            else f.startPlayback();
            return;
        }
        if(v.equals(f.playStatusButton)||v.equals(f.playStatusLayout))
        {
            // Speed levels cycle 0, 1, 2 and back to 0. The label is the speed caption, a space,
            // then slow, middle or fast.
            f.playSpeedLevel++;
            if(f.playSpeedLevel>2) f.playSpeedLevel=0;
            String sp=f.getString(res.StringIds.labelSpeed)+" ";
            if(f.playSpeedLevel==0) sp=new StringBuilder(sp).append(f.getString(res.StringIds.track_play_slow)).toString();
            else if(f.playSpeedLevel==1) sp=new StringBuilder(sp).append(f.getString(res.StringIds.track_play_middle)).toString();
            else if(f.playSpeedLevel==2) sp=new StringBuilder(sp).append(f.getString(res.StringIds.track_play_fast)).toString();
            f.playStatusButton.setText(sp);
            return;
        }
        if(v.equals(f.playSettingIcon))
        {
            // The popup is built and shown only while popupWindow is null; when it is already set,
            // clicking the icon does nothing here.
            if(f.popupWindow==null)
            {
                f.anchorView=f.getLayoutInflater().inflate(res.LayoutIds.track_playset_menu,null,false);
                f.popupWindow=new PopupWindow(f.anchorView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,true);
                f.popupWindow.setOnDismissListener(new PopupDismissListener(f,1));
                final LinearLayout ll_patch=(LinearLayout)f.anchorView.findViewById(res.IdRes.llayout_track_playset_patch);
                final ImageView iv_patch=(ImageView)f.anchorView.findViewById(res.IdRes.iv_track_playset_patch);
                final LinearLayout llayout_track_playset_line=(LinearLayout)f.anchorView.findViewById(res.IdRes.llayout_track_playset_line);
                final View vw_track_playset_line=f.anchorView.findViewById(res.IdRes.vw_track_playset_line);
                final LinearLayout llayout_track_playset_show_park=(LinearLayout)f.anchorView.findViewById(res.IdRes.llayout_track_playset_show_park);
                llayout_track_playset_show_park.setVisibility(View.GONE);
                final Button btn_save=(Button)f.anchorView.findViewById(res.IdRes.btn_playset_save);
                final Button btn_cancel=(Button)f.anchorView.findViewById(res.IdRes.btn_playset_cancel);
                // Each build starts from the saved preferences, defaulting to false, 0 and 0 when
                // nothing was saved.
                f.selectGpsOnly=f.prefs.getBoolean("track_select_gps",false);
                f.trackLine=f.prefs.getInt("track_line",0);
                f.trackLineColor=f.prefs.getInt("track_line_color",0);
                f.setLineColor(iv_patch);
                final LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)vw_track_playset_line.getLayoutParams();
                // The preview line height in pixels is (trackLine + 1) dp, rounded: trackLine 1 at
                // density 2.75 gives 2 * 2.75 + 0.5 = 6.
                lp.height=(int)(((f.trackLine*1+1)*f.activity.getResources().getDisplayMetrics().density)+0.5f);
                vw_track_playset_line.setLayoutParams(lp);
                ll_patch.setOnClickListener(new TrackOptionClickListener(4,f,iv_patch));
                llayout_track_playset_line.setOnClickListener(new TrackOptionClickListener(5,f,vw_track_playset_line));
                btn_save.setOnClickListener(new TrackPlayClickListener(f,0));
                btn_cancel.setOnClickListener(new TrackPlayClickListener(f,1));
                f.popupWindow.showAtLocation(f.anchorView,Gravity.BOTTOM,0,0);
            }
            return;
        }
        if(v.equals(f.showInfoButton))
        {
            // Toggles the status panel: visible with the up icon, gone with the down icon.
            f.visibleFlag=!f.visibleFlag;
            if(f.visibleFlag){f.showInfoButton.setBackgroundResource(res.ColorIds.icon_track_control_up);f.statusContentLayout.setVisibility(View.VISIBLE);}
            else{f.showInfoButton.setBackgroundResource(res.ColorIds.icon_track_control_down);f.statusContentLayout.setVisibility(View.GONE);}
        }
    }
}
