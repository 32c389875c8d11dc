/*
 * Car-screen panel that shows up to three alternative routes. loadRoutes hides the three cards and
 * asks the native manager for the routes and for the events on them. Each callback stores its
 * result, sets its flag and posts showRoutesIfReady, which goes on only once both flags are set.
 * It then tells the RoutesListener whether any routes exist and reveals the cards with a stagger,
 * each one animated by showRoute. Tapping a card selects that route index and requests dismissal,
 * as does releasing a touch that no child consumed. Every listener call assumes setListener was
 * called first.
 */
package com.jallador.android_auto;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.main.navigate.EventOnRoute;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.routes.AlternativeRoute;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.strings.DisplayStrings;
import com.jallador.view.navbar.EventsOnRouteView;

import java.util.Locale;

public class WazeRoutesWidget extends FrameLayout {
    private LinearLayout mainRouteContainer, secondRouteContainer, thirdRouteContainer;
    private TextView mainTime, mainDistance, mainVia;
    private TextView secondTime, secondDistance, secondVia;
    private TextView thirdTime, thirdDistance, thirdVia;
    private EventsOnRouteView mainEvents, secondEvents, thirdEvents;
    private ViewGroup mainToll, secondToll, thirdToll;
    /**
     * Set by the route callback and read by showRoute through the delayed runnables, so each card
     * reads the array current when its runnable runs.
     */
    private AlternativeRoute[] routes;
    /**
     * One events array shared by all three cards; each card passes its own route alongside it.
     */
    private EventOnRoute[] events;
    /**
     * The two flags form a join: both must be true before showRoutesIfReady displays anything, and
     * it resets them.
     */
    private boolean routesLoaded;
    private boolean eventsLoaded;
    private RoutesListener listener;

    public WazeRoutesWidget(Context context) {
        this(context, null);
    }

    public WazeRoutesWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WazeRoutesWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflated with a null root and attached by addView at the end, so the layout root gets
        // default FrameLayout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.car_routes, null);
        mainRouteContainer = view.findViewById(R.id.mainRouteContainer);
        secondRouteContainer = view.findViewById(R.id.secondRouteContainer);
        thirdRouteContainer = view.findViewById(R.id.thirdRouteContainer);
        mainTime = view.findViewById(R.id.lblMainTime);
        mainDistance = view.findViewById(R.id.lblMainDistance);
        mainVia = view.findViewById(R.id.lblMainVia);
        secondTime = view.findViewById(R.id.lblSecondTime);
        secondDistance = view.findViewById(R.id.lblSecondDistance);
        secondVia = view.findViewById(R.id.lblSecondVia);
        thirdTime = view.findViewById(R.id.lblThirdTime);
        thirdDistance = view.findViewById(R.id.lblThirdDistance);
        thirdVia = view.findViewById(R.id.lblThirdVia);
        mainEvents = view.findViewById(R.id.mainEventsOnRoute);
        secondEvents = view.findViewById(R.id.secondEventsOnRoute);
        thirdEvents = view.findViewById(R.id.thirdEventsOnRoute);
        mainToll = view.findViewById(R.id.tollContainerMain);
        secondToll = view.findViewById(R.id.tollContainerSecond);
        thirdToll = view.findViewById(R.id.tollContainerThird);

        mainRouteContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Indices 0, 1 and 2 match the cards because showRoutesIfReady puts routes[0] in
                // the main card, routes[1] in the second and routes[2] in the third.
                DriveToNativeManager.getInstance().selectAlternativeRoute(0);
                listener.onDismissRequested();
            }
        });
        secondRouteContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DriveToNativeManager.getInstance().selectAlternativeRoute(1);
                listener.onDismissRequested();
            }
        });
        thirdRouteContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DriveToNativeManager.getInstance().selectAlternativeRoute(2);
                listener.onDismissRequested();
            }
        });

        // Each card gets its own ripple, with the preview background as the content layer, so the
        // card keeps that background and gains touch feedback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int maskColor = getResources().getColor(R.color.CarRotaryHighlightLight);
            mainRouteContainer.setBackground(new RippleDrawable(ColorStateList.valueOf(maskColor), getResources().getDrawable(R.drawable.car_preview_bg), null));
            secondRouteContainer.setBackground(new RippleDrawable(ColorStateList.valueOf(maskColor), getResources().getDrawable(R.drawable.car_preview_bg), null));
            thirdRouteContainer.setBackground(new RippleDrawable(ColorStateList.valueOf(maskColor), getResources().getDrawable(R.drawable.car_preview_bg), null));
        }
        addView(view);
    }

    public void applyTheme() {
        // setBackgroundResource does nothing when given the id already set. Clearing each
        // background to 0 first forces the drawables to reload under the current theme.
        mainRouteContainer.setBackgroundResource(0);
        secondRouteContainer.setBackgroundResource(0);
        thirdRouteContainer.setBackgroundResource(0);
        mainRouteContainer.setBackgroundResource(R.drawable.car_preview_bg);
        secondRouteContainer.setBackgroundResource(R.drawable.car_preview_bg);
        thirdRouteContainer.setBackgroundResource(R.drawable.car_preview_bg);
        findViewById(R.id.mainRouteTopContainer).setBackgroundResource(0);
        findViewById(R.id.mainRouteTopContainer).setBackgroundResource(R.drawable.car_route_top_bg);
        ((TextView) findViewById(R.id.lblMainRouteTitle)).setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        ((TextView) mainToll.findViewById(R.id.lblMainToll)).setTextColor(getResources().getColor(R.color.CarTollTextColor));
        ((TextView) secondToll.findViewById(R.id.lblSecondToll)).setTextColor(getResources().getColor(R.color.CarTollTextColor));
        ((TextView) thirdToll.findViewById(R.id.lblThirdToll)).setTextColor(getResources().getColor(R.color.CarTollTextColor));
        mainTime.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        mainDistance.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        mainToll.setBackgroundResource(0);
        mainToll.setBackgroundResource(R.drawable.car_toll_bg);
        mainVia.setTextColor(getResources().getColor(R.color.CarSecondaryTextColor));
        secondTime.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        secondDistance.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        secondToll.setBackgroundResource(0);
        secondToll.setBackgroundResource(R.drawable.car_toll_bg);
        secondVia.setTextColor(getResources().getColor(R.color.CarSecondaryTextColor));
        thirdTime.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        thirdDistance.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        thirdToll.setBackgroundResource(0);
        thirdToll.setBackgroundResource(R.drawable.car_toll_bg);
        thirdVia.setTextColor(getResources().getColor(R.color.CarSecondaryTextColor));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When no child consumes the event and the finger lifts, dismissal is requested; for
        // example, a tap on empty space outside the cards. Returning true for every event,
        // including the first down, keeps the whole gesture coming here and stops touches from
        // reaching views behind the panel.
        if (!super.dispatchTouchEvent(ev))
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                listener.onDismissRequested();
            }
        return true;
    }

    public void loadRoutes() {
        // INVISIBLE rather than GONE keeps each card's space, so the layout does not shift as
        // cards appear one at a time.
        mainRouteContainer.setVisibility(INVISIBLE);
        secondRouteContainer.setVisibility(INVISIBLE);
        thirdRouteContainer.setVisibility(INVISIBLE);

        // The flags are cleared before the requests, so only results from this load can complete
        // the join.
        routesLoaded = false;
        eventsLoaded = false;
        DriveToNativeManager.getInstance().getAlternativeRoutes(new DriveToNativeManager.RouteListener() {
            @Override
            public void onComplete(AlternativeRoute[] routeItems) {
                routes = routeItems;
                routesLoaded = true;
                Log.i("AndroidAuto", "Loading routes finished: " + routeItems);
                // Posted so showRoutesIfReady runs on the view's UI thread through its message
                // queue, whichever thread delivered the result.
                post(new Runnable() {
                    @Override
                    public void run() {
                        showRoutesIfReady();
                    }
                });
            }
        });
        DriveToNativeManager.getInstance().getEventsOnRoute(new DriveToNativeManager.EventsOnRouteListener() {
            @Override
            public void onComplete(EventOnRoute[] eventOnRouteItems) {
                events = eventOnRouteItems;
                eventsLoaded = true;
                Log.i("AndroidAuto", "Loading events finished: " + eventOnRouteItems);
                post(new Runnable() {
                    @Override
                    public void run() {
                        showRoutesIfReady();
                    }
                });
            }
        });
    }

    /**
     * Sets the three toll labels and the main route title from display strings; it is separate
     * from applyTheme, which only sets colors.
     */
    public void setDefaultLabels() {
        ((TextView) mainToll.findViewById(R.id.lblMainToll)).setText(DisplayStrings.displayString(3278));
        ((TextView) secondToll.findViewById(R.id.lblSecondToll)).setText(DisplayStrings.displayString(3278));
        ((TextView) thirdToll.findViewById(R.id.lblThirdToll)).setText(DisplayStrings.displayString(3278));
        ((TextView) findViewById(R.id.lblMainRouteTitle)).setText(DisplayStrings.displayString(4224));
    }

    private void showRoutesIfReady() {
        // Both callbacks post this method, and only a call that sees both flags set goes on.
        // Resetting them at once makes any later posted call return, so if both results arrive
        // before either runnable runs, the cards are still filled only once.
        if (!routesLoaded || !eventsLoaded)
            return;
        routesLoaded = false;
        eventsLoaded = false;

        // With no routes the listener is told they are unavailable, and the cards stay invisible.
        if (routes == null || routes.length == 0) {
            listener.onRoutesUnavailable();
            return;
        }
        listener.onRoutesReady();
        showRoute(routes[0], mainRouteContainer, mainTime, mainDistance, mainVia, mainEvents, mainToll);
        if (routes.length > 1) {
            // Delays of 200 and 400 ms stagger the second and third cards behind the main one.
            // Routes past the third are not shown, and when there are fewer routes the unused
            // cards stay invisible.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRoute(routes[1], secondRouteContainer, secondTime, secondDistance, secondVia, secondEvents, secondToll);
                }
            }, 200);
        }
        if (routes.length > 2) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRoute(routes[2], thirdRouteContainer, thirdTime, thirdDistance, thirdVia, thirdEvents, thirdToll);
                }
            }, 400);
        }
    }

    private void showRoute(AlternativeRoute route, View layout, TextView lblTime, TextView lblDistance, TextView lblVia, EventsOnRouteView eventsOnRoute, ViewGroup tollView) {
        // Each card starts at 75% scale and fully transparent, then animates to full size and
        // opacity. The toll badge shows only when route.toll is set.
        layout.setVisibility(VISIBLE);
        layout.setScaleX(0.75f);
        layout.setScaleY(0.75f);
        layout.setAlpha(0);
        tollView.setVisibility(route.toll ? VISIBLE : GONE);

        ViewAnimations.defaultAnimate(layout).scaleX(1).scaleY(1).alpha(1).setListener(null);

        String viaString = NativeManager.getInstance().getLanguageString(659);
        lblVia.setText(viaString + ": " + route.description);
        // route.time is in seconds and is divided by 60 using integer division. Above 60 minutes
        // it shows hours:minutes, so 5430 s gives 90 min and "1:30" followed by display string
        // 421. Exactly 60 minutes is not above 60, so it shows "60" followed by display string
        // 465. Locale.US keeps the digits ASCII.
        int minutes = route.time / 60;
        lblTime.setText(minutes > 60 ? String.format(Locale.US, "%d:%02d %s", minutes / 60, minutes % 60, DisplayStrings.displayString(421)) : minutes + DisplayStrings.displayString(465));
        // Whole and tenths parts are joined with a dot; for example, distanceRound 12 and
        // distanceTenths 4 with the route's units give "12.4" followed by a space and the units.
        lblDistance.setText(route.distanceRound + "." + route.distanceTenths + " " + route.distanceUnits);

        eventsOnRoute.setEvents(events, route);
    }

    public void setListener(RoutesListener listener) {
        this.listener = listener;
    }

    /**
     * onRoutesUnavailable and onRoutesReady are called once per completed load. onDismissRequested
     * is called after a card tap or a release that no child consumed.
     */
    public interface RoutesListener {
        void onRoutesUnavailable();

        void onRoutesReady();

        void onDismissRequested();
    }
}
