/*
 * Turns engine data into app objects. Navigation-engine places and routes, and the places store's
 * saved and searchable places, become AddressItem, AlternativeRoute, EventOnRoute and similar
 * values. Most requests are posted to the engine with NativeManager.Post and hand results back
 * through answer, so listeners run later on the UI thread; search, ETA and station results go out
 * instead as update-handler messages through NativeManager. A few getters, such as vehicle types,
 * station prices, day mode and the plan-drive promo check, read the engine directly on the
 * caller's thread. State kept here is the shared instance, a meeting id and the static onboarding
 * search mode, which StoreAddressItem reads.
 */
package com.jallador.navigate;

import android.os.Bundle;
import android.os.Handler;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.NavBarManager;
import com.jallador.engine.NativeEngine;
import com.jallador.engine.NavigationEngine;
import com.jallador.main.navigate.EventOnRoute;
import com.jallador.main.navigate.LocationData;
import com.jallador.main.navigate.MajorEventOnRoute;
import com.jallador.navbar.InstructionGeometry;
import com.jallador.planned_drive.PlannedDriveOptionListener;
import com.jallador.routes.AlternativeRoute;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import android.os.Message;
import com.jallador.android_auto.CarActivity;
import com.jallador.engine.EnginePlaces;
import com.jallador.reports.OpeningHours;
import java.util.HashMap;
import java.util.Map;

/**
 * The Java side of the engine's drive-to part: searching places, navigating to one, the
 * alternative routes and their events, and planned drives. Requests run on the engine thread;
 * answers come back on the UI thread through the callbacks, or as update-handler messages.
 */
public class DriveToNativeManager {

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

    /**
     * Created lazily under the class lock in getInstance; every caller shares this one manager.
     */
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

    /**
     * Handlers register with NativeManager, the same place sendUpdate posts to, so a handler set
     * here receives the search, ETA and station messages sent below.
     */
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
        // Only the category "parking" gives a parking item; any other category, null included,
        // gives a plain search result.
        AddressItem item = new AddressItem("parking".equals(place.category) ? AddressItem.TYPE_PARKING
                : AddressItem.TYPE_SEARCH_RESULT, place.lon, place.lat, place.name, place.street);
        // Distance comes from engine().metersFromMe at the moment of conversion; lastUpdated is
        // that moment in Unix seconds, milliseconds divided by 1000.
        item.distanceMeters = engine().metersFromMe(place.lon, place.lat);
        item.price = place.price;
        item.range = place.range;
        item.sponsored = place.sponsored;
        // A nonzero price gets the "$" currency; a price of 0 leaves currency null.
        item.currency = place.price != 0 ? "$" : null;
        item.lastUpdated = System.currentTimeMillis() / 1000;
        item.setCategoryDesc(place.category);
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
                // A non-null query wins over brandId; brandId is searched only when query is null.
                List<NavigationEngine.Place> found = engine().search(categoryGroup, query != null ? query : brandId);
                for (NavigationEngine.Place place : found) {
                    Bundle data = new Bundle();
                    data.putString("provider", provider);
                    data.putParcelable("address_item", toAddressItem(place));
                    NativeManager.getInstance().sendUpdate(UH_SEARCH_ADD_RESULT, data);
                }
                Bundle done = new Bundle();
                done.putString("provider", provider);
                // An empty result list ends with UH_SEARCH_FAIL instead of UH_SEARCH_FINALIZE, so
                // a listener must treat both as the end of the search.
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
                // Lots go into two lists by their popular flag, each keeping the order the engine
                // gave, and the popular list is put in front.
                List<ParkingSearchResultsActivity.ParkingSearchItem> popular = new ArrayList<>();
                List<ParkingSearchResultsActivity.ParkingSearchItem> others = new ArrayList<>();
                for (NavigationEngine.Place place : engine().search("parking", null)) {
                    ParkingSearchResultsActivity.ParkingSearchItem item =
                            new ParkingSearchResultsActivity.ParkingSearchItem(toAddressItem(place));
                    item.etaSeconds = engine().etaSeconds(place);
                    item.popular = place.popular;
                    (place.popular ? popular : others).add(item);
                }
                // The group marker goes on the first other lot only when a popular group precedes
                // it. Example: popular A, B and others C, D give A, B, C (inOtherGroup), D; with
                // no popular lots nothing is marked.
                if (!popular.isEmpty() && !others.isEmpty()) {
                    others.get(0).inOtherGroup = true;
                }
                popular.addAll(others);
                // The array's runtime type is ParkingSearchItem[], so a listener may cast the
                // items back to read etaSeconds and the group flags.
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
                // The navigation engine's place is looked up by title first, and the stored place
                // by id is the fallback; an item without an id only gets a place when the engine
                // knows its title.
                NavigationEngine.Place place = engine().findPlace(item.getTitle());
                EnginePlaces.Place known = item.getId() == null ? null : places().find(item.getId());
                if (place == null && known != null) {
                    // Degrees become integer microdegrees; for example a longitude of 34.78
                    // becomes 34780000.
                    place = NavigationEngine.placeAt(known.name, (int) Math.round(known.longitude * 1e6),
                            (int) Math.round(known.latitude * 1e6));
                }
                if (place != null) {
                    engine().navigate(place);
                }
                // A stored place also becomes the store's navigation target, and the nav bar is
                // told the route changed.
                if (known != null) {
                    places().navigate(known);
                    NativeManager.getInstance().getNavBarManager().onRouteChanged();
                }
                // 0 when either lookup found something, 1 when both failed. The state-change
                // update below is sent either way.
                final int result = place != null || known != null ? 0 : 1;
                NativeManager.getInstance().sendUpdate(NativeManager.UH_NAVIGATION_STATE_CHANGED, null);
                if (place != null) {
                    // The first maneuver is shown only when the navigation engine itself has a
                    // place to route to.
                    showFirstManeuver();
                }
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

