package ui.dialog;

import android.view.Menu;
import android.view.View;

/**
 * Implemented by the host context of an ActionTopBarView to show its overflow menu under the
 * "more" button.
 */
public interface MenuClickHandler {

    /**
     * anchor is the "more" button, and menu holds only the items that did not fit as buttons.
     */
    void showMenu(Menu menu, View anchor);
}
