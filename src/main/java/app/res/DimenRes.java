/*
 * Maps dimension names to int values: compat button and notification sizes, framework bar, dialog,
 * menu, preference, list and text-size entries, notification paddings and subtitle styling, plus
 * one entry copied from the imported R class. Most are literal constant expressions that javac
 * inlines into callers. Five framework_ fields are blank finals set in the static block, and
 * reading any of them makes the JVM initialise DimenRes first. list_item_padding is initialised
 * after that block, since Java runs static initialisers in source order.
 */
package app.res;

import com.zennora.fastshare.lite.R;

/**
 * Final, with only static fields and the compiler's default constructor; it holds no instance
 * state, so each value is shared by all code that reads it.
 */
public final class DimenRes {
    public static final int compat_button_inset_horizontal_material = 2131165273;
    public static final int compat_button_inset_vertical_material = 2131165274;
    public static final int compat_button_padding_horizontal_material = 2131165275;
    public static final int compat_button_padding_vertical_material = 2131165276;
    public static final int compat_control_corner_material = 2131165277;
    public static final int compat_notification_large_icon_max_height = 2131165278;
    public static final int compat_notification_large_icon_max_width = 2131165279;
    /**
     * Blank final: the static block sets it to 2131165346, one below
     * framework_action_bar_text_size, so the values still rise in declaration order across both
     * kinds of field. As a non-constant it cannot be a switch case label.
     */
    public static final int framework_action_bar_height;
    public static final int framework_action_bar_text_size = 2131165347;
    public static final int framework_action_bar_title_size = 2131165348;
    /**
     * Set in the static block to 2131165349, between framework_action_bar_title_size (2131165348)
     * and framework_action_top_bar_height (2131165350).
     */
    public static final int framework_action_bottom_bar_height;
    public static final int framework_action_top_bar_height = 2131165350;
    public static final int framework_action_top_bar_large_height = 2131165351;
    public static final int framework_alert_dialog_button_bar_height = 2131165352;
    public static final int framework_alert_dialog_title_height = 2131165353;
    /**
     * Gets 2131165354 in the static block, one above framework_alert_dialog_title_height.
     */
    public static final int framework_alert_dialog_title_two_lines_height;
    public static final int framework_basic_padding = 2131165355;
    public static final int framework_bottom_tab_bar_height = 2131165356;
    public static final int framework_compact_menu_divider_width = 2131165357;
    public static final int framework_compact_menu_height = 2131165358;
    public static final int framework_compact_menu_width = 2131165359;
    /**
     * Assigned 2131165360 in the static block, right after the framework_compact_menu_width
     * literal.
     */
    public static final int framework_compact_menu_y_offset;
    public static final int framework_context_menu_height = 2131165361;
    public static final int framework_context_menu_margin = 2131165362;
    public static final int framework_context_menu_width = 2131165363;
    public static final int framework_list_view_padding_horizontal = 2131165364;
    public static final int framework_list_view_separator_padding_left = 2131165365;
    public static final int framework_preference_category_item_padding_side = 2131165366;
    public static final int framework_preference_child_padding_side = 2131165367;
    public static final int framework_preference_dialog_edittext_margin = 2131165368;
    public static final int framework_preference_dialog_edittext_padding_side = 2131165369;
    public static final int framework_preference_dialog_edittext_padding_top = 2131165370;
    public static final int framework_preference_icon_minWidth = 2131165371;
    public static final int framework_preference_item_min_height = 2131165372;
    public static final int framework_preference_item_padding_bottom = 2131165373;
    public static final int framework_preference_item_padding_inner = 2131165374;
    public static final int framework_preference_item_padding_top = 2131165375;
    public static final int framework_preference_widget_width = 2131165376;
    public static final int framework_status_bar_height = 2131165377;
    /**
     * The framework_text_font_size_ run holds fourteen literal sizes with consecutive values
     * 2131165378 to 2131165391.
     */
    public static final int framework_text_font_size_button = 2131165378;
    public static final int framework_text_font_size_large = 2131165379;
    public static final int framework_text_font_size_list_primary = 2131165380;
    public static final int framework_text_font_size_list_secondary = 2131165381;
    public static final int framework_text_font_size_main = 2131165382;
    public static final int framework_text_font_size_medium = 2131165383;
    public static final int framework_text_font_size_preference_category = 2131165384;
    public static final int framework_text_font_size_primary = 2131165385;
    public static final int framework_text_font_size_small = 2131165386;
    public static final int framework_text_font_size_tab = 2131165387;
    public static final int framework_text_font_size_textedit = 2131165388;
    public static final int framework_text_font_size_title = 2131165389;
    public static final int framework_text_font_size_title_bar_medium = 2131165390;
    public static final int framework_text_font_size_title_bar_secondary_medium = 2131165391;
    /**
     * Last of the five blank finals, set to 2131165392, one past
     * framework_text_font_size_title_bar_secondary_medium.
     */
    public static final int framework_title_padding_left;
    public static final int notification_action_icon_size = 2131165465;
    public static final int notification_action_text_size = 2131165466;
    public static final int notification_big_circle_margin = 2131165467;
    public static final int notification_content_margin_start = 2131165468;
    public static final int notification_large_icon_height = 2131165469;
    public static final int notification_large_icon_width = 2131165470;
    public static final int notification_main_column_padding_top = 2131165471;
    public static final int notification_media_narrow_margin = 2131165472;
    public static final int notification_right_icon_size = 2131165473;
    public static final int notification_right_side_padding_top = 2131165474;
    public static final int notification_small_icon_background_padding = 2131165475;
    public static final int notification_small_icon_size_as_large = 2131165476;
    public static final int notification_subtext_size = 2131165477;
    public static final int notification_top_pad = 2131165478;
    public static final int notification_top_pad_large_text = 2131165479;
    public static final int subtitle_corner_radius = 2131165485;
    public static final int subtitle_outline_width = 2131165486;
    public static final int subtitle_shadow_offset = 2131165487;
    public static final int subtitle_shadow_radius = 2131165488;
    static {
        // These five assignments run once, when DimenRes initialises. javac requires each blank
        // final to be assigned exactly once, so dropping or duplicating a line fails to compile.
        // Callers read these fields at run time, so editing a value here takes effect without
        // recompiling them, unlike the inlined literals above.
        framework_action_bar_height = 2131165346;
        framework_action_bottom_bar_height = 2131165349;
        framework_alert_dialog_title_two_lines_height = 2131165354;
        framework_compact_menu_y_offset = 2131165360;
        framework_title_padding_left = 2131165392;
    }
    // title bar
    public static final int list_item_padding = R.dimen.list_item_padding;
}
