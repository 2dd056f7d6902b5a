package net.renvonia.cmsv7.view.Monitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import app.listing.PictureAdapter;
import app.monitor.ui.DevInstallAddListener;
import app.monitor.ui.DevInstallClickListener;
import app.monitor.ui.DevInstallClickListener2;
import app.monitor.ui.DevInstallInfoListener;
import app.monitor.ui.DevInstallUploadListener;
import app.monitor.ui.VideoPreparedListener;
import app.ui.handlers.ActivityUiRunnable;
import common.BitmapLoader;
import http.HttpRequest;
import listener.ItemActionListener;
import http.JsonCallback;
import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.DevInstallLiteInfo;
import net.renvonia.cmsv7.model.DevInstallUploadInfo;
import okhttp3.FormBody;
import res.R;
import util.Base64Utils;

/**
 * A vehicle's device-installation photos and videos (extra "velIdno"). The ones on the server are
 * loaded (DevInstallInfoListener) and downloaded; in edit mode photos are added with the camera
 * and videos picked from the phone (DevInstallClickListener) up to the limits, each uploaded at
 * once (DevInstallUploadListener, DevInstallAddListener), items are deleted, and leaving edit mode
 * saves the lists (DevInstallClickListener2). A tap shows a photo or plays a video.
 */
public class DevInstallActivity extends Activity {
    public static final Logger logger = LoggerFactory.getLogger();
    public static final int maxImageCount = 9;
    public static final int maxPicCount = maxImageCount;
    public static final int maxVideoCount = 1;

    public GViewerApp app;
    /** This screen as a context; the listeners use both names. */
    public Context context;
    public Context hostActivity;
    /** The vehicle; the listeners use three names. */
    public String vehiIdno;
    public String velNo;
    public String devIdno;

    /** The photos and videos shown (the listeners use both names) and the lists sent on saving. */
    public ArrayList liteInfos = new ArrayList();
    public ArrayList fileList = liteInfos;
    public ArrayList uploadInfos = new ArrayList();
    public int itemCount;
    public int imageIndex;
    public boolean editing = false;
    public boolean imageChanged = false;
    public boolean videoChanged = false;
    public boolean uploaded = false;

    /** messageWhat: the lists changed; startIndex: a file finished downloading; retryWhat: saving failed. */
    public final int messageWhat = 1;
    public final int startIndex = 2;
    public final int retryWhat = 3;
    public Handler handler;

