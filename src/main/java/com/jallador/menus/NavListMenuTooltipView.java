/*
 * Tooltip placed next to a given view that stays up for a minimum time even if dismissal is asked
 * for sooner. setContent keeps that minimum itself and passes zero to the base class; show stamps
 * the start time and logs a shown event. animateDismiss defers itself until the minimum has
 * passed, then runs the base dismissal and logs a closed event. showNearView creates, attaches,
 * measures, positions and shows one tip in a single call.
 */
package com.jallador.menus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.jallador.Logger;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.sharedui.animation.UserTooltipView;
import com.jallador.strings.DisplayStrings;

public class NavListMenuTooltipView extends UserTooltipView {
	private long shownAt;
	private long minDurationMillis;
	
	public NavListMenuTooltipView(Context context) {
		super(context);
	}

	@Override
	public void show() {
		super.show();
		// Stamped after the base show; before any show it is 0, so a dismiss then goes ahead at
		// once.
		shownAt = System.currentTimeMillis();
		AnalyticsHelper.logSimpleEvent("NAV_LIST_MENU_TIP_SHOWN");
	}

	@Override
	public void setContent(String message, long minDurationMillis, String buttonText, boolean dontShowAgainChecked) {
		this.minDurationMillis = minDurationMillis;
		super.setContent(message, 0, buttonText, dontShowAgainChecked);
	}
	
	@Override
	protected void animateDismiss() {
		long elapsed = System.currentTimeMillis() - shownAt;
		// With a 2000 ms minimum and dismissal asked 500 ms after show, it reruns in 1500 ms and
		// then passes this check.
		if (elapsed < minDurationMillis) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					animateDismiss();
				}
			}, minDurationMillis - elapsed);
		}
		else {
			super.animateDismiss();
			AnalyticsHelper.logSimpleEvent("NAV_LIST_MENU_TIP_CLOSED");
		}
	}
	
	public static boolean showNearView(Activity context, View nextToView, int yPaddingPx) {
		boolean tipShown = false;
		Rect r = new Rect();
		// Only a view with some part visible on screen gets a tip; its global rect in r supplies
		// the anchor point.
		if (nextToView.getGlobalVisibleRect(r, null)) {
			NavListMenuTooltipView tip = new NavListMenuTooltipView(context);
			tip.setContent(DisplayStrings.displayString(3561), 2000, null, false);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			tip.setLayoutParams(params);
			context.addContentView(tip, params);		
			int yy = context.getResources().getDisplayMetrics().heightPixels - yPaddingPx; 
			int xx = r.centerX();
			// The anchor's center y is measured from yy, the screen height less the padding: with
			// height 1920, padding 100 and center 1800, yy is 1820 and yy2 is -20.
			int yy2 = r.centerY() - yy;
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int widthSpec = View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST);
			// Measured against the screen bounds so the content's size is known for positionBubble
			// before any layout pass.
			tip.contentView.measure(widthSpec, heightSpec);		
			tip.positionBubble(xx, yy2, yPaddingPx, tip.contentView.getMeasuredHeight(), tip.contentView.getMeasuredWidth(), dm);
			tip.show();
			tipShown = true;
		}
		else {
			Logger.debug("NavListMenuTooltipView: Button was not visible!");
		}
		return tipShown;
	}
}
