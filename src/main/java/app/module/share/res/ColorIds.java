/*
 * Color resource ids of the generated R, exposed to the shared module's code.
 */
package app.module.share.res;

import com.zennora.fastshare.lite.R;

public final class ColorIds {
    public static final int colorAccent = R.color.colorAccent;
}
