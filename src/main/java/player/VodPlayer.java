package player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.renvonia.gviewer.NetClient;

import net.renvonia.cmsv7.model.SearchFile;

/**
 * Player of one recorded file (a searched SearchFile on one channel) through the maker's native
 * client: handle is its playback there, 0 while nothing plays; native calls on it hold lock. The
 * client's stand-in decodes no video, so the frame is a plain placeholder naming the file.
 */
public final class VodPlayer {
    public final Object lock = new Object();
    public long handle;
    public SearchFile file;
    public int channel;
    public boolean paused;
    public Bitmap frame;
    public AudioPlayer audioPlayer;

    /** Plays channel chn of file, searched at location; title names the vehicle on the frame. */
    public void start(SearchFile file, int chn, int location, String title) {
        stop();
        synchronized (lock) {
            handle = NetClient.PBOpenPlayBack(file.getDevIdno(), file.getFileInfo(), chn, location);
        }
        this.file = file;
        this.channel = chn;
        paused = false;
        frame = Bitmap.createBitmap(LivePlayer.FRAME_WIDTH, LivePlayer.FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(22);
        canvas.drawText(title + "  CH" + (chn + 1), 16, LivePlayer.FRAME_HEIGHT / 2 - 14, paint);
        canvas.drawText(file.getFileTime(), 16, LivePlayer.FRAME_HEIGHT / 2 + 14, paint);
    }

    public void stop() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
        synchronized (lock) {
            if (handle != 0) {
                NetClient.PBClosePlayBack(handle);
                handle = 0;
            }
        }
        paused = false;
    }

    public boolean isPlaying() {
        return handle != 0;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isSoundOn() {
        return audioPlayer != null;
    }

    public void openSound() {
        if (isPlaying() && audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
    }
}
