/*
 * Loads alternative routes, events on the route and major events through three asynchronous
 * DriveToNativeManager requests, and hands them to a RouteAdapter only after all three have
 * completed. Closure flags from major events are applied to the routes before the adapter receives
 * them. The list gets spacer header and footer views and a scroll listener that sends one
 * analytics event once the user settles away from the top.
 */
package com.jallador.routes;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Space;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.main.navigate.EventOnRoute;
import com.jallador.main.navigate.MajorEventOnRoute;
import com.jallador.navigate.DriveToNativeManager;

public class RoutesFragment extends Fragment {

	private NativeManager nativeManager;
	DriveToNativeManager driveManager;

	private AlternativeRoute[] routes;
	protected EventOnRoute[] events;
	protected MajorEventOnRoute[] majorEvents;

	private RouteAdapter adapter;
	
	private ListView routesList;

	/**
	 * Each flag is set by its own callback; updateListIfReady checks all three, so the callbacks
	 * may complete in any order.
	 */
	private boolean routesLoaded = false;
	private boolean eventsLoaded = false;
	private boolean majorEventsLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_routes_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		nativeManager = NativeManager.getInstance();

		driveManager = DriveToNativeManager.getInstance();
		
		adapter = new RouteAdapter(getActivity());

		driveManager.getAlternativeRoutes(new DriveToNativeManager.RouteListener() {
			@Override
			public void onComplete(AlternativeRoute[] altRoutes) {
				routes = altRoutes;

				routesLoaded = true;
				applyClosures();
				updateListIfReady();
			}
		});

		driveManager.getEventsOnRoute(new DriveToNativeManager.EventsOnRouteListener() {
			@Override
			public void onComplete(EventOnRoute[] eventsOnRoute) {
				events = eventsOnRoute;

				eventsLoaded = true;
				updateListIfReady();
			}
		});

		driveManager.getMajorEventsOnRoute(new DriveToNativeManager.MajorEventsListener() {
			@Override
			public void onComplete(MajorEventOnRoute[] majorEventsOnRoute) {
				majorEvents = majorEventsOnRoute;

				majorEventsLoaded = true;
				// Closures are marked on the routes before the adapter receives them, here or
				// when the routes arrive, whichever comes last.
				applyClosures();
				updateListIfReady();
			}
		});

		// getView returns the layout inflated in onCreateView, which has already run by the time
		// onActivityCreated is called.
		routesList = (ListView) getView().findViewById(R.id.routesList);

		Space spaceTop = new Space(getActivity());
		routesList.addHeaderView(spaceTop);

		Space spaceBottom = new Space(getActivity());
		routesList.addFooterView(spaceBottom);

		routesList.setAdapter(adapter);
		
		routesList.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Lives on the listener instance, so the scroll event is sent at most once per created
			// view.
			boolean scrollEventSent = false;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (!scrollEventSent) {
					if (scrollState == SCROLL_STATE_IDLE) {
						boolean scrolledFromTop = false;
						// Position 0 is the spacer header, so a first visible position above 0
						// already means the list has moved; otherwise the first child's top offset
						// decides.
						if (routesList.getFirstVisiblePosition() > 0) {
							scrolledFromTop = true;
						} else {
							scrolledFromTop = routesList.getChildAt(0).getTop() != 0;
						}
						if (scrolledFromTop) {
							scrollEventSent = true;
							AnalyticsEvent.create("ROUTES_SCREEN_SCROLL_DOWN").send();
						}						
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});
	}
	
	private void updateListIfReady() {
		if (majorEventsLoaded && eventsLoaded && routesLoaded) {
			adapter.setEvents(events);
			adapter.setMajorEvents(majorEvents);
			adapter.setRoutes(routes);

			// Forces the visible rows to rebind, so they pick up the new groups from setRoutes.
			routesList.invalidateViews();
		}
	}

	// Marks routes that have a closure event (alert type 12) on them
	private void applyClosures() {
		// The routes null check covers the case where major events arrive before the routes, which
		// are then processed by the later call from the routes callback.
		if (!majorEventsLoaded || (majorEvents == null) || (routes == null))
			return;

		for (MajorEventOnRoute event : majorEvents) {
			if (event.alertType == 12) {
				for (int i = 0; i < routes.length; i++) {
					// Only the first route whose id matches is marked for each closure event.
					if (event.alertRouteId == routes[i].id) {
						routes[i].closure = true;
						break;
					}
				}
			}
		}
	}
}
