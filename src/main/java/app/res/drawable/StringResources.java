/*
 * Holds one public static final int per name and nothing else. Fields are listed in ascending name
 * order, and in that same order their values strictly increase, so no two fields share a number.
 * Within a run of fields each value is one above the last, while some numbers between runs are
 * held by no field here. Every field is a compile-time constant, so javac copies its value into
 * each class that reads it; after a value here changes, those classes keep the old number until
 * they are recompiled.
 */
package app.res.drawable;

/**
 * Declared final so no subclass can be made, and every member is static, so callers read the
 * fields through the class name.
 */
public final class StringResources {

    /**
     * First and lowest value, 2131689472; the 39 fields from here to
     * abc_toolbar_collapse_description run without a break, since 2131689472 + 38 = 2131689510.
     */
    public static final int abc_action_bar_home_description = 2131689472;
    public static final int abc_action_bar_up_description = 2131689473;
    public static final int abc_action_menu_overflow_description = 2131689474;
    public static final int abc_action_mode_done = 2131689475;
    public static final int abc_activity_chooser_view_see_all = 2131689476;
    public static final int abc_activitychooserview_choose_application = 2131689477;
    public static final int abc_capital_off = 2131689478;
    public static final int abc_capital_on = 2131689479;
    public static final int abc_font_family_body_1_material = 2131689480;
    public static final int abc_font_family_body_2_material = 2131689481;
    public static final int abc_font_family_button_material = 2131689482;
    public static final int abc_font_family_caption_material = 2131689483;
    public static final int abc_font_family_display_1_material = 2131689484;
    public static final int abc_font_family_display_2_material = 2131689485;
    public static final int abc_font_family_display_3_material = 2131689486;
    public static final int abc_font_family_display_4_material = 2131689487;
    public static final int abc_font_family_headline_material = 2131689488;
    public static final int abc_font_family_menu_material = 2131689489;
    public static final int abc_font_family_subhead_material = 2131689490;
    public static final int abc_font_family_title_material = 2131689491;
    public static final int abc_menu_alt_shortcut_label = 2131689492;
    public static final int abc_menu_ctrl_shortcut_label = 2131689493;
    public static final int abc_menu_delete_shortcut_label = 2131689494;
    public static final int abc_menu_enter_shortcut_label = 2131689495;
    public static final int abc_menu_function_shortcut_label = 2131689496;
    public static final int abc_menu_meta_shortcut_label = 2131689497;
    public static final int abc_menu_shift_shortcut_label = 2131689498;
    public static final int abc_menu_space_shortcut_label = 2131689499;
    public static final int abc_menu_sym_shortcut_label = 2131689500;
    public static final int abc_prepend_shortcut_label = 2131689501;
    public static final int abc_search_hint = 2131689502;
    public static final int abc_searchview_description_clear = 2131689503;
    public static final int abc_searchview_description_query = 2131689504;
    public static final int abc_searchview_description_search = 2131689505;
    public static final int abc_searchview_description_submit = 2131689506;
    public static final int abc_searchview_description_voice = 2131689507;
    public static final int abc_shareactionprovider_share_with = 2131689508;
    public static final int abc_shareactionprovider_share_with_application = 2131689509;
    public static final int abc_toolbar_collapse_description = 2131689510;

    /**
     * Continues at 2131689511, one above abc_toolbar_collapse_description, so this group follows
     * the one before it with no break.
     */
    public static final int about_help_tips = 2131689511;
    public static final int about_privacy_policy = 2131689512;
    public static final int about_prot_tips = 2131689513;
    public static final int about_terms_services_tips = 2131689514;
    public static final int about_title = 2131689515;

    /**
     * Like every field here this is a constant expression, so it can serve as a case label in a
     * switch on an int.
     */
    public static final int action_install = 2131689516;
    public static final int action_open = 2131689517;
    public static final int action_play = 2131689518;

