package res;

/** Resource ids the code reads as TextColorIds: each is the id aapt gives in res.R. */
public final class TextColorIds {
    private TextColorIds() {
    }

    public static final int black = R.color.black;
    public static final int red = R.color.red;
    public static final int text = R.color.text;
}