    /** The nav bar shows the drive's first maneuver and the road it takes. */
    private static void showFirstManeuver() {
        // Maneuver and route are read here on the engine thread, so the UI runnable works from
        // these values and does not call the engine.
        final NavigationEngine.Maneuver maneuver = engine().getFirstManeuver();
        final NavigationEngine.Route route = engine().getSelectedRoute();
        // The car labels are set on the engine thread, before the phone's nav bar update is
        // posted.
        labelCarEtaOptions();
        answer(new Runnable() {
            @Override
            public void run() {
                NavBarManager navBar = NativeManager.getInstance().getNavBarManager();
                navBar.setNavigating(true);
                navBar.setStreetName(route.via);
                navBar.setDistanceToTurn(String.valueOf(maneuver.meters), NativeManager.getInstance().getLanguageString("m"), maneuver.meters);
                navBar.setInstructionGeometry(new InstructionGeometry(false, maneuver.types, maneuver.points));
                navBar.setInstruction(maneuver.instruction);
                navBar.showNavBar();
                navBar.onNavigationResult();
            }
        });
    }

    /** The car screen's ETA options name the drive: where to, the road taken, and whether it has tolls. */
    private static void labelCarEtaOptions() {
        CarActivity car = AppService.getCarActivity();
        NavigationEngine.Route route = engine().getSelectedRoute();
        // Nothing is labelled when no car screen is open or no route is selected.
        if (car != null && route != null) {
            car.updateEtaOptionsLabels(engine().getDestination().name, route.via, route.toll);
        }
    }

    public AddressItem getCurrentNavigatingAddressItemNTV() {
        NavigationEngine.Place destination = engine().getDestination();
        return destination == null ? null : toAddressItem(destination);
    }