    /**
     * The run carries on unbroken from about_title at 2131689515 through app at 2131689522.
     */
    public static final int ap_initing = 2131689519;
    public static final int ap_waiting2_tips = 2131689520;
    public static final int ap_waiting_tips = 2131689521;
    public static final int app = 2131689522;

    /**
     * app is 2131689522 and this field is 2131689524, so no field in this class holds 2131689523.
     */
    public static final int appbar_scrolling_view_behavior = 2131689524;
    public static final int bottom_sheet_behavior = 2131689525;
    public static final int btn_setting_close_ap = 2131689526;
    public static final int cancel = 2131689527;

    /**
     * Picks up directly after cancel at 2131689527 and ends with click_found_header_to_connect_tip
     * at 2131689530.
     */
    public static final int character_counter_content_description = 2131689528;
    public static final int character_counter_pattern = 2131689529;
    public static final int click_found_header_to_connect_tip = 2131689530;

    /**
     * Starts at 2131689532, so 2131689531 is held by no field; the 18 fields from here through
     * common_signin_button_text_long run 2131689532 to 2131689549 without a break.
     */
    public static final int common_google_play_services_enable_button = 2131689532;
    public static final int common_google_play_services_enable_text = 2131689533;
    public static final int common_google_play_services_enable_title = 2131689534;
    public static final int common_google_play_services_install_button = 2131689535;
    public static final int common_google_play_services_install_text = 2131689536;
    public static final int common_google_play_services_install_title = 2131689537;
    public static final int common_google_play_services_notification_channel_name = 2131689538;
    public static final int common_google_play_services_notification_ticker = 2131689539;
    public static final int common_google_play_services_unknown_issue = 2131689540;
    public static final int common_google_play_services_unsupported_text = 2131689541;
    public static final int common_google_play_services_update_button = 2131689542;
    public static final int common_google_play_services_update_text = 2131689543;
    public static final int common_google_play_services_update_title = 2131689544;
    public static final int common_google_play_services_updating_text = 2131689545;
    public static final int common_google_play_services_wear_update_text = 2131689546;
    public static final int common_open_on_phone = 2131689547;
    public static final int common_signin_button_text = 2131689548;
    public static final int common_signin_button_text_long = 2131689549;

    /**
     * Continues at 2131689550, one above common_signin_button_text_long; the 13 fields through
     * current_ssid end at 2131689562, since 2131689550 + 12 = 2131689562.
     */
    public static final int connect_failed = 2131689550;
    public static final int connect_input_pwd_ap = 2131689551;
    public static final int connect_pwd_show = 2131689552;
    public static final int connect_recevier_tip = 2131689553;
    public static final int connect_share_ap_protocol = 2131689554;
    public static final int connect_share_ap_read = 2131689555;
    public static final int connect_share_ap_text = 2131689556;
    public static final int connect_timeout_tips = 2131689557;
    public static final int connect_with_password = 2131689558;
    public static final int connect_with_qrcode_tip = 2131689559;
    public static final int connection_offline_tips = 2131689560;
    public static final int connection_online_tips = 2131689561;
    public static final int current_ssid = 2131689562;

    /**
     * Jumps from current_ssid at 2131689562 to 2131689564, so 2131689563 belongs to no field here.
     */
    public static final int delete_file_tips = 2131689564;
    public static final int delete_file_title = 2131689565;
    public static final int dialog_delete_file_tips = 2131689566;
    public static final int dialog_select_type = 2131689567;
    public static final int dialog_sure = 2131689568;
    public static final int dialog_type_audio = 2131689569;
    public static final int dialog_type_text = 2131689570;
    public static final int disconnect_btn = 2131689571;
    public static final int disconnect_tip = 2131689572;
    public static final int empty_directory_hint = 2131689573;
    public static final int fab_transformation_scrim_behavior = 2131689574;
    public static final int fab_transformation_sheet_behavior = 2131689575;
    /**
     * fab_transformation_sheet_behavior is 2131689575 and this is 2131689578, so 2131689576 and
     * 2131689577 are held by no field; the next field, file, skips 2131689579 as well.
     */
    public static final int fast_share = 2131689578;
    public static final int file = 2131689580;
    public static final int file_deleted = 2131689581;
    public static final int file_has_completed = 2131689582;
    public static final int file_wait = 2131689583;

