/*
 * Draws a horizontal bar of route events. Traffic spans become colored strips in one layout, and
 * report icons (police, accident, jam, hazard, traffic delay) become markers in another, each
 * placed by a percent-of-width position. showRoute drops null events, sorts the rest by start,
 * then runs every renderer through reset, addRouteEvent for each event belonging to the route, and
 * finish. Marker renderers buffer a pending group and merge neighbours closer than a pixel
 * threshold into one stacked icon. When animating, markers start invisible and a Handler runnable
 * reveals them one by one in start order.
 */
package com.jallador.routes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.main.navigate.EventOnRoute;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;
import com.jallador.view.anim.AnimationListeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

public class ETATrafficBar extends RelativeLayout
{
	private final Context context;
	
	private Handler handler;
	/**
	 * Markers hidden for animation, collected by addMarker and addIconMarker during rendering and
	 * sorted by position in showRoute.
	 */
	private Vector<AnimatedMarker> animatedMarkers = new Vector<AnimatedMarker>();
	/**
	 * Views still to reveal; animateRunnable removes one per run until it is empty.
	 */
	private Queue<View> animationQueue = new LinkedBlockingQueue<View>();
	private RelativeLayout trafficLayout;
	private RelativeLayout eventLayout;
	/**
	 * Total route time used to turn an event's percentage into minutes; see meetsPinThreshold for
	 * the arithmetic.
	 */
	private int routeTime;
	
	/**
	 * Non-null events of the last shown route, sorted by start; TrafficJamMarker scans it to find
	 * overlapping traffic spans.
	 */
	private EventOnRoute[] routeEvents;
	
	/**
	 * Compared with EventOnRoute.alertType by the renderers' accepts checks and by TrafficSegment.
	 */
	private static int ALERT_POLICE = 1;
	private static int ALERT_ACCIDENT = 2;
	private static int ALERT_TRAFFIC_JAM = 3;
	private static int ALERT_TRAFFIC = 4;
	private static int ALERT_HAZARD = 5;
	
	/**
	 * Extra percent added on both ends of a traffic span when deciding whether a jam report lies
	 * inside it.
	 */
	private static int OVERLAP_TOLERANCE = 2;
	
	/**
	 * Bar width in pixels, read once per showRoute; every percent position is multiplied by it and
	 * divided by 100.
	 */
	private int barWidth;
	private boolean animate;
	/**
	 * Set by TrafficSegment when any traffic span is drawn; showRoute then delays marker reveals
	 * by 500 ms.
	 */
	private boolean hasTrafficEvents;

	/**
	 * Renderers run in this order. TrafficSegment draws into trafficLayout and the rest add
	 * markers to eventLayout, where views added later are drawn above earlier ones.
	 */
	EventRenderer[] renderers = new EventRenderer[] { new TrafficSegment(), new TrafficJamMarker(),
			new HazardMarker(), new AccidentMarker(), new PoliceMarker(), new IconOverlayMarker(),
			new TrafficEventMarker() };
	
	public ETATrafficBar(Context context)
	{
		super(context);
		this.context = context;
		initViews();
	}

	public ETATrafficBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	/**
	 * Returns false for events too near the start, whether measured in minutes or in percent, so
	 * traffic delay markers only appear further along the route.
	 */
	private boolean meetsPinThreshold(EventOnRoute event)
	{
		// don't add event icons that don't meet the display threshold - filter out based on
		// minutes and % from start:
		NativeManager nativeManager = NativeManager.getInstance();

		// For example, percentage 50 and routeTime 1200 give 50 * 1200 / 6000 = 10; integer
		// division truncates.
		int minutesToEvent = event.percentage * routeTime / 6000;
		int pinMinutesThreshold = nativeManager.getAltRoutesPinMinutesThresholdNTV();

		if (minutesToEvent < pinMinutesThreshold)
			return false;

		// The native percent threshold is multiplied by 100 before being compared with
		// event.percentage.
		if (event.percentage < 100 * nativeManager.getAltRoutesPinPercentThresholdNTV())
			return false;

		return true;
	}

	private void initViews()
	{
		inflate(getContext(), R.layout.eta_traffic_bar, this);

		trafficLayout = (RelativeLayout) findViewById(R.id.routeEventsOnRouteEventsTraffic);
		eventLayout = (RelativeLayout) findViewById(R.id.routeEventsOnRouteEventsOther);
	}

