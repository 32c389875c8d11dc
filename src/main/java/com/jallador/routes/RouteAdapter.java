/*
 * Shows alternative routes as list rows in which HOV variants sit under their main route.
 * setRoutes groups the routes first, and getCount and bindView then read those groups. bindView
 * fills the shared row fields from the group's main route and inflates one detail panel per route
 * in the group, showing time, toll, ferry and HOV data. A click on a route sends an analytics
 * event, selects that route by its original array index and finishes the active activity. The
 * traffic bar is drawn on a shared Handler 500 ms after binding, using whatever events were last
 * set.
 */
package com.jallador.routes;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.Logger;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.config.ConfigValues;
import com.jallador.main.navigate.EventOnRoute;
import com.jallador.main.navigate.MajorEventOnRoute;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.strings.DisplayStrings;

import java.util.Locale;

public class RouteAdapter extends BaseAdapter implements ListAdapter {
	private Context context;
	private LayoutInflater inflater;

	private NativeManager nativeManager;

	/**
	 * Each inner array holds a main route at index 0 followed by its HOV variants; the field stays
	 * null until setRoutes builds it, so getCount reports 0 before then.
	 */
	private AlternativeRoute[][] routeGroups;

	/**
	 * Read when the delayed traffic-bar task runs rather than when it is posted, so a setEvents
	 * call made in between is picked up by pending draws.
	 */
	private EventOnRoute[] events;

	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the adapter.
	 */
	private Handler handler = new Handler();