    /**
     * file_wait is 2131689583, so 2131689584 and 2131689585 belong to no field before this one at
     * 2131689586.
     */
    public static final int framework_activity_not_found = 2131689586;
    public static final int framework_activity_security = 2131689587;

    /**
     * The widest jump in the class: 2131689662 - 2131689587 = 75, so the 74 numbers between
     * framework_activity_security and this field are held by no field here.
     */
    public static final int guide_dialog_tips = 2131689662;
    public static final int has_selected_file_tips = 2131689663;
    public static final int hide_bottom_view_on_scroll_behavior = 2131689664;
    public static final int home_invite_text = 2131689665;
    public static final int home_nomore_files_tips = 2131689666;
    public static final int home_nomre_files_tips_2 = 2131689667;
    public static final int hotspotcreate_title = 2131689668;
    /**
     * invalid_apk_dialog_title at 2131689670 is followed directly by invite_bt_dialog_message at
     * 2131689671, so the blank line marks no break in the numbers.
     */
    public static final int invalid_apk_dialog_content = 2131689669;
    public static final int invalid_apk_dialog_title = 2131689670;

    /**
     * The 19 invite fields, including the invite_wlan ones after the blank line, run 2131689671
     * through 2131689689 without a break.
     */
    public static final int invite_bt_dialog_message = 2131689671;
    public static final int invite_bt_dialog_title = 2131689672;
    public static final int invite_h5_download = 2131689673;
    public static final int invite_h5_introduction = 2131689674;
    public static final int invite_share_by_bluetooth = 2131689675;
    public static final int invite_share_by_hot_spot = 2131689676;
    public static final int invite_share_download = 2131689677;
    public static final int invite_share_download_copy_link_tip = 2131689678;
    public static final int invite_share_download_qr_tip = 2131689679;
    public static final int invite_share_no_network_traffic = 2131689680;
    public static final int invite_share_tips = 2131689681;

    public static final int invite_wlan_loading = 2131689682;
    public static final int invite_wlan_name_label = 2131689683;
    public static final int invite_wlan_open_label = 2131689684;
    public static final int invite_wlan_pwd_label = 2131689685;
    public static final int invite_wlan_step_1 = 2131689686;
    public static final int invite_wlan_step_2 = 2131689687;
    public static final int invite_wlan_website_input_label = 2131689688;
    public static final int invite_wlan_website_qr_label = 2131689689;

    /**
     * Continues at 2131689690; the 34 fields from here through no_enough_space_left run unbroken,
     * since 2131689690 + 33 = 2131689723.
     */
    public static final int msg_camera_framework_bug = 2131689690;
    public static final int msg_default_status = 2131689691;
    public static final int mtrl_chip_close_icon_content_description = 2131689692;
    public static final int nearby_hotspot = 2131689693;
    public static final int new_create_failed = 2131689694;
    public static final int new_create_pwd = 2131689695;
    public static final int new_main_receive = 2131689696;
    public static final int new_main_send = 2131689697;
    public static final int new_main_tip = 2131689698;
    public static final int new_main_title = 2131689699;
    public static final int new_main_total_tip1 = 2131689700;
    public static final int new_main_total_tip2 = 2131689701;
    public static final int new_main_total_title = 2131689702;
    public static final int new_receive_tip2 = 2131689703;
    public static final int new_send_btn_tip = 2131689704;
    public static final int new_send_btn_tip2 = 2131689705;
    public static final int new_send_title = 2131689706;
    public static final int new_send_waiting = 2131689707;
    public static final int new_trans_time = 2131689708;
    public static final int new_trans_tip = 2131689709;
    public static final int new_trans_tip_size = 2131689710;
    public static final int new_want_receive = 2131689711;
    public static final int new_want_send = 2131689712;
    public static final int new_wifi_connecting = 2131689713;
    public static final int new_wifi_enable_tip = 2131689714;
    public static final int new_wifi_enable_title = 2131689715;
    public static final int new_wifi_enable_title2 = 2131689716;
    public static final int new_wifi_list_btn = 2131689717;
    public static final int new_wifi_list_tip = 2131689718;
    public static final int new_wifi_list_title = 2131689719;
    public static final int new_wifi_open_ap = 2131689720;
    public static final int new_wifi_open_ap_dialog_tips = 2131689721;
    public static final int new_wifi_open_ap_tip = 2131689722;
    public static final int no_enough_space_left = 2131689723;

