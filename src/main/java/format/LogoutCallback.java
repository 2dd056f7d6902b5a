package format;

/** String joining helper the main screen uses to build page addresses. */
public final class LogoutCallback {
    private LogoutCallback() {
    }

    /** first followed by second, e.g. the server address and a page path. */
    public static String concat(String first, String second) {
        return first + second;
    }
}
