package com.jallador.navigate;

import android.os.Bundle;
import android.os.Handler;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.engine.NativeEngine;
import com.jallador.engine.NavigationEngine;
import com.jallador.main.navigate.EventOnRoute;
import com.jallador.main.navigate.MajorEventOnRoute;
import com.jallador.planned_drive.PlannedDriveOptionListener;
import com.jallador.routes.AlternativeRoute;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The Java side of the engine's drive-to part: searching places, navigating to one, the
 * alternative routes and their events, and planned drives. Requests run on the engine thread;
 * answers come back on the UI thread through the callbacks, or as update-handler messages.
 */
public class DriveToNativeManager {
    public static final int UH_SEARCH_ADD_RESULT = 101;
    public static final int UH_SEARCH_FINALIZE = 102;
    public static final int UH_SEARCH_FAIL = 103;

    /** The alert type of a road closure. */
    private static final int ALERT_CLOSURE = 12;

    public interface RouteListener {
        void onComplete(AlternativeRoute[] routes);
    }

    public interface EventsOnRouteListener {
        void onComplete(EventOnRoute[] events);
    }

    public interface MajorEventsListener {
        void onComplete(MajorEventOnRoute[] events);
    }

    public interface AddressItemsListener {
        void onComplete(AddressItem[] addressItems);
    }

    public interface PriceCallback {
        void onPriceFormatted(String formattedPrice);
    }

    private static DriveToNativeManager instance;

    public static synchronized DriveToNativeManager getInstance() {
        if (instance == null) {
            instance = new DriveToNativeManager();
        }
        return instance;
    }

    private static NavigationEngine engine() {
        return NativeEngine.get().navigation();
    }

    public void setUpdateHandler(int id, Handler handler) {
        NativeManager.getInstance().setUpdateHandler(id, handler);
    }

    public void unsetUpdateHandler(int id, Handler handler) {
        NativeManager.getInstance().unsetUpdateHandler(id, handler);
    }

    /** The engine's answer, handed to the UI thread. */
    private static void answer(Runnable onUi) {
        AppService.post(onUi);
    }

    static AddressItem toAddressItem(NavigationEngine.Place place) {
        AddressItem item = new AddressItem("parking".equals(place.category) ? AddressItem.TYPE_PARKING
                : AddressItem.TYPE_SEARCH_RESULT, place.lon, place.lat, place.name, place.street);
        item.distanceMeters = engine().metersFromMe(place.lon, place.lat);
        item.price = place.price;
        item.range = place.range;
        item.sponsored = place.sponsored;
        item.currency = place.price != 0 ? "$" : null;
        item.lastUpdated = System.currentTimeMillis() / 1000;
        item.setCategory(place.category, place.category);
        return item;
    }

