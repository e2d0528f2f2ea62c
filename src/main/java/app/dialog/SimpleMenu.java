/*
 * Each add wraps its title in a MenuItemImpl and appends it to one list, which size and getItem
 * read by index; clear empties it. Submenus, groups, lookup by id and hasVisibleItems throw
 * UnsupportedOperationException. Shortcut, intent-option and close calls do nothing.
 */
package app.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;

import ui.menu.MenuItemImpl;

/**
 * A flat list of menu items kept in insertion order (the top bar's overflow, CompactMenuView's
 * rows): add, size, getItem and clear; the rest of Menu is not supported.
 */
public class SimpleMenu implements Menu {
    private final Context context;
    /**
     * Positions follow insertion order only. The order argument is stored on the item but never
     * sorts the list.
     */
    private final ArrayList<MenuItem> items = new ArrayList<MenuItem>();

    public SimpleMenu(Context context) {
        this.context = context;
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        MenuItem item = new MenuItemImpl(context, groupId, itemId, order, title);
        items.add(item);
        return item;
    }

    /**
     * The title-only and resource-id overloads all delegate to the four-argument add, with group,
     * id and order 0 where not given. Resource titles are resolved through context.getText.
     */
    @Override public MenuItem add(CharSequence title) { return add(0, 0, 0, title); }
    @Override public MenuItem add(int titleRes) { return add(0, 0, 0, context.getText(titleRes)); }
    @Override public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return add(groupId, itemId, order, context.getText(titleRes));
    }
    @Override public SubMenu addSubMenu(CharSequence title) { throw new UnsupportedOperationException(); }
    @Override public SubMenu addSubMenu(int titleRes) { throw new UnsupportedOperationException(); }
    @Override public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        throw new UnsupportedOperationException();
    }
    @Override public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        throw new UnsupportedOperationException();
    }
    @Override public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
            Intent intent, int flags, MenuItem[] outSpecificItems) {
        // Adds no items and reports none added; outSpecificItems is left untouched.
        return 0;
    }

    @Override public void removeItem(int id) { throw new UnsupportedOperationException(); }
    @Override public void removeGroup(int groupId) { throw new UnsupportedOperationException(); }
    @Override public void clear() { items.clear(); }
    @Override public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        throw new UnsupportedOperationException();
    }
    @Override public void setGroupVisible(int group, boolean visible) { throw new UnsupportedOperationException(); }
    @Override public void setGroupEnabled(int group, boolean enabled) { throw new UnsupportedOperationException(); }
    @Override public boolean hasVisibleItems() { throw new UnsupportedOperationException(); }
    /**
     * Items cannot be found by id; callers read them by position through getItem.
     */
    @Override public MenuItem findItem(int id) { throw new UnsupportedOperationException(); }

    @Override public int size() { return items.size(); }
    /**
     * An index outside 0 to size()-1 throws IndexOutOfBoundsException from the list.
     */
    @Override public MenuItem getItem(int index) { return items.get(index); }
    @Override public void close() { }
    /**
     * No item reacts to keys, so shortcut lookups always report no match.
     */
    @Override public boolean performShortcut(int keyCode, KeyEvent event, int flags) { return false; }
    @Override public boolean isShortcutKey(int keyCode, KeyEvent event) { return false; }

    @Override public boolean performIdentifierAction(int id, int flags) { return false; }

    @Override public void setQwertyMode(boolean isQwerty) { }
}
