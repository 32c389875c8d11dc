/*
 * Builds a bar of venue category shortcuts from the category groups the native layer reports,
 * filling at most four slots and keeping the fifth as a fixed "more" button. Construction inflates
 * the layout, binds each slot's skin icon and click handler, and hides the bar while it does so.
 * isReady reports whether every bound slot found its icon, and animateIn shows the bar with
 * staggered entrance animations. Each click logs a SEARCH_MENU_CLICK analytics event, then opens
 * parking search, a search results screen for that group, or the full category picker. A global
 * layout listener keeps the inner container no wider than maxWidthPx.
 */
package com.jallador.menus;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ResManager;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.navigate.NavigateNativeManager;
import com.jallador.navigate.SearchResultsActivity;
import com.jallador.utils.DisplayUtils;
import com.jallador.utils.KeyboardUtils;

public class CategoryBarView extends FrameLayout {
	/**
	 * Slot view ids in display order; the first four take category groups by index and the last is
	 * the "more" button, so this order must match the loop and the more-button lookup.
	 */
	private static final int[] categoryItemIds = {
		R.id.sideMenuCategoryBarItem1,
		R.id.sideMenuCategoryBarItem2,
		R.id.sideMenuCategoryBarItem3,
		R.id.sideMenuCategoryBarItem4,
		R.id.sideMenuCategoryBarItem5,
	};

	/**
	 * Width cap for the container, computed once from 614 by DisplayUtils.toPx when the class
	 * loads.
	 */
	private static int maxWidthPx = DisplayUtils.toPx(614);
	private NativeManager.VenueCategoryGroup[] categoryGroups;
	/**
	 * Set when a slot's skin drawable is missing and never cleared, so isReady stays false for
	 * this view's lifetime.
	 */
	private boolean iconMissing = false;
	
	public CategoryBarView(Context context) {
		super(context);
		buildViews();
	}
	
