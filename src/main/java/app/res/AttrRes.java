/*
 * Gathers named int constants in one final class, covering action sheets, alert dialogs, sliding
 * buttons, fonts, layout anchoring, list item states and edge shadows. Callers read them as
 * AttrRes.name, and nothing here computes or changes a value. Every field but alertDialogStyle is
 * a constant expression, so javac copies its number into each caller, and reading it never
 * initialises AttrRes. alertDialogStyle is a blank final set in the static block, so callers fetch
 * it at run time.
 */
package app.res;

/**
 * No constructor is declared, so Java supplies a public no-argument one; every member is static,
 * so callers have no need to create an instance.
 */
public final class AttrRes {
    /**
     * Starts with a capital letter, unlike the other names here; Java names are case sensitive, so
     * references must spell SwipeBackLayoutStyle exactly.
     */
    public static final int SwipeBackLayoutStyle = 2130968576;
    public static final int actionSheetBackground = 2130968609;
    public static final int actionSheetPadding = 2130968610;
    public static final int actionSheetStyle = 2130968611;
    public static final int actionSheetTextSize = 2130968612;
    public static final int alertDialogCenterButtons = 2130968619;
    /**
     * Declared without an initializer and set to 2130968620 in the static block, one above
     * alertDialogCenterButtons. Since it is not a constant expression, it cannot be a switch case
     * label or annotation value. Changing it also needs no recompiling of callers, unlike the
     * literal fields around it.
     */
    public static final int alertDialogStyle;
    public static final int alpha = 2130968623;
    public static final int bottomBright = 2130968653;
    public static final int bottomDark = 2130968654;
    public static final int bottomMedium = 2130968655;
    public static final int buttonBar = 2130968668;
    public static final int buttonBarOff = 2130968672;
    public static final int buttonBarOn = 2130968673;
    public static final int buttonFrame = 2130968676;
    public static final int buttonMask = 2130968679;
    public static final int buttonOffDisable = 2130968680;
    public static final int buttonOnDisable = 2130968681;
    public static final int buttonSlider = 2130968684;
    public static final int buttonSliderPressed = 2130968685;
    public static final int cancelButtonBackground = 2130968690;
    public static final int cancelButtonMarginTop = 2130968691;
    public static final int cancelButtonTextColor = 2130968692;
    public static final int centerBright = 2130968700;
    public static final int centerDark = 2130968701;
    public static final int centerMedium = 2130968702;
    public static final int children_sequence_state = 2130968710;
    public static final int coordinatorLayoutStyle = 2130968773;
    public static final int edge_flag = 2130968797;
    public static final int edge_size = 2130968798;
    public static final int font = 2130968831;
    public static final int fontProviderAuthority = 2130968833;
    public static final int fontProviderCerts = 2130968834;
    public static final int fontProviderFetchStrategy = 2130968835;
    public static final int fontProviderFetchTimeout = 2130968836;
    public static final int fontProviderPackage = 2130968837;
    public static final int fontProviderQuery = 2130968838;
    public static final int fontStyle = 2130968839;
    public static final int fontVariationSettings = 2130968840;
    public static final int fontWeight = 2130968841;
    public static final int framework_tabBarSize = 2130968843;
    public static final int framework_tabBarStyle = 2130968844;
    public static final int framework_version = 2130968845;
    public static final int fullBright = 2130968846;
    public static final int fullDark = 2130968847;
    public static final int horizontalProgressLayout = 2130968863;
    public static final int keylines = 2130968893;
    public static final int layout = 2130968896;
    public static final int layout_anchor = 2130968898;
    public static final int layout_anchorGravity = 2130968899;
    public static final int layout_behavior = 2130968900;
    public static final int layout_dodgeInsetEdges = 2130968944;
    public static final int layout_insetEdge = 2130968953;
    public static final int layout_keyline = 2130968954;
    public static final int listItemLayout = 2130968964;
    public static final int listLayout = 2130968965;
    public static final int multiChoiceItemLayout = 2130968996;
    public static final int otherButtonBottomBackground = 2130969003;
    public static final int otherButtonMiddleBackground = 2130969004;
    public static final int otherButtonSingleBackground = 2130969005;
    public static final int otherButtonSpacing = 2130969006;
    public static final int otherButtonTextColor = 2130969007;
    public static final int otherButtonTopBackground = 2130969008;
    public static final int progressBar = 2130969027;
    public static final int progressBarMask = 2130969028;
    public static final int progressLayout = 2130969031;
    public static final int scaleRadio = 2130969041;
    /**
     * shadow_bottom, shadow_left and shadow_right also exist in DrawableRes with other values, for
     * example 2130969052 here against 2131231093 there, so the class prefix, not the name, decides
     * which number a caller gets.
     */
    public static final int shadow_bottom = 2130969052;
    public static final int shadow_left = 2130969053;
    public static final int shadow_right = 2130969054;
    public static final int shadow_top = 2130969055;
    public static final int singleChoiceItemLayout = 2130969061;
    /**
     * Each state_ name is paired with an _h name holding the next value, as state_first 2130969078
     * and state_first_h 2130969079; the pairs are independent constants, not computed from each
     * other.
     */
    public static final int state_first = 2130969078;
    public static final int state_first_h = 2130969079;
    public static final int state_last = 2130969080;
    public static final int state_last_h = 2130969081;
    public static final int state_middle = 2130969084;
    public static final int state_middle_h = 2130969085;
    public static final int state_single = 2130969086;
    public static final int state_single_h = 2130969087;
    public static final int statusBarBackground = 2130969088;
    public static final int topBright = 2130969187;
    public static final int topDark = 2130969188;
    public static final int ttcIndex = 2130969192;
    static {
        // Runs once, when AttrRes is first initialised; javac requires exactly one assignment to
        // the blank final, so removing this line or adding a second assignment fails to compile.
        alertDialogStyle = 2130968620;
    }
}
