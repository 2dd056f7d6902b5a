/*
 * Gathers mipmap icon ids from res.R under one class, each read from R.mipmap once at class
 * initialisation. Callers pass these ints wherever a drawable id is expected.
 */
package res;

/** Resource ids the code reads as MipmapIds: each is the id aapt gives in res.R. */
public final class MipmapIds {
    /**
     * Private and empty, so the class is never instantiated.
     */
    private MipmapIds() {
    }

    /**
     * param1 to param3 are separate drawables with separate aapt ids. They need not be
     * consecutive, so don't compute one from another.
     */
    public static final int a_page_map_obd = R.mipmap.a_page_map_obd;
    public static final int a_page_map_param1 = R.mipmap.a_page_map_param1;
    public static final int a_page_map_param2 = R.mipmap.a_page_map_param2;
    public static final int a_page_map_param3 = R.mipmap.a_page_map_param3;
    public static final int collapse_arrow = R.mipmap.collapse_arrow;
    public static final int expand_arrow = R.mipmap.expand_arrow;
    /**
     * Names come in pairs that differ only by an open or close suffix, or by having none. Rename
     * both members of a pair together.
     */
    public static final int iv_3d_close_ex = R.mipmap.iv_3d_close_ex;
    public static final int iv_3d_open_ex = R.mipmap.iv_3d_open_ex;
    public static final int iv_satellite_close_ex = R.mipmap.iv_satellite_close_ex;
    public static final int iv_satellite_open_ex = R.mipmap.iv_satellite_open_ex;
    public static final int iv_show_forward_reverse = R.mipmap.iv_show_forward_reverse;
    public static final int iv_show_forward_reverse_open = R.mipmap.iv_show_forward_reverse_open;
    public static final int iv_show_park = R.mipmap.iv_show_park;
    public static final int iv_show_park_close = R.mipmap.iv_show_park_close;
    public static final int iv_show_speed = R.mipmap.iv_show_speed;
    public static final int iv_show_speed_open = R.mipmap.iv_show_speed_open;
    public static final int iv_traffic_close_ex = R.mipmap.iv_traffic_close_ex;
    public static final int iv_traffic_open_ex = R.mipmap.iv_traffic_open_ex;
}
