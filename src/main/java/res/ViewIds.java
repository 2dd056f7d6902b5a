/*
 * Gathers view ids from res.R under one class, each read from R.id once when the class is
 * initialised.
 */
package res;

/** Resource ids the code reads as ViewIds: each is the id aapt gives in res.R. */
public final class ViewIds {
    /**
     * Private and empty, so the class is never instantiated.
     */
    private ViewIds() {
    }

    /**
     * An R.id value only names a view inside whichever layout declares it. findViewById with one
     * of these returns null when the current layout has no view carrying that id.
     */
    public static final int back_button = R.id.back_button;
    public static final int chat_table_view = R.id.chat_table_view;
    public static final int clean_button = R.id.clean_button;
    public static final int close_button = R.id.close_button;
    public static final int hint_text_view = R.id.hint_text_view;
    public static final int input_container = R.id.input_container;
    public static final int input_field = R.id.input_field;
    public static final int left_button = R.id.left_button;
    public static final int list = R.id.list;
    public static final int main_view = R.id.main_view;
    public static final int middle_button = R.id.middle_button;
    public static final int middle_container = R.id.middle_container;
    public static final int overlay_root = R.id.overlay_root;
    /**
     * quick_command_1 to 3 are three independent ids chosen by aapt, so loop over the fields by
     * name rather than adding an offset to the first.
     */
    public static final int quick_command_1 = R.id.quick_command_1;
    public static final int quick_command_2 = R.id.quick_command_2;
    public static final int quick_command_3 = R.id.quick_command_3;
    public static final int right_button = R.id.right_button;
    public static final int tab_CommonTabLayout = R.id.tab_CommonTabLayout;
    public static final int tab_refresh = R.id.tab_refresh;
    public static final int voiceWaveView = R.id.voiceWaveView;
    public static final int voice_button = R.id.voice_button;
    public static final int welcome_text_view = R.id.welcome_text_view;
}
