/*
 * Handles the server reply after a video is added to a device installation. A zero result with a
 * non-empty name produces the local and upload records for that video. It also requests a copy of
 * the server file into the record's local file, appends both records to the
 * activity's lists, posts the delayed messageWhat message and marks the activity as uploaded. A
 * failed request or an empty name shows the add-failed message, while a non-zero result changes
 * nothing.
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
import util.LogUtils;
import res.StringIds;
import util.BlankChecks;

public final class DevInstallAddListener extends JsonCallback {
    public final DevInstallActivity activity;

    public DevInstallAddListener(DevInstallActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable th) {
        final DevInstallActivity activity = this.activity;
        // A failed request only informs the user and logs. No follow-up message is posted, and
        // this runs even while the activity is finishing.
        activity.showMessage(activity.hostActivity.getString(StringIds.dev_install_add_failed));
        LogUtils.logThrowable(th, new StringBuilder("GetDevInstallUploadResponseListener onFailure "), DevInstallActivity.logger, Level.INFO);
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        final DevInstallActivity activity  = this.activity;
        if (!activity.isFinishing() && jSONObject != null) {
            try {
                // A non-zero result ends the call silently, with no message and no records.
                if (jSONObject.getInt("result") == 0) {
                    String uploadVideoNo = jSONObject.getString("name");
                    if (uploadVideoNo.isEmpty() == false) {
                        DevInstallLiteInfo info = new DevInstallLiteInfo();
                        ArrayList<String> keys  = BlankChecks.split("/", uploadVideoNo);
                        // The last piece of the name split on '/' is used for both the local video
                        // file and the server file lookup.
                        String fileName = keys.get(keys.size() - 1);

                        info.setVelNo(activity.velNo);
                        info.setFileUrl(uploadVideoNo);
                        info.setSvrAddr(activity.app.serverUrl);
                        info.setMd5File("1");
                        info.setLocalPath(GViewerApp.getLocalPath(activity.hostActivity));
                        info.setLocalFile(activity.app.getVideoFile(activity.hostActivity, activity.velNo, fileName));
                        // The local copy is the file the video's cell reads (velNo_fileName).
                        String localName = activity.velNo + "_" + fileName;

                        BitmapLoader.downloadTo(GViewerApp.getLocalPath(activity.hostActivity), localName, activity.app.getServerFile(activity.velNo, fileName));
                        {

                            info.setDel(false);
                            info.setFileType(1);
                            // Records are appended, so the entries already in the lists stay and
                            // this video becomes the last one.
                            activity.liteInfos.add(info);

                            DevInstallUploadInfo mInfo = new DevInstallUploadInfo();
                            mInfo.setDel(false);
                            mInfo.setUploadFile(uploadVideoNo);
                            mInfo.setFileType(1);
                            activity.uploadInfos.add(mInfo);

                            Message message = new Message();
                            message.what = activity.messageWhat;
                            activity.handler.sendMessageDelayed(message, 1000L);
                            {
                                // uploaded is set only on this path, after the message has been
                                // queued.
                                activity.uploaded = true;
                            }
                        }

                    } else {
                        //上传失败
                        activity.showMessage(activity.hostActivity.getString(StringIds.dev_install_add_failed));
                    }
                }

            } catch (JSONException e) {
                // sneakyThrow never returns. The throw in front of it only tells the compiler that
                // this branch ends, and the original JSONException reaches the caller of onSuccess
                // although the method declares no checked exception.
                throw sneakyThrow(e);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no check takes place and the same exception
        // object is thrown unchanged.
        throw (T) thrown;
    }
}
