package res;

/** Resource ids the code reads as ColorRes: each is the id aapt gives in res.R. */
public final class ColorRes {
    private ColorRes() {
    }

    public static final int gray4 = R.color.gray4;
    public static final int white = R.color.white;
}