	/**
	 * Must be called after the bar is measured, because barWidth is taken from trafficLayout's
	 * measured width. If that width is still 0, every position collapses to 0 and each marker
	 * renderer merges all its events into one icon. route may be null, in which case events for
	 * any route id are drawn.
	 */
	public void showRoute(AlternativeRoute route, EventOnRoute[] routeEvents, int routeTime, Handler handler,
			boolean animate)
	{
		this.handler = handler;
		this.animate = animate;
		this.routeTime = routeTime;

		barWidth = trafficLayout.getMeasuredWidth();

		TextView label = (TextView) findViewById(R.id.routeEventsOnRouteEventsLabel);
		if (routeEvents != null && routeEvents.length != 0)
		{
			label.setVisibility(GONE);

			// Copies the non-null events into a new array in two passes, the first only counting
			// them to size the array.
			int eventCount = 0;
			for (EventOnRoute ev : routeEvents)
			{
				if (ev != null)
					++eventCount;
			}
			this.routeEvents = new EventOnRoute[eventCount];
			
			int index = 0;
			for (EventOnRoute ev : routeEvents)
			{
				if (ev != null)
					this.routeEvents[index++] = ev;
			}
			
			// Sorting by start lets EventMarkerBase merge only neighbouring events; start
			// differences are then never negative.
			Arrays.sort(this.routeEvents, new Comparator()
			{
				public int compare(Object lhs, Object rhs)
				{
					return compareByStart((EventOnRoute)lhs, (EventOnRoute)rhs);
				}
				
				public int compareByStart(EventOnRoute lhs, EventOnRoute rhs)
				{
					return lhs.start - rhs.start;
				}
			});

			hasTrafficEvents = false;

			// Clears everything from the previous call so that repeated calls do not stack views
			// or replay old markers.
			trafficLayout.removeAllViews();
			eventLayout.removeAllViews();
			animatedMarkers.clear();
			animationQueue.clear();

			for (EventRenderer renderer : renderers)
			{
				renderer.reset();
				for (EventOnRoute event : this.routeEvents)
				{
					// An event belongs to the route when its alertRouteId matches route.id or is
					// 0, which counts as applying to every route.
					if (event != null && (route == null || (event.alertRouteId == route.id || event.alertRouteId == 0)))
						renderer.addRouteEvent(event);
				}
				renderer.finish();
			}

			// Markers from different renderers are interleaved here by startPercent so they appear
			// left to right, whichever renderer made them.
			if (animate)
			{
				AnimatedMarker[] markers = animatedMarkers.toArray(new AnimatedMarker[animatedMarkers.size()]);

				Arrays.sort(markers, new Comparator()
				{
					public int compare(Object lhs, Object rhs)
					{
						return compareByStart((AnimatedMarker)lhs, (AnimatedMarker)rhs);
					}
					
					public int compareByStart(AnimatedMarker lhs, AnimatedMarker rhs)
					{
						return lhs.startPercent - rhs.startPercent;
					}
				});

				for (AnimatedMarker marker : markers)
				{
					animationQueue.add(marker.view);
				}

				// Waits 500 ms when traffic strips were drawn, the same value passed to animateAdd
				// in TrafficSegment; otherwise it starts at once.
				if (hasTrafficEvents)
					handler.postDelayed(animateRunnable, 500);
				else
					handler.postDelayed(animateRunnable, 0);
			}
		}
		else
		{
			// With no events, a text label is shown instead and both layouts are emptied.
			label.setVisibility(VISIBLE);
			label.setText(DisplayStrings.displayString(1817));
			trafficLayout.removeAllViews();
			eventLayout.removeAllViews();
		}
	}
	
