/*
 * Four framework_fragment_slide_ values are blank finals set in the static block, so callers read
 * them at run time. new_rotate, new_trans and new_trans_exit copy R.anim fields, and new_trans
 * here differs from LayoutRes.new_trans, which reads R.layout.
 */
package app.res;

import com.zennora.fastshare.lite.R;

public final class FrameworkAnimRes {
    public static final int framework_fragment_slide_left_enter_no_alpha;
    public static final int framework_fragment_slide_left_exit_no_alpha;
    public static final int framework_fragment_slide_right_enter_no_alpha;
    public static final int framework_fragment_slide_right_exit_no_alpha;
    static {
        framework_fragment_slide_left_enter_no_alpha = 2130837507;
        framework_fragment_slide_left_exit_no_alpha = 2130837508;
        framework_fragment_slide_right_enter_no_alpha = 2130837509;
        framework_fragment_slide_right_exit_no_alpha = 2130837510;
    }
    public static final int new_rotate = R.anim.new_rotate;
    public static final int new_trans = R.anim.new_trans;
    public static final int new_trans_exit = R.anim.new_trans_exit;
}
