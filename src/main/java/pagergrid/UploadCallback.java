package pagergrid;

/** Told the text a screen opened for a result sent back. */
public interface UploadCallback {
    void onResult(String text);
}
