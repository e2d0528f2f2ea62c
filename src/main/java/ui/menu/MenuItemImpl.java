/*
 * Implements MenuItem as a standalone value: id, group and order are fixed at construction, while
 * title, icon, visibility and enabled state change through setters that return the item for
 * chaining. The setters for condensed title, intent, shortcuts and check state throw
 * UnsupportedOperationException. The action-view, action-provider and listener setters store
 * nothing and just return the item. The matching getters return null, 0 or false, except
 * getTitleCondensed, which returns the full title.
 */
package ui.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * A plain menu item: id, group, order, title and icon, with the enabled and visible flags. It has
 * no sub-menu, action view, intent, shortcut or check mark.
 */
public class MenuItemImpl implements MenuItem {
    /**
     * Read only by the resource-id overloads of setTitle and setIcon; it is null when the item is
     * built with the id-only constructor.
     */
    private final Context context;
    private final int groupId, itemId, order;
    private CharSequence title;
    private Drawable icon;
    /**
     * Items start visible and enabled until a setter changes them.
     */
    private boolean visible = true, enabled = true;

    /**
     * Builds an item with only an id: group 0, order 0, no title and no context.
     */
    public MenuItemImpl(int itemId) {
        this(null, 0, itemId, 0, null);
    }

    public MenuItemImpl(Context context, int groupId, int itemId, int order, CharSequence title) {
        this.context = context;
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
    }

    @Override public int getItemId() { return itemId; }
    @Override public int getGroupId() { return groupId; }
    @Override public int getOrder() { return order; }
    @Override public MenuItem setTitle(CharSequence title) { this.title = title; return this; }
    /**
     * Looks up the string resource through the stored context and then stores it as the title.
     */
    @Override public MenuItem setTitle(int title) { return setTitle(context.getText(title)); }
    @Override public CharSequence getTitle() { return title; }
    @Override public MenuItem setTitleCondensed(CharSequence title) { throw new UnsupportedOperationException(); }
    /**
     * There is no separate condensed title, so the full title is returned.
     */
    @Override public CharSequence getTitleCondensed() { return title; }
    @Override public MenuItem setIcon(Drawable icon) { this.icon = icon; return this; }
    /**
     * Loads the drawable through the stored context's resources and stores it like
     * setIcon(Drawable).
     */
    @Override public MenuItem setIcon(int iconRes) { return setIcon(context.getResources().getDrawable(iconRes)); }
    @Override public Drawable getIcon() { return icon; }
    @Override public MenuItem setIntent(Intent intent) { throw new UnsupportedOperationException(); }
    @Override public Intent getIntent() { return null; }
    @Override public MenuItem setShortcut(char numericChar, char alphaChar) { throw new UnsupportedOperationException(); }
    @Override public MenuItem setNumericShortcut(char numericChar) { throw new UnsupportedOperationException(); }
    @Override public char getNumericShortcut() { return 0; }
    @Override public MenuItem setAlphabeticShortcut(char alphaChar) { throw new UnsupportedOperationException(); }
    @Override public char getAlphabeticShortcut() { return 0; }
    @Override public MenuItem setCheckable(boolean checkable) { throw new UnsupportedOperationException(); }
    @Override public boolean isCheckable() { return false; }
    @Override public MenuItem setChecked(boolean checked) { throw new UnsupportedOperationException(); }
    @Override public boolean isChecked() { return false; }
    @Override public MenuItem setVisible(boolean visible) { this.visible = visible; return this; }
    @Override public boolean isVisible() { return visible; }
    @Override public MenuItem setEnabled(boolean enabled) { this.enabled = enabled; return this; }
    @Override public boolean isEnabled() { return enabled; }
    @Override public boolean hasSubMenu() { return false; }
    @Override public SubMenu getSubMenu() { return null; }
    /**
     * The listener is not kept, so setting one has no effect on this item.
     */
    @Override public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener l) { return this; }
    @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
    /**
     * Show-as-action flags are accepted and ignored.
     */
    @Override public void setShowAsAction(int actionEnum) { }
    @Override public MenuItem setShowAsActionFlags(int actionEnum) { return this; }
    @Override public MenuItem setActionView(View view) { return this; }
    @Override public MenuItem setActionView(int resId) { return this; }
    @Override public View getActionView() { return null; }
    @Override public MenuItem setActionProvider(ActionProvider actionProvider) { return this; }
    @Override public ActionProvider getActionProvider() { return null; }
    @Override public boolean expandActionView() { return false; }
    @Override public boolean collapseActionView() { return false; }
    @Override public boolean isActionViewExpanded() { return false; }
    @Override public MenuItem setOnActionExpandListener(OnActionExpandListener listener) { return this; }

    /**
     * Shows the item as its title wherever toString is used; a null title gives the text "null".
     */
    @Override
    public String toString() {
        return String.valueOf(title);
    }
}
