/*
 * Gathers the layout resource ids from res.R under one class, so callers can inflate a layout or
 * set a content view as LayoutIds.name. Each field is read from R.layout when the class is first
 * initialised and keeps that value afterwards. Because the values come from R fields rather than
 * literals, rebuilding after the layouts change updates them with no edit here.
 */
package res;

/** Resource ids the code reads as LayoutIds: each is the id aapt gives in res.R. */
public final class LayoutIds {
    /**
     * Private and empty, so the class is never instantiated and only its static fields are used.
     */
    private LayoutIds() {
    }

    /**
     * Each field name matches a file in res/layout, because aapt names the R.layout fields after
     * the layout files. Renaming or deleting that file breaks the matching line at compile time,
     * not at run time.
     */
    public static final int activity_dev_list = R.layout.activity_dev_list;
    public static final int activity_my_capture = R.layout.activity_my_capture;
    public static final int adapter_item_recycler_foot = R.layout.adapter_item_recycler_foot;
    public static final int ai_overlay_layout = R.layout.ai_overlay_layout;
    public static final int alarm_event_item_recycler = R.layout.alarm_event_item_recycler;
    public static final int bulletin_info_menu = R.layout.bulletin_info_menu;
    public static final int company_list_web = R.layout.company_list_web;
    public static final int cus_map_menu = R.layout.cus_map_menu;
    public static final int dev_install_layout_item = R.layout.dev_install_layout_item;
    public static final int devsearch_list_item = R.layout.devsearch_list_item;
    public static final int due_reminder_details_item = R.layout.due_reminder_details_item;
    public static final int due_reminder_devlist = R.layout.due_reminder_devlist;
    public static final int edit_text_control_param = R.layout.edit_text_control_param;
    /**
     * Fields are kept in name order, checked down to webview_ex, so a duplicate or a missing entry
     * is easy to spot when adding one.
     */
    public static final int edit_text_control_param_pre = R.layout.edit_text_control_param_pre;
    public static final int feed_back_menu = R.layout.feed_back_menu;
    public static final int fg_playback_list = R.layout.fg_playback_list;
    public static final int login_option_item = R.layout.login_option_item;
    public static final int login_options = R.layout.login_options;
    /**
     * Like every field here, main is only an int key to the layout; the layout itself is built
     * when the id is handed to an inflater or setContentView.
     */
    public static final int main = R.layout.main;
    public static final int map_level_item = R.layout.map_level_item;
    public static final int map_more = R.layout.map_more;
    public static final int map_text_search_item_adpter = R.layout.map_text_search_item_adpter;
    public static final int map_text_search_item_list = R.layout.map_text_search_item_list;
    public static final int monitor_base_web = R.layout.monitor_base_web;
    public static final int page_layout_map_item = R.layout.page_layout_map_item;
    public static final int play_full_screen = R.layout.play_full_screen;
    public static final int playback_down_menu = R.layout.playback_down_menu;
    public static final int playback_download_item = R.layout.playback_download_item;
    /**
     * Ids are assigned by aapt and need not be consecutive or follow this field order, so never
     * derive one layout id from another by adding to it.
     */
    public static final int playback_gallery_item = R.layout.playback_gallery_item;
    public static final int playback_list = R.layout.playback_list;
    public static final int playback_list_item = R.layout.playback_list_item;
    public static final int playback_menu = R.layout.playback_menu;
    public static final int playback_search = R.layout.playback_search;
    public static final int preview_base_web = R.layout.preview_base_web;
    public static final int preview_before = R.layout.preview_before;
    public static final int preview_direct = R.layout.preview_direct;
    public static final int preview_video_menu = R.layout.preview_video_menu;
    public static final int preview_video_menu_direct = R.layout.preview_video_menu_direct;
    public static final int select_com_list = R.layout.select_com_list;
    public static final int select_dev_list_ex = R.layout.select_dev_list_ex;
    public static final int server_fragment = R.layout.server_fragment;
    public static final int server_item = R.layout.server_item;
    public static final int sort_list_item = R.layout.sort_list_item;
    public static final int tab_indicator = R.layout.tab_indicator;
    public static final int text_delivery_new_item = R.layout.text_delivery_new_item;
    public static final int title_popup = R.layout.title_popup;
    public static final int track_park_info_item = R.layout.track_park_info_item;
    public static final int track_park_menu = R.layout.track_park_menu;
    public static final int track_play_fg = R.layout.track_play_fg;
    public static final int track_play_menu = R.layout.track_play_menu;
    public static final int track_play_mp = R.layout.track_play_mp;
    public static final int track_playset_menu = R.layout.track_playset_menu;
    public static final int vel_track = R.layout.vel_track;
    public static final int view_vel_state_type_pop = R.layout.view_vel_state_type_pop;
    public static final int webview = R.layout.webview;
    /**
     * A new layout needs both its XML file in res/layout and a field here, placed by name among
     * the others.
     */
    public static final int webview_ex = R.layout.webview_ex;
}
