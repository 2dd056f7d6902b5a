package listeners;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import net.renvonia.cmsv7.view.Monitor.MonitorActivityBase;
import res.R;
import util.ToastUtils;

/**
 * Share result listener, kind 1: how a share started from the monitor screen's share board
 * (showShareBoard) ended, told to the user in a toast.
 */
public final class ZipShareRunnable implements UMShareListener {
    public final MonitorActivityBase activity;
    public final int kind;

    public ZipShareRunnable(MonitorActivityBase activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(SHARE_MEDIA media) {
        ToastUtils.showToast(R.string.share_success, activity);
    }

    @Override
    public void onError(SHARE_MEDIA media, Throwable error) {
        ToastUtils.showToast(R.string.share_failed, activity);
    }

    @Override
    public void onCancel(SHARE_MEDIA media) {
        ToastUtils.showToast(R.string.share_cancelled, activity);
    }
}