    /**
     * Searches the category group, or the query when the group is null. Each result arrives as a
     * UH_SEARCH_ADD_RESULT message ("provider", "address_item"), then UH_SEARCH_FINALIZE, or
     * UH_SEARCH_FAIL when nothing was found.
     */
    public void search(final String categoryGroup, final String brandId, final String provider, final String query,
                       boolean firstSearch, Object requester) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                List<NavigationEngine.Place> found = engine().search(categoryGroup, query != null ? query : brandId);
                for (NavigationEngine.Place place : found) {
                    Bundle data = new Bundle();
                    data.putString("provider", provider);
                    data.putParcelable("address_item", toAddressItem(place));
                    NativeManager.getInstance().sendUpdate(UH_SEARCH_ADD_RESULT, data);
                }
                Bundle done = new Bundle();
                done.putString("provider", provider);
                NativeManager.getInstance().sendUpdate(found.isEmpty() ? UH_SEARCH_FAIL : UH_SEARCH_FINALIZE, done);
            }
        });
    }

    /**
     * The parking lots near the destination (or here), popular ones first, each with the drive
     * there; the first lot after the popular ones opens the group of the others.
     */
    public void getParkingResults(final AddressItemsListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                List<ParkingSearchResultsActivity.ParkingSearchItem> popular = new ArrayList<>();
                List<ParkingSearchResultsActivity.ParkingSearchItem> others = new ArrayList<>();
                for (NavigationEngine.Place place : engine().search("parking", null)) {
                    ParkingSearchResultsActivity.ParkingSearchItem item =
                            new ParkingSearchResultsActivity.ParkingSearchItem(toAddressItem(place));
                    item.etaSeconds = engine().etaSeconds(place);
                    item.popular = place.popular;
                    (place.popular ? popular : others).add(item);
                }
                if (!popular.isEmpty() && !others.isEmpty()) {
                    others.get(0).inOtherGroup = true;
                }
                popular.addAll(others);
                final AddressItem[] items = popular.toArray(new ParkingSearchResultsActivity.ParkingSearchItem[0]);
                answer(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(items);
                    }
                });
            }
        });
    }

    /** Starts navigating to the place the engine knows under the item's title. */
    public void navigate(final AddressItem item, final NavigateCallback callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                NavigationEngine.Place place = engine().findPlace(item.getTitle());
                if (place != null) {
                    engine().navigate(place);
                }
                final int result = place != null ? 0 : 1;
                NativeManager.getInstance().sendUpdate(NativeManager.UH_NAVIGATION_STATE_CHANGED, null);
                if (callback != null) {
                    answer(new Runnable() {
                        @Override
                        public void run() {
                            callback.navigateCallback(result);
                        }
                    });
                }
            }
        });
    }

    public AddressItem getCurrentNavigatingAddressItemNTV() {
        NavigationEngine.Place destination = engine().getDestination();
        return destination == null ? null : toAddressItem(destination);
    }

    public void getAlternativeRoutes(final RouteListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                engine().setAlternativesShown(true);
                List<NavigationEngine.Route> computed = engine().getRoutes();
                final AlternativeRoute[] routes = new AlternativeRoute[computed.size()];
                for (int i = 0; i < routes.length; i++) {
                    NavigationEngine.Route r = computed.get(i);
                    AlternativeRoute route = new AlternativeRoute();
                    route.id = r.id;
                    route.description = r.via;
                    int tenths = Math.round(r.meters / 100f);
                    route.distanceRound = tenths / 10;
                    route.distanceTenths = tenths % 10;
                    route.distanceUnits = NativeManager.getInstance().getLanguageString(143);
                    route.time = r.seconds;
                    route.routeColor = r.color;
                    route.toll = r.toll;
                    route.ferry = r.ferry;
                    routes[i] = route;
                }
                answer(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(routes);
                    }
                });
            }
        });
    }

    public void getEventsOnRoute(final EventsOnRouteListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                final List<EventOnRoute> events = new ArrayList<>();
                for (NavigationEngine.RouteEvent e : engine().getEventsOnRoutes()) {
                    EventOnRoute event = new EventOnRoute();
                    event.alertType = e.type;
                    event.alertRouteId = e.routeId;
                    event.severity = e.severity;
                    event.percentage = e.percent;
                    event.start = e.startPercent;
                    event.startPercent = e.startPercent;
                    event.end = e.endPercent;
                    events.add(event);
                }
                answer(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(events.toArray(new EventOnRoute[0]));
                    }
                });
            }
        });
    }

    /** The closures on the routes. */
    public void getMajorEventsOnRoute(final MajorEventsListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                final List<MajorEventOnRoute> events = new ArrayList<>();
                for (NavigationEngine.RouteEvent e : engine().getEventsOnRoutes()) {
                    if (e.type == ALERT_CLOSURE) {
                        MajorEventOnRoute event = new MajorEventOnRoute();
                        event.alertType = e.type;
                        event.alertRouteId = e.routeId;
                        events.add(event);
                    }
                }
                answer(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(events.toArray(new MajorEventOnRoute[0]));
                    }
                });
            }
        });
    }

    /** Drives the route at that index of the array that getAlternativeRoutes gave. */
    public void selectAlternativeRoute(final int index) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                engine().selectRoute(index);
            }
        });
    }

    public void onAlternativeRoutesClosed() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                engine().setAlternativesShown(false);
            }
        });
    }

    /** The price in the item's currency, e.g. "$7.12". */
    public void formatPrice(final PriceCallback callback, String categoryDesc, String productId, final float price) {
        answer(new Runnable() {
            @Override
            public void run() {
                callback.onPriceFormatted(String.format(Locale.US, "$%.2f", price));
            }
        });
    }

    /**
     * The drive to the address for each arrival time from fromSec to toSec (UTC seconds, every
     * stepSec): the listener gets the travel seconds and the times, then onShow.
     */
    public void loadDriveOptions(final long fromSec, final long toSec, final int stepSec, final AddressItem to,
                                 final PlannedDriveOptionListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                NavigationEngine.Place place = engine().findPlace(to.getTitle());
                final long[] arrivals = new long[place == null ? 0 : (int) ((toSec - fromSec) / stepSec) + 1];
                for (int i = 0; i < arrivals.length; i++) {
                    arrivals[i] = fromSec + (long) i * stepSec;
                }
                final int[] seconds = place == null ? new int[0] : engine().plannedTravelSeconds(place, arrivals);
                answer(new Runnable() {
                    @Override
                    public void run() {
                        listener.setData(seconds, arrivals, false);
                        listener.onShow();
                    }
                });
            }
        });
    }

    /** Plans a drive that arrives at the address at that time (UTC seconds). */
    public void addPlannedDrive(final AddressItem to, final long arrivalSec) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                NavigationEngine.Place place = engine().findPlace(to.getTitle());
                if (place != null) {
                    engine().addPlannedDrive(place, arrivalSec);
                }
            }
        });
    }

    /** The planned drives, each with its arrival time (UTC seconds) in plannedArrival. */
    public void getPlannedDrives(final AddressItemsListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                List<NavigationEngine.Place> places = engine().getPlannedPlaces();
                List<Long> times = engine().getPlannedArrivals();
                final AddressItem[] items = new AddressItem[places.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = toAddressItem(places.get(i));
                    items[i].plannedArrival = times.get(i);
                }
                answer(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(items);
                    }
                });
            }
        });
    }

    /** Pairs of label and config value, one pair per vehicle type (the engine's "vehicleType" records). */
    public String[] configGetVehicleTypesNTV() {
        List<java.util.Map<String, String>> types = NativeEngine.get().getRecords("vehicleType");
        String[] pairs = new String[types.size() * 2];
        for (int i = 0; i < types.size(); i++) {
            pairs[2 * i] = types.get(i).get("label");
            pairs[2 * i + 1] = types.get(i).get("value");
        }
        return pairs;
    }
}
