/*
 * Stand-in for the navigation part of the app's native engine (search, routing, parking, the
 * location picker map and speech input), which is not part of this repository. It answers from
 * its state and from navigation.txt beside it: searches rank the places by distance from the device,
 * routes are computed from the distance to the destination over each road (and its carpool lane),
 * the hour's traffic and the alerts that lie on the way, the servers' ETA cards and the map's
 * bonuses come from its data, and what is set (destination, route, parking, map center) is
 * what later answers read.
 */
package com.jallador.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class NavigationEngine {
    public static final class Category {
        public String id;
        public String label;
        public String icon;
    }

    public static final class Place {
        public String category;
        public String name;
        public String street;
        public int lon;
        public int lat;
        public float price;
        public int range;
        public boolean sponsored;
        public boolean popular;
    }

    /** A voice prompt a user can record: mode 1 is for imperial units only, 2 for metric. */
    public static final class Prompt {
        public String id;
        public String category;
        public int mode;
        public int maxSeconds;
        public String text;
    }

    /** The next maneuver: its instruction (1 left, 2 right, 5 straight on), drawing and distance. */
    public static final class Maneuver {
        public int instruction;
        public int[] types;
        public float[] points;
        public int meters;
    }

    public static final class Road {
        String name;
        int speedKmh;
        double detour;
        boolean toll;
        boolean ferry;
        int hovMinPassengers;
        int hovSpeedKmh;
    }

    public static final class Route {
        public int id;
        public String via;
        public int meters;
        public int seconds;
        public boolean toll;
        public boolean ferry;
        public int color;
        /** The road's carpool lane beside the route: the passengers it takes (0: none) and its seconds. */
        public int hovMinPassengers;
        public int hovSeconds;
    }

    public static final class RouteEvent {
        public int type;
        public int routeId;
        public int severity;
        public int percent;
        public int startPercent;
        public int endPercent;
    }

    /** Events nearer the start than this (minutes, or part of the route) get no pin. */
    public static final int PIN_MINUTES_THRESHOLD = 1;
    public static final float PIN_PERCENT_THRESHOLD = 0.05f;

    private static final int[] ROUTE_COLORS = {0xff3cb5e6, 0xff8a6ed8, 0xff49c27c};

    private final List<Category> categories = new ArrayList<>();
    private final List<Place> places = new ArrayList<>();
    private final List<Road> roads = new ArrayList<>();
    private final List<String[]> alerts = new ArrayList<>();
    private final List<Prompt> prompts = new ArrayList<>();
    private final Map<String, com.jallador.NativeManager.EtaCard> cards = new HashMap<>();
    private final Map<Integer, Place> bonuses = new HashMap<>();
    private final List<Place> plannedPlaces = new ArrayList<>();
    private final List<Long> plannedArrivals = new ArrayList<>();
    private final List<String> customVoices = new ArrayList<>();
    private final int[] traffic = new int[24];
    private int myLon;
    private int myLat;
    private Place parking;
    private Place destination;
    private List<Route> routes = new ArrayList<>();
    private int selectedRoute = -1;
    private boolean navigating;
    private int driven;
    private boolean alternativesShown;
    private int pickerLon;
    private int pickerLat;
    private long asrBytes;

    NavigationEngine() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                NavigationEngine.class.getResourceAsStream("navigation.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) {
                    read(line.split("\\|"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void read(String[] f) {
        switch (f[0]) {
            case "me":
                myLon = Integer.parseInt(f[1]);
                myLat = Integer.parseInt(f[2]);
                break;
            case "parked":
                parking = place("parking", f[3], f[3], f[1], f[2]);
                break;
            case "category":
                Category c = new Category();
                c.id = f[1];
                c.label = f[2];
                c.icon = f[3];
                categories.add(c);
                break;
            case "place":
                Place p = place(f[1], f[2], f[3], f[4], f[5]);
                p.price = Float.parseFloat(f[6]);
                p.range = Integer.parseInt(f[7]);
                p.sponsored = "1".equals(f[8]);
                p.popular = "1".equals(f[9]);
                places.add(p);
                break;
            case "road":
                Road r = new Road();
                r.name = f[1];
                r.speedKmh = Integer.parseInt(f[2]);
                r.detour = Double.parseDouble(f[3]);
                r.toll = "1".equals(f[4]);
                r.ferry = "1".equals(f[5]);
                r.hovMinPassengers = Integer.parseInt(f[6]);
                r.hovSpeedKmh = Integer.parseInt(f[7]);
                roads.add(r);
                break;
            case "card":
                com.jallador.NativeManager.EtaCard card = new com.jallador.NativeManager.EtaCard();
                card.title = f[2];
                card.body = f[3];
                card.imageName = f[4];
                card.url = f[5];
                card.titleColorDay = card.titleColorNight = Integer.parseInt(f[6], 16);
                card.bodyColorDay = card.bodyColorNight = Integer.parseInt(f[7], 16);
                card.imageBackgroundColorDay = card.imageBackgroundColorNight = Integer.parseInt(f[8], 16);
                cards.put(f[1], card);
                break;
            case "bonus":
                bonuses.put(Integer.valueOf(f[1]), place("bonus", f[2], f[2], f[3], f[4]));
                break;
            case "alert":
                alerts.add(f);
                break;
            case "prompt":
                Prompt prompt = new Prompt();
                prompt.id = f[1];
                prompt.category = f[2];
                prompt.mode = Integer.parseInt(f[3]);
                prompt.maxSeconds = Integer.parseInt(f[4]);
                prompt.text = f[5];
                prompts.add(prompt);
                break;
            case "traffic":
                for (int h = 0; h < 24; h++) {
                    traffic[h] = Integer.parseInt(f[h + 1]);
                }
                break;
            default:
                throw new IllegalStateException("navigation.txt: " + f[0]);
        }
    }

    private static Place place(String category, String name, String street, String lon, String lat) {
        Place p = new Place();
        p.category = category;
        p.name = name;
        p.street = street;
        p.lon = Integer.parseInt(lon);
        p.lat = Integer.parseInt(lat);
        return p;
    }

    /** Ground distance in meters between two points given in millionths of a degree. */
    public static int meters(int lon1, int lat1, int lon2, int lat2) {
        double dx = (lon2 - lon1) / 1e6 * 111320 * Math.cos(Math.toRadians((lat1 + lat2) / 2e6));
        double dy = (lat2 - lat1) / 1e6 * 110540;
        return (int) Math.round(Math.sqrt(dx * dx + dy * dy));
    }

    public synchronized int metersFromMe(int lon, int lat) {
        return meters(myLon, myLat, lon, lat);
    }

    public synchronized List<Category> getCategories() {
        return new ArrayList<>(categories);
    }

    /** The places of the category (or whose name holds the query), nearest first. */
    public synchronized List<Place> search(String category, String query) {
        List<Place> found = new ArrayList<>();
        for (Place p : places) {
            if (category != null ? category.equals(p.category)
                    : query != null && p.name.toLowerCase(Locale.US).contains(query.toLowerCase(Locale.US))) {
                found.add(p);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Integer.compare(metersFromMe(a.lon, a.lat), metersFromMe(b.lon, b.lat));
            }
        });
        return found;
    }

    /** A destination the place list does not hold, such as a saved address. */
    public static Place placeAt(String name, int lon, int lat) {
        return place("", name, name, String.valueOf(lon), String.valueOf(lat));
    }

    public synchronized Place findPlace(String name) {
        List<Place> known = new ArrayList<>(places);
        known.addAll(bonuses.values());
        for (Place p : known) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    /** The bonus (a prize on the map) of the id, null when there is none. */
    public synchronized Place getBonus(int id) {
        return bonuses.get(id);
    }

    /** The servers' card for the drive to the destination, null when they have none. */
    public synchronized com.jallador.NativeManager.EtaCard getEtaCard() {
        return destination == null ? null : cards.get(destination.name);
    }

    private static int hourNow() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** One route over each road to the place, leaving at the hour given. */
    private List<Route> computeRoutes(Place to, int hour) {
        List<Route> result = new ArrayList<>();
        int straight = metersFromMe(to.lon, to.lat);
        for (int i = 0; i < roads.size(); i++) {
            Road road = roads.get(i);
            Route route = new Route();
            route.id = i + 1;
            route.via = road.name;
            route.meters = (int) Math.round(straight * road.detour);
            route.seconds = (int) Math.round(route.meters / (road.speedKmh / 3.6) * (100 + traffic[hour]) / 100);
            route.toll = road.toll;
            route.ferry = road.ferry;
            route.color = ROUTE_COLORS[i % ROUTE_COLORS.length];
            // The carpool lane runs past the hour's traffic.
            route.hovMinPassengers = road.hovMinPassengers;
            route.hovSeconds = road.hovSpeedKmh == 0 ? 0 : (int) Math.round(route.meters / (road.hovSpeedKmh / 3.6));
            result.add(route);
        }
        return result;
    }

    /**
     * Starts navigating to the place: the routes are computed and the fastest is taken, one
     * without tolls when the user avoids them (config 276) and there is one.
     */
    public synchronized void navigate(Place to) {
        destination = to;
        routes = computeRoutes(to, hourNow());
        boolean avoidTolls = "yes".equals(NativeEngine.get().getConfigValue(276));
        selectedRoute = 0;
        for (int i = 1; i < routes.size(); i++) {
            Route r = routes.get(i);
            Route best = routes.get(selectedRoute);
            boolean tollDecides = avoidTolls && best.toll != r.toll;
            if (tollDecides ? !r.toll : r.seconds < best.seconds) {
                selectedRoute = i;
            }
        }
        navigating = true;
        driven = 0;
    }

    /**
     * A location fix: the device is there now, and while navigating the way from where it was
     * counts as driven. Returns the metres driven since the drive started.
     */
    public synchronized int moveTo(int lon, int lat) {
        if (navigating) {
            driven += meters(myLon, myLat, lon, lat);
        }
        myLon = lon;
        myLat = lat;
        return driven;
    }

    /**
     * The first maneuver towards the destination, with the device heading north: straight on
     * when the destination lies within 30 degrees of north, else a turn to its side after the
     * northward part of the way.
     */
    public synchronized Maneuver getFirstManeuver() {
        if (destination == null) {
            return null;
        }
        int north = meters(myLon, myLat, myLon, destination.lat) * (destination.lat >= myLat ? 1 : -1);
        int east = meters(myLon, destination.lat, destination.lon, destination.lat) * (destination.lon >= myLon ? 1 : -1);
        double bearing = Math.toDegrees(Math.atan2(east, north));
        Maneuver m = new Maneuver();
        if (Math.abs(bearing) <= 30) {
            m.instruction = 5;
            m.types = new int[] {1};
            m.points = new float[] {0.5f, 0.9f, 0.5f, 0.1f};
            m.meters = metersFromMe(destination.lon, destination.lat);
        } else {
            float side = bearing < 0 ? 0.1f : 0.9f;
            m.instruction = bearing < 0 ? 1 : 2;
            m.types = new int[] {0, 1};
            m.points = new float[] {0.5f, 0.9f, 0.5f, 0.5f, 0.5f, 0.5f, side, 0.5f};
            m.meters = Math.max(0, north);
        }
        return m;
    }

    public synchronized void stopNavigation() {
        navigating = false;
        destination = null;
        routes = new ArrayList<>();
        selectedRoute = -1;
    }

    public synchronized boolean isNavigating() {
        return navigating;
    }

    public synchronized Place getDestination() {
        return destination;
    }

    public synchronized List<Route> getRoutes() {
        return new ArrayList<>(routes);
    }

    public synchronized void setAlternativesShown(boolean shown) {
        alternativesShown = shown;
    }

    public synchronized boolean isAlternativesShown() {
        return alternativesShown;
    }

    public synchronized void selectRoute(int index) {
        if (index >= 0 && index < routes.size()) {
            selectedRoute = index;
        }
    }

    public synchronized Route getSelectedRoute() {
        return selectedRoute < 0 ? null : routes.get(selectedRoute);
    }

    /** The alerts that lie on a route's road between the device and the destination. */
    public synchronized List<RouteEvent> getEventsOnRoutes() {
        List<RouteEvent> events = new ArrayList<>();
        if (destination == null) {
            return events;
        }
        double ax = destination.lon - myLon;
        double ay = destination.lat - myLat;
        for (String[] a : alerts) {
            double t = ((Integer.parseInt(a[4]) - myLon) * ax + (Integer.parseInt(a[5]) - myLat) * ay) / (ax * ax + ay * ay);
            for (Route route : routes) {
                if (route.via.equals(a[3]) && t > 0 && t < 1) {
                    RouteEvent e = new RouteEvent();
                    e.type = Integer.parseInt(a[1]);
                    e.severity = Integer.parseInt(a[2]);
                    e.routeId = route.id;
                    e.percent = (int) (t * 100);
                    e.startPercent = Math.max(0, e.percent - 5);
                    e.endPercent = Math.min(100, e.percent + 5);
                    events.add(e);
                }
            }
        }
        return events;
    }

    /** Travel seconds to the place on its fastest road for each arrival time (UTC seconds). */
    public synchronized int[] plannedTravelSeconds(Place to, long[] arrivals) {
        int[] seconds = new int[arrivals.length];
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < arrivals.length; i++) {
            calendar.setTimeInMillis(arrivals[i] * 1000);
            int best = Integer.MAX_VALUE;
            for (Route route : computeRoutes(to, calendar.get(Calendar.HOUR_OF_DAY))) {
                best = Math.min(best, route.seconds);
            }
            seconds[i] = best;
        }
        return seconds;
    }

    /** Plans a drive that arrives at the place at that time (UTC seconds). */
    public synchronized void addPlannedDrive(Place to, long arrival) {
        plannedPlaces.add(to);
        plannedArrivals.add(arrival);
    }

    public synchronized List<Place> getPlannedPlaces() {
        return new ArrayList<>(plannedPlaces);
    }

    public synchronized List<Long> getPlannedArrivals() {
        return new ArrayList<>(plannedArrivals);
    }

    /** Minutes on foot (80 m a minute) from the place to the destination (or here), -1 for none. */
    public synchronized int walkingMinutes(Place from) {
        if (from == null) {
            return -1;
        }
        return destination == null ? metersFromMe(from.lon, from.lat) / 80
                : meters(from.lon, from.lat, destination.lon, destination.lat) / 80;
    }

    /** Seconds to drive to the place now, on its fastest road. */
    public synchronized int etaSeconds(Place to) {
        int best = Integer.MAX_VALUE;
        for (Route route : computeRoutes(to, hourNow())) {
            best = Math.min(best, route.seconds);
        }
        return best;
    }

    public synchronized Place getParking() {
        return parking;
    }

    public synchronized void setParking(int lon, int lat) {
        parking = place("parking", nearestStreet(lon, lat), nearestStreet(lon, lat),
                String.valueOf(lon), String.valueOf(lat));
    }

    public synchronized int getMyLon() {
        return myLon;
    }

    public synchronized int getMyLat() {
        return myLat;
    }

    public synchronized void setPickerCenter(int lon, int lat) {
        pickerLon = lon;
        pickerLat = lat;
    }

    public synchronized int[] getPickerCenter() {
        return new int[] {pickerLon, pickerLat};
    }

    /** The street of the known place nearest to the point. */
    public synchronized String nearestStreet(int lon, int lat) {
        String street = "";
        int best = Integer.MAX_VALUE;
        for (Place p : places) {
            int d = meters(lon, lat, p.lon, p.lat);
            if (d < best) {
                best = d;
                street = p.street;
            }
        }
        return street;
    }

    public synchronized List<Prompt> getPrompts() {
        return new ArrayList<>(prompts);
    }

    /** A custom voice of that name, whose prompts the user recorded, can now be chosen. */
    public synchronized void addCustomVoice(String name) {
        customVoices.remove(name);
        customVoices.add(name);
    }

    public synchronized void removeCustomVoice(String name) {
        customVoices.remove(name);
    }

    public synchronized List<String> getCustomVoices() {
        return new ArrayList<>(customVoices);
    }

    private boolean okayEnabled;
    private boolean okayTemporarilyDisabled;
    private boolean asrSession;
    private String asrEndReason;

    /** The "okay" hot word: listened for when enabled and not put off for a while. */
    public synchronized void setOkayEnabled(boolean enabled) {
        okayEnabled = enabled;
    }

    public synchronized boolean isOkayEnabled() {
        return okayEnabled;
    }

    public synchronized boolean isOkayTemporarilyDisabled() {
        return okayTemporarilyDisabled;
    }

    public synchronized void setOkayTemporarilyDisabled(boolean disabled) {
        okayTemporarilyDisabled = disabled;
    }

    /** A speech session: the audio handed in while it is open is what the recognizer hears. */
    public synchronized void beginAsrSession() {
        asrSession = true;
        asrBytes = 0;
        asrEndReason = null;
    }

    public synchronized void endAsrSession(String reason) {
        asrSession = false;
        asrEndReason = reason;
    }

    public synchronized boolean isAsrSessionOpen() {
        return asrSession;
    }

    public synchronized String getAsrEndReason() {
        return asrEndReason;
    }

    public synchronized void receiveAudio(int bytes) {
        asrBytes += bytes;
    }

    public synchronized long getAudioBytes() {
        return asrBytes;
    }

    // The ETA panel's side: the drive taken (Go), the route overview, the shared drive.
    private boolean guiding;
    private boolean overview;
    private String meetingUrl;
    private final List<String> meetingMembers = new ArrayList<>();

    /** The user took the drive: guidance starts. */
    public synchronized void startGuidance() {
        guiding = navigating;
    }

    public synchronized boolean isGuiding() {
        return guiding && navigating;
    }

    /** The map shows the whole route. */
    public synchronized void setOverview(boolean shown) {
        overview = shown;
    }

    public synchronized boolean isOverview() {
        return overview;
    }

    /** Opens a shared drive under the link; people join it. */
    public synchronized void openMeeting(String url) {
        meetingUrl = url;
        meetingMembers.clear();
    }

    public synchronized void joinMeeting(String who) {
        meetingMembers.add(who);
    }

    public synchronized List<String> getMeetingMembers() {
        return new ArrayList<>(meetingMembers);
    }

    /** The link of the shared drive, or null when none is open. */
    public synchronized String getMeetingUrl() {
        return meetingUrl;
    }

    public synchronized void closeMeeting() {
        meetingUrl = null;
        meetingMembers.clear();
    }
}
