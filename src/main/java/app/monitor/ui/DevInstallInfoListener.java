/*
 * Handles the server reply that lists the images and videos already stored for a device
 * installation, turning each listed path into a pair of records appended to the activity's
 * liteInfos and uploadInfos lists. While the activity is alive, success, a caught error and a
 * failed request all end the same way: a message with the activity's messageWhat is posted to its
 * handler one second later. The handler therefore reacts to the filled lists, or to their absence.
 * All state lives in the shared DevInstallActivity, and this callback only appends to its lists
 * and changes its counters.
 */
package app.monitor.ui;

import android.os.Message;

import com.google.code.microlog4android.Level;

import java.util.ArrayList;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.DevInstallLiteInfo;
import net.renvonia.cmsv7.model.DevInstallUploadInfo;
import net.renvonia.cmsv7.view.Monitor.DevInstallActivity;

import org.json.JSONException;
import org.json.JSONObject;

import http.JsonCallback;
import common.BitmapLoader;
import util.BlankChecks;

public final class DevInstallInfoListener extends JsonCallback {
    public final DevInstallActivity activity;

    public DevInstallInfoListener(DevInstallActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable th) {
        // A failed request posts the same delayed message as a success, so the handler runs on
        // either outcome. Nothing is posted once the activity is finishing.
        final DevInstallActivity devInstallActivity = this.activity;
        if (!devInstallActivity.isFinishing()) {
            Message message = new Message();
            message.what = devInstallActivity.messageWhat;
            devInstallActivity.handler.sendMessageDelayed(message, 1000L);
        }
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        final DevInstallActivity activity  = this.activity;
        // A finishing activity is left alone here: no list changes and no message.
        if (activity.isFinishing()) {
            return;
        }
        try {
            // a missing or failed result still sends the follow-up message below
            if (jSONObject != null && jSONObject.getInt("result") == 0) {
                jSONObject = jSONObject.getJSONObject("info");
                String deviceInstallImgSrc = BitmapLoader.normalizeSrc(jSONObject.getString("deviceInstallImgSrc"));

                DevInstallActivity.logger.log(Level.INFO, "GetDevInstallInfoResponseListener deviceInstallImgSrc:" + deviceInstallImgSrc);

                // imageIndex starts again at 0 for the new list, but itemCount is not reset. It
                // counts on from its current value, one step per accepted image or video.
                activity.imageIndex = 0;
                if (deviceInstallImgSrc.isEmpty() == false) {
                    ArrayList<String> uploadFiles = BlankChecks.split(";", deviceInstallImgSrc);
                    // Paths beyond maxImageCount are dropped. For example, five paths with
                    // maxImageCount 3 add three record pairs and raise itemCount by 3.
                    for (int i = 0, len = uploadFiles.size(); i < len && i < activity.maxImageCount; i++) {
                        activity.itemCount += 1;

                        // Each path gets two records. The DevInstallLiteInfo holds the server
                        // path, server address, local folder, local file, handler and startIndex.
                        // The DevInstallUploadInfo holds only the path. Both use fileType 0 for
                        // images.
                        DevInstallLiteInfo info = new DevInstallLiteInfo();
                        ArrayList<String> keys = BlankChecks.split("/", uploadFiles.get(i));
                        // The last piece of the path split on '/' becomes the name used for the
                        // local file.
                        String fileName = keys.get(keys.size() - 1);
                        info.setVelNo(activity.velNo);
                        info.setFileUrl(uploadFiles.get(i));
                        info.setSvrAddr(activity.app.serverUrl);
                        info.setMd5File("1");
                        info.setLocalPath(GViewerApp.getLocalPath(activity.hostActivity));
                        info.setLocalFile(activity.app.getImageFile(activity.hostActivity, activity.velNo, fileName));
                        info.setStartHttpFileUtil(activity.handler, activity.startIndex);
                        info.setDel(false);
                        info.setFileType(0);
                        activity.liteInfos.add(info);

                        DevInstallUploadInfo mInfo = new DevInstallUploadInfo();
                        mInfo.setDel(false);
                        mInfo.setUploadFile(uploadFiles.get(i));
                        mInfo.setFileType(0);
                        activity.uploadInfos.add(mInfo);
                    }
                }

                // The video key is read only after the image loop has run. If it is missing, the
                // JSONException is caught below, and the image records already added stay in the
                // lists.
                String deviceInstallVideoSrc = BitmapLoader.normalizeSrc(jSONObject.getString("deviceInstallVideoUrl"));

                if (deviceInstallVideoSrc.isEmpty() == false) {
                    ArrayList<String> uploadFiles = BlankChecks.split(";", deviceInstallVideoSrc);
                    int nFiles = uploadFiles.size();

                    DevInstallActivity.logger.log(Level.INFO, "GetDevInstallInfoResponseListener deviceInstallVideoSrc:" + deviceInstallVideoSrc);

                    // Videos have their own cap, maxVideoCount, separate from the image cap. Each
                    // video counts toward the same itemCount.
                    for (int i = 0; i < nFiles && i < activity.maxVideoCount; i++) {
                        activity.itemCount += 1;

                        DevInstallLiteInfo info = new DevInstallLiteInfo();
                        ArrayList<String> keys = BlankChecks.split("/", uploadFiles.get(i));
                        String fileName = keys.get(keys.size() - 1);
                        info.setVelNo(activity.velNo);
                        info.setFileUrl(uploadFiles.get(i));
                        info.setSvrAddr(activity.app.serverUrl);
                        info.setMd5File("1");
                        info.setLocalPath(GViewerApp.getLocalPath(activity.hostActivity));
                        // The local file comes from getVideoFile instead of getImageFile, and both
                        // records below are tagged fileType 1.
                        info.setLocalFile(activity.app.getVideoFile(activity.hostActivity, activity.velNo, fileName));
                        info.setStartHttpFileUtil(activity.handler, activity.startIndex);
                        info.setDel(false);
                        info.setFileType(1);

                        activity.liteInfos.add(info);

                        DevInstallUploadInfo mInfo = new DevInstallUploadInfo();
                        mInfo.setDel(false);
                        mInfo.setUploadFile(uploadFiles.get(i));
                        mInfo.setFileType(1);
                        activity.uploadInfos.add(mInfo);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Message message = new Message();
        message.what = activity.messageWhat;
        activity.handler.sendMessageDelayed(message, 1000L);
    }
}
