package tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Builds a request URL from the server address: text appended as is, then &name=value pairs. */
public final class UrlBuilder {
    private final StringBuilder url;
    // 1: addParam URL-encodes the values
    private final int encode;

    public UrlBuilder(String base, int encode) {
        this.url = new StringBuilder(base);
        this.encode = encode;
    }

    public UrlBuilder append(String text) {
        url.append(text);
        return this;
    }

    public UrlBuilder addParam(String name, String value) {
        if (encode == 1) {
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        url.append('&').append(name).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
