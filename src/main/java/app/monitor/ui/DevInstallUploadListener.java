/*
 * Handles the server reply after an image is uploaded for a device installation. A zero result
 * with a non-empty filePath produces one image record pair (fileType 0) appended to the activity's
 * lists. It also requests a copy of the server file to the record's local file, posts a
 * delayed messageWhat message and sets uploaded to true. A failed request, or a null reply while
 * the activity is alive, shows the add-failed message. A non-zero result or an empty path returns
 * without telling the user.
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

public final class DevInstallUploadListener extends JsonCallback {
    public final DevInstallActivity activity;

    public DevInstallUploadListener(DevInstallActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable th) {
        final DevInstallActivity activity = this.activity;
        activity.showMessage(activity.hostActivity.getString(StringIds.dev_install_add_failed));
        // A failed request only informs the user and logs. No follow-up message is posted, and
        // this runs even while the activity is finishing.
        LogUtils.logThrowable(th, new StringBuilder("GetDevInstallUploadResponseListener onFailure "), DevInstallActivity.logger, Level.INFO);
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        final DevInstallActivity activity  = this.activity;
        if (!activity.isFinishing() && jSONObject != null) {
            try {
                // Early returns here skip the records, the message and the uploaded flag alike.
                if (jSONObject.getInt("result") != 0) {
                    return;
                }

                String uploadImageNo = jSONObject.getString("filePath");
                if (uploadImageNo.isEmpty()) {
                    return;
                }

                DevInstallLiteInfo liteInfo = new DevInstallLiteInfo();
                ArrayList<String> keys = BlankChecks.split("/", uploadImageNo);
                // The last piece of filePath split on '/' is used for both the local image file
                // and the server file lookup.
                String fileName = keys.get(keys.size() - 1);

                liteInfo.setVelNo(activity.velNo);
                liteInfo.setFileUrl(uploadImageNo);
                liteInfo.setSvrAddr(activity.app.serverUrl);
                liteInfo.setMd5File("1");
                liteInfo.setLocalPath(GViewerApp.getLocalPath(activity.hostActivity));
                liteInfo.setLocalFile(activity.app.getImageFile(activity.hostActivity, activity.velNo, fileName));
                // The local copy is the file the image's cell reads (velNo_fileName).
                String localName = activity.velNo + "_" + fileName;
                BitmapLoader.downloadTo(GViewerApp.getLocalPath(activity.hostActivity), localName, activity.app.getServerFile(activity.velNo, fileName));
                {

                    liteInfo.setDel(false);
                    liteInfo.setFileType(0);
                    activity.liteInfos.add(liteInfo);

                    DevInstallUploadInfo uploadInfo = new DevInstallUploadInfo();
                    uploadInfo.setDel(false);
                    uploadInfo.setUploadFile(uploadImageNo);
                    uploadInfo.setFileType(0);
                    activity.uploadInfos.add(uploadInfo);

                    Message message = new Message();
                    message.what = activity.messageWhat;
                    activity.handler.sendMessageDelayed(message, 1000L);
                    {
                        // uploaded is set only on this path, after the delayed message has been
                        // queued.
                        activity.uploaded = true;
                    }
                }

            } catch (JSONException e) {
                // The JSONException leaves onSuccess unchanged through sneakyThrow. The throw in
                // front only marks the branch as ending.
                throw sneakyThrow(e);
            }
        } else if (!activity.isFinishing()) {
            activity.showMessage(activity.hostActivity.getString(StringIds.dev_install_add_failed));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original exception is thrown without any check.
        throw (T) thrown;
    }
}
