/*
 * Shows a dismissible tooltip bubble pointing at an anchor view: a full-screen FrameLayout holds
 * an inflated content layout and draws a rounded path with an arrow behind it. showForView
 * measures the content, converts the anchor's center to content coordinates, calls positionBubble
 * to place the view and build the path, then show animates it in. Every close path (target tap, X
 * tap, background tap, auto-close timer) goes through dismiss, which guards with the dismissed
 * flag. animateDismiss removes the view from its parent once the shrink animation ends. When
 * trackingId is set, each show and close is also reported as an analytics event.
 */
package com.jallador.sharedui.animation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.R;
import com.jallador.sharedui.UiAnalytics.EventName;
import com.jallador.sharedui.UiAnalytics.EventParam;
import com.jallador.sharedui.UiAnalytics.UiElement;
import com.jallador.sharedui.UiAnalytics.EventBuilder;
import com.jallador.sharedui.views.Interpolators;

public class UserTooltipView extends FrameLayout {
	private TextView label;
	/**
	 * Null means no analytics event is sent from any of the tap, show or timeout paths.
	 */
	private String trackingId;
	/**
	 * Milliseconds before show auto-closes the bubble; zero or negative turns auto-close off.
	 */
	private long autoDismissDelay;
	private Runnable onClickAction;
	private Runnable onCloseAction;
	private Runnable onCloseButtonAction;
	/**
	 * When true, positionBubble always puts the bubble above the anchor with the arrow down; when
	 * false, below unless it would pass the height hint.
	 */
	private boolean flipAllowed;
	/**
	 * Set once by dismiss so later dismiss calls, the timer and repeated taps don't start a second
	 * exit animation.
	 */
	private boolean dismissed;
	/**
	 * Rebuilt by positionBubble in this view's own coordinates and drawn by onDraw.
	 */
	private Path bubblePath = new Path();
	private Paint bubblePaint = new Paint();
	private boolean lastArrowDown;
	
