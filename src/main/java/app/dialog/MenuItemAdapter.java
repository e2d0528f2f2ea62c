package app.dialog;

import android.view.MenuItem;

/**
 * The items a bar shows (ActionTopBarView, ActionBottomBarView), read by position.
 */
public interface MenuItemAdapter {

    int getCount();

    /**
     * position runs from 0 to getCount() - 1.
     */
    MenuItem getItem(int position);
}
