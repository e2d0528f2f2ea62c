/*
 * Two blank finals set in the static block and one literal constant hold string ids; only the
 * literal is inlined into callers.
 */
package app.res;

public final class StringRes {
    public static final int framework_activity_not_found;
    public static final int framework_activity_security;
    public static final int status_bar_notification_info_overflow = 2131689769;
    static {
        framework_activity_not_found = 2131689586;
        framework_activity_security = 2131689587;
    }
}