    /**
     * The run keeps going across the blank line, from no_handle_activity at 2131689724 to
     * path_password_strike_through at 2131689731.
     */
    public static final int no_handle_activity = 2131689724;
    public static final int open_wifi_failed_tips = 2131689725;
    public static final int other_hotspot = 2131689726;
    public static final int password_toggle_content_description = 2131689727;
    public static final int path_password_eye = 2131689728;
    public static final int path_password_eye_mask_strike_through = 2131689729;
    public static final int path_password_eye_mask_visible = 2131689730;
    public static final int path_password_strike_through = 2131689731;

    /**
     * The perm and permission fields, together with picture, form one unbroken run of 15 values,
     * 2131689732 through 2131689746.
     */
    public static final int perm_never_ask = 2131689732;
    public static final int perm_setting = 2131689733;
    public static final int perm_we_need = 2131689734;
    public static final int permission_bluetooth_tips_1 = 2131689735;
    public static final int permission_bluetooth_tips_2 = 2131689736;
    public static final int permission_location_tips_1 = 2131689737;
    public static final int permission_location_tips_2 = 2131689738;
    public static final int permission_settings_tips_1 = 2131689739;
    public static final int permission_settings_tips_2 = 2131689740;
    public static final int permission_tips = 2131689741;
    public static final int permission_wifi_tips_1 = 2131689742;
    public static final int permission_wifi_tips_2 = 2131689743;
    public static final int permission_wlan_tips_1 = 2131689744;
    public static final int permission_wlan_tips_2 = 2131689745;
    public static final int picture = 2131689746;

    /**
     * One above picture, at 2131689747.
     */
    public static final int prepare_receive_file_tips = 2131689747;

    /**
     * prepare_receive_file_tips is 2131689747 and this is 2131689749, so 2131689748 is held by no
     * field.
     */
    public static final int qr_code_scan_tips = 2131689749;
    public static final int qr_code_scan_title = 2131689750;
    public static final int qrcode_generate_fail = 2131689751;
    public static final int qrcode_tip = 2131689752;
    /**
     * Ends the run that began at 2131689749, at 2131689753.
     */
    public static final int root_copy_ok = 2131689753;

    /**
     * root_copy_ok is 2131689753 and this is 2131689761, so the seven numbers 2131689754 through
     * 2131689760 belong to no field here.
     */
    public static final int scan_no_result = 2131689761;
    public static final int search_menu_title = 2131689762;
    public static final int sender_connecting_tips = 2131689763;
    public static final int sent = 2131689764;

    /**
     * Continues without a break from sent at 2131689764, and the run holds through
     * storage_dialog_title at 2131689772.
     */
    public static final int share_discover_password_pop_toast_input_password = 2131689765;
    public static final int share_offline = 2131689766;
    public static final int show_qrcode_tips = 2131689767;
    public static final int start_path_name = 2131689768;
    public static final int status_bar_notification_info_overflow = 2131689769;
    public static final int storage_dialog_btn = 2131689770;
    public static final int storage_dialog_content = 2131689771;
    public static final int storage_dialog_title = 2131689772;

    /**
     * The three tips fields take 2131689773 to 2131689775, each one above the last.
     */
    public static final int tips_close_ap_title = 2131689773;
    public static final int tips_to_close_ap = 2131689774;
    public static final int tips_to_open_wlan = 2131689775;

