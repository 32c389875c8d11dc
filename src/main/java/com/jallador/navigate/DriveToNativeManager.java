package com.jallador.navigate;

import android.os.Bundle;
import android.os.Handler;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.android_auto.CarActivity;
import com.jallador.engine.EnginePlaces;
import com.jallador.engine.NativeEngine;
import com.jallador.main.navigate.EventOnRoute;
import com.jallador.reports.OpeningHours;
import com.jallador.routes.AlternativeRoute;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The Java side of the engine's places and routing: saved places (home, work, favorites, history),
 * search by provider with its result, finalize and ETA messages, navigation to a place, the
 * alternative routes and a venue's products. Requests run on the engine thread; answers come back
 * through the update handlers (UH_*) and the listeners passed in.
 */
public class DriveToNativeManager {
    public static final int UH_SEARCH_ADD_RESULT = 301;
    public static final int UH_SEARCH_FINALIZE = 302;
    public static final int UH_SEARCH_FAIL = 303;
    public static final int UH_ETA = 304;

    /** Address item types. */
    static final int TYPE_HOME = 1, TYPE_NO_HOME = 2, TYPE_WORK = 3, TYPE_NO_WORK = 4, TYPE_FAVORITE = 5,
            TYPE_HISTORY = 8, TYPE_SEARCH = 9;
    /** Category of a place the user saved. */
    static final int CATEGORY_SAVED = 1;

    public interface AddressItemsListener {
        void onComplete(AddressItem[] items);
    }

    public interface AddressListCallback {
        void onAddressesLoaded(AddressItem[] items);
    }

    public interface FavoritesCallback {
        void onFavoritesReceived(AddressItem[] items);
    }

    public interface RouteListener {
        void onComplete(AlternativeRoute[] routes);
    }

    public interface EventsOnRouteListener {
        void onComplete(EventOnRoute[] events);
    }

    public interface ProductListener {
        void onComplete(Product product);
    }

    private static DriveToNativeManager instance;

    public static synchronized DriveToNativeManager getInstance() {
        if (instance == null) {
            instance = new DriveToNativeManager();
        }
        return instance;
    }

    private static EnginePlaces engine() {
        return NativeEngine.get().places;
    }

    /** Handlers for the UH_* events here; they share the engine's update handlers. */
    public void setUpdateHandler(int id, Handler handler) {
        NativeManager.getInstance().setUpdateHandler(id, handler);
    }

    public void unsetUpdateHandler(int id, Handler handler) {
        NativeManager.getInstance().unsetUpdateHandler(id, handler);
    }

    /** The engine's event: every handler set for the id gets a Message (what = id, data). */
    public void sendUpdate(int id, Bundle data) {
        NativeManager.getInstance().sendUpdate(id, data);
    }

    /** The engine's place as an address item of the given type. */
    public static AddressItem toAddressItem(EnginePlaces.Place place, int type) {
        int meters = engine().distanceMeters(place.latitude, place.longitude);
        AddressItem item = new AddressItem((int) Math.round(place.longitude * 1e6), (int) Math.round(place.latitude * 1e6),
                place.name, place.address, place.address, distanceText(meters), false, null, type, place.id,
                place.getSaved().isEmpty() || place.getSaved().equals("recent") ? 0 : CATEGORY_SAVED,
                place.id, place.phone, null, null, null, place.id, null, null, null, null, null);
        item.distanceMeters = meters;
        item.index = engine().indexOf(place);
        if (!place.category.equals("ADDRESS")) {
            AddressItem.VenueData venue = new AddressItem.VenueData();
            venue.context = "venue:" + place.id;
            venue.phoneNumber = place.phone;
            venue.numOpeningHours = place.hours.length;
            venue.openingHours = new OpeningHours[place.hours.length];
            for (int i = 0; i < place.hours.length; i++) {
                String[] dayAndTime = place.hours[i].split("=");
                String[] fromTo = dayAndTime[1].split("-");
                venue.openingHours[i] = new OpeningHours(dayAndTime[0], fromTo[0], fromTo[1]);
            }
            venue.numServices = place.services.length;
            venue.services = place.services;
            venue.numProducts = place.prices.length;
            item.venueData = venue;
        }
        return item;
    }

