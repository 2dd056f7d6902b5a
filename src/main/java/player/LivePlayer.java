package player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.monitor.ui.VoidCallback;
import net.renvonia.cmsv7.model.bd808.VehicleInfo;

/**
 * Live player of one channel (GViewerApp.videoPlayers holds one per channel index). The stream
 * comes from the device through the maker's native client, whose stand-in decodes no video: while
 * playing, the frame is a plain placeholder naming the vehicle and channel. The player keeps the
 * real state: what it plays, recording to a file under StoragePaths, sound, the PTZ command in
 * force. callback hears every change of state.
 */
public final class LivePlayer {
    public static final Logger logger = LoggerFactory.getLogger();
    public static final int FRAME_WIDTH = 352;
    public static final int FRAME_HEIGHT = 288;

    public VoidCallback callback;
    public VehicleInfo vehicle;
    public String title = "";
    public int channel;
    public int streamType;
    public int protocolType;
    public boolean realMode;
    public boolean playing;
    public Bitmap frame;
    public File recordFile;
    public FileOutputStream recordStream;
    public AudioPlayer audioPlayer;
    /** PTZ command in force: 19 is stop. */
    public int ptzCommand = 19;

    public static LivePlayer[] createPlayers(int count) {
        LivePlayer[] players = new LivePlayer[count];
        for (int i = 0; i < count; i++) {
            players[i] = new LivePlayer();
        }
        return players;
    }

    /** Plays channel chn of the vehicle; a player already playing that stream keeps on. */
    public void start(VehicleInfo vehicle, String title, int chn, int streamType, int protocolType, boolean realMode) {
        if (playing && this.vehicle == vehicle && channel == chn && this.streamType == streamType) {
            return;
        }
        stop();
        this.vehicle = vehicle;
        this.title = title + "  " + vehicle.getChannelName(chn);
        this.channel = chn;
        this.streamType = streamType;
        this.protocolType = protocolType;
        this.realMode = realMode;
        frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(22);
        canvas.drawText(this.title, 16, FRAME_HEIGHT / 2, paint);
        playing = true;
        logger.log(Level.INFO, "LivePlayer start " + vehicle.getVehiIDNO() + " chn " + chn + " stream " + streamType);
        if (callback != null) {
            callback.perform();
        }
    }

    public void stop() {
        if (!playing) {
            return;
        }
        stopRecord();
        closeSound();
        playing = false;
        ptzCommand = 19;
        if (callback != null) {
            callback.perform();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void sendPtzCommand(int command) {
        if (!playing) {
            return;
        }
        ptzCommand = command;
        logger.log(Level.INFO, "LivePlayer ptz " + vehicle.getVehiIDNO() + " chn " + channel + " command " + command);
    }

    /** Saves the frame shown as "name CHn(IDNO) - date time.jpg" in the snapshot folder; its path, or null. */
    public String capture(Context context) {
        if (!playing) {
            return null;
        }
        File file = newFile(context, StoragePaths.snapshotDir, ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            logger.log(Level.ERROR, "LivePlayer capture failed: " + e);
            return null;
        }
    }

    /** Opens the recording file in the record folder; the client appends the stream to it. */
    public boolean startRecord(Context context) {
        if (!playing || recordStream != null) {
            return false;
        }
        recordFile = newFile(context, StoragePaths.recordDir, ".mp4");
        try {
            recordStream = new FileOutputStream(recordFile);
            return true;
        } catch (IOException e) {
            logger.log(Level.ERROR, "LivePlayer record failed: " + e);
            return false;
        }
    }

    /** Closes the recording; the path of the file kept, or null when none was recording. */
    public String stopRecord() {
        if (recordStream == null) {
            return null;
        }
        try {
            recordStream.close();
        } catch (IOException e) {
            logger.log(Level.ERROR, "LivePlayer record close failed: " + e);
        }
        recordStream = null;
        return recordFile.getPath();
    }

    public boolean isRecording() {
        return recordStream != null;
    }

    public void openSound() {
        if (playing && audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
    }

    public void closeSound() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }

    File newFile(Context context, String dir, String suffix) {
        File folder = new File(context.getExternalFilesDir(""), dir);
        folder.mkdirs();
        String name = title + "(" + vehicle.getVehiIDNO() + ") - "
                + new SimpleDateFormat("yyyy-MM-dd HHmmss", Locale.ENGLISH).format(new Date());
        return new File(folder, name.replace('/', '_') + suffix);
    }
}