    /**
     * From here the transfer fields run 2131689776 through 2131689797 as one unbroken sequence of
     * 22 values; the blank lines inside it mark no break in the numbers.
     */
    public static final int transfer_canceled = 2131689776;
    public static final int transfer_dynamic_app_dialog_msg = 2131689777;
    public static final int transfer_dynamic_app_small_ver_dialog_msg = 2131689778;
    public static final int transfer_dynamic_app_small_ver_dialog_title = 2131689779;
    public static final int transfer_dynamic_apps_small_ver_tips = 2131689780;
    public static final int transfer_dynamic_apps_tips = 2131689781;
    public static final int transfer_exit = 2131689782;
    public static final int transfer_failed = 2131689783;
    public static final int transfer_invite = 2131689784;
    public static final int transfer_offline = 2131689785;
    public static final int transfer_online = 2131689786;

    /**
     * One above transfer_online at 2131689786, so this sequence does not break here either.
     */
    public static final int transfer_send = 2131689787;
    public static final int transfer_send_new_version = 2131689788;
    public static final int transfer_state_canceled = 2131689789;
    public static final int transfer_state_complete = 2131689790;
    public static final int transfer_state_failed = 2131689791;
    public static final int transfer_state_transing = 2131689792;
    public static final int transfer_state_waiting = 2131689793;
    public static final int transfer_try_again = 2131689794;

    /**
     * Ends the transfer sequence at 2131689797, since 2131689776 + 21 = 2131689797.
     */
    public static final int transfer_update_dialog_msg = 2131689795;
    public static final int transfer_update_dialog_title = 2131689796;
    public static final int transfer_update_tips = 2131689797;

    /**
     * transfer_update_tips is 2131689797 and this is 2131689800, so 2131689798 and 2131689799 are
     * held by no field; the ten type fields then run 2131689800 through 2131689809.
     */
    public static final int type_apk = 2131689800;
    public static final int type_archive = 2131689801;
    public static final int type_certificate = 2131689802;
    public static final int type_directory = 2131689803;
    public static final int type_excel = 2131689804;
    public static final int type_image = 2131689805;
    public static final int type_music = 2131689806;
    public static final int type_pdf = 2131689807;
    public static final int type_power_point = 2131689808;
    public static final int type_word = 2131689809;

    /**
     * Continues at 2131689810, one above type_word, and the run goes on through
     * wifi_password_dialog_hint_error_pwd at 2131689815.
     */
    public static final int video = 2131689810;
    public static final int waiting_sender_connect_tips = 2131689811;
    public static final int wifi_connect = 2131689812;
    public static final int wifi_enabling = 2131689813;
    public static final int wifi_password = 2131689814;
    public static final int wifi_password_dialog_hint_error_pwd = 2131689815;

    /**
     * The 13 wkscan fields run 2131689816 through 2131689828 without a break, since 2131689816 +
     * 12 = 2131689828.
     */
    public static final int wkscan_activity_scan_title = 2131689816;
    public static final int wkscan_activity_title = 2131689817;
    public static final int wkscan_pc_btn_login_suc = 2131689818;
    public static final int wkscan_pc_btn_logining = 2131689819;
    public static final int wkscan_pc_btn_rescan = 2131689820;
    public static final int wkscan_pc_btn_retry = 2131689821;
    public static final int wkscan_result_net_error = 2131689822;
    public static final int wkscan_tip1_scan_connect = 2131689823;
    public static final int wkscan_tip2_scan_connect = 2131689824;
    public static final int wkscan_tip3_scan_connect = 2131689825;
    /**
     * Follows tip3 directly at 2131689826; no field is named tip4, and the numbers still rise by
     * one.
     */
    public static final int wkscan_tip5_scan_connect = 2131689826;
    public static final int wkscan_title_hint = 2131689827;
    /**
     * Highest value in the class, 2131689828. Since values strictly increase down the whole list,
     * none of them repeats.
     */
    public static final int wkscan_version_update = 2131689828;

}
