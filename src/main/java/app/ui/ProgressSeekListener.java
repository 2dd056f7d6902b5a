/*
 * Pauses a player while the user drags a seek bar and applies the new position on release. The
 * kind value picks the target type: 0 is PlaybackVodFragment, 1 is TrackPlayFragment, 2 is
 * PlaybackVodActivity, and any other value is TrackPlayMPActivity. The target must be an instance
 * of that type, or the cast throws ClassCastException. The start handler only raises a seeking or
 * paused flag, and the stop handler clears it once the new position is applied.
 */
package app.ui;

import android.widget.SeekBar;

import com.renvonia.gviewer.NetClient;

import net.renvonia.cmsv7.fragment.PlaybackVodFragment;
import net.renvonia.cmsv7.fragment.TrackPlayFragment;
import net.renvonia.cmsv7.view.Monitor.PlaybackVodActivity;
import net.renvonia.cmsv7.view.Monitor.TrackPlayMPActivity;

import control.ControlDialog;

/** Seek-progress listener; one class covers the four players' onStartTracking/onStopTracking pairs. */
public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener
{
    public final int kind;
    public final Object target;
    public ProgressSeekListener(final Object target, final int kind){this.kind=kind;this.target=target;}

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar)
    {
        switch(kind)
        {
            case 0: ((PlaybackVodFragment)target).seeking=Boolean.TRUE; return;
            case 1: ((TrackPlayFragment)target).paused=Boolean.TRUE; return;
            case 2: ((PlaybackVodActivity)target).seeking=Boolean.TRUE; return;
            default: ((TrackPlayMPActivity)target).seeking=Boolean.TRUE; return;
        }
    }
    @Override
    public void onProgressChanged(final SeekBar seekBar,final int progress,final boolean fromUser){}
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar)
    {
        switch(kind)
        {
            case 0:
            {
                final PlaybackVodFragment f=(PlaybackVodFragment)target; f.seeking=Boolean.FALSE;
                // The bar's progress is multiplied by 1000 before PBSetPlayTime, so progress 75 is
                // sent as 75000; seekPosition keeps the unscaled value.
                f.seekPosition=f.seekBar.getProgress(); NetClient.PBSetPlayTime(f.player.handle,f.seekPosition*1000); return;
            }
            case 1:
            {
                final TrackPlayFragment f=(TrackPlayFragment)target; f.currentIndex=f.seekBar.getProgress();
                final int s=f.statusList.size();
                // Clamps the index to the last status entry: with 10 statuses, a progress of 10 or
                // more becomes 9.
                if(f.currentIndex>s) f.currentIndex=s-1; else if(f.currentIndex==s) f.currentIndex=s-1;
                // With no track loaded there is no status to show.
                if(s>0) f.showCurrentStatus();
                f.paused=Boolean.FALSE; return;
            }
            case 2:
            {
                final PlaybackVodActivity f=(PlaybackVodActivity)target; f.seeking=Boolean.FALSE;
                final int p=f.seekBar.getProgress(); NetClient.PBSetPlayTime(f.player.handle,p*1000); return;
            }
            default:
            {
                final TrackPlayMPActivity f=(TrackPlayMPActivity)target;
                f.trackIndex=f.seekBar.getProgress();
                final int s=f.trackList.size();
                // Progress past the list size also shows the control dialog, which is created once
                // and reused, and marks the track as ended. Progress equal to the size is only
                // clamped to the last point.
                if(f.trackIndex>s){ f.trackIndex=s-1; if(f.progressDialog==null) f.progressDialog=new ControlDialog(f,f); if(!f.progressDialog.isShowing()) f.progressDialog.show(); f.position=Boolean.TRUE;}
                else { if(f.trackIndex==s) f.trackIndex=s-1; f.position=Boolean.FALSE; f.updateStatus(); }
                f.updatePlayButton(); f.seeking=Boolean.FALSE;
            }
        }
    }
}
