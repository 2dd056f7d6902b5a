package res;

/** Resource ids the code reads as ColorValues: each is the id aapt gives in res.R. */
public final class ColorValues {
    private ColorValues() {
    }

    public static final int color_blue1 = R.color.color_blue1;
}
