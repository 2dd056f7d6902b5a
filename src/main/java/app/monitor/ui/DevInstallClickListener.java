/*
 * Handles clicks in the device-install screen's media dialog. One instance records which option
 * was picked, and another acts on it: it starts a photo capture or a video pick, unless that
 * type's file limit is reached or, for video on older Android, storage permission is missing. The
 * picked index lives in the activity's selectType, so the recording click must happen before the
 * confirming one.
 */
package app.monitor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.renvonia.ocr.ui.camera.CameraActivity;

import java.io.File;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.DevInstallLiteInfo;
import net.renvonia.cmsv7.view.Monitor.DevInstallActivity;

import common.BitmapLoader;
import app.permission.PermissionUtils;
import res.StringIds;
import util.ToastUtils;

public final class DevInstallClickListener implements DialogInterface.OnClickListener {
    private final DevInstallActivity activity;
    /**
     * Selects the behaviour: 0 cancels the dialog, 1 confirms the pending choice, and any other
     * value records the clicked index.
     */
    private final int action;

    public DevInstallClickListener(DevInstallActivity devInstallActivity, int i) {
        this.action = i;
        this.activity = devInstallActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                dialogInterface.cancel();
                return;
            case 1:
                // The type dialog closes before any check, so it is gone even when a limit tip or
                // a permission prompt follows.
                this.activity.typeDialog.cancel();
                if (this.activity.selectType == 0) {
                    // Counts listed entries with file type 0. For example, with maxPicCount 2 and
                    // two such entries already listed, the count reaches the limit and only the
                    // tip is shown.
                    int i4 = 0;
                    for (int i5 = 0; i5 < this.activity.fileList.size(); i5++) {
                        if (((DevInstallLiteInfo) this.activity.fileList.get(i5)).getFileType() == 0) {
                            i4++;
                        }
                    }
                    if (i4 >= this.activity.maxPicCount) {
                        ToastUtils.showText(this.activity.context, this.activity.context.getString(StringIds.dev_install_pic_tip));
                        return;
                    }
                    // The path depends only on devIdno, so every capture for one device targets
                    // the same file in the app save directory.
                    String str = this.activity.devIdno + "_deviceInstallImgSrcTmp_devinstall";
                    String absolutePath = new File(GViewerApp.getSaveDir(this.activity.context), str + ".png").getAbsolutePath();
                    Intent intent = new Intent(this.activity.context, CameraActivity.class);
                    intent.putExtra("outputFilePath", absolutePath);
                    intent.putExtra("contentType", "general");
                    // The camera result comes back to the activity under request code 105.
                    this.activity.startActivityForResult(intent, 105);
                    return;
                }
                if (1 == this.activity.selectType) {
                    // Below API 29 both external storage permissions must be granted
                    // (checkSelfPermission returns 0 when granted). If either is missing, the
                    // dialog asks for both and nothing is picked.
                    if (Build.VERSION.SDK_INT < 29 && (PermissionUtils.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0 || PermissionUtils.checkSelfPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE") != 0)) {
                        BitmapLoader.showPermissionDialog(this.activity, this.activity.getString(StringIds.permission_remind_title), this.activity.getString(StringIds.write_storage_permission_instructions), this.activity.app.permissionRequestCode, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
                        return;
                    }
                    int i6 = 0;
                    for (int i7 = 0; i7 < this.activity.fileList.size(); i7++) {
                        if (((DevInstallLiteInfo) this.activity.fileList.get(i7)).getFileType() == 1) {
                            i6++;
                        }
                    }
                    if (i6 == this.activity.maxVideoCount) {
                        ToastUtils.showText(this.activity.context, this.activity.context.getString(StringIds.dev_install_video_tip));
                        return;
                    }
                    // Opens the system picker limited to video, with its result under request code
                    // 106.
                    Intent intent2 = new Intent("android.intent.action.PICK");
                    intent2.setType("video/*");
                    this.activity.startActivityForResult(intent2, 106);
                    return;
                }
                return;
            default:
                // As the dialog's item listener, i is the clicked row. Picking the second row sets
                // selectType 1, so a later confirm opens the video picker.
                this.activity.selectType = i;
                return;
        }
    }
}
