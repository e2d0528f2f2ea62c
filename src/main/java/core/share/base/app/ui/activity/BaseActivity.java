package core.share.base.app.ui.activity;

import android.support.v4.app.FragmentActivity;

/** Base of the app's screens. */
public class BaseActivity extends FragmentActivity {

    /**
     * Set per instance from the runtime class, so each subclass gets its own name.
     */
    public String TAG = getClass().getSimpleName();
}
