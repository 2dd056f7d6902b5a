/*
 * Handles clicks for the device installation screen. Mode 0 closes the screen with result code 0,
 * and any other mode, including the default 1 from the one-argument constructor, serves the edit
 * and close buttons. The edit button toggles context.editing: entering edit mode shows the picture
 * adapter's add and delete controls. Leaving edit mode hides them and, if images or videos
 * changed, sends their added and deleted file lists to the server and clears the change flags. The
 * close button stops and hides the inline video player.
 */
package app.monitor.ui;

import android.app.Activity;
import android.view.View;

import com.google.code.microlog4android.Level;

import java.util.ArrayList;

import net.renvonia.cmsv7.model.DevInstallUploadInfo;
import net.renvonia.cmsv7.view.Monitor.DevInstallActivity;

import app.listing.PictureAdapter;
import http.HttpRequest;
import res.StringIds;
import util.BlankChecks;

public final class DevInstallClickListener2 implements View.OnClickListener {
    public int mode;
    public final DevInstallActivity activity;
   

	
	public DevInstallClickListener2(DevInstallActivity activity, int i) {
		 this.mode = i;
	        this.activity = activity;
	}

    public DevInstallClickListener2(DevInstallActivity activity) {
    	this(activity, 1);
    }


    @Override
    public void onClick(View v) {
        DevInstallActivity context = this.activity;
        switch(this.mode) {
        case 0:
        	 context.finish();
             context.setResult(Activity.RESULT_CANCELED, null);
            break;
        default:
            // The clicked view is compared against the activity's buttons, so this one listener
            // instance can be attached to both.
            if(v.equals(context.editButton)) {
                PictureAdapter deleteIdno;
                // editing still holds the state from before the click and is flipped only at the
                // end, so this branch enters edit mode.
                if(!context.editing) {
                    deleteIdno = context.pictureAdapter;
                    deleteIdno.hasAddItem = true;
                    deleteIdno.deleteVisible = true;
                    deleteIdno.notifyDataSetChanged();
                    context.editButton.setText(context.getString(StringIds.vel_detail_save));
                }
                else {
                    deleteIdno = context.pictureAdapter;
                    deleteIdno.hasAddItem = false;
                    deleteIdno.deleteVisible = false;
                    deleteIdno.notifyDataSetChanged();
                    context.editButton.setText(context.getString(StringIds.vel_detail_edit));
                    // The server is contacted only when something changed; leaving edit mode
                    // without changes just restores the display.
                    if(context.imageChanged || context.videoChanged) {
                        StringBuilder vrl = new StringBuilder();
                        vrl.append(context.app.serverUrl).append("StandardApiAction_editVehicleDeviceImage.action?");
                        vrl.append("jsession=").append(context.app.jsession);
                        vrl.append("&vehiIdno=").append(context.vehiIdno);
                        ArrayList addIdno = new ArrayList();
                        ArrayList delIdno = new ArrayList();
                        ArrayList addVideoIdno = new ArrayList();
                        ArrayList delVideoIdno = new ArrayList();

                        int ufi;
                        // Each upload entry is sorted by file type and delete flag into one of
                        // four lists. Type 0 feeds the deviceInstallImage parameters, type 1 feeds
                        // the video ones, and entries of any other type are ignored.
                        for(int i = 0; i < context.uploadInfos.size(); ++i) {
                            DevInstallUploadInfo uploadInfo = (DevInstallUploadInfo)context.uploadInfos.get(i);
                            ufi = uploadInfo.getFileType();
                            if(ufi == 0){
                                if(uploadInfo.isDel()){
                                    delIdno.add(uploadInfo.getUploadFile());
                                }
                                else{
                                    addIdno.add(uploadInfo.getUploadFile());
                                }
                            }
                            else if(ufi == 1){
                                if(uploadInfo.isDel()){
                                    delVideoIdno.add(uploadInfo.getUploadFile());
                                }
                                else{
                                    addVideoIdno.add(uploadInfo.getUploadFile());
                                }
                            }
                        }

                        // Each list is joined with semicolons into one parameter. For example,
                        // added images a.jpg and b.jpg plus a deleted video c.mp4 yield
                        // deviceInstallImage=a.jpg;b.jpg and delDeviceInstallVideo=c.mp4.
                        String joined = BlankChecks.join(";", addIdno);
                        vrl.append("&deviceInstallImage=").append(joined);
                        joined = BlankChecks.join(";", delIdno);
                        vrl.append("&deleteDeviceInstallImage=").append(joined);
                        joined = BlankChecks.join(";", addVideoIdno);
                        vrl.append("&deviceInstallVideo=").append(joined);
                        joined = BlankChecks.join(";", delVideoIdno);
                        vrl.append("&delDeviceInstallVideo=").append(joined);
                        Level level = Level.INFO;
                        StringBuilder logBuilder = new StringBuilder();
                        // the session id is kept out of the log
                        String logUrl = vrl.toString().replaceAll("jsession=[^&]*", "jsession=***");
                        
                        DevInstallActivity.logger.log(level, logBuilder.append("SaveDevInstallInfo url: ").append(logUrl).toString());
                        // The request carries the unmasked URL, and DevInstallSaveListener
                        // receives the server reply.
                        HttpRequest.request(vrl.toString(), null, new DevInstallSaveListener(context));
                        // The change flags are reset as soon as the request is issued, without
                        // waiting for the reply.
                        context.imageChanged = false;
                        context.videoChanged = false;
                    }
                }

                // The toggle applies in both directions and runs after any save request has
                // already been issued.
                context.editing = !context.editing;
            }
            else if(v.equals(context.closeButton)) {
                // Tears down the inline player: the controls are hidden, playback stops, and the
                // video view, its layout and its cover are all set to GONE.
                context.mediaController.hide();
                context.videoView.stopPlayback();
                context.videoView.clearFocus();
                context.videoView.setVisibility(View.GONE);
                context.videoLayout.setVisibility(View.GONE);
                context.videoCover.setVisibility(View.GONE);
            }
        }

    }
}
