/*
 * Names int values for drawables. The framework_ entries cover action and title bars, buttons,
 * checkboxes, radios, sliding buttons and switches, dialogs, list and popup backgrounds,
 * preferences, progress, seek bars and tabs. There are also notification_ backgrounds, three
 * shadow edges, and app images, dialog selectors and icons copied from the imported R.drawable
 * class. Most framework and notification values are literal constant expressions inlined into
 * callers. Six framework_ fields are blank finals given their numbers in the static block, so
 * callers read those at run time and trigger DrawableRes initialisation.
 */
package app.res;

import com.zennora.fastshare.lite.R;

public final class DrawableRes {
    /**
     * Blank final, assigned 2131230895 in the static block, one below
     * framework_actionbar_bg_light. A switch case label needs a constant expression, so it can use
     * the light entry but not this one.
     */
    public static final int framework_actionbar_bg_dark;
    public static final int framework_actionbar_bg_light = 2131230896;
    public static final int framework_arrow_right = 2131230897;
    public static final int framework_arrow_right_n = 2131230898;
    public static final int framework_bottom_tab_bg = 2131230899;
    public static final int framework_btn_bg_single = 2131230900;
    /**
     * framework_btn_checkbox and its off-normal and on-normal entries are three separate values,
     * 2131230901 to 2131230903; none is derived from another.
     */
    public static final int framework_btn_checkbox = 2131230901;
    public static final int framework_btn_checkbox_off_normal = 2131230902;
    public static final int framework_btn_checkbox_on_normal = 2131230903;
    public static final int framework_btn_edit_mode_bottom_bar_disable = 2131230904;
    public static final int framework_btn_edit_mode_bottom_bar_normal = 2131230905;
    public static final int framework_btn_edit_mode_bottom_bar_pressed = 2131230906;
    public static final int framework_btn_float_first_normal = 2131230907;
    public static final int framework_btn_float_first_pressed = 2131230908;
    public static final int framework_btn_float_last_normal = 2131230909;
    public static final int framework_btn_float_last_pressed = 2131230910;
    public static final int framework_btn_float_line = 2131230911;
    public static final int framework_btn_float_middle_normal = 2131230912;
    public static final int framework_btn_float_middle_pressed = 2131230913;
    public static final int framework_btn_radio = 2131230914;
    public static final int framework_btn_radio_off_single = 2131230915;
    public static final int framework_btn_radio_on_single = 2131230916;
    public static final int framework_btn_radio_on_single_disabled = 2131230917;
    public static final int framework_button_single_normal = 2131230918;
    public static final int framework_button_single_pressed = 2131230919;
    public static final int framework_dialog_btn_bg = 2131230920;
    public static final int framework_dialog_btn_radio = 2131230921;
    public static final int framework_dialog_btn_radio_off = 2131230922;
    public static final int framework_dialog_btn_radio_on = 2131230923;
    public static final int framework_dialog_list_item_bg = 2131230924;
    public static final int framework_edit_mode_bottom_bar_icon_bg = 2131230925;
    public static final int framework_edit_text_bg = 2131230926;
    public static final int framework_list_popup_window_bg = 2131230927;
    public static final int framework_list_popup_window_bg_down = 2131230928;
    public static final int framework_list_view_item_bg = 2131230929;
    /**
     * Set to 2131230930 in the static block, filling the gap between framework_list_view_item_bg
     * (2131230929) and framework_preference_category_background (2131230931).
     */
    public static final int framework_popup_window_bg;
    public static final int framework_preference_category_background = 2131230931;
    public static final int framework_preference_first_item_bg_normal = 2131230932;
    public static final int framework_preference_first_item_bg_pressed = 2131230933;
    public static final int framework_preference_item_middle_bg = 2131230934;
    public static final int framework_progress_horizontal_indeterminate = 2131230935;
    public static final int framework_progress_indeterminate1 = 2131230936;
    public static final int framework_progress_indeterminate2 = 2131230937;
    public static final int framework_seekbar_control_normal = 2131230938;
    public static final int framework_seekbar_control_pressed = 2131230939;
    public static final int framework_seekbar_control_selector = 2131230940;
    public static final int framework_seekbar_horizontal = 2131230941;
    public static final int framework_sliding_btn_frame = 2131230942;
    public static final int framework_sliding_btn_mask = 2131230943;
    public static final int framework_sliding_btn_off = 2131230944;
    public static final int framework_sliding_btn_off_disable = 2131230945;
    public static final int framework_sliding_btn_on = 2131230946;
    public static final int framework_sliding_btn_on_disable = 2131230947;
    public static final int framework_sliding_btn_slider = 2131230948;
    public static final int framework_sliding_btn_slider_pressed = 2131230949;
    public static final int framework_switch = 2131230950;
    public static final int framework_switch_turn_off = 2131230951;
    public static final int framework_switch_turn_on = 2131230952;
    public static final int framework_tab_bg = 2131230953;
    public static final int framework_tabbar_bg_normal = 2131230954;
    public static final int framework_tabbar_bg_pressed = 2131230955;
    public static final int framework_text_cursor_holo = 2131230956;
    /**
     * Gets 2131230957 from the static block, while its _light, _normal, _pressed, _white and
     * _white_press siblings below are literals, so only this name in the group is fetched at run
     * time.
     */
    public static final int framework_title_bar_back_button;
    public static final int framework_title_bar_back_button_light = 2131230958;
    public static final int framework_title_bar_back_button_normal = 2131230959;
    public static final int framework_title_bar_back_button_pressed = 2131230960;
    public static final int framework_title_bar_back_button_white = 2131230961;
    public static final int framework_title_bar_back_button_white_press = 2131230962;
    public static final int framework_title_bar_bg = 2131230963;
    public static final int framework_title_bar_close_button = 2131230964;
    public static final int framework_title_bar_close_button_normal = 2131230965;
    public static final int framework_title_bar_close_button_press = 2131230966;
    /**
     * Blank final (2131230967), as is framework_title_bar_more_button two lines down (2131230969);
     * the other close and more entries keep literal values.
     */
    public static final int framework_title_bar_close_button_selector;
    public static final int framework_title_bar_close_button_white = 2131230968;
    public static final int framework_title_bar_more_button;
    public static final int framework_title_bar_more_button_light = 2131230970;
    public static final int framework_title_bar_more_button_white = 2131230971;
    public static final int framework_title_bar_more_button_white_press = 2131230972;
    /**
     * Last blank final, set to 2131230973 in the static block, one below framework_unread_bg.
     */
    public static final int framework_topbar_item_bg;
    public static final int framework_unread_bg = 2131230974;
    public static final int framework_unread_dot_small = 2131230975;
    public static final int framework_window_bg = 2131230976;
    public static final int notification_action_background = 2131231062;
    public static final int notification_bg = 2131231063;
    public static final int notification_bg_low = 2131231064;
    public static final int notification_bg_low_normal = 2131231065;
    public static final int notification_bg_low_pressed = 2131231066;
    public static final int notification_bg_normal = 2131231067;
    public static final int notification_bg_normal_pressed = 2131231068;
    public static final int notification_icon_background = 2131231069;
    public static final int notification_template_icon_bg = 2131231070;
    public static final int notification_template_icon_low_bg = 2131231071;
    public static final int notification_tile_bg = 2131231072;
    public static final int notify_panel_notification_icon_bg = 2131231073;
    /**
     * shadow_bottom, shadow_left and shadow_right share names with AttrRes fields of different
     * value. Using the bare name while both are static-imported is ambiguous and will not compile,
     * so qualify them, as in DrawableRes.shadow_bottom.
     */
    public static final int shadow_bottom = 2131231093;
    public static final int shadow_left = 2131231094;
    public static final int shadow_right = 2131231095;

