package script;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a javascript: call ("javascript:f(" + arguments + ")") or, in mode 1, a URL whose
 * put() parameters are URL-encoded.
 */
public class JsScriptBuilder {
    private static final int MODE_SCRIPT = 0;
    private static final int MODE_URL = 1;

    private final StringBuilder text;
    private final int mode;

    public JsScriptBuilder(String start, int mode) {
        this.text = new StringBuilder(start == null ? "" : start);
        this.mode = mode;
    }

    public void append(String part) {
        text.append(part);
    }

    /** "&key=value", the value URL-encoded in mode 1. */
    public void put(String key, String value) {
        text.append('&').append(key).append('=');
        if (mode == MODE_URL) {
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        text.append(value);
    }

    /** A javascript string literal: the text in single quotes. */
    public void appendString(String value) {
        text.append('\'');
        if (value != null) {
            text.append(value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n"));
        }
        text.append('\'');
    }

    /** A number (or another value written as it is). */
    public void appendNumber(Object value) {
        text.append(value);
    }

    public void appendArg(Object value) {
        text.append(value);
    }

    public void appendBoolean(boolean value) {
        text.append(value);
    }

    public void appendSeparator() {
        text.append(',');
    }

    /** Closes the call's argument list. */
    public void finish() {
        text.append(')');
    }

    public void close() {
        finish();
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
