/*
 * Part of the engine stand-in (see NativeEngine): the places the engine knows (from its data file
 * places.txt), the user's saved places and history, search by text or category per search
 * provider, the distance from the device, navigation to a destination with routes computed from
 * that distance, the map's skin, the reports and votes the user sent and the voice messages
 * spoken. All state is kept: a place saved or a report sent is read back.
 */
package com.jallador.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class EnginePlaces {
    public static final class Place {
        public final String id;
        public final String provider;
        public final String name;
        public final String address;
        public final double latitude;
        public final double longitude;
        public final String category;
        public final String phone;
        public final String[] hours;
        public final String[] services;
        public final String[] prices;
        /** The route's first instruction there: {instruction id, roundabout exit}; straight on when none. */
        public final int[] turn;
        String saved;

        Place(String[] f) {
            id = f[0];
            provider = f[1];
            name = f[2];
            address = f[3];
            latitude = Double.parseDouble(f[4]);
            longitude = Double.parseDouble(f[5]);
            category = f[6];
            phone = f[7];
            saved = f[8];
            hours = split(f[9], ";");
            services = split(f[10], ",");
            prices = split(f[11], ";");
            String[] t = f.length > 12 && !f[12].isEmpty() ? f[12].split(":") : new String[] {"5", "0"};
            turn = new int[] {Integer.parseInt(t[0]), Integer.parseInt(t[1])};
        }

        public String getSaved() {
            return saved;
        }
    }

    /** Average speeds (km/h) of the three routes the engine offers. */
    private static final int[] ROUTE_SPEEDS = {50, 60, 42};
    /** How much longer than the straight line each route is, in percent. */
    private static final int[] ROUTE_DETOURS = {130, 150, 125};

    private final List<Place> places = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();
    private final List<String[]> mapProblems = new ArrayList<>();
    private final List<String> spoken = new ArrayList<>();
    private double hereLatitude;
    private double hereLongitude;
    private Place destination;
    private String mapSkin = "day";
    private int selectedRoute;

    EnginePlaces() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                EnginePlaces.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] f = line.split("\\|", -1);
                if (line.startsWith("#") || line.isEmpty()) {
                    continue;
                } else if (f[0].equals("problem")) {
                    mapProblems.add(new String[] {f[1], f[2]});
                } else if (f[0].equals("here")) {
                    hereLatitude = Double.parseDouble(f[1]);
                    hereLongitude = Double.parseDouble(f[2]);
                } else {
                    places.add(new Place(f));
                }
            }
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("places.txt", e);
        }
    }

    private static String[] split(String value, String separator) {
        return value.isEmpty() ? new String[0] : value.split(separator);
    }

    public synchronized Place find(String id) {
        for (Place place : places) {
            if (place.id.equals(id)) {
                return place;
            }
        }
        return null;
    }

    public synchronized int indexOf(Place place) {
        return places.indexOf(place);
    }

    public synchronized Place get(int index) {
        return index >= 0 && index < places.size() ? places.get(index) : null;
    }

    /** The places saved as home, work, favorite or recent. */
    public synchronized List<Place> saved(String kind) {
        List<Place> found = new ArrayList<>();
        for (Place place : places) {
            if (kind.equals(place.saved)) {
                found.add(place);
            }
        }
        return found;
    }

    public synchronized void save(String id, String kind) {
        Place place = find(id);
        if (place != null) {
            place.saved = kind;
        }
    }

    /** The search providers, in the data file's order. */
    public synchronized List<String> providers() {
        List<String> providers = new ArrayList<>();
        for (Place place : places) {
            if (!providers.contains(place.provider)) {
                providers.add(place.provider);
            }
        }
        return providers;
    }

    /**
     * The provider's places whose name or address holds every word of the query (any case), or
     * of the category when one is given, or all of them for neither; nearest first.
     */
    public synchronized List<Place> search(String provider, String query, String category) {
        List<Place> found = new ArrayList<>();
        String[] words = query == null ? new String[0] : query.toLowerCase(Locale.US).trim().split("\\s+");
        for (Place place : places) {
            if (provider != null && !provider.equals(place.provider)) {
                continue;
            }
            if (category != null && !category.isEmpty()) {
                if (category.equals(place.category)) {
                    found.add(place);
                }
                continue;
            }
            String text = (place.name + " " + place.address).toLowerCase(Locale.US);
            boolean all = query == null || !words[0].isEmpty();
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return distanceMeters(a.latitude, a.longitude) - distanceMeters(b.latitude, b.longitude);
            }
        });
        return found;
    }

    /** Where the device is: {latitude, longitude}. */
    public synchronized double[] getHere() {
        return new double[] {hereLatitude, hereLongitude};
    }

    /** The straight-line distance from the device, in metres. */
    public synchronized int distanceMeters(double latitude, double longitude) {
        double dLat = Math.toRadians(latitude - hereLatitude);
        double dLon = Math.toRadians(longitude - hereLongitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(hereLatitude))
                * Math.cos(Math.toRadians(latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** Starts navigation to the place; it joins the history. */
    public synchronized void navigate(Place place) {
        destination = place;
        selectedRoute = 0;
        if (place.saved == null || place.saved.isEmpty()) {
            place.saved = "recent";
        }
    }

    public synchronized void stopNavigation() {
        destination = null;
    }

    public synchronized Place getDestination() {
        return destination;
    }

    /** The routes to the destination: {metres, seconds} each, the selected one first in use. */
    public synchronized int[][] routes() {
        if (destination == null) {
            return new int[0][];
        }
        int straight = distanceMeters(destination.latitude, destination.longitude);
        int[][] routes = new int[ROUTE_SPEEDS.length][];
        for (int i = 0; i < routes.length; i++) {
            int meters = straight * ROUTE_DETOURS[i] / 100;
            routes[i] = new int[] {meters, meters * 36 / (ROUTE_SPEEDS[i] * 10)};
        }
        return routes;
    }

    public synchronized void selectRoute(int index) {
        selectedRoute = index;
    }

    public synchronized int getSelectedRoute() {
        return selectedRoute;
    }

    /** The kinds of map problem: {type, description} each. */
    public synchronized List<String[]> mapProblems() {
        return new ArrayList<>(mapProblems);
    }

    /** A report, vote or map issue the user sent, as one line. */
    public synchronized void report(String line) {
        reports.add(line);
    }

    public synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }

    /** The skin the map is drawn with. */
    public synchronized void setMapSkin(String skin) {
        mapSkin = skin;
    }

    public synchronized String getMapSkin() {
        return mapSkin;
    }

    /** A voice message the engine speaks. */
    public synchronized void say(String message) {
        spoken.add(message);
    }

    public synchronized List<String> getSpoken() {
        return new ArrayList<>(spoken);
    }
}
