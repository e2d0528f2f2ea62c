package app.module.share.res;

import com.zennora.fastshare.lite.R;

/** Style resource ids, from the generated R. */
public final class StyleIds {
    /**
     * A resource id, not a style object.
     */
    public static final int myDialogTheme = R.style.myDialogTheme;
}
