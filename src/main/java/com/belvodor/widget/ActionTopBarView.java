/*
 * Builds a vertical top bar: an optional status-bar spacer on top, then a horizontal row holding,
 * left to right, a home button, a divider, a close button (hidden at first), a title area with a
 * custom-view panel, and a container of menu buttons. The home, close, title and menu buttons
 * carry a MenuItem tag. One shared TopBarClickListener hands that tag to the listener set through
 * setActionListener. The overflow "more" button carries a Menu instead and uses the compact
 * listener. The constructor creates every child view, so each setter relies on those fields
 * already existing.
 */
package com.belvodor.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import base.app.os.DeviceSupport;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.util.ErrorReporter;
import app.dialog.MenuItemAdapter;
import app.dialog.SimpleMenu;
import ui.menu.MenuItemImpl;

public class ActionTopBarView extends LinearLayout {

    /**
     * Horizontal row sized to the framework action-bar height; controls appear in the order they
     * are added to it, so the add calls in the constructor fix the left-to-right layout.
     */
    private LinearLayout actionContainer;

    private ImageButton homeButton;

    private ImageButton closeButton;

    private Button titleText;

    private View statusBarView;

    private View titleContainer;

    private LinearLayout menuContainer;

    private ViewGroup customPanel;

    /**
     * Package-private so TopBarClickListener and TopBarMenuClickListener can read it; while null,
     * item clicks are dropped and the more button opens nothing.
     */
    MenuItemClickListener actionListener;
    
    private View divider;
    
    /**
     * Number of slots in the menu row; when an adapter has more items than this, the last slot
     * becomes a more button. It is read only inside setMenuAdapter.
     */
    private int menuCompactLimit = 3;
    
    /**
     * Zero means "not set": text buttons then keep the color from their layout, so a color value
     * of 0 can never be applied to new buttons through this field.
     */
    private int textMenuColor = 0;

    private View.OnClickListener itemClickListener = new TopBarClickListener(this);

    /**
     * Used only for more buttons; setCompactMenuListener swaps it, which affects more buttons
     * created after the swap, not existing ones.
     */
    private View.OnClickListener compactClickListener = new TopBarMenuClickListener(this);
    
    private boolean hasStatusBar;

    public ActionTopBarView(Context context) {
        this(context, null);
    }

    public ActionTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setId(IdRes.actiontopbar);
        setOrientation(VERTICAL);

