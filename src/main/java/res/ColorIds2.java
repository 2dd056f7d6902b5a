package res;

/** Resource ids the code reads as ColorIds2: each is the id aapt gives in res.R. */
public final class ColorIds2 {
    private ColorIds2() {
    }

    public static final int color_blue1 = R.color.color_blue1;
    public static final int purple = R.color.purple;
    public static final int title_btn_select_color = R.color.title_btn_select_color;
    public static final int yellowex = R.color.yellowex;
}