	public RouteAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.nativeManager = AppService.getNativeManager();
	}

	public void setEvents(EventOnRoute[] events) {
		this.events = events;
	}

	public void setMajorEvents(MajorEventOnRoute[] events) {
		// Major events are not used by this adapter.
	}

	/**
	 * Rebuilds routeGroups from a flat array in three passes: repair dangling HOV links, count
	 * groups, then fill each group. On null input it returns early and keeps the previous groups.
	 */
	public void setRoutes(AlternativeRoute[] routes) {
		if (routes == null) {
			Logger.error("RouteAdapter: receveied null routes!");
			return;
		}

		int numGroups = 0;

		// Routes whose HOV main route does not exist become main routes themselves
		for (int i = 0; i < routes.length; i++) {
			AlternativeRoute route = routes[i];
			// Records the index in the input array, which the click handler passes to
			// selectAlternativeRoute.
			route.origPosition = i;

			// Scans every route for the referenced main route id, skipping the route itself.
			if (routes[i].hovMainRouteId != -1) {
				boolean foundMain = false;
				for (AlternativeRoute other : routes) {
					if ((other != route) && (other.id == route.hovMainRouteId)) {
						foundMain = true;
						break;
					}
				}

				if (!foundMain) {
					Logger.error(String.format("Alternative %d has main alt Id of %d that doesn't match any alternative", route.id,
							route.hovMainRouteId));
					// A variant whose main route is absent is promoted to a main route, so it is
					// counted as a group below and not silently dropped.
					route.hovMainRouteId = -1;
				}
			}

			if (route.hovMainRouteId == -1) {
				numGroups++;
			}
		}

		routeGroups = new AlternativeRoute[numGroups][];

		// Each group starts with a main route, followed by its HOV variants
		for (int i = 0; i < numGroups; i++) {
			AlternativeRoute groupRoute = null;
			for (AlternativeRoute candidate : routes) {
				if (candidate.hovMainRouteId == -1) {
					boolean routeUsed = false;
					for (int j = 0; j < i; j++) {
						// Skipping main routes that already head an earlier group makes the groups
						// follow the main routes in input order.
						if (routeGroups[j][0] == candidate) {
							routeUsed = true;
							break;
						}
					}

					if (!routeUsed) {
						groupRoute = candidate;
						break;
					}
				}
			}

			if (groupRoute == null) {
				Logger.error(String.format("No group id found for positon %d", i));
				return;
			}

			// The count starts at 1 to reserve index 0 for the main route itself.
			int numRoutes = 1;
			for (AlternativeRoute variant : routes) {
				if (variant.hovMainRouteId == groupRoute.id) {
					numRoutes += 1;
				}
			}

			routeGroups[i] = new AlternativeRoute[numRoutes];
			routeGroups[i][0] = groupRoute;
			int routePosition = 1;
			for (AlternativeRoute variant : routes) {
				if (variant.hovMainRouteId == groupRoute.id) {
					routeGroups[i][routePosition] = variant;
					routePosition += 1;
				}
			}
		}
	}

	@Override
	public int getCount() {
		return (routeGroups == null) ? 0 : routeGroups.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView);
	}

	static class RouteViewHolder {
		public TextView viaView;
		public TextView distanceView;
		public ETATrafficBar trafficBar;
		public TextView titleView;
	    public TextView warningView;

		public ViewGroup detailsContainer;
	}

	/**
	 * Reuses convertView through its RouteViewHolder tag, but rebuilds the variant panels on every
	 * bind because their number differs from group to group.
	 */
	private View bindView(final int position, View inputView) {
		RouteViewHolder holder;
		View view = inputView;

		// A recycled view without the via text view has some other layout, so a new route_item is
		// inflated in its place.
		if ((view == null) || (view.findViewById(R.id.routeViaText) == null)) {
			view = inflater.inflate(R.layout.route_item, null);

			holder = new RouteViewHolder();
			holder.viaView = (TextView) view.findViewById(R.id.routeViaText);
			holder.distanceView = (TextView) view.findViewById(R.id.routeDistance);
			holder.trafficBar = (ETATrafficBar) view.findViewById(R.id.etaTrafficBar);
			holder.titleView = (TextView) view.findViewById(R.id.routeCurrentTitle);
            holder.warningView = (TextView) view.findViewById(R.id.routeWarningFooter);

			holder.detailsContainer = (ViewGroup) view.findViewById(R.id.subrouteDetails);

			view.setTag(holder);
		} else {
			holder = (RouteViewHolder) view.getTag();
		}

		String viaDescriptionLabel = nativeManager.getLanguageString(659);
		final AlternativeRoute route = routeGroups[position][0];
		String viaDescriptionValue = nativeManager.getLanguageString(route.description);
		holder.viaView.setText(viaDescriptionLabel + " " + viaDescriptionValue);

		// Distances under 100 also show tenths, so round 12 and tenths 3 give "12.3" followed by
		// the units string, while 150 gives just "150".
		String distanceStr = "";
		if (route.distanceRound < 100)
			distanceStr = route.distanceRound + "." + route.distanceTenths;
		else
			distanceStr = route.distanceRound + "";
		distanceStr += " " + route.distanceUnits;

		holder.distanceView.setText(distanceStr);

		// Cleared first so a recycled row does not keep the previous group's panels.
		holder.detailsContainer.removeAllViews();

		// Stays true only when every variant rounds to the same whole minute as the main route; in
		// that case the variants show a fixed string in place of a repeated time.
		boolean timeIdentical = true;
		for (int i = 1; i < routeGroups[position].length; i += 1) {
			int variantMinutes = routeGroups[position][i].time / 60;
			int mainMinutes = routeGroups[position][0].time / 60;

			timeIdentical = (variantMinutes != mainMinutes) ? false : timeIdentical;
		}

		for (int j = 0; j < routeGroups[position].length; j++) {
			final int subIndex = j;
			final AlternativeRoute subRoute = routeGroups[position][subIndex];

			final ViewGroup groupDetailsView = (ViewGroup) inflater.inflate(R.layout.route_item_variant, null);
			holder.detailsContainer.addView(groupDetailsView);

			String timeStr = "";
			if ((subIndex == 0) || !timeIdentical) {
				int minutes = subRoute.time / 60;
				// Durations above 60 minutes are shown as h:mm, so 125 minutes becomes "2:05";
				// exactly 60 still takes the minutes branch.
				if (minutes > 60) {
					String hhmm = String.format("%d:%02d", minutes / 60, minutes % 60);
					String timeFormat = DisplayStrings.displayString(1820);
					timeStr = String.format(timeFormat, hhmm);
				} else {
					String timeFormat = DisplayStrings.displayString(1819);
					timeStr = String.format(timeFormat, Integer.toString(minutes));
				}
			} else {
				timeStr = DisplayStrings.displayString(1822);
			}

			TextView routeTimeTV = (TextView) groupDetailsView.findViewById(R.id.routeTime);
			routeTimeTV.setText(timeStr);

			TextView tollLbl = (TextView) groupDetailsView.findViewById(R.id.routeTollLabel);
			if (subRoute.toll) {
				tollLbl.setVisibility(View.VISIBLE);

				// The price format is used only when config value 258 is true and a positive price
				// exists; otherwise a plain toll label is shown.
				if (ConfigValues.getBoolValue(258) && (subRoute.tollPrice > 0)) {
					tollLbl.setText(DisplayStrings.displayStringF(3661, subRoute.tollCurrency, subRoute.tollPrice));
				} else {
					tollLbl.setText(DisplayStrings.displayString(3660));
				}
			} else {
				tollLbl.setVisibility(View.GONE);
			}

			TextView ferryLbl = (TextView) groupDetailsView.findViewById(R.id.routeFerryLabel);
			if (subRoute.ferry) {
				ferryLbl.setVisibility(View.VISIBLE);
				ferryLbl.setText(DisplayStrings.displayString(3280));
			} else {
				ferryLbl.setVisibility(View.GONE);
			}

			View hovLayout = groupDetailsView.findViewById(R.id.routeHovLayout);
			TextView hovLabel = (TextView) groupDetailsView.findViewById(R.id.routeHovLabel);
			// A value of 0 hides the HOV badge; a positive value shows the passenger count plus
			// any permit text; a negative value keeps the badge but switches its background and
			// hides the number.
			if (subRoute.hovMinPassengers != 0) {
				hovLayout.setVisibility(View.VISIBLE);
				String permitSuffix = TextUtils.isEmpty(subRoute.hovRequiresPermit) ? ("") : (" " + subRoute.hovRequiresPermit);
				if (subRoute.hovMinPassengers > 0) {
					String hovText = String.format(Locale.US, DisplayStrings.displayString(3281) + permitSuffix, subRoute.hovMinPassengers);
					hovLabel.setText(hovText);
				} else {
					hovLayout.setBackgroundResource(R.drawable.hov_parameter_no_num);
					hovLabel.setVisibility(View.GONE);
				}
			} else {
				hovLayout.setVisibility(View.GONE);
			}			
			
			View.OnClickListener rowClicked = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AnalyticsEvent analyticsEvent = AnalyticsEvent.create("ROUTES_SCREEN_CLICK")
								.addParam("ACTION", "CHOOSE_ROUTE")
								.addParam("VIEW", "LIST")
								.addParam("ROUTE_INDEX", position)
								.addParam("SUBROUTE_INDEX", subIndex)
								.addParam("ROUTE_ID", subRoute.id)
								.addParam("PRIMARY_ROUTE_ALT_ID", subRoute.hovMainRouteId);

						if (subRoute.hovMinPassengers > 0)
							analyticsEvent.addParam("NUM_PASSENGERS", subRoute.hovMinPassengers);

						analyticsEvent.send();

						// Selection uses origPosition, not the group position, because grouping
						// reorders the routes.
						DriveToNativeManager.getInstance().selectAlternativeRoute(subRoute.origPosition);
						AppService.getActiveActivity().finish();
					}
				};

				// A single route makes the whole row clickable, otherwise each variant is
				if (routeGroups[position].length == 1) {
					view.setOnClickListener(rowClicked);
				} else {
					// The listener is cleared here because a recycled row may still carry a
					// whole-row listener from a single-route group.
					view.setOnClickListener(null);
					groupDetailsView.setOnClickListener(rowClicked);
				}
		} // end for

		// The "current route" title appears only when the main route's colour matches the colour
		// the native layer reports for the current route.
		if (route.routeColor == NativeManager.getInstance().getAltRoutesCurrentRouteColorNTV()) {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(DisplayStrings.displayString(1821));
		} else {
			holder.titleView.setVisibility(View.GONE);
		}

		if ((route.warnings != null) && !route.warnings.isEmpty()) {
			holder.warningView.setVisibility(View.VISIBLE);
			holder.warningView.setText(route.warnings);
		} else {
			holder.warningView.setVisibility(View.GONE);
		}

		final RouteViewHolder boundHolder = holder;

		// Each bind posts a fresh task, so a row bound repeatedly may have several draws pending
		// on the same traffic bar.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				boundHolder.trafficBar.showRoute(route, events, route.time, handler, true);
			}
		}, 500);

		return view;
	}
}