	protected View contentView;
	public UserTooltipView(Context context) { this(context, null); }
	public UserTooltipView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
	public UserTooltipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.nav_list_menu_tooltip, null);
		label = (TextView) contentView.findViewById(R.id.lblNavListTooltip);
		addView(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// A target tap reports TARGET, runs the click action and dismisses; onCloseAction is not
		// run on this path.
		contentView.findViewById(R.id.tooltipActionTouchArea).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (trackingId != null)
					EventBuilder.of(EventName.FTE_CLICKED)
						.put(EventParam.TYPE, trackingId)
						.putElement(EventParam.ACTION, UiElement.TARGET)
						.send();
				if (onClickAction != null) onClickAction.run();
				dismiss();
			}
		});
		
		// The X runs the close-button action before the general close action, so both hear every X
		// tap.
		contentView.findViewById(R.id.btnCloseTooltipTouchArea).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (trackingId != null)
					EventBuilder.of(EventName.FTE_CLICKED)
						.put(EventParam.TYPE, trackingId)
						.putElement(EventParam.ACTION, UiElement.X)
						.send();
				if (onCloseButtonAction != null) onCloseButtonAction.run();
				if (onCloseAction != null) onCloseAction.run();
				dismiss();
			}
		});
		
		bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bubblePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Shadow blurred by 5dp, shifted 2dp down, in translucent black.
		bubblePaint.setShadowLayer(DisplayUtils.dp(5), 0, DisplayUtils.dp(2), 0x4C000000);
		bubblePaint.setColor(getResources().getColor(R.color.Blue500));
		
		// Software layer so the paint's shadow layer is rendered on the path, which
		// hardware-accelerated drawing may skip.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		setWillNotDraw(false); // need to invoke onDraw
	}

	/**
	 * Only stores values, read later by positionBubble and show, so call it before them; a null
	 * html clears the label.
	 */
	public void setContent(String html, long autoDismissDelay, String trackingId, boolean flipAllowed) {
		label.setText(html == null ? null : Html.fromHtml(html));
		this.autoDismissDelay = autoDismissDelay;
		this.trackingId = trackingId;
		this.flipAllowed = flipAllowed;
	}
	
	/**
	 * x and y are the arrow tip in the tooltip's coordinates; this translates the view beside the
	 * tip, moves the pivot to the tip so show and dismiss scale from it, and rebuilds bubblePath.
	 */
	public void positionBubble(int x, int y, int heightHint, int bubbleHeight, int bubbleWidth, DisplayMetrics displayMetrics) {
		boolean arrowDown;
		int padding = DisplayUtils.dp(16);
		int triWidth = DisplayUtils.dp(24);
		int arrowOffset = triWidth / 2;
		// Below the anchor only when flipping is off and the bubble plus padding ends above
		// heightHint; otherwise above, arrow down.
		if (!flipAllowed && y + bubbleHeight + padding < heightHint)
			arrowDown = false;
		else
			arrowDown = true;
		
		int bubbleY = (arrowDown ? y - padding - bubbleHeight : y + padding);
		int bubbleX = 0;
		// bubbleX stays 0 unless the bubble is narrower than both screen and x; then it is shifted
		// so the arrow sits near its right end and clamped to the right edge. With dp(20)=40 and
		// dp(24)=48, x=600 and width 400 give 600-360+48=288; on a 640 px screen 288+400
		// overflows, so bubbleX becomes 240.
		if (bubbleWidth < displayMetrics.widthPixels && bubbleWidth < x)
		{
			bubbleX = x - (bubbleWidth - DisplayUtils.dp(20)) + triWidth;
			if (bubbleX + bubbleWidth > displayMetrics.widthPixels)
				bubbleX = displayMetrics.widthPixels - bubbleWidth;
		}

		setTranslationY(bubbleY);
		setTranslationX(bubbleX);
		// Arrow center in local coordinates: continuing the example, 600-24-240=336.
		int triX = x - arrowOffset - bubbleX;
		setPivotX(triX);
		setPivotY(arrowDown ? bubbleHeight : 0);
		
		bubblePath.reset();
		
		// Insets of 8dp sideways and 16dp top and bottom leave room inside the measured bounds for
		// the 12dp arrow and the shadow.
		float left = 8f * displayMetrics.density;
		float top = 16f * displayMetrics.density;
		float right = bubbleWidth - 8f * displayMetrics.density;
		float bottom = bubbleHeight - 16f * displayMetrics.density;
		float triHalfWidth = 12f * displayMetrics.density;
		float triHeight = 12f * displayMetrics.density;
		float cornerRadius = 24f * displayMetrics.density;
		float triLeft = triX - triHalfWidth;
		float triMid = triX;
		float triRight = triX + triHalfWidth;
		
		// Rounded bubble outline, with the arrow on the top or bottom edge
		bubblePath.moveTo(left + cornerRadius, top);
		// Going clockwise, the notch is cut into the top edge before the top-right corner.
		if (!arrowDown) {
			bubblePath.lineTo(triLeft, top);
			bubblePath.lineTo(triMid, top - triHeight);
			bubblePath.lineTo(triRight, top);
		}
		bubblePath.lineTo(right - cornerRadius, top);
		// Each corner arc runs in a box cornerRadius on a side, sweeping 90 degrees clockwise from
		// its start angle.
		RectF rect = new RectF(right - cornerRadius, top, right, top + cornerRadius);
		bubblePath.arcTo(rect, 270, 90);
		bubblePath.lineTo(right, bottom - cornerRadius);
		rect.set(right - cornerRadius, bottom - cornerRadius, right, bottom);
		bubblePath.arcTo(rect, 0, 90);
		if (arrowDown) {
			bubblePath.lineTo(triLeft, bottom);
			bubblePath.lineTo(triMid,  bottom + triHeight);
			bubblePath.lineTo(triRight, bottom);
		}
		bubblePath.lineTo(left + cornerRadius, bottom);
		rect.set(left, bottom - cornerRadius, left + cornerRadius, bottom);
		bubblePath.arcTo(rect, 90, 90);
		bubblePath.lineTo(left, top + cornerRadius);
		rect.set(left, top, left + cornerRadius, top + cornerRadius);
		bubblePath.arcTo(rect, 180, 90);
		
		// A redraw is requested here each time the path is rebuilt.
		invalidate();
		if (lastArrowDown != arrowDown) {
			lastArrowDown = arrowDown;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first; false means no clickable part took it, i.e. a tap on the
		// full-screen background.
		boolean superResponse = super.dispatchTouchEvent(ev);
		
		if (!superResponse) {
			if (trackingId != null)
				EventBuilder.of(EventName.FTE_CLICKED)
					.put(EventParam.TYPE, trackingId)
					.putElement(EventParam.ACTION, UiElement.BG)
					.send();
			if (onCloseAction != null) onCloseAction.run();
			dismiss();
		}
		
		// Returning the unconsumed result lets the touch go on to the views below the tooltip.
		return superResponse;
	}
	
	public void show() {
		// Starts collapsed; the pivot from positionBubble makes it grow out of the arrow tip.
		setAlpha(0);
		setScaleX(0);
		setScaleY(0);
		// view.animate() returns the same animator each time, so setListener(null) clears an end
		// listener left by an earlier dismiss.
		ViewAnimations.animateWith(this, 300, Interpolators.EASE_OUT_SLOW_OVERSHOOT)
			.alpha(1)
			.scaleX(1)
			.scaleY(1)
			.setListener(null);
		
		if (trackingId != null)
			EventBuilder.of(EventName.FTE_SHOWN)
				.put(EventParam.TYPE, trackingId)
				.putElement(EventParam.STYLE, UiElement.BUBBLE)
				.send();
		
		if (autoDismissDelay > 0) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					// dismiss does not remove this callback, so this check stops it from running
					// onCloseAction after a tap already closed the tooltip.
					if (dismissed) return;
					if (onCloseAction != null) onCloseAction.run();
					dismiss();
				}
			}, autoDismissDelay);
		}
	}
	
	public void dismiss() {
		if (dismissed) return;
		dismissed = true;
		animateDismiss();
	}
	
	/**
	 * Protected so subclasses can change the exit; this one shrinks and fades over 300 ms, then
	 * detaches the view if it still has a parent.
	 */
	protected void animateDismiss() {
		ViewAnimations.defaultAnimate(this)
			.alpha(0)
			.scaleX(0)
			.scaleY(0)
			.setListener(ViewAnimations.runOnEnd(new Runnable() {
				@Override
				public void run() {
					if (UserTooltipView.this.getParent() != null)
						((ViewGroup) UserTooltipView.this.getParent()).removeView(UserTooltipView.this);
				}
			}));
	}
	
	/**
	 * Returns null when activity is null or the anchor has no visible area; otherwise the tooltip,
	 * already added and animating in.
	 */
	public static UserTooltipView showForView(Activity activity, View view, int xOffset, int yOffset, String contentHtml, long autoTimeout, String trackingKey, boolean flipAllowed) {
		if (activity == null) return null;

		Rect location = new Rect();
		if (!view.getGlobalVisibleRect(location, null)) {
			Localizer.getInstance().logError("UserTooltipView: Button was not visible!");
			return null;
		}

		UserTooltipView tooltip = new UserTooltipView(activity);
		tooltip.setContent(contentHtml, autoTimeout, trackingKey, flipAllowed);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		tooltip.setLayoutParams(layoutParams);
		// Added full-screen over the content so dispatchTouchEvent sees taps anywhere.
		activity.addContentView(tooltip, layoutParams);

		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		Rect realSize = new Rect();
		// The anchor rect is in window coordinates while the content starts at the visible frame's
		// top; with center y 500, top 48 and yOffset 0, anchorY is 452.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(realSize);
		yOffset += realSize.top;

		int anchorX = location.centerX() - xOffset;
		int anchorY = location.centerY() - yOffset;

		int widthSpec = View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.AT_MOST);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.AT_MOST);
		// The content is measured directly because the new tooltip has not been laid out yet; each
		// side is capped at the screen size.
		tooltip.contentView.measure(widthSpec, heightSpec);
		int bubbleHeight = tooltip.contentView.getMeasuredHeight();
		int bubbleWidth = tooltip.contentView.getMeasuredWidth();

		tooltip.positionBubble(anchorX, anchorY, displayMetrics.heightPixels, bubbleHeight, bubbleWidth, displayMetrics);

		tooltip.show();
		return tooltip;
	}
	
	/**
	 * Re-places a tooltip already showing, e.g. after the anchor moves; unlike showForView it
	 * applies no x offset and replays no animation.
	 */
	public static void reposition(UserTooltipView tooltip, Activity activity, View view, int yOffset, boolean flipAllowed) {
		Rect location = new Rect();
		if (!view.getGlobalVisibleRect(location, null) || tooltip == null) {
			Localizer.getInstance().logError("UserTooltipView: Button was not visible!");
			return;
		}

		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		Rect realSize = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(realSize);
		yOffset += realSize.top;

		int anchorX = location.centerX();
		// Replaces the flip setting given at creation.
		tooltip.flipAllowed = flipAllowed;
		int anchorY = location.centerY() - yOffset;

		int widthSpec = View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.AT_MOST);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.AT_MOST);
		tooltip.contentView.measure(widthSpec, heightSpec);
		int bubbleHeight = tooltip.contentView.getMeasuredHeight();
		int bubbleWidth = tooltip.contentView.getMeasuredWidth();

		tooltip.positionBubble(anchorX, anchorY, displayMetrics.heightPixels, bubbleHeight, bubbleWidth, displayMetrics);
	}
	
	public void setOnClick(Runnable onClick) {
		onClickAction = onClick;
	}
	
	public void setOnClose(Runnable onClose) {
		onCloseAction = onClose;
	}
	
	public void setOnCloseButton(Runnable onCloseButton) {
		onCloseButtonAction = onCloseButton;
	}
	
	/**
	 * Changes only the paint; with no invalidate here, the color appears on the next redraw.
	 */
	public void useCarpoolGreen() {
		bubblePaint.setColor(getResources().getColor(R.color.CarpoolGreen));
	}
	
	/**
	 * Hides the separator and the whole X touch area, leaving nothing to tap for closing.
	 */
	public void hideCloseButton() {
		findViewById(R.id.sepCloseTooltip).setVisibility(View.GONE);
		findViewById(R.id.btnCloseTooltipTouchArea).setVisibility(View.GONE);
	}
	
	public TextView showRightLabel(String text) {
		// Only the X icon is hidden; its touch area keeps its close listener.
		findViewById(R.id.btnCloseTooltip).setVisibility(View.GONE);
		TextView rightLabel = (TextView) findViewById(R.id.lblNavListTooltipRight);
		rightLabel.setVisibility(View.VISIBLE);
		rightLabel.setText(text);
		return rightLabel;
	}
	
	public TextView getTextView() {
		return label;
	}
	
	/**
	 * Sends TIMEOUT only when called; the auto-close in show does not call it.
	 */
	public void reportTimeout() {
		if (trackingId != null)
			EventBuilder.of(EventName.FTE_CLICKED)
				.put(EventParam.TYPE, trackingId)
				.putElement(EventParam.ACTION, UiElement.TIMEOUT)
				.send();
	}
	
	public void useBlue() {
		bubblePaint.setColor(getResources().getColor(R.color.Blue500));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// onDraw runs before children draw, so the bubble lies beneath the content.
		canvas.drawPath(bubblePath, bubblePaint);
	}

	// The same, under the names that the app's screens call.
	public static UserTooltipView show(Activity activity, View view, int xOffset, int yOffset, String contentHtml, long autoTimeout, String trackingKey, boolean flipAllowed) {
		return showForView(activity, view, xOffset, yOffset, contentHtml, autoTimeout, trackingKey, flipAllowed);
	}

	public static void updatePosition(UserTooltipView tooltip, Activity activity, View view, int yOffset, boolean flipAllowed) {
		reposition(tooltip, activity, view, yOffset, flipAllowed);
	}
}
