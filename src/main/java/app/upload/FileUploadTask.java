/*
 * Uploads one file (the zipped app log the settings screen makes) to the server as a multipart
 * form field "file", in the background. The result is true when the server answers result 0.
 * uploadUrl is the address to post to; the settings screen sets it from the server address and
 * session.
 */
package app.upload;

import android.os.AsyncTask;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public final class FileUploadTask extends AsyncTask<Void, Void, Boolean> {
    public static String uploadUrl = "";
    public final File file;

    public FileUploadTask(File file) {
        this.file = file;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (!file.exists() || uploadUrl.isEmpty()) {
            return false;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.get("application/zip"), file)).build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(uploadUrl).post(body).build()).execute()) {
            return response.isSuccessful() && new JSONObject(response.body().string()).optInt("result", -1) == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
