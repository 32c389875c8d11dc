/*
 * Wraps an EventsOnRouteView and drives its fetch and reset cycle. Any bindNavResult call,
 * whatever its argument, fetches events on the route and arms refresh. After that, each refresh
 * resets the view and fetches again; before the first bind, refresh only resets. onHide resets the
 * view without disarming later refreshes.
 */
package com.jallador.scrollable_eta.scrollable_widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jallador.R;
import com.jallador.navigate.NavResultData;
import com.jallador.view.navbar.EventsOnRouteView;

public class EventsOnRouteWidget extends ScrollableWidget {

    private EventsOnRouteView eventsOnRouteView;
    /**
     * Has no initializer because createView runs from the base constructor; it starts false and
     * becomes true only after the first bind.
     */
    private boolean shouldRefresh;

    public EventsOnRouteWidget(Context context) {
        super(context);
    }

    @Override
    public void createView() {
        View inflated = LayoutInflater.from(getContext()).inflate(R.layout.eta_widget_events_on_route_layout, null);
        eventsOnRouteView = (EventsOnRouteView) inflated.findViewById(R.id.eventsOnRouteView);
        eventsOnRouteView.setClipChildren(false);
        eventsOnRouteView.setClipToPadding(false);

        eventsOnRouteView.init();

        addView(inflated);
    }

    @Override
    public void bindNavResult(NavResultData navResultData) {
        // Fetch the events for the new route and refetch them on later refreshes.
        eventsOnRouteView.getEventsOnRoute();
        shouldRefresh = true;
    }

    @Override
    public void refresh() {
        eventsOnRouteView.reset();
        if(shouldRefresh){
            eventsOnRouteView.getEventsOnRoute();
        }
    }

    @Override
    public void applyTheme(boolean isDayMode) {
    }

    @Override
    public void updateText() {
    }

    @Override
    public void onHide() {
        eventsOnRouteView.reset();
    }
}
