/*
 * Runs a background polling loop in one of two modes chosen at construction. Mode 0 checks a
 * PlaybackListActivity every 3 seconds and posts a refresh action to its UI thread while its popup
 * is showing. When that activity's download list is empty, mode 0 quits and shuts down the
 * activity's downloadThread. Any other mode calls update() on a StreamTask every 20 ms until
 * stopped is set.
 */
package app.monitor.ui;

import net.renvonia.cmsv7.view.Monitor.PlaybackListActivity;

import stream.StreamTask;

public final class PlaybackPollThread extends Thread {
    public final Object target;
    /**
     * Loop exit flag. run also sets it to true once either loop ends, so a finished thread reads
     * as stopped.
     */
    public boolean stopped;
    /**
     * 0 selects the activity polling branch; every other value falls to the default StreamTask
     * branch.
     */
    public int mode;

    public PlaybackPollThread(PlaybackListActivity context) {
        this(context,0);
    }

    public PlaybackPollThread(StreamTask task) {
        this(task,1);
    }

    /**
     * target must match mode. run casts it to PlaybackListActivity for mode 0 and to StreamTask
     * otherwise, so a mismatch throws ClassCastException on the first pass.
     */
    public PlaybackPollThread(Object task,int mode) {
        this.stopped = false;
        this.mode = mode;
        this.target = task;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                while (!this.stopped) {
                    // /////////////////// 播放状态的轮询 /start/ /////
                    PlaybackListActivity activity = (PlaybackListActivity) target;
                    if ((activity.fileAdapter != null) && (activity.titlePopup.isShowing())) {
                        // 刷新
                        activity.runOnUiThread(new DeferredAction(
                                PlaybackPollThread.this,
                                4));
                    }
                    // This runs after the refresh is posted, so the last pass can still queue one
                    // refresh before the loop breaks.
                    if (activity.downloadList.size() == 0)// 列表为空时停止轮询
                    {
                        break;
                    }

                    // /////////////////// 播放状态的轮询 /end/ /////
                    try {
                        Thread.sleep(300 * 10);// 轮询时间是 3000（毫秒）
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                this.stopped = true;
                // //////////////////// 停止轮询 /start/ /////
                PlaybackListActivity activity = (PlaybackListActivity) target;
                PlaybackPollThread pollThread = activity.downloadThread;
                if (pollThread != null) {
                    int smallMode = pollThread.mode;
                    // Both branches set stopped, so the other thread's loop ends whatever its mode
                    // is.
                    switch (smallMode) {
                        case 0:
                            pollThread.stopped = true;
                            break;

                        default:
                            pollThread.stopped = true;
                            break;

                    }
                    // Cleared before the interrupt, so the activity no longer refers to the thread
                    // being shut down.
                    activity.downloadThread = null;

                    // 停止线程
                    pollThread.interrupt();
                }
                // //////////////////// 停止轮询 /end/ /////

                break;
            default:
                while (!this.stopped) {

                    try {
                        ((StreamTask) target).update();
                        // Stopping takes effect only after the current update and this sleep
                        // finish, unless an interrupt cuts the sleep short.
                        Thread.sleep(20);// 轮询间隔 20（毫秒）
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                this.stopped = true;
                break;
        }


    }

}
