/*
 * Re-exports the generated R.styleable arrays and their index constants for TitleBar and WaveView.
 */
package app.module.share.res;

import com.zennora.fastshare.lite.R;

/** Styleables of the shared views (TitleBar, WaveView). */
public final class StyleableIds {
    /**
     * Passed to obtainStyledAttributes; each TitleBar_ constant is an index into the TypedArray it
     * returns.
     */
    public static final int[] TitleBar = R.styleable.TitleBar;
    public static final int TitleBar_titleColor = R.styleable.TitleBar_titleColor;
    public static final int TitleBar_leftTitleMode = R.styleable.TitleBar_leftTitleMode;
    public static final int TitleBar_occupyStatusBar = R.styleable.TitleBar_occupyStatusBar;
    public static final int TitleBar_back = R.styleable.TitleBar_back;
    public static final int TitleBar_right = R.styleable.TitleBar_right;
    public static final int TitleBar_title = R.styleable.TitleBar_title;
    /**
     * Same pattern for WaveView: the array goes to obtainStyledAttributes, and the WaveView_
     * constants index the result.
     */
    public static final int[] WaveView = R.styleable.WaveView;
    public static final int WaveView_wavecolor = R.styleable.WaveView_wavecolor;
    public static final int WaveView_space = R.styleable.WaveView_space;
    public static final int WaveView_fillstyle = R.styleable.WaveView_fillstyle;
    public static final int WaveView_width = R.styleable.WaveView_width;
}
