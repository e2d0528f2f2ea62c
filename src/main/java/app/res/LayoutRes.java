/*
 * Names int values for layouts. The framework_ entries cover action bars, alert dialogs, bottom
 * bars, compact and context menus, preferences, select dialogs and tabs, alongside notification
 * templates and app layouts copied from the imported R.layout class. Fourteen framework_ fields
 * are blank finals filled in the static block; the remaining framework_ fields and all
 * notification_ fields are literal constant expressions. Reading a blank final makes the JVM
 * initialise LayoutRes, which also runs the R-backed initialisers.
 */
package app.res;

import com.zennora.fastshare.lite.R;

public final class LayoutRes {
    /**
     * framework_action_bar_divider and the three action bar button layouts below are blank finals,
     * given 2131492922 to 2131492925 in the static block.
     */
    public static final int framework_action_bar_divider;
    public static final int framework_action_bar_icon_button;
    public static final int framework_action_bar_text_button;
    public static final int framework_action_bar_title_button;
    public static final int framework_alert_dialog;
    /**
     * A literal, 2131492927, though framework_alert_dialog just above is a blank final set to
     * 2131492926; of the pair, only this one is a constant expression usable as a switch case
     * label.
     */
    public static final int framework_alert_dialog_bottom = 2131492927;
    /**
     * The five bottom bar and compact menu fields from here are blank finals, assigned 2131492928
     * to 2131492932 in order.
     */
    public static final int framework_bottom_bar_button;
    public static final int framework_bottom_bar_menu;
    public static final int framework_bottom_bar_menu_item;
    public static final int framework_compact_menu_button;
    public static final int framework_compact_menu_divider;
    /**
     * The context menu pair are literals that continue the run at 2131492933 and 2131492934.
     */
    public static final int framework_context_menu_button = 2131492933;
    public static final int framework_context_menu_divider = 2131492934;
    public static final int framework_fragment_activity = 2131492935;
    public static final int framework_preference = 2131492936;
    public static final int framework_preference_arrow = 2131492937;
    public static final int framework_preference_category = 2131492938;
    public static final int framework_preference_child = 2131492939;
    public static final int framework_preference_dialog_edittext = 2131492940;
    public static final int framework_preference_information = 2131492941;
    public static final int framework_preference_value = 2131492942;
    public static final int framework_preference_widget_checkbox = 2131492943;
    public static final int framework_preference_widget_switch = 2131492944;
    /**
     * The four framework_select_dialog fields are blank finals, taking 2131492945 to 2131492948 in
     * the static block.
     */
    public static final int framework_select_dialog;
    public static final int framework_select_dialog_item;
    public static final int framework_select_dialog_multichoice;
    public static final int framework_select_dialog_singlechoice;
    public static final int framework_simple_dropdown_hint = 2131492949;
    public static final int framework_tab_activity = 2131492950;
    public static final int framework_tab_item = 2131492951;
    public static final int framework_top_tab_activity = 2131492952;
    public static final int framework_top_tab_item = 2131492953;
    /**
     * The notification_ layouts are all literals with consecutive values 2131492999 to 2131493013.
     */
    public static final int notification_action = 2131492999;
    public static final int notification_action_tombstone = 2131493000;
    public static final int notification_media_action = 2131493001;
    public static final int notification_media_cancel_action = 2131493002;
    public static final int notification_template_big_media = 2131493003;
    public static final int notification_template_big_media_custom = 2131493004;
    public static final int notification_template_big_media_narrow = 2131493005;
    public static final int notification_template_big_media_narrow_custom = 2131493006;
    public static final int notification_template_custom_big = 2131493007;
    public static final int notification_template_icon_group = 2131493008;
    public static final int notification_template_lines_media = 2131493009;
    public static final int notification_template_media = 2131493010;
    public static final int notification_template_media_custom = 2131493011;
    public static final int notification_template_part_chronometer = 2131493012;
    public static final int notification_template_part_time = 2131493013;
    static {
        // Runs once on first initialisation, before the R-backed fields below, since static
        // initialisers execute in source order. Each of the fourteen blank finals must be set here
        // exactly once for the class to compile.
        framework_action_bar_divider = 2131492922;
        framework_action_bar_icon_button = 2131492923;
        framework_action_bar_text_button = 2131492924;
        framework_action_bar_title_button = 2131492925;
        framework_alert_dialog = 2131492926;
        framework_bottom_bar_button = 2131492928;
        framework_bottom_bar_menu = 2131492929;
        framework_bottom_bar_menu_item = 2131492930;
        framework_compact_menu_button = 2131492931;
        framework_compact_menu_divider = 2131492932;
        framework_select_dialog = 2131492945;
        framework_select_dialog_item = 2131492946;
        framework_select_dialog_multichoice = 2131492947;
        framework_select_dialog_singlechoice = 2131492948;
    }
    /**
     * Each field from here copies the R.layout value of the same name; if that layout is renamed
     * or removed, this class stops compiling.
     */
    public static final int new_main = R.layout.new_main;
    public static final int home_record_item = R.layout.home_record_item;
    public static final int new_wifi_scan = R.layout.new_wifi_scan;
    public static final int new_sender = R.layout.new_sender;
    public static final int qr_code_scan_fragment = R.layout.qr_code_scan_fragment;
    public static final int qr_code_scan_activity = R.layout.qr_code_scan_activity;
    // dialogs, title bar, web and About screens
    public static final int title_bar = R.layout.title_bar;
    public static final int view_common_dialog = R.layout.view_common_dialog;
    public static final int lay_custom_dialog = R.layout.lay_custom_dialog;
    public static final int lay_custom_dialog_message = R.layout.lay_custom_dialog_message;
    public static final int delete_dialog = R.layout.delete_dialog;
    public static final int disconnect_dialog = R.layout.disconnect_dialog;
    public static final int nearby_upgrade_dialog = R.layout.nearby_upgrade_dialog;
    public static final int guide_dialog = R.layout.guide_dialog;
    public static final int web_activity = R.layout.web_activity;
    public static final int activity_about = R.layout.activity_about;
    // transfer screen and file picking
    public static final int new_trans = R.layout.new_trans;
    public static final int fragment_transfer = R.layout.fragment_transfer;
    public static final int fragment_transfer_user = R.layout.fragment_transfer_user;
    public static final int fragment_transfer_item = R.layout.fragment_transfer_item;
    public static final int fragment_transfer_offline = R.layout.fragment_transfer_offline;
    public static final int fragment_transfer_split_item = R.layout.fragment_transfer_split_item;
    public static final int view_select = R.layout.view_select;
    public static final int view_app_item = R.layout.view_app_item;
    public static final int item_file = R.layout.item_file;
    public static final int content_music_list_item = R.layout.content_music_list_item;
    public static final int view_pic_item = R.layout.view_pic_item;
    public static final int content_video_list_item = R.layout.content_video_list_item;
    public static final int more_file_layout = R.layout.more_file_layout;
    public static final int new_more_item = R.layout.new_more_item;
    // permission and invite screens
    public static final int activity_permission_request = R.layout.activity_permission_request;
    public static final int permission_item_layout = R.layout.permission_item_layout;
    public static final int storeage_dialog = R.layout.storeage_dialog;
    public static final int invite_main_activity = R.layout.invite_main_activity;
    public static final int invite_bt_dialog = R.layout.invite_bt_dialog;
    public static final int invite_by_hot_spot = R.layout.invite_by_hot_spot;
}
