package text;

/** Appends several texts to a builder in one call, as URLs are put together. */
public final class StringAppender {

    public static void appendAll(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }
}
