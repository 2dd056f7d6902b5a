package common;

/** String joining helper the monitor screen uses for its status line. */
public final class LogoutCallback {
    private LogoutCallback() {
    }

    /** first followed by second, e.g. a status label and its status text. */
    public static String combine(String first, String second) {
        return first + second;
    }
}
