package res;

/** Resource ids the code reads as Colors: each is the id aapt gives in res.R. */
public final class Colors {
    private Colors() {
    }

    public static final int black = R.color.black;
    public static final int purple = R.color.purple;
    public static final int title_btn_select_color = R.color.title_btn_select_color;
    public static final int yellowex = R.color.yellowex;
}