	/**
	 * Reveals the head of the queue and reposts itself every 100 ms; it stops by not reposting
	 * once the queue is empty.
	 */
	private Runnable animateRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (!animationQueue.isEmpty())
			{
				View v = animationQueue.poll();
				v.setVisibility(View.VISIBLE);
				AnimationListeners.animateShow(v);
				
				handler.postDelayed(animateRunnable, 100);
			}
		}
	};
	
	/**
	 * Pairs a hidden marker view with its position in percent so that showRoute can order the
	 * reveals.
	 */
	private class AnimatedMarker
	{
		public View view;
		public int startPercent;		// percent value where view should be placed to be centered.
		
		AnimatedMarker(View v, int startPercent)
		{
			this.view = v;
			this.startPercent = startPercent;
		}
	}
	
	/**
	 * showRoute calls reset once, then addRouteEvent once per matching event in start order, then
	 * finish once.
	 */
	private interface EventRenderer
	{
		public void reset();
		
		public void addRouteEvent(EventOnRoute event);

		public void finish();
	}

	// groups events that are close together on the bar into a single marker
	private abstract class EventMarkerBase implements EventRenderer {
		/**
		 * pendingEvent is the first event of the group being built and pendingStart the start of
		 * its latest member; merged records whether the group holds more than one event.
		 */
		private EventOnRoute pendingEvent = null;
		private int pendingStart;
		private boolean merged = false;
		
		public void reset()
		{
			pendingEvent = null;
			merged = false;
		}

		/**
		 * An accepted event joins the pending group if its start is within mergeSizeInPixels of
		 * the group's first event. Otherwise the group is flushed as a marker and the event starts
		 * a new one. Because distance is measured from the first event, every member stays within
		 * the threshold of it.
		 */
		public void addRouteEvent(EventOnRoute event) {
			if (accepts(event)) {
				if (pendingEvent == null) {
					pendingEvent = event;
					pendingStart = event.start;
				} else {
					int mergeSizeInPixels;
					if (ETATrafficBar.this.isInEditMode()) {
						mergeSizeInPixels = 74;
					} else {
						// Outside the layout editor the threshold is 40 percent of 62 dp converted
						// to pixels; in edit mode a fixed 74 is used.
						mergeSizeInPixels = 40 * DisplayUtils.dpToPixels(62) / 100;
					}

					// For example, barWidth 500 and starts 10 and 15 give 5 * 500 / 100 = 25
					// pixels, which merges when the threshold is larger.
					if ((event.start - pendingEvent.start) * barWidth / 100 < mergeSizeInPixels) {
						pendingStart = event.start;
						merged = true;
					} else {
						addMarker(pendingEvent);
						pendingEvent = event;
						pendingStart = event.start;
					}
				}
			}
		}
		
		// position of the marker, in percent of the bar width
		protected double midpoint(EventOnRoute event) {
			// The sum and division are integer, so starts 10 and 15 give 12, not 12.5. The result
			// spans the group's first and last start and ignores the event argument.
			return (pendingEvent.start + pendingStart) / 2;
		}
		
		private void addMarker(EventOnRoute event)
		{
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			View iconView = createView(event, merged);
			// Cleared after the view is created so that the next group starts unmerged.
			merged = false;

			// The midpoint becomes the icon's left margin, so the icon's left edge sits at that
			// percent of the bar.
			iconParams.setMargins((int) (midpoint(event) * barWidth / 100), 0, 0, 0);
			iconView.setLayoutParams(iconParams);

			eventLayout.addView(iconView);
			
			if (animate)
			{
				iconView.setVisibility(View.INVISIBLE);
				animatedMarkers.add(new AnimatedMarker(iconView, (int)midpoint(event)));
			}
		}

		/**
		 * Flushes the last group, which addRouteEvent only writes out when a later, distant event
		 * arrives.
		 */
		public void finish() {
			if (pendingEvent != null)
				addMarker(pendingEvent);
		}
		
		abstract boolean accepts(EventOnRoute event); // return true if icon should be displayed

		abstract View createView(EventOnRoute event, boolean merged); // create view showing event
	}

	private abstract class ReportMarker extends EventMarkerBase {
		protected abstract int getIconResource();

		@Override
		View createView(EventOnRoute event, boolean merged) {
			View iconView;
			iconView = LayoutInflater.from(context).inflate(R.layout.eta_traffic_bar_event, null);
			// The stack view is shown only when merged is true, that is when the group holds more
			// than one event.
			iconView.findViewById(R.id.trafficBarEventStack).setVisibility(merged ? VISIBLE : GONE);

			ImageView icon = (ImageView) iconView.findViewById(R.id.trafficBarEventIcon);
			icon.setImageResource(getIconResource());

			View timeLayout = iconView.findViewById(R.id.trafficBarEventTimeLayout);
			timeLayout.setVisibility(View.GONE);

			return iconView;
		}
	}

	private class TrafficEventMarker extends EventMarkerBase {
		@Override
		protected double midpoint(EventOnRoute event) {
			// Uses the span of the event passed in, which is the group's first event, rather than
			// the merged starts.
			return (event.start + event.end) / 2;
		}
		
		@Override
		View createView(EventOnRoute event, boolean merged) {
			View icon = LayoutInflater.from(context).inflate(R.layout.eta_traffic_bar_event, null);
			icon.findViewById(R.id.trafficBarEventStack).setVisibility(GONE);

			ImageView statusIcon = (ImageView) icon.findViewById(R.id.trafficBarEventIcon);
			statusIcon.setImageResource(R.drawable.traffic_bar_report_empty);

			// Severity 0 to 3 picks circle backgrounds 1 to 4; any other value keeps the layout's
			// default background.
			LinearLayout timeLayout = (LinearLayout) icon.findViewById(R.id.trafficBarEventTimeLayout);
			timeLayout.setVisibility(VISIBLE);

			// Set the circle color based on the severity
			if (event.severity == 3)
			{
				timeLayout.setBackgroundResource(R.drawable.eta_traffic_circle_4);
			}
			else if (event.severity == 2)
			{
				timeLayout.setBackgroundResource(R.drawable.eta_traffic_circle_3);
			}
			else if (event.severity == 1)
			{
				timeLayout.setBackgroundResource(R.drawable.eta_traffic_circle_2);
			}
			else if (event.severity == 0)
			{
				timeLayout.setBackgroundResource(R.drawable.eta_traffic_circle_1);
			}

			TextView time = (TextView) icon.findViewById(R.id.trafficBarEventTime);
			TextView units = (TextView) icon.findViewById(R.id.trafficBarEventUnits);

			// Same minute formula as meetsPinThreshold; with routeTime 1200 and percentage 50 this
			// shows 10.
			int minutesToEvent = ETATrafficBar.this.routeTime * event.percentage / 6000;
			String min = Integer.toString(minutesToEvent);
			// Values above 99 are shown as "99+".
			time.setText(minutesToEvent > 99 ? "99+" : min);
			units.setText(DisplayStrings.displayString(465));

			return icon;
		}

		@Override
		boolean accepts(EventOnRoute event) {
			return (event.alertType == ALERT_TRAFFIC && meetsPinThreshold(event));
		}
	}

	/**
	 * Never accepts route events, so its inherited pending group stays empty and super.finish adds
	 * nothing; it only draws the entries of pendingIcons at finish.
	 */
	private class IconOverlayMarker extends ReportMarker {
		@Override
		protected int getIconResource() {
			return R.drawable.traffic_bar_report_police;
		}

		@Override
		boolean accepts(EventOnRoute event) {
			return false;
		}

		@Override
		public void addRouteEvent(EventOnRoute event) {
		}

		@Override
		public void finish() {
			for (PendingIcon icon : pendingIcons) {
				addIconMarker(icon.icon, icon.position);
			}
			super.finish();
		}

		/**
		 * Builds a marker whose time circle background is the given drawable, with the time and
		 * unit text hidden, placed at position percent of barWidth.
		 */
		private void addIconMarker(Drawable icon, int position)
		{
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			View iconView;
			iconView = LayoutInflater.from(context).inflate(R.layout.eta_traffic_bar_event, null);
			iconView.findViewById(R.id.trafficBarEventStack).setVisibility(GONE);

			ImageView statusIcon = (ImageView) iconView.findViewById(R.id.trafficBarEventIcon);
			statusIcon.setImageResource(R.drawable.traffic_bar_report_empty);

			View time = iconView.findViewById(R.id.trafficBarEventTime);
			time.setVisibility(View.GONE);

			View units = iconView.findViewById(R.id.trafficBarEventUnits);
			units.setVisibility(View.GONE);

			View timeLayout = iconView.findViewById(R.id.trafficBarEventTimeLayout);
			timeLayout.setBackgroundDrawable(icon);

			iconParams.setMargins((barWidth * position / 100), 0, 0, 0);
			iconView.setLayoutParams(iconParams);
			eventLayout.addView(iconView);

			if (animate)
			{
				iconView.setVisibility(View.INVISIBLE);
				animatedMarkers.add(new AnimatedMarker(iconView, position));
			}
		}
	}

	private class PoliceMarker extends ReportMarker {
		@Override
		protected int getIconResource() {
			return R.drawable.traffic_bar_report_police;
		}

		@Override
		boolean accepts(EventOnRoute event) {
			return (event.alertType == ALERT_POLICE);
		}
	}

	private class AccidentMarker extends ReportMarker {
		@Override
		protected int getIconResource() {
			return R.drawable.traffic_bar_report_accident;
		}

		@Override
		boolean accepts(EventOnRoute event) {
			return (event.alertType == ALERT_ACCIDENT);
		}
	}

	private class TrafficJamMarker extends ReportMarker {
		@Override
		protected int getIconResource() {
			return R.drawable.traffic_bar_report_trafficjam;
		}

		@Override
		boolean accepts(EventOnRoute event) {
			if (event.alertType != ALERT_TRAFFIC_JAM)
				return false;
			// Hides a jam report whose start lies within any traffic span widened by
			// OVERLAP_TOLERANCE on both sides. For example, a span from 20 to 30 suppresses jam
			// starts from 18 to 32.
			for (EventOnRoute e : routeEvents) {
				if (e != null) {
					if (e.alertType == ALERT_TRAFFIC) {
						if (e.start - OVERLAP_TOLERANCE <= event.start
								&& e.end + OVERLAP_TOLERANCE >= event.start)
							return false;
					}
				}
			}
			return true;
		}
	}

	private class HazardMarker extends ReportMarker {
		@Override
		protected int getIconResource() {
			return R.drawable.traffic_bar_report_hazard;
		}

		@Override
		boolean accepts(EventOnRoute event) {
			return (event.alertType == ALERT_HAZARD);
		}
	}

	private class PendingIcon {
		Drawable icon;
		int position;
	}

	/**
	 * Drawables and percent positions that IconOverlayMarker draws in its finish.
	 */
	private ArrayList<PendingIcon> pendingIcons = new ArrayList<PendingIcon>(4);

	private class TrafficSegment implements EventRenderer {
		public void reset()
		{
		}
		
		public void addRouteEvent(EventOnRoute event) {
			// Draws each traffic span as an image stretched with FIT_XY over its width; spans are
			// not merged.
			if (event.alertType == ALERT_TRAFFIC) {
				hasTrafficEvents = true;
				// The width is the span percent times barWidth plus 6 dp, and the left edge moves
				// 3 dp left, so the strip overhangs each end by 3 dp. With barWidth 400, start 10,
				// end 20 and 3 dp as 6 px, the width is 40 + 12 = 52 and the margin 40 - 6 = 34.
				int rectWidth = (int) (barWidth * (event.end - event.start) / 100.0);
				rectWidth += DisplayUtils.dpToPixels(6); // add padding on both sides.
				int marginLeft = (int) (event.start / 100.0 * barWidth - DisplayUtils.dpToPixels(3)); // shift left by the padding.
				// Clamps the strip into the bar: the margin may not go below 0, and the width is
				// cut so the right edge stops at barWidth.
				if (marginLeft < 0)
					marginLeft = 0;
				
				if (marginLeft + rectWidth > barWidth)
					rectWidth = barWidth - marginLeft;

				RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(rectWidth,
						RelativeLayout.LayoutParams.MATCH_PARENT);

				ImageView icon = new ImageView(context);

				iconParams.setMargins(marginLeft, 0, 0, 0);
				icon.setScaleType(ImageView.ScaleType.FIT_XY);

				// Set the icon image based on the severity
				if (event.severity == 3)
				{
					icon.setImageResource(R.drawable.eta_traffic_4);
				}
				else if (event.severity == 2)
				{
					icon.setImageResource(R.drawable.eta_traffic_3);
				}
				else if (event.severity == 1)
				{
					icon.setImageResource(R.drawable.eta_traffic_2);
				}
				else if (event.severity == 0)
				{
					icon.setImageResource(R.drawable.eta_traffic_1);
				}

				icon.setLayoutParams(iconParams);
				trafficLayout.addView(icon);
				
				// Called with 500 when animating and 0 otherwise.
				AnimationListeners.animateAdd(icon, animate ? 500 : 0);
			}
		}

		public void finish() {
		}
	}
}
