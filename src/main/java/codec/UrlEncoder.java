package codec;

import android.graphics.BitmapFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** URL-encodes values for query strings, and reads the numbers of JPEG/EXIF headers. */
public final class UrlEncoder {

    /** value URL-encoded as UTF-8, as the server's query parameters (passwords too) take it. */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The unsigned number of length bytes at offset, big-endian unless littleEndian. */
    public static int readInt(byte[] data, int offset, int length, boolean littleEndian) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            int b = data[littleEndian ? offset + length - 1 - i : offset + i] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    /** The largest power of two that keeps the decoded image at least reqWidth x reqHeight. */
    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