    /** Metres as the engine shows them: "850 m", "1.2 km". */
    static String distanceText(int meters) {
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
        List<EnginePlaces.Place> found = engine().saved(kind);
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
                listener.onComplete(items(engine().saved("home"), TYPE_HOME));
            }
        });
    }

    public void getWork(final AddressItemsListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(items(engine().saved("work"), TYPE_WORK));
            }
        });
    }

    /** Home and work (or the entries that ask to set them), then favorites, then history. */
    public void getTopTenFavorites(final AddressListCallback callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                List<AddressItem> top = new ArrayList<>();
                top.add(savedItem("home", TYPE_HOME, TYPE_NO_HOME, "Home"));
                top.add(savedItem("work", TYPE_WORK, TYPE_NO_WORK, "Work"));
                for (AddressItem item : items(engine().saved("favorite"), TYPE_FAVORITE)) {
                    top.add(item);
                }
                for (AddressItem item : items(engine().saved("recent"), TYPE_HISTORY)) {
                    top.add(item);
                }
                callback.onAddressesLoaded(top.subList(0, Math.min(10, top.size())).toArray(new AddressItem[0]));
            }
        });
    }

    public void getTopTenFavorites(final FavoritesCallback callback) {
        getTopTenFavorites(new AddressListCallback() {
            @Override
            public void onAddressesLoaded(AddressItem[] items) {
                callback.onFavoritesReceived(items);
            }
        });
    }

    /** The saved places: home, work and favorites. */
    public void getFavorites(final AddressListCallback callback, boolean includeHomeAndWork) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                List<AddressItem> saved = new ArrayList<>();
                for (AddressItem item : items(engine().saved("home"), TYPE_HOME)) {
                    saved.add(item);
                }
                for (AddressItem item : items(engine().saved("work"), TYPE_WORK)) {
                    saved.add(item);
                }
                for (AddressItem item : items(engine().saved("favorite"), TYPE_FAVORITE)) {
                    saved.add(item);
                }
                callback.onAddressesLoaded(saved.toArray(new AddressItem[0]));
            }
        });
    }

    /** Saves the place as a favorite. */
    public void StoreAddressItem(final AddressItem item, boolean overwrite) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                engine().save(item.getId(), "favorite");
            }
        });
    }

    /** Forgets the saved place; it stays in the history. */
    public void eraseAddressItem(final AddressItem item) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                engine().save(item.getId(), "recent");
            }
        });
    }

    public void navigate(AddressItem item, NavigateCallback callback) {
        navigate(item, callback, false, false);
    }

    /** Starts navigation to the place; the callback hears 0, or 1 when the engine knows no such place. */
    public void navigate(final AddressItem item, final NavigateCallback callback, boolean isFromCalendar, boolean isFromFavorites) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                EnginePlaces.Place place = engine().find(item.getId());
                if (place != null) {
                    engine().navigate(place);
                    NativeManager.getInstance().getNavBarManager().onRouteChanged();
                }
                if (callback != null) {
                    callback.navigateCallback(place != null ? 0 : 1);
                }
            }
        });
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
                for (EnginePlaces.Place place : engine().search(provider, query, category)) {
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
                List<SearchEngine> engines = new ArrayList<>();
                List<String> providers = engine().providers();
                for (int i = 0; i < providers.size() && (category == null || i == 0); i++) {
                    engines.add(new SearchEngine(providers.get(i), i));
                }
                callback.onSearchEnginesLoaded(engines);
            }
        });
    }

    /** Sends UH_ETA (provider, id, distance) with the drive time to each of the provider's places. */
    public void getSearchResultsEta(final String provider) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                for (EnginePlaces.Place place : engine().search(provider, null, null)) {
                    int seconds = engine().distanceMeters(place.latitude, place.longitude) * 36 / 500;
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
                EnginePlaces.Place place = engine().get(index);
                Product product = null;
                if (place != null && place.prices.length > 0) {
                    product = new Product();
                    product.labels = new String[place.prices.length];
                    product.prices = new float[place.prices.length];
                    product.formats = new String[place.prices.length];
                    for (int i = 0; i < place.prices.length; i++) {
                        String[] fuelAndPrice = place.prices[i].split(":");
                        product.labels[i] = fuelAndPrice[0];
                        product.prices[i] = Float.parseFloat(fuelAndPrice[1]);
                        product.formats[i] = "%.2f";
                    }
                }
                listener.onComplete(product);
            }
        });
    }

    /** Asks the engine for the routes to the destination; the car screen shows them or the failure. */
    public void requestRoute(boolean now) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                CarActivity car = AppService.getCarActivity();
                if (car != null && engine().routes().length > 0) {
                    car.showRoutesWidget();
                } else if (car != null) {
                    car.showRouteFailure();
                }
            }
        });
    }

    public void getAlternativeRoutes(final RouteListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                int[][] routes = engine().routes();
                AlternativeRoute[] alternatives = new AlternativeRoute[routes.length];
                for (int i = 0; i < routes.length; i++) {
                    alternatives[i] = new AlternativeRoute(i, routes[i][0], routes[i][1]);
                }
                listener.onComplete(alternatives);
            }
        });
    }

    /** The alerts along the route: the engine stand-in places none. */
    public void getEventsOnRoute(final EventsOnRouteListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new EventOnRoute[0]);
            }
        });
    }

    public void selectAlternativeRoute(final int index) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                engine().selectRoute(index);
                NativeManager.getInstance().getNavBarManager().onRouteChanged();
            }
        });
    }

    public void onAlternativeRoutesClosed() {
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
