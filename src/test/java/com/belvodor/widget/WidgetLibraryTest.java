/*
 * Exercises the widget bars through their public API. A test MenuItemAdapter wraps a SimpleMenu,
 * and every reported click is collected in the shared clicked list. Child views are located by
 * their position in each bar's view tree, so the bars' child order is part of what these tests
 * check. The bottom bar is tested in normal and edit mode, and the same click sequence runs
 * against both tab bar types. The top bar is tested for its button limit, the home button and the
 * overflow menu it shows through the host activity.
 */
package com.belvodor.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.MenuItemAdapter;
import app.dialog.SimpleMenu;
import app.res.IdRes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.dialog.MenuClickHandler;

@RunWith(RobolectricTestRunner.class)
public class WidgetLibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every item the bars report, in click order; later asserts index into it, so each click is
     * expected to add exactly one entry.
     */
    private final List<MenuItem> clicked = new ArrayList<MenuItem>();
    private final MenuItemClickListener listener = new MenuItemClickListener() {
        @Override public void onMenuItemClick(MenuItem item) { clicked.add(item); }
    };

    /**
     * Exposes a Menu's items by size and index, so hidden items are still handed to the bar.
     */
    static MenuItemAdapter adapter(final Menu menu) {
        return new MenuItemAdapter() {
            @Override public int getCount() { return menu.size(); }
            @Override public MenuItem getItem(int position) { return menu.getItem(position); }
        };
    }

    /**
     * Ids are 1-based and order equals the index: "Copy", "Move", "Share" get ids 1, 2 and 3.
     */
    private SimpleMenu menu(String... titles) {
        SimpleMenu menu = new SimpleMenu(app);
        for (int i = 0; i < titles.length; i++) menu.add(0, i + 1, i, titles[i]);
        return menu;
    }

    @Test
    public void bottomBarBuildsItemsAndReportsClicks() {
        ActionBottomBarView bar = new ActionBottomBarView(app); // as made in code, without attributes
        bar.setActionListener(listener);
        SimpleMenu menu = menu("Copy", "Move", "Share");
        menu.getItem(2).setVisible(false);
        bar.setMenuAdapter(adapter(menu));
        // Child 1 is the middle row; children 0 and 2 are the edit-mode left and right buttons
        // used further down.
        LinearLayout container = (LinearLayout) bar.getChildAt(1);
        // The hidden item still gets an entry, only marked GONE, so three items give three
        // children.
        assertEquals(3, container.getChildCount());
        assertEquals("Move", ((TextView) container.getChildAt(1).findViewById(IdRes.menu_title)).getText().toString());
        assertEquals(View.GONE, container.getChildAt(2).getVisibility());
        container.getChildAt(1).performClick();
        // The click reports the very item instance from the menu, not a copy.
        assertSame(menu.getItem(1), clicked.get(0));

        // Edit mode: the first two items become the left and right buttons, the rest the middle row.
        bar.setEditMode(true);
        // The adapter is set again after setEditMode so the items are laid out again in the new
        // mode.
        bar.setMenuAdapter(adapter(menu));
        Button left = (Button) bar.getChildAt(0), right = (Button) bar.getChildAt(2);
        assertEquals("Copy", left.getText().toString());
        assertEquals("Move", right.getText().toString());
        // Of the three items, two became buttons, leaving one in the middle row; the hidden Share
        // still counts.
        assertEquals(1, container.getChildCount());
        right.performClick();
        assertSame(menu.getItem(1), clicked.get(1));
    }

    @Test
    public void tabBarsSelectUnselectAndReselect() {
        final List<String> calls = new ArrayList<String>();
        TabListener tabListener = new TabListener() {
            @Override public void onTabSelected(Tab tab, FragmentTransaction ft) { calls.add("sel" + tab); }
            @Override public void onTabUnselected(Tab tab, FragmentTransaction ft) { calls.add("unsel" + tab); }
            @Override public void onTabReselected(Tab tab, FragmentTransaction ft) { calls.add("resel" + tab); }
        };
        // Tabs whose toString gives a letter, so the recorded calls read like "selA".
        Tab a = new Tab() { public String toString() { return "A"; } };
        Tab b = new Tab() { public String toString() { return "B"; } };
        TabBarView bottom = new TabBarView(app);
        TopTabBarView top = new TopTabBarView(app);
        for (LinearLayout bar : new LinearLayout[] {bottom, top}) {
            calls.clear();
            View va = new View(app), vb = new View(app);
            va.setTag(a);
            vb.setTag(b);
            // The bar itself is used as each view's click listener, so both bar types must
            // implement View.OnClickListener; each view's tag carries its Tab.
            va.setOnClickListener((View.OnClickListener) bar);
            vb.setOnClickListener((View.OnClickListener) bar);
            bar.addView(va);
            bar.addView(vb);
            // The loop variable is a plain LinearLayout, so setTabListener is called on each
            // concrete type.
            if (bar == bottom) bottom.setTabListener(tabListener); else top.setTabListener(tabListener);
            va.performClick();
            vb.performClick();
            // The second click on B is a reselect: A, B, B gives selA, then unselA and selB, then
            // reselB.
            vb.performClick();
            assertTrue(vb.isSelected());
            assertFalse(va.isSelected());
            assertEquals("[selA, unselA, selB, reselB]", calls.toString());
        }
        assertSame(b, bottom.getCurrentTab());
        // Reselecting without notifyIfReselect runs unselect and select for the same tab.
        calls.clear();
        bottom.selectTab(b, false, false);
        assertEquals("[unselB, selB]", calls.toString());
    }

    /**
     * An activity implementing MenuClickHandler so the top bar has a host for its overflow menu;
     * it only keeps the last menu shown.
     */
    public static class Host extends Activity implements MenuClickHandler {
        Menu shown;
        @Override public void showMenu(Menu menu, View anchor) { shown = menu; }
    }

    @Test
    public void topBarShowsButtonsAndPutsTheRestInTheOverflowMenu() {
        // The bar is built with this running activity as its context rather than with the
        // application.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ActionTopBarView bar = new ActionTopBarView(host);
        bar.setActionListener(listener);
        bar.setTitle("Files");
        SimpleMenu menu = menu("Send", "Receive", "More", "Settings", "Help");
        bar.setMenuAdapter(adapter(menu));
        // The bar's last child is the row; in it, child 0 is home and the last child is the button
        // strip.
        LinearLayout row = (LinearLayout) bar.getChildAt(bar.getChildCount() - 1);
        LinearLayout buttons = (LinearLayout) row.getChildAt(row.getChildCount() - 1);
        assertEquals(3, buttons.getChildCount()); // limit 3: two items and the overflow button
        // Button 1 reads "Receive", so button 0 is "Send" with id 1, which the first clicked entry
        // confirms.
        assertEquals("Receive", ((Button) buttons.getChildAt(1)).getText().toString());
        buttons.getChildAt(0).performClick();
        row.getChildAt(0).performClick(); // home
        assertEquals(1, clicked.get(0).getItemId());
        assertEquals(android.R.id.home, clicked.get(1).getItemId());

        // Button 2 is the overflow button, which passes the remaining items to the host's
        // showMenu.
        buttons.getChildAt(2).performClick();
        assertEquals(2, host.shown.size()); // item 3 ("More") only lends its icon
        assertEquals("Settings", host.shown.getItem(0).getTitle());
        // Items keep their ids in the overflow menu: "Help" is still id 5.
        assertEquals(5, host.shown.getItem(1).getItemId());

        // The host lists the overflow as rows with dividers between them.
        CompactMenuView compact = new CompactMenuView(app);
        compact.setActionListener(listener);
        compact.setMenuAdapter(host.shown);
        // Two items and one divider between them make three children, so "Help" is child 2.
        assertEquals(3, compact.getChildCount());
        assertEquals("Help", ((TextView) compact.getChildAt(2).findViewById(android.R.id.title)).getText().toString());
        compact.getChildAt(2).performClick();
        assertEquals(5, clicked.get(2).getItemId());
    }
}