    public void getAlternativeRoutes(final RouteListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // Alternatives are marked shown before the routes are read;
                // onAlternativeRoutesClosed clears the mark again.
                engine().setAlternativesShown(true);
                List<NavigationEngine.Route> computed = engine().getRoutes();
                final AlternativeRoute[] routes = new AlternativeRoute[computed.size()];
                for (int i = 0; i < routes.length; i++) {
                    NavigationEngine.Route r = computed.get(i);
                    AlternativeRoute route = new AlternativeRoute();
                    route.id = r.id;
                    route.description = r.via;
                    // Distance is rounded to tenths of a km: 12,345 m gives 123 tenths, so
                    // distanceRound 12 and distanceTenths 3, shown as 12.3.
                    int tenths = Math.round(r.meters / 100f);
                    route.distanceRound = tenths / 10;
                    route.distanceTenths = tenths % 10;
                    route.distanceUnits = NativeManager.getInstance().getLanguageString("km");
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
                    // Every other alert type is left out, and each closure keeps only its type and
                    // route id.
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
                // The index goes to both the navigation engine and the places store so they stay
                // on the same route; the car labels and nav bar refresh only after both have
                // switched.
                engine().selectRoute(index);
                places().selectRoute(index);
                labelCarEtaOptions();
                NativeManager.getInstance().getNavBarManager().onRouteChanged();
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
                // Locale.US keeps the decimal point a period on any device locale; for example 3f
                // becomes "$3.00". The callback still runs later on the UI thread, though no
                // engine work is done.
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
                // The count is the span divided by the step, plus one, with integer division, so
                // stepSec must be nonzero. Example: 0 to 3600 every 900 gives 0, 900, 1800, 2700,
                // 3600; 0 to 3500 gives four, ending at 2700. A title the engine does not know
                // gives no arrivals.
                final long[] arrivals = new long[place == null ? 0 : (int) ((toSec - fromSec) / stepSec) + 1];
                for (int i = 0; i < arrivals.length; i++) {
                    arrivals[i] = fromSec + (long) i * stepSec;
                }
                // With no place, both arrays are empty, yet the listener still gets setData and
                // then onShow.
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
                // An address whose title the engine does not know plans nothing, and the caller is
                // not told.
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
                // Places and arrival times are paired by index, so the arrivals list must be at
                // least as long as the places list.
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

    /** Address item types. */
    static final int TYPE_HOME = 1, TYPE_NO_HOME = 2, TYPE_WORK = 3, TYPE_NO_WORK = 4, TYPE_FAVORITE = 5,
            TYPE_HISTORY = 8, TYPE_SEARCH = 9;
    /** Category of a place the user saved. */
    static final int CATEGORY_SAVED = 1;

    public interface AddressListCallback {
        void onAddressesLoaded(AddressItem[] items);
    }

    public interface FavoritesCallback {
        void onFavoritesReceived(AddressItem[] items);
    }

    public interface ProductListener {
        void onComplete(Product product);
    }

    private static EnginePlaces places() {
        return NativeEngine.get().places;
    }

    /** The engine's event: every handler set for the id gets a Message (what = id, data). */
    public void sendUpdate(int id, Bundle data) {
        NativeManager.getInstance().sendUpdate(id, data);
    }

    /** The engine's place as an address item of the given type. */
    public static AddressItem toAddressItem(EnginePlaces.Place place, int type) {
        // The same meter count feeds distanceMeters and the text; for example 1234 m shows as "1.2
        // km".
        int meters = places().distanceMeters(place.latitude, place.longitude);
        // Coordinates become integer microdegrees, longitude first. The item counts as saved
        // (CATEGORY_SAVED) unless its saved tag is empty or "recent", so history entries stay
        // category 0.
        AddressItem item = new AddressItem((int) Math.round(place.longitude * 1e6), (int) Math.round(place.latitude * 1e6),
                place.name, place.address, place.address, distanceText(meters), false, null, type, place.id,
                place.getSaved().isEmpty() || place.getSaved().equals("recent") ? 0 : CATEGORY_SAVED,
                place.id, place.phone, null, null, null, place.id, null, null, null, null, null);
        item.distanceMeters = meters;
        // The place's position in the store, the same index getProduct later looks the place up
        // by.
        item.index = places().indexOf(place);
        // Only places whose category is not "ADDRESS" get venue data.
        if (!place.category.equals("ADDRESS")) {
            AddressItem.VenueData venue = new AddressItem.VenueData();
            venue.context = "venue:" + place.id;
            venue.phoneNumber = place.phone;
            venue.numOpeningHours = place.hours.length;
            venue.openingHours = new OpeningHours[place.hours.length];
            for (int i = 0; i < place.hours.length; i++) {
                // Each hours entry must read "day=from-to": for example "mon=08:00-17:00" gives
                // day "mon", from "08:00", to "17:00". An entry missing "=" or "-" throws.
                String[] dayAndTime = place.hours[i].split("=");
                String[] fromTo = dayAndTime[1].split("-");
                venue.openingHours[i] = new OpeningHours(dayAndTime[0], fromTo[0], fromTo[1]);
            }
            venue.numServices = place.services.length;
            venue.services = place.services;
            // Only the count of prices is set here; getProduct parses the prices themselves.
            venue.numProducts = place.prices.length;
            item.venueData = venue;
        }
        return item;
    }

    /** Metres as the engine shows them: "850 m", "1.2 km". */
    public static String distanceText(int meters) {
        // The switch is at exactly 1000: 999 gives "999 m" and 1000 gives "1.0 km"; Locale.US
        // keeps the decimal point a period.
        return meters < 1000 ? meters + " m" : String.format(Locale.US, "%.1f km", meters / 1000.0);
    }

    private static AddressItem[] items(List<EnginePlaces.Place> places, int type) {
        AddressItem[] items = new AddressItem[places.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = toAddressItem(places.get(i), type);
        }
        return items;
    }

    private static AddressItem savedItem(String kind, int type, int missingType, String title) {
        List<EnginePlaces.Place> found = places().saved(kind);
        // With nothing saved under kind, the item carries zero coordinates, the given title, the
        // missing type and kind as its id; otherwise only the first saved place is used.
        if (found.isEmpty()) {
            return new AddressItem(0, 0, title, null, null, null, false, null, missingType, kind, 0,
                    null, null, null, null, null, null, null, null, null, null, null);
        }
        return toAddressItem(found.get(0), type);
    }

    public void getHome(final AddressItemsListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // Can be empty when no home is saved; unlike getTopTenFavorites, no entry asking
                // to set one is added.
                final AddressItem[] items = items(places().saved("home"), TYPE_HOME);
                answer(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(items);
                    }
                });
            }
        });
    }

    public void getWork(final AddressItemsListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                final AddressItem[] items = items(places().saved("work"), TYPE_WORK);
                answer(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(items);
                    }
                });
            }
        });
    }

    /** Home and work (or the entries that ask to set them), then favorites, then history. */
    public void getTopTenFavorites(final AddressListCallback callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                List<AddressItem> top = new ArrayList<>();
                // Home and work always take the first two slots, saved or not, leaving at most
                // eight for favorites and history.
                top.add(savedItem("home", TYPE_HOME, TYPE_NO_HOME, "Home"));
                top.add(savedItem("work", TYPE_WORK, TYPE_NO_WORK, "Work"));
                for (AddressItem item : items(places().saved("favorite"), TYPE_FAVORITE)) {
                    top.add(item);
                }
                for (AddressItem item : items(places().saved("recent"), TYPE_HISTORY)) {
                    top.add(item);
                }
                // The list is cut to ten: for example 6 favorites and 5 recents make 13 entries,
                // so only the first 2 recents are kept.
                final AddressItem[] items = top.subList(0, Math.min(10, top.size())).toArray(new AddressItem[0]);
                answer(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAddressesLoaded(items);
                    }
                });
            }
        });
    }

    public void getTopTenFavorites(final FavoritesCallback callback) {
        // Adapts the favorites callback to the address-list form, so both overloads give the same
        // list.
        getTopTenFavorites(new AddressListCallback() {
            @Override
            public void onAddressesLoaded(AddressItem[] items) {
                callback.onFavoritesReceived(items);
            }
        });
    }

    /** The saved places: home and work when asked for, and favorites. */
    public void getFavorites(final AddressListCallback callback, final boolean includeHomeAndWork) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                List<AddressItem> saved = new ArrayList<>();
                // A missing home or work adds nothing here, unlike in getTopTenFavorites.
                if (includeHomeAndWork) {
                    for (AddressItem item : items(places().saved("home"), TYPE_HOME)) {
                        saved.add(item);
                    }
                    for (AddressItem item : items(places().saved("work"), TYPE_WORK)) {
                        saved.add(item);
                    }
                }
                for (AddressItem item : items(places().saved("favorite"), TYPE_FAVORITE)) {
                    saved.add(item);
                }
                final AddressItem[] items = saved.toArray(new AddressItem[0]);
                answer(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAddressesLoaded(items);
                    }
                });
            }
        });
    }

    /** Saves the place as a favorite. */
    public void StoreAddressItem(final AddressItem item, boolean overwrite) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // The tag is chosen when the engine runs this, from searchOverrideMode at that
                // moment: mode 3 saves as home, 4 as work, anything else as favorite.
                places().save(item.getId(), searchOverrideMode == 3 ? "home" : searchOverrideMode == 4 ? "work" : "favorite");
            }
        });
    }

    /** Forgets the saved place; it stays in the history. */
    public void eraseAddressItem(final AddressItem item) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // The place is saved again under the "recent" tag, which toAddressItem counts as
                // not saved (category 0) and getTopTenFavorites lists as history.
                places().save(item.getId(), "recent");
            }
        });
    }


    /** Starts navigation to the place; the callback hears 0, or 1 when the engine knows no such place. */
    public void navigate(final AddressItem item, final NavigateCallback callback, boolean isFromCalendar, boolean isFromFavorites) {
        // Delegates to the two-argument form, with the same result codes.
        navigate(item, callback);
    }

    /**
     * Searches one provider for the query or category; each result comes as UH_SEARCH_ADD_RESULT
     * (provider, address_item), then UH_SEARCH_FINALIZE (provider).
     */
    public void search(final String category, String context, final String provider, final String query,
                       boolean first, AddressItemListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // Unlike the category-group search, this one always ends with UH_SEARCH_FINALIZE,
                // even when the provider found nothing.
                for (EnginePlaces.Place place : places().search(provider, query, category)) {
                    Bundle result = new Bundle();
                    result.putString("provider", provider);
                    result.putParcelable("address_item", toAddressItem(place, TYPE_SEARCH));
                    sendUpdate(UH_SEARCH_ADD_RESULT, result);
                }
                Bundle done = new Bundle();
                done.putString("provider", provider);
                sendUpdate(UH_SEARCH_FINALIZE, done);
            }
        });
    }

    /** The engine's search providers; a category search uses the venue provider only. */
    public void getSearchEngines(final String category, final SearchEnginesCallback callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                final List<SearchEngine> engines = new ArrayList<>();
                List<String> providers = places().providers();
                // With a category, the loop stops after index 0, so only the first provider is
                // returned; without one, all are, each with its list index.
                for (int i = 0; i < providers.size() && (category == null || i == 0); i++) {
                    engines.add(new SearchEngine(providers.get(i), i));
                }
                answer(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSearchEnginesLoaded(engines);
                    }
                });
            }
        });
    }

    /** Sends UH_ETA (provider, id, distance) with the drive time to each of the provider's places. */
    public void getSearchResultsEta(final String provider) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                for (EnginePlaces.Place place : places().search(provider, null, null)) {
                    // Drive time is meters * 36 / 500 seconds, shown in whole minutes rounded up:
                    // 2000 m gives 144 s, then (144 + 59) / 60 = 3, so "3 min".
                    int seconds = places().distanceMeters(place.latitude, place.longitude) * 36 / 500;
                    Bundle eta = new Bundle();
                    eta.putString("provider", provider);
                    eta.putString("id", place.id);
                    eta.putString("distance", (seconds + 59) / 60 + " min");
                    sendUpdate(UH_ETA, eta);
                }
            }
        });
    }

    public boolean isAutocompleteServerAds() {
        return false;
    }

    /** The index of the danger zone holding the point, or -1: the engine knows no danger zones. */
    public int isInDangerZoneNTV(int locationX, int locationY) {
        return -1;
    }

    /** The gas prices of the place at the index among the engine's places, or null. */
    public void getProduct(final int index, final ProductListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // The position that toAddressItem stored in item.index.
                EnginePlaces.Place place = places().get(index);
                Product product = null;
                if (place != null && place.prices.length > 0) {
                    product = new Product();
                    product.labels = new String[place.prices.length];
                    product.prices = new float[place.prices.length];
                    product.formats = new String[place.prices.length];
                    for (int i = 0; i < place.prices.length; i++) {
                        // Each price entry must read "label:price": for example "diesel:1.89"
                        // gives label "diesel" and price 1.89. A missing colon or a non-number
                        // throws.
                        String[] fuelAndPrice = place.prices[i].split(":");
                        product.labels[i] = fuelAndPrice[0];
                        product.prices[i] = Float.parseFloat(fuelAndPrice[1]);
                        product.formats[i] = "%.2f";
                    }
                }
                // A missing place, or one without prices, gives null, and the listener is still
                // called.
                final Product result = product;
                answer(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(result);
                    }
                });
            }
        });
    }

    /**
     * Asks the engine for the routes to the destination; the car screen shows them or the failure,
     * the phone its routes screen.
     */
    public void requestRoute(boolean now) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                CarActivity car = AppService.getCarActivity();
                // A car screen takes precedence: it shows the routes when the store has any, else
                // the failure. The phone path opens RoutesActivity on the UI thread, and only when
                // a main activity exists.
                if (car != null && places().routes().length > 0) {
                    car.showRoutesWidget();
                } else if (car != null) {
                    car.showRouteFailure();
                } else {
                    answer(new Runnable() {
                        @Override
                        public void run() {
                            android.app.Activity main = AppService.getMainActivity();
                            if (main != null) {
                                main.startActivity(new android.content.Intent(main, com.jallador.routes.RoutesActivity.class));
                            }
                        }
                    });
                }
            }
        });
    }

    /** The routes to the destination are computed again, under the settings as they are now. */
    public void reroute(boolean now) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // Outside navigation nothing happens. Otherwise the current destination is
                // navigated to again, and then the state change and first maneuver go out as they
                // do after navigate.
                if (engine().isNavigating()) {
                    engine().navigate(engine().getDestination());
                    NativeManager.getInstance().sendUpdate(NativeManager.UH_NAVIGATION_STATE_CHANGED, null);
                    showFirstManeuver();
                }
            }
        });
    }

    /** Pairs of label and config value, one pair per vehicle type (the engine's "vehicleType" records). */
    public String[] configGetVehicleTypesNTV() {
        // Runs on the caller's thread, not posted. Example: two records give four entries, label0,
        // value0, label1, value1.
        List<Map<String, String>> types = NativeEngine.get().getRecords("vehicleType");
        String[] pairs = new String[types.size() * 2];
        for (int i = 0; i < types.size(); i++) {
            pairs[2 * i] = types.get(i).get("label");
            pairs[2 * i + 1] = types.get(i).get("value");
        }
        return pairs;
    }
    /**
     * Message ids for update handlers; each Message's what carries one of them.
     */
    public static final int UH_SEARCH_ADD_RESULT = 301;
    public static final int UH_SEARCH_FINALIZE = 302;
    public static final int UH_SEARCH_FAIL = 303;
    public static final int UH_ETA = 304;

    // The shared drive that the user joined from a friend's popup.
    private String meetingId;

    /** Joins the friend's shared drive of the meeting id. */
    public void InitMeeting(String meetingId) {
        this.meetingId = meetingId;
    }

    public static final int UH_NEARBY_STATIONS = 305;

    /** Sends UH_NEARBY_STATIONS ("nearby_stations": NearbyStation[]) with the engine's gas stations. */
    public void searchNearbyStations() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                List<com.jallador.engine.RealtimeAlerts.Station> found = NativeEngine.get().alerts().getStations();
                // Every station gets the "category_gas" category; an empty engine list still sends
                // the update, with an empty array.
                NearbyStation[] stations = new NearbyStation[found.size()];
                for (int i = 0; i < stations.length; i++) {
                    stations[i] = new NearbyStation(found.get(i).name, found.get(i).address, "category_gas");
                }
                Bundle data = new Bundle();
                data.putSerializable("nearby_stations", stations);
                sendUpdate(UH_NEARBY_STATIONS, data);
            }
        });
    }

    // The ETA panel's calls: day or night, the route overview, the planned-drive promo, home and
    // work saved, and where the user is.

    /** The map is drawn in its day skin. */
    public boolean isDayMode() {
        // Any skin other than "night", null included, counts as day.
        return !"night".equals(places().getMapSkin());
    }

    /** The map shows the whole route. */
    public void showOverview() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                engine().setOverview(true);
            }
        });
    }

    /** The engine speaks the "due to" message of the reroute that the map shows. */
    public void playDueToTTS() {
        NativeEngine.get().logAnalytics("DUE_TO_TTS");
    }

    public interface FriendsListCallback {
        void onFriendsLoaded(com.jallador.navigate.social.FriendsListData data);
    }

    /** All the user's friends (the engine's "friend" records), blocked ones too. */
    public void getFriendsListData(FriendsListCallback callback) {
        loadFriends(callback, false);
    }

    /** The friends that the user has blocked (removed). */
    public void getRemovedFriendsData(FriendsListCallback callback) {
        loadFriends(callback, true);
    }

    private void loadFriends(final FriendsListCallback callback, final boolean removed) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // The user's "removed" value is a comma-separated id list; for example "12,40"
                // blocks friends 12 and 40.
                List<String> blocked = java.util.Arrays.asList(NativeEngine.get().getUser("removed").split(","));
                List<com.jallador.user.FriendUserData> list = new ArrayList<>();
                for (Map<String, String> record : NativeEngine.get().getRecords("friend")) {
                    // Without the removed flag every friend record is kept; with it, only those
                    // whose id is in the blocked list.
                    if (!removed || blocked.contains(record.get("id"))) {
                        com.jallador.user.FriendUserData friend = new com.jallador.user.FriendUserData();
                        // id and contactId must be decimal integers, or parseInt throws and the
                        // callback is never reached.
                        friend.mID = Integer.parseInt(record.get("id"));
                        friend.mName = record.get("name");
                        friend.mNickName = record.get("nickname");
                        friend.mMood = record.get("mood");
                        friend.mImageURL = record.get("image");
                        friend.mContactID = Integer.parseInt(record.get("contactId"));
                        // Only the exact value "yes" allows ping.
                        friend.mAllowPing = "yes".equals(record.get("pingable"));
                        list.add(friend);
                    }
                }
                final com.jallador.navigate.social.FriendsListData data = new com.jallador.navigate.social.FriendsListData(
                        list.toArray(new com.jallador.user.FriendUserData[0]));
                answer(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFriendsLoaded(data);
                    }
                });
            }
        });
    }

    /** The promo of planned drives shows to a user who has planned none. */
    public boolean shouldShowPlanDrivePromo() {
        // Read directly on the caller's thread.
        return engine().getPlannedPlaces().isEmpty();
    }

    /** Which of home (bit 0) and work (bit 1) the user has saved, or whether both are; callers hear either. */
    public interface HomeWorkCallback {
        /**
         * Both callbacks default to doing nothing, so an implementer overrides only the one its
         * check calls: hasHomeOrWork calls onResult, hasHomeAndWork calls onHomeWorkChecked.
         */
        default void onResult(int bits) {
        }

        default void onHomeWorkChecked(boolean result) {
        }
    }

    public void hasHomeOrWork(final HomeWorkCallback callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // Example: home only gives 1, work only 2, both 3, neither 0.
                final int bits = (places().saved("home").isEmpty() ? 0 : 1) | (places().saved("work").isEmpty() ? 0 : 2);
                answer(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(bits);
                    }
                });
            }
        });
    }

    // The carpool onboarding's search picks home (mode 3) or work (mode 4) while the override is on.
    private static int searchOverrideMode;

    public static void setOverrideSearchActivityForOnboarding(boolean override, int mode) {
        // Turning the override off resets the mode to 0, so StoreAddressItem falls back to
        // favorites.
        searchOverrideMode = override ? mode : 0;
    }

    public void hasHomeAndWork(final HomeWorkCallback callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                // True only when both home and work are saved.
                final boolean both = !places().saved("home").isEmpty() && !places().saved("work").isEmpty();
                answer(new Runnable() {
                    @Override
                    public void run() {
                        callback.onHomeWorkChecked(both);
                    }
                });
            }
        });
    }

    /** Hears where the user is; callers listen under either name. */
    public interface LocationDataListener {
        /**
         * Both default to nothing; getLocationData calls onLocation and then onLocationData with
         * the same object.
         */
        default void onLocation(LocationData locationData) {
        }

        default void onLocationData(LocationData locationData) {
        }
    }

    /** Where the user is (x and y 0: the device's location), with its street and a link to it. */
    public void getLocationData(int type, final int x, final int y, final LocationDataListener listener, String context) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                final LocationData data = new LocationData();
                // Only when both coordinates are 0 does it use engine().getMyLon and getMyLat; x 0
                // with a nonzero y keeps the given point.
                data.locationX = x == 0 && y == 0 ? engine().getMyLon() : x;
                data.locationY = x == 0 && y == 0 ? engine().getMyLat() : y;
                data.mStreet = engine().nearestStreet(data.locationX, data.locationY);
                data.locationName = data.mStreet;
                data.smsLocationUrlPrefix = NativeEngine.get().getServerUrl("l");
                // The hash joins the two coordinates in unsigned hex: x 255 and y 16 give "ff10",
                // and a negative value gives eight hex digits, so -1 gives "ffffffff".
                data.locationHash = Integer.toHexString(data.locationX) + Integer.toHexString(data.locationY);
                answer(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLocation(data);
                        listener.onLocationData(data);
                    }
                });
            }
        });
    }

    /** The ride map's pins: the engine draws them on the search map canvas (not drawn here). */
    public void setCarpoolPins(String driveId, boolean zoomToAll, boolean allowEdit, boolean isCarpool, long selectedRiderId) {
    }

    public void unsetSearchMapView() {
    }

    /** The drive to the ride's pickup for each time, as loadDriveOptions gives it. */
    public void loadCarpoolDriveOptions(long fromSec, long toSec, int stepSec, com.jallador.carpool.models.CarpoolModel ride,
                                        AddressItem from, PlannedDriveOptionListener listener) {
        // A ride without match info, or without a pickup, leaves pickup null.
        com.jallador.sharedui.models.CarpoolLocation pickup = ride.getDrive_match_info() == null ? null
                : ride.getDrive_match_info().getPickup();
        // The pickup's place name, or its address when it has none, becomes the title that
        // loadDriveOptions looks the place up by.
        loadDriveOptions(fromSec, toSec, stepSec, pickup == null ? new AddressItem(0, 0, 0, "", "")
                : new AddressItem(0, pickup.lon, pickup.lat, pickup.placeName != null ? pickup.placeName : pickup.address,
                pickup.address), listener);
    }

    /** The gas types and prices ("type|price") of the station at the index of searchNearbyStations' list. */
    public String[] getStationPricesNTV(int index) {
        List<String> prices = new ArrayList<>();
        // Runs on the caller's thread; index must be within the list that getStations returns, or
        // get throws. Each entry joins type and price, for example "regular|3.5".
        for (Map.Entry<String, Double> price : NativeEngine.get().alerts().getStations().get(index).prices.entrySet()) {
            prices.add(price.getKey() + "|" + price.getValue());
        }
        return prices.toArray(new String[0]);
    }

    /** Sends the price of the gas type at the station of that index; false when the engine refuses it. */
    public boolean updateStationPriceNTV(int index, String gasType, double price) {
        // The station is found by index, but the engine is given its id.
        return NativeEngine.get().alerts().updatePrice(NativeEngine.get().alerts().getStations().get(index).id, gasType, price);
    }
}