    static {
        // Runs once when DrawableRes initialises, before the R-backed fields below, because Java
        // executes static initialisers in source order. Each of the six blank finals must be
        // assigned here exactly once or compilation fails.
        framework_actionbar_bg_dark = 2131230895;
        framework_popup_window_bg = 2131230930;
        framework_title_bar_back_button = 2131230957;
        framework_title_bar_close_button_selector = 2131230967;
        framework_title_bar_more_button = 2131230969;
        framework_topbar_item_bg = 2131230973;
    }
    /**
     * Each field from here holds the int in the R.drawable field of the same name at
     * initialisation. Renaming or removing that resource makes this line fail to compile rather
     * than fail at run time.
     */
    public static final int bottom_round_corner_bg = R.drawable.bottom_round_corner_bg;
    public static final int new_home_t_bg = R.drawable.new_home_t_bg;
    public static final int new_home_r_bg = R.drawable.new_home_r_bg;
    /**
     * icon_zx_lb, icon_zx_rb, icon_zx_lt and icon_zx_rt are four separate resources, followed by
     * icon_zx_laser.
     */
    public static final int icon_zx_lb = R.drawable.icon_zx_lb;
    public static final int icon_zx_rb = R.drawable.icon_zx_rb;
    public static final int icon_zx_lt = R.drawable.icon_zx_lt;
    public static final int icon_zx_rt = R.drawable.icon_zx_rt;
    public static final int icon_zx_laser = R.drawable.icon_zx_laser;
    // dialogs and title bar
    public static final int common_dlg_fullbtn_selector = R.drawable.common_dlg_fullbtn_selector;
    public static final int common_dlg_leftbtn_selector = R.drawable.common_dlg_leftbtn_selector;
    public static final int common_dlg_rightbtn_selector = R.drawable.common_dlg_rightbtn_selector;
    public static final int pop_img_head = R.drawable.pop_img_head;
    public static final int pop_img_head_lite = R.drawable.pop_img_head_lite;
    public static final int pop_img_head_wifi = R.drawable.pop_img_head_wifi;
    public static final int title_bar_back = R.drawable.title_bar_back;
    // permission screen
    public static final int per_ic_bluetooth = R.drawable.per_ic_bluetooth;
    public static final int per_ic_location = R.drawable.per_ic_location;
    public static final int per_ic_wifi = R.drawable.per_ic_wifi;
    public static final int per_ic_set = R.drawable.per_ic_set;
}