        // Decided once here; the spacer goes in before the action row so it sits above it, with
        // the platform status_bar_height dimension as its height (0 if that dimension is not
        // found).
        hasStatusBar = shouldShowStatusBar();
        if (hasStatusBar) {
            int statusBarHeight = getSystemDimension(context.getResources(), "status_bar_height");
            ErrorReporter.log("statusBarHeight:" + statusBarHeight);
            statusBarView = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, statusBarHeight);
            addView(statusBarView, params);
        }

        int actionBarHeight = context.getResources().getDimensionPixelSize(
                DimenRes.framework_action_bar_height);
        ErrorReporter.log("actionBarHeight:" + actionBarHeight);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, actionBarHeight);
        actionContainer = new LinearLayout(context);
        actionContainer.setOrientation(HORIZONTAL);
        addView(actionContainer, params);

        setBackgroundResource(DrawableRes.framework_actionbar_bg_dark);

        // Order matters: the divider sits between home and close, the close button must exist
        // before setCloseVisibility, and the weighted title is added before the menu container so
        // the menu ends up last in the row.
        addHomeButton();
        addDivider();
        addCloseButton();
        setCloseVisibility(GONE);
        addTitleView();
        addMenuContainer();
    }

    /**
     * Looks the dimension up by name in the "android" package; getIdentifier returns 0 when no
     * such resource exists, so the result is then 0 rather than an exception.
     */
    private int getSystemDimension(Resources resources, final String name) {
        int resId = resources.getIdentifier(name, "dimen", "android");
        if (resId > 0) {
            return resources.getDimensionPixelSize(resId);
        }
        return 0;
    }

    public void setActionListener(MenuItemClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setCloseButtonIcon(Drawable icon) {
        closeButton.setImageDrawable(icon);
    }

    public void setCloseButtonIcon(int resId) {
        closeButton.setImageResource(resId);
    }
    
    /**
     * Besides the enabled flag, the alpha is set to 1.0 or 0.5 so the disabled state is visible.
     */
    public void setCloseEnabled(boolean enabled) {
    	closeButton.setEnabled(enabled);
    	if (enabled) {
    		closeButton.setAlpha(1.0f);
    	} else {
    		closeButton.setAlpha(0.5f);
    	}
    }

    public void setCloseVisibility(int visibility) {
        closeButton.setVisibility(visibility);
    }

    public void setCompactMenuListener(OnClickListener listener) {
        compactClickListener = listener;
    }

    /**
     * A null view is ignored. A view with no parent is appended to customPanel, and the other
     * panel children keep their visibility. A view that already has a parent is not added.
     * Instead, each panel child is shown if it is that view and set INVISIBLE otherwise. The title
     * text is hidden in both cases and is not restored here.
     */
    public void setCustomView(View view) {
        if (view != null) {
            titleText.setVisibility(GONE);

            if (view.getParent() == null) {
                customPanel.addView(view);
            } else {
                int count = customPanel.getChildCount();
                for (int index = 0; index < count; index++) {
                    View child = customPanel.getChildAt(index);
                    if (view == child) {
                        child.setVisibility(VISIBLE);
                    } else {
                        child.setVisibility(INVISIBLE);
                    }
                }
            }
            customPanel.setVisibility(VISIBLE);
        }
    }

    /**
     * Only true has an effect (the back icon); false leaves whatever icon the home button has.
     */
    public void setDisplayHomeAsUpEnabled(boolean onFlag) {
        if (onFlag) {
            homeButton.setImageResource(DrawableRes.framework_title_bar_back_button);
        }
    }

    /**
     * True replaces the home icon with the application's icon loaded through the PackageManager;
     * false does nothing.
     */
    public void setDisplayShowHomeEnabled(boolean onFlag) {
        if (onFlag) {
            Context context = getContext();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = context.getApplicationInfo();
            Drawable logo = info.loadIcon(pm);
            homeButton.setImageDrawable(logo);
        }
    }
    
    public void setDividerColor(int color) {
    	divider.setBackgroundColor(color);
    }
    
    /**
     * Acts only when the visibility actually changes. Showing the divider adds
     * framework_title_padding_left to both title margins. Leaving VISIBLE subtracts it again, and
     * moving between INVISIBLE and GONE leaves the margins alone. Example with padding p: margins
     * p, shown gives 2p, then GONE gives p. The first call's effect depends on the visibility the
     * divider layout inflates with.
     */
    public void setDividerVisibility(int visibility) {
    	if(divider.getVisibility() != visibility) {
			boolean wasVisible = divider.getVisibility() == View.VISIBLE;
			divider.setVisibility(visibility);
			if(visibility == View.VISIBLE) {
				int paddingSize = getContext().getResources().getDimensionPixelSize(
						DimenRes.framework_title_padding_left);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleContainer.getLayoutParams();
				params.leftMargin += paddingSize;
				params.rightMargin += paddingSize;
				// Weight is reset to 1 so the title keeps taking the free space after its params
				// are reassigned.
				params.weight = 1.0f;
				titleContainer.setLayoutParams(params);
			} else if (wasVisible) {
				
				int paddingSize = getContext().getResources().getDimensionPixelSize(
						DimenRes.framework_title_padding_left);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleContainer.getLayoutParams();
				// Undoes the matching addition, once when the divider stops being visible.
				params.leftMargin -= paddingSize;
				params.rightMargin -= paddingSize;
				params.weight = 1.0f;
				titleContainer.setLayoutParams(params);
			}
		}
    }

    public void setHomeButtonEnabled(boolean enabled) {
        homeButton.setEnabled(enabled);
    }
    
    /**
     * Same as setHomeButtonEnabled plus alpha 1.0 or 0.5 for the disabled look.
     */
    public void setHomeButtonEnabledAlpha(boolean enabled) {
    	homeButton.setEnabled(enabled);
    	if(enabled) {
    		homeButton.setAlpha(1.0f);
    	} else {
    		homeButton.setAlpha(0.5f);
    	}
    }

    public void setHomeButtonIcon(Drawable icon) {
        homeButton.setImageDrawable(icon);
    }

    public void setHomeButtonIcon(int resId) {
        homeButton.setImageResource(resId);
    }

    public void setHomeButtonVisibility(int visibility) {
        homeButton.setVisibility(visibility);
    }
    
    /**
     * Always clears the menu row first, and a null adapter leaves it empty. Items with an icon
     * become image buttons; the rest become text buttons.
     */
    public void setMenuAdapter(MenuItemAdapter adapter) {
        menuContainer.removeAllViews();
        if (adapter != null) {
            int count = adapter.getCount();
            // Example with limit 3 and 5 items: items 0 and 1 become buttons, item 2 gives only
            // its icon to the more button and is not copied into the overflow menu, and items 3
            // and 4 go into compactMenu. With 3 or fewer items, each one gets its own button.
            if (count > menuCompactLimit) {
                // More button
                for (int index = 0; index < menuCompactLimit - 1; index++) {
                    MenuItem item = adapter.getItem(index);
                    if (item.getIcon() != null) {
                        addMenuIconButton(item, false);
                    } else {
                        addMenuTextButton(item);
                    }
                }
                
                // If this item has no icon, addMoreButton falls back to the default more drawable.
                Drawable moreIcon = adapter.getItem(menuCompactLimit - 1).getIcon();
                Menu compactMenu = new SimpleMenu(getContext());
                for (int index = menuCompactLimit; index < count; index++) {
                    MenuItem item = adapter.getItem(index);
                    // Only group, id, order, title and icon are copied into the overflow menu;
                    // other item state such as enabled or visible is not carried over.
                    compactMenu.add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle())
                            .setIcon(item.getIcon());
                }
                addMoreButton(moreIcon, compactMenu);
            } else {
                for (int index = 0; index < count; index++) {
                    MenuItem item = adapter.getItem(index);
                    if (item.getIcon() != null) {
                        addMenuIconButton(item, false);
                    } else {
                        addMenuTextButton(item);
                    }
                }
            }
        }
    }

    /**
     * Takes effect at the next setMenuAdapter call; buttons already in the row are not rebuilt.
     */
    public void setMenuCompactLimit(int limit) {
        menuCompactLimit = limit;
    }

    /**
     * Silently ignored when there is no spacer (status bar not shown) or it is not VISIBLE.
     */
    public void setStatusBarBackgroundColor(int color) {
        if (statusBarView != null && statusBarView.getVisibility() == VISIBLE) {
            statusBarView.setBackgroundColor(color);
        }
    }

    public void setStatusBarBackgroundResource(int resId) {
        if (statusBarView != null && statusBarView.getVisibility() == VISIBLE) {
            statusBarView.setBackgroundResource(resId);
        }
    }
    
    /**
     * Stores the color for text buttons created later and recolors the current ones. ImageButton
     * is not a Button subclass, so icon and more buttons are skipped.
     */
    public void setTextMenuColor(int color) {
    	textMenuColor = color;
    	int count = menuContainer.getChildCount();
    	for (int i = 0; i < count; i++) {
			View view = menuContainer.getChildAt(i);
			if (view instanceof Button) {
				ErrorReporter.log("view:"+view);
				((Button)view).setTextColor(color);
			}
		}
    }
    
    /**
     * Unlike the int overload, this list is not stored, so text buttons built by a later
     * setMenuAdapter get textMenuColor or their layout color instead.
     */
    public void setTextMenuColor(ColorStateList color) {
    	int count = menuContainer.getChildCount();
    	for (int i = 0; i < count; i++) {
			View view = menuContainer.getChildAt(i);
			if (view instanceof Button) {
				((Button)view).setTextColor(color);
			}
		}
    }

    /**
     * Padding is chosen at call time: 30 pixels on the left when the home button is GONE,
     * otherwise none. Changing home visibility later does not update it until the next setTitle.
     */
    public void setTitle(int resId) {
        titleText.setText(resId);
        if(homeButton.getVisibility() == View.GONE) {
			titleText.setPadding(30, 0, 0, 0);
		} else {
			titleText.setPadding(0, 0, 0, 0);
		}
    }

    public void setTitle(CharSequence text) {
        titleText.setText(text);
        if(homeButton.getVisibility() == View.GONE) {
			titleText.setPadding(30, 0, 0, 0);
		} else {
			titleText.setPadding(0, 0, 0, 0);
		}
    }
    
    public void setTitleColor(int color) {
    	titleText.setTextColor(color);
    }
    
    public void setTitleColor(ColorStateList color) {
    	titleText.setTextColor(color);
    }
    
    public void setTitleEnabled(boolean enabled) {
        titleText.setEnabled(enabled);
    }

    /**
     * Both branches ellipsize at the end; false only raises the limit to two lines.
     */
    public void setTitleSingleLine(boolean singleLine) {
        if (titleText == null) {
            return;
        }
        if (singleLine) {
            titleText.setMaxLines(1);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            titleText.setMaxLines(2);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setTitleVisibility(int visibility) {
        if (titleText != null) {
            titleText.setVisibility(visibility);
        }
    }
    
    /**
     * Tagged with a MenuItemImpl for android.R.id.closeButton, so the action listener receives
     * that id when it is tapped.
     */
    private void addCloseButton() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        closeButton = (ImageButton) inflater.inflate(LayoutRes.framework_action_bar_icon_button, this, false);
        MenuItemImpl item = new MenuItemImpl(android.R.id.closeButton);
        closeButton.setImageResource(DrawableRes.framework_title_bar_close_button_selector);
        closeButton.setBackgroundResource(DrawableRes.framework_topbar_item_bg);
        closeButton.setTag(item);
        closeButton.setOnClickListener(itemClickListener);
        actionContainer.addView(closeButton);
    }

    /**
     * When the inflated divider carries layout params, it is centered vertically and its top
     * margin grows by 10 pixels before it joins the row.
     */
    private void addDivider() {
    	LayoutInflater inflater = LayoutInflater.from(getContext());
    	divider = inflater.inflate(LayoutRes.framework_action_bar_divider, this, false);
    	
    	if(divider.getLayoutParams() != null) {
    		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
            params.gravity = Gravity.CENTER_VERTICAL;
            params.topMargin = params.topMargin + 10;
            divider.setLayoutParams(params);
		}
        actionContainer.addView(divider);
    }

    /**
     * Starts with the back icon and a MenuItemImpl for android.R.id.home as tag, so taps arrive as
     * a home item.
     */
    private void addHomeButton() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        homeButton = (ImageButton) inflater.inflate(LayoutRes.framework_action_bar_icon_button,
                this, false);
        MenuItemImpl item = new MenuItemImpl(android.R.id.home);
        homeButton.setImageResource(DrawableRes.framework_title_bar_back_button);
        homeButton.setBackgroundResource(DrawableRes.framework_topbar_item_bg);
        homeButton.setTag(item);
        homeButton.setOnClickListener(itemClickListener);
        actionContainer.addView(homeButton);
    }

    /**
     * Added last, so the menu buttons sit at the right end of the row after the weighted title.
     */
    private void addMenuContainer() {
        menuContainer = new LinearLayout(getContext());
        actionContainer.addView(menuContainer);
    }

    /**
     * A StateListDrawable icon is shown with the background removed; any other icon gets
     * framework_topbar_item_bg. The tag is the Menu itself, which TopBarMenuClickListener expects.
     */
    private void addMoreButton(Drawable overflowIcon, Menu menu) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ImageButton moreButton = (ImageButton) inflater.inflate(
                LayoutRes.framework_action_bar_icon_button, this, false);
        if (overflowIcon == null) {
            overflowIcon = getResources().getDrawable(DrawableRes.framework_title_bar_more_button);
        }
        if (overflowIcon instanceof StateListDrawable) {
            moreButton.setBackgroundDrawable(null);
            moreButton.setImageDrawable(overflowIcon);
        } else {
            moreButton.setBackgroundResource(DrawableRes.framework_topbar_item_bg);
            moreButton.setImageDrawable(overflowIcon);
        }
        moreButton.setTag(menu);
        moreButton.setOnClickListener(compactClickListener);
        menuContainer.addView(moreButton);
    }

    /**
     * Same background rule as the more button; the tag is the MenuItem so itemClickListener can
     * forward it.
     */
    private void addMenuIconButton(MenuItem item, boolean needMargin) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ImageButton button = (ImageButton) inflater.inflate(
                LayoutRes.framework_action_bar_icon_button, this, false);
        Drawable icon = item.getIcon();
        if (icon instanceof StateListDrawable) {
            button.setBackgroundDrawable(null);
        	button.setImageDrawable(icon);
        } else {
        	button.setBackgroundResource(DrawableRes.framework_topbar_item_bg);
        	button.setImageDrawable(icon);
        }
        button.setTag(item);
        button.setOnClickListener(itemClickListener);
        menuContainer.addView(button);
    }

    /**
     * Applies textMenuColor only when it is non-zero, otherwise the layout's own text color stays.
     */
    private void addMenuTextButton(MenuItem item) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        Button button = (Button) inflater.inflate(LayoutRes.framework_action_bar_text_button,
                this, false);
        if (textMenuColor != 0) {
			button.setTextColor(textMenuColor);
		}        		
        button.setText(item.getTitle());
        button.setTag(item);
        button.setOnClickListener(itemClickListener);
        menuContainer.addView(button);
    }

    /**
     * title_panel and custom_panel are looked up inside the inflated container. The container gets
     * weight 1 and both margins equal to framework_title_padding_left, the base that
     * setDividerVisibility adds to and subtracts from. The title is tagged as android.R.id.title,
     * so taps on it reach the action listener.
     */
    private void addTitleView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        titleContainer = inflater.inflate(LayoutRes.framework_action_bar_title_button, this, false);
        titleText = titleContainer.findViewById(IdRes.title_panel);
        customPanel = titleContainer.findViewById(IdRes.custom_panel);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.leftMargin = params.rightMargin = getContext().getResources()
                .getDimensionPixelSize(DimenRes.framework_title_padding_left);
        params.weight = 1;
        MenuItemImpl item = new MenuItemImpl(android.R.id.title);
        titleText.setTag(item);
        titleText.setOnClickListener(itemClickListener);
        actionContainer.addView(titleContainer, params);
    }
    
    /**
     * True only when DeviceSupport reports translucent status bar support and the device model is
     * not the excluded one.
     */
    private boolean shouldShowStatusBar() {
    	// This device model never gets the status bar spacer
    	if ("SD4930UR".equals(Build.MODEL)) {
            return false;
        }
        
        if (DeviceSupport.isTranslucentStatusBarSupported()) {
            return true;
        }
        return false;
    }
}
