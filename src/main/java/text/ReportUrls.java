package text;

import net.renvonia.cmsv7.app.GViewerApp;
import net.renvonia.cmsv7.model.UserReportLiteInfo;

/**
 * The main screen's StringBuilder helpers for report and alarm-page addresses.
 */
public final class ReportUrls {

    /** A builder holding text. */
    public static StringBuilder builder(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    /** A builder holding a, b, number and c. */
    public static StringBuilder builder(String a, String b, int number, String c) {
        StringBuilder builder = new StringBuilder();
        builder.append(a);
        builder.append(b);
        builder.append(number);
        builder.append(c);
        return builder;
    }

    /** Ends builder with the app's language and a, and makes it the report's address. */
    public static void setInfoUrl(GViewerApp app, StringBuilder builder, String a, UserReportLiteInfo info) {
        builder.append(app.getLanguage());
        builder.append(a);
        info.setInfoUrl(builder.toString());
    }
}