    public RecyclerView pictureView;
    public PictureAdapter pictureAdapter;
    public Button editButton;
    public AlertDialog typeDialog;
    public int selectType = 0;
    public View videoLayout;
    public VideoView videoView;
    public ImageView videoCover;
    public Button closeButton;
    public MediaController mediaController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_install);
        app = (GViewerApp) getApplication();
        context = this;
        hostActivity = this;
        vehiIdno = getIntent().getStringExtra("velIdno");
        velNo = vehiIdno;
        devIdno = vehiIdno;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == retryWhat) {
                    imageChanged = true;
                    videoChanged = true;
                    showMessage(getString(R.string.dev_install_save_failed));
                }
                pictureAdapter.notifyDataSetChanged();
            }
        };

        ((TextView) findViewById(R.id.dev_install_title)).setText(vehiIdno);
        findViewById(R.id.dev_install_back).setOnClickListener(new DevInstallClickListener2(this, 0));
        editButton = (Button) findViewById(R.id.dev_install_edit);
        closeButton = (Button) findViewById(R.id.dev_install_close);
        DevInstallClickListener2 clickListener = new DevInstallClickListener2(this);
        editButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        videoLayout = findViewById(R.id.dev_install_video_layout);
        videoView = (VideoView) findViewById(R.id.dev_install_video);
        videoCover = (ImageView) findViewById(R.id.dev_install_cover);
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new VideoPreparedListener(this));

        pictureAdapter = new PictureAdapter();
        pictureAdapter.pictures = liteInfos;
        pictureAdapter.setDevInstallOnItemClickListener(new ItemActionListener(this, 29));
        pictureView = (RecyclerView) findViewById(R.id.dev_install_pictures);
        pictureView.setLayoutManager(new GridLayoutManager(this, 4));
        pictureView.setAdapter(pictureAdapter);

        HttpRequest.request(app.serverUrl + "StandardApiAction_getVehicleInfo.action?jsession=" + app.jsession + "&vehiIdno="
                + URLEncoder.encode(vehiIdno), null, new DevInstallInfoListener(this));
    }

    public final void showMessage(String message) {
        runOnUiThread(new ActivityUiRunnable(5, this, message));
    }

    /**
     * A tap on an item of the list: the add slot asks photo or video, a delete icon (edit mode)
     * removes the item, any other tap shows the photo or plays the video.
     */
    public final void onPictureAction(View view, int position, boolean isAdd) {
        if (isAdd) {
            typeDialog = new AlertDialog.Builder(this).setTitle(R.string.dev_install_add)
                    .setSingleChoiceItems(new String[]{getString(R.string.dev_install_photo), getString(R.string.dev_install_video)}, selectType,
                            new DevInstallClickListener(this, 2))
                    .setPositiveButton(R.string.adapter_sure, new DevInstallClickListener(this, 1))
                    .setNegativeButton(R.string.cancel, new DevInstallClickListener(this, 0)).create();
            typeDialog.show();
            return;
        }
        DevInstallLiteInfo info = (DevInstallLiteInfo) liteInfos.get(position);
        if (view.getId() == R.id.iv_PictureItem_del) {
            if (editing) {
                deleteItem(position, info);
            }
            return;
        }
        videoLayout.setVisibility(View.VISIBLE);
        if (info.getFileType() == 1) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(info.getLocalFile());
            return;
        }
        Bitmap bitmap = BitmapLoader.loadBitmap(info.getLocalFile());
        if (bitmap != null) {
            videoCover.setImageBitmap(bitmap);
        }
        videoCover.setVisibility(View.VISIBLE);
    }

    /** The upload entries pair with the items in order, deleted entries left out. */
    void deleteItem(int position, DevInstallLiteInfo info) {
        int index = -1;
        for (Object item : uploadInfos) {
            DevInstallUploadInfo uploadInfo = (DevInstallUploadInfo) item;
            if (!uploadInfo.isDel() && ++index == position) {
                uploadInfo.setDel(true);
                break;
            }
        }
        liteInfos.remove(position);
        if (info.getFileType() == 1) {
            videoChanged = true;
        } else {
            imageChanged = true;
        }
        pictureAdapter.notifyDataSetChanged();
    }

    /** A photo from the camera (105) or a picked video (106) is uploaded for the vehicle. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 105) {
            File photo = new File(GViewerApp.getSaveDir(context), devIdno + "_deviceInstallImgSrcTmp_devinstall.png");
            imageChanged = true;
            upload("StandardApiAction_uploadDeviceInstallImage.action", photo, new DevInstallUploadListener(this));
        } else if (requestCode == 106 && data != null && data.getData() != null) {
            File video = new File(GViewerApp.getSaveDir(context), velNo + "_vehicleInstallMP4.mp4");
            // A video of tens of megabytes is copied and encoded off the screen's thread.
            new Thread(() -> {
                try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(video)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(getString(R.string.dev_install_add_failed));
                    return;
                }
                videoChanged = true;
                upload("StandardApiAction_uploadDeviceInstallVideo.action", video, new DevInstallAddListener(this));
            }).start();
        }
    }

    /** Posts the file to the server as Base64 in the form field "file", with its name. */
    void upload(String action, File file, JsonCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("jsession", app.jsession);
        builder.add("vehiIdno", vehiIdno);
        builder.add("fileName", file.getName());
        builder.add("file", Base64Utils.encode(BitmapLoader.readBytes(file.getAbsolutePath())));
        HttpRequest.post(app.serverUrl + action, callback, "", builder);
    }
}
