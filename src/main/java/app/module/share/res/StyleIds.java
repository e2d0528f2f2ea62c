package app.module.share.res;

/** Style resource ids, from the generated R. */
public final class StyleIds {
    public static final int myDialogTheme = com.zennora.fastshare.lite.R.style.myDialogTheme;
}
