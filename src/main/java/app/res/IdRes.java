/*
 * Names int values for view ids, covering action bars, alert dialog panels and buttons, menus,
 * notifications, tabs and fragment containers, with no R references. Twenty-one fields have no
 * initializer and are assigned in the static block, so callers read them at run time and cannot
 * use them as switch case labels. The remaining fields are constant expressions inlined into
 * callers.
 */
package app.res;

public final class IdRes {
    public static final int action0 = 2131296265;
    public static final int action_container = 2131296274;
    public static final int action_divider = 2131296276;
    public static final int action_image = 2131296277;
    public static final int action_text = 2131296283;
    public static final int actionbottombar = 2131296284;
    public static final int actions = 2131296285;
    public static final int actiontopbar;
    public static final int alertTitle;
    public static final int all = 2131296294;
    public static final int async = 2131296301;
    public static final int blocking = 2131296307;
    public static final int bottom = 2131296308;
    public static final int bottom_divider;
    /**
     * button1, button2 and button3 receive consecutive values 2131296321 to 2131296323 in the
     * static block.
     */
    public static final int button1;
    public static final int button2;
    public static final int button3;
    public static final int buttonPanel;
    public static final int cancel_action = 2131296328;
    public static final int chronometer = 2131296335;
    public static final int contentPanel;
    /**
     * customPanel and custom_panel differ only in spelling yet get different values, 2131296361
     * and 2131296362, so swapping one name for the other selects a different id.
     */
    public static final int customPanel;
    public static final int custom_panel;
    public static final int divider;
    public static final int edittext_container = 2131296381;
    public static final int end = 2131296388;
    public static final int end_padder = 2131296389;
    public static final int forever = 2131296409;
    public static final int fragment_container = 2131296410;
    public static final int icon;
    public static final int icon_group = 2131296435;
    public static final int info = 2131296447;
    public static final int italic = 2131296450;
    public static final int left = 2131296485;
    public static final int left_fragment_container = 2131296486;
    /**
     * line1 and line3 hold consecutive values, 2131296488 and 2131296489.
     */
    public static final int line1 = 2131296488;
    public static final int line3 = 2131296489;
    public static final int media_actions = 2131296497;
    public static final int menu_icon;
    public static final int menu_title;
    public static final int message;
    public static final int none = 2131296524;
    public static final int normal = 2131296525;
    public static final int notification_background = 2131296526;
    public static final int notification_main_column = 2131296527;
    public static final int notification_main_column_container = 2131296528;
    public static final int parentPanel = 2131296535;
    public static final int right = 2131296570;
    public static final int right_arrow = 2131296571;
    public static final int right_icon = 2131296572;
    public static final int right_side = 2131296573;
    public static final int right_value = 2131296574;
    public static final int scrollView;
    public static final int select_dialog_listview = 2131296597;
    public static final int start = 2131296632;
    public static final int status_bar_latest_event_content = 2131296634;
    public static final int tab_container = 2131296641;
    public static final int tab_image = 2131296642;
    /**
     * tab_text is a blank final set to 2131296645, while tab_text_unread and tab_text_unread_dot
     * just below are literals.
     */
    public static final int tab_text;
    public static final int tab_text_unread = 2131296646;
    public static final int tab_text_unread_dot = 2131296647;
    public static final int tabbar = 2131296648;
    public static final int tag_transition_group = 2131296649;
    public static final int tag_unhandled_key_event_manager = 2131296650;
    public static final int tag_unhandled_key_listeners = 2131296651;
    public static final int text = 2131296652;
    public static final int text2 = 2131296653;
    public static final int time = 2131296662;
    public static final int title = 2131296663;
    public static final int title_panel;
    public static final int title_template;
    public static final int top = 2131296668;
    /**
     * topPanel (2131296669) and top_divider (2131296670) are blank finals, unlike top (2131296668)
     * just above; all three are distinct ids.
     */
    public static final int topPanel;
    public static final int top_divider;
    static {
        // Assigns each of the twenty-one blank finals once, when IdRes first initialises; dropping
        // or repeating any line is a compile error.
        actiontopbar = 2131296286;
        alertTitle = 2131296293;
        bottom_divider = 2131296309;
        button1 = 2131296321;
        button2 = 2131296322;
        button3 = 2131296323;
        buttonPanel = 2131296324;
        contentPanel = 2131296356;
        customPanel = 2131296361;
        custom_panel = 2131296362;
        divider = 2131296377;
        icon = 2131296434;
        menu_icon = 2131296498;
        menu_title = 2131296499;
        message = 2131296500;
        scrollView = 2131296584;
        tab_text = 2131296645;
        title_panel = 2131296666;
        title_template = 2131296667;
        topPanel = 2131296669;
        top_divider = 2131296670;
    }
}
