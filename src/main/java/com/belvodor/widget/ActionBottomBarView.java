/*
 * Lays out a bottom bar with a left button, a centred menu container and a right button, added in
 * that order by the constructor. setMenuAdapter rebuilds the bar from an adapter. In edit mode the
 * first two items fill the side buttons and the rest go to the container; otherwise every item
 * goes to the container. All item views share one click listener and carry their MenuItem as a
 * tag. When animations are supported, the buttons scale in and out and container children slide
 * vertically through a LayoutTransition.
 */
package com.belvodor.widget;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.MenuItemAdapter;
import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.util.CompatUtils;

public class ActionBottomBarView extends RelativeLayout
{
	/**
	 * Slides a container child from one bar height below into place; assigned only when animations
	 * are supported.
	 */
	private ObjectAnimator showAnimator;
	private ObjectAnimator hideAnimator;
	/**
	 * Overwritten by initMenuContainer during construction, so it always ends up as the
	 * CompatUtils result.
	 */
	private boolean animationsEnabled = true;
	/**
	 * Read only by setMenuAdapter, so it must be set before that call; changing it alone does not
	 * rebuild the bar.
	 */
	private boolean editMode;
	private Button leftButton;
	private LinearLayout menuContainer;
	private Button rightButton;
	MenuItemClickListener actionListener;
	/**
	 * Field initializers run before the constructor body, so the listener already exists when the
	 * init methods attach it to each button.
	 */
	private View.OnClickListener itemClickListener = new BottomBarClickListener(this);

	private ObjectAnimator createHideAnimator(View view)
	{
		// Shrinks both axes from full size to zero over 300 ms.
		return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.0F), PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.0F)).setDuration(300L);
	}

	private void initRightButton()
	{
		// Inflated without attaching, so only the explicit params added below apply, pinning the
		// button to the right edge.
		rightButton = (Button)LayoutInflater.from(getContext()).inflate(LayoutRes.framework_bottom_bar_button, this, false);
		rightButton.setOnClickListener(itemClickListener);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		addView(rightButton, layoutParams);
	}

	public void setActionListener(MenuItemClickListener menuItemClickListener)
	{
		actionListener = menuItemClickListener;
	}

	public void setEditMode(boolean editMode)
	{
		this.editMode = editMode;
	}

	public void setMenuAdapter(MenuItemAdapter menuItemAdapter)
	{
		// Hides both buttons and clears the container before refilling, so a null adapter leaves
		// the bar empty.
		leftButton.setVisibility(View.GONE);
		if (animationsEnabled)
			createHideAnimator(leftButton).start();
		rightButton.setVisibility(View.GONE);
		if (animationsEnabled)
			createHideAnimator(rightButton).start();
		menuContainer.removeAllViews();
		if (menuItemAdapter != null)
			if (editMode)
			{
				// Example: four items in edit mode put item 0 on the left button, item 1 on the
				// right, and items 2 and 3 in the container.
				int count = menuItemAdapter.getCount();
				if (count > 0)
				{
					MenuItem leftItem = menuItemAdapter.getItem(0);
					leftButton.setText(leftItem.getTitle());
					leftButton.setTag(leftItem);
					leftButton.setEnabled(leftItem.isEnabled());
					leftButton.setVisibility(View.VISIBLE);
					if (animationsEnabled)
						createShowAnimator(leftButton).start();
				}
				if (count > 1)
				{
					MenuItem rightItem = menuItemAdapter.getItem(1);
					rightButton.setText(rightItem.getTitle());
					rightButton.setTag(rightItem);
					rightButton.setEnabled(rightItem.isEnabled());
					rightButton.setVisibility(View.VISIBLE);
					if (animationsEnabled)
						createShowAnimator(rightButton).start();
				}
				if (count > 2)
				{
					for (int i = 2; i < count; i++)
						addMenuItem(menuItemAdapter.getItem(i), true);
				}
			} else
			{
				int count = menuItemAdapter.getCount();
				for (int i = 0; i < count; i++)
					addMenuItem(menuItemAdapter.getItem(i), false);

			}
	}

	private ObjectAnimator createShowAnimator(View view)
	{
		return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 0.0F, 1.0F), PropertyValuesHolder.ofFloat("scaleY", 0.0F, 1.0F)).setDuration(300L);
	}

	public ActionBottomBarView(Context context)
	{
		// Delegates with no attributes.
		this(context, null);
	}

	public ActionBottomBarView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		// The order sets the child order (left, container, right) and sets animationsEnabled
		// before any setMenuAdapter call.
		initLeftButton();
		initMenuContainer();
		initRightButton();
	}

	private void initLeftButton()
	{
		leftButton = (Button)LayoutInflater.from(getContext()).inflate(LayoutRes.framework_bottom_bar_button, this, false);
		leftButton.setOnClickListener(itemClickListener);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(ALIGN_PARENT_LEFT);
		addView(leftButton, layoutParams);
	}

	private void setupLayoutTransition(LayoutTransition layoutTransition)
	{
		// The bar height is the slide distance, so appearing items rise from just below the bar
		// and disappearing ones drop out of it.
		float barHeight = getContext().getResources().getDimension(DimenRes.framework_action_bottom_bar_height);
		// Target is null because LayoutTransition sets it per child; each keeps the transition's
		// default duration.
		showAnimator = ObjectAnimator.ofFloat(null, "translationY",
				barHeight, 0.0F).setDuration(layoutTransition.getDuration(LayoutTransition.APPEARING));
		hideAnimator = ObjectAnimator.ofFloat(null, "translationY",
				0.0F, barHeight).setDuration(layoutTransition.getDuration(LayoutTransition.DISAPPEARING));
		// Applies the two slides to children added to or removed from the container.
		layoutTransition.setAnimator(LayoutTransition.APPEARING, showAnimator);
		layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, hideAnimator);
	}

	private void initMenuContainer()
	{
		menuContainer = (LinearLayout)LayoutInflater.from(getContext()).inflate(LayoutRes.framework_bottom_bar_menu, this, false);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(CENTER_IN_PARENT);
		// Animations are set up only when this check passes; otherwise the container has no
		// transition.
		animationsEnabled = CompatUtils.isAnimationSupported();
		if (animationsEnabled)
		{
			LayoutTransition layoutTransition = new LayoutTransition();
			setupLayoutTransition(layoutTransition);
			menuContainer.setLayoutTransition(layoutTransition);
		}
		addView(menuContainer, layoutParams);
	}

	private void addMenuItem(MenuItem menuItem, boolean flag)
	{
		// Inflated against this view without attaching, then added to the container below.
		LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(getContext()).inflate(LayoutRes.framework_bottom_bar_menu_item, this, false);
		TextView textView = linearLayout.findViewById(IdRes.menu_title);
		textView.setText(menuItem.getTitle());
		textView.setEnabled(menuItem.isEnabled());
		ImageView imageView = linearLayout.findViewById(IdRes.menu_icon);
		imageView.setImageDrawable(menuItem.getIcon());
		imageView.setEnabled(menuItem.isEnabled());
		// Disabled items show their icon at half opacity.
		if (menuItem.isEnabled())
			imageView.setAlpha(1.0F);
		else
			imageView.setAlpha(0.5F);
		linearLayout.setTag(menuItem);
		linearLayout.setEnabled(menuItem.isEnabled());
		int visibility;
		// Hidden items are GONE, so they take no room in the container.
		if (menuItem.isVisible())
			visibility = View.VISIBLE;
		else
			visibility = View.GONE;
		linearLayout.setVisibility(visibility);
		linearLayout.setOnClickListener(itemClickListener);
		menuContainer.addView(linearLayout);
	}
}