	private void buildViews() {
		final View root = LayoutInflater.from(getContext()).inflate(R.layout.side_menu_category_bar, null);
		
		// Kept in a field so the click handlers can read each group's id and label by index when
		// tapped.
		categoryGroups = NativeManager.getInstance().venueProviderGetCategoryGroups();
		if (categoryGroups != null) {
			
			// Fills at most four slots (i from 0 to 3) and does not run on an empty array. With
			// two groups, slots 1 and 2 are bound, then i equal to 2 meets the check below and
			// slots 3 and 4 are hidden.
			for (int i=0; (i<=3) && (0 < categoryGroups.length); ++i) {

				// Hide the remaining category buttons if there are fewer than four categories to show
				if (i >= categoryGroups.length) {
					for (; i<=3; ++i) {
						root.findViewById(categoryItemIds[i]).setVisibility(GONE);
					}
					break;
				}
				
				final View categoryItem = root.findViewById(categoryItemIds[i]);
				// Skin file name from the group's icon, so an icon value of x gives x.png; the
				// same name is sent to the results screen as its Icon extra.
				final String skinBasedImage = categoryGroups[i].icon + ".png";
				final Drawable drawableFromSkin = ResManager.GetSkinDrawable(skinBasedImage);
				
				if(drawableFromSkin != null){
					((ImageView)categoryItem.findViewById(R.id.categoryItemImage)).setImageDrawable(drawableFromSkin);
					setVisibility(GONE);  // wait to show it until we are ready
				}
				else {
					// A missing icon leaves the image view as the layout set it and marks the bar
					// not ready.
					setVisibility(GONE);
					iconMissing = true;
				}
				
				if (categoryGroups[i].id.equals("parking")) {
					// Copied into a final local so the anonymous listener captures this slot's
					// index, not the loop variable.
					final int index = i;
					categoryItem.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Fields are built at click time, so ROUTING reflects whether
							// navigation is active when tapped, not when the bar was built.
							AnalyticsEvent.create("SEARCH_MENU_CLICK")
							.put("ACTION", "CATEGORY")
							.put("CATEGORY", categoryGroups[index].id)
							.put("CATEGORY_TYPE", "FEATURED")
							.put("ROUTING", NavigateNativeManager.instance().isNavigating() ? "TRUE" : "FALSE")
							.send();							
							// Parking is special and goes straight to that UI
							NativeManager.getInstance().OpenParkingSearch(null);
						}
					});

				}
				else {
					final int index = i;
					categoryItem.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							AnalyticsEvent.create("SEARCH_MENU_CLICK")
							.put("ACTION", "CATEGORY")
							.put("CATEGORY", categoryGroups[index].id)
							.put("CATEGORY_TYPE", "FEATURED")
							.put("ROUTING", NavigateNativeManager.instance().isNavigating() ? "TRUE" : "FALSE")
							.send();							
							hideKeyboard();
							Intent intent = new Intent(getContext(), SearchResultsActivity.class);
							intent.putExtra("SearchCategoryGroup", categoryGroups[index].id);
							intent.putExtra("SearchTitle", categoryGroups[index].label);
							intent.putExtra("SearchMode", 2);
							intent.putExtra("Icon", skinBasedImage);
							 
							// Started from the activity AppService reports as active, with request
							// code 0, so that activity receives any result.
							AppService.getActiveActivity().startActivityForResult(intent, 0);						
						}
					});	
				}
			}
		}

		// The last item is always the "more" button, which opens the full category selection
		final View moreItem = root.findViewById(R.id.sideMenuCategoryBarItem5);
		((ImageView)moreItem.findViewById(R.id.categoryItemBackground)).setImageResource(R.drawable.category_search_generic_background);
		((ImageView)moreItem.findViewById(R.id.categoryItemImage)).setImageResource(R.drawable.category_search_more_icon);
		// Bound whatever the group list held, including when it is null.
		moreItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				
				AnalyticsEvent.create("SEARCH_MENU_CLICK")
				.put("ACTION", "CATEGORY")
				.put("CATEGORY", "MORE")
				.put("CATEGORY_TYPE", "FEATURED")
				.put("ROUTING", NavigateNativeManager.instance().isNavigating() ? "TRUE" : "FALSE")						
				.send();							
				
				Intent intent = new Intent(getContext(), CategorySelectionActivity.class);
				AppService.getActiveActivity().startActivityForResult(intent, 0);
			}
		});
		
		final View container = root.findViewById(R.id.categoryBarContainer);
		// Runs on every layout pass of this view. If the cap were 800 px, a 1000 px wide view
		// would get an 800 px container, while a 600 px wide view gets one that matches its
		// parent.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int width = getWidth();
				LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
				int oldWidth = layoutParams.width;
				int oldGravity = layoutParams.gravity;
				if (width > maxWidthPx) {
					layoutParams.width = maxWidthPx;
					layoutParams.gravity = Gravity.CENTER;
				}
				else {
					layoutParams.width = LayoutParams.MATCH_PARENT;
				}
				layoutParams.gravity=Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				// Setting them lays the bar out again, so only a change does.
				if (layoutParams.width != oldWidth || layoutParams.gravity != oldGravity) {
					container.setLayoutParams(layoutParams);
				}
			}
		});

		// The root was inflated without a parent, so it is attached here; animateIn's findViewById
		// lookups only find the slots after this.
		addView(root);
	}
	
	public boolean isReady() {
		// True only when groups exist and every slot bound in the loop found its skin icon.
		return !iconMissing && categoryGroups != null && categoryGroups.length > 0;
	}
	
	private void hideKeyboard() {
		KeyboardUtils.hideKeyboard(AppService.getActiveActivity(), this);
	}
	
	public void animateIn() {
		setVisibility(View.VISIBLE);
		
		// Background grows vertically from zero to full height, pivoting on its top edge at
		// horizontal center, over 300 ms.
		Animation anim = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
		anim.setDuration(300);
		anim.setInterpolator(new OvershootInterpolator());
		findViewById(R.id.categoryBarBackground).startAnimation(anim);
		
		for (int i=0; i<categoryItemIds.length; ++i) {
			final View item = findViewById(categoryItemIds[i]);
			final Animation iconAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			iconAnim.setInterpolator(new OvershootInterpolator());
			iconAnim.setDuration(350);
			
			// A zero scale keeps the item invisible for 120 + 40*i ms, so slot 1 starts at 120 ms
			// and slot 5 at 280 ms; when that delay ends, the item's 350 ms pop from its center
			// begins.
			Animation dummyAnim = new ScaleAnimation(0, 0, 0, 0);
			dummyAnim.setDuration(120 + 40 * i);
			dummyAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override public void onAnimationStart(Animation animation) {}
				@Override public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					item.startAnimation(iconAnim);
				}
			});
			item.startAnimation(dummyAnim);
		}
	}
}
