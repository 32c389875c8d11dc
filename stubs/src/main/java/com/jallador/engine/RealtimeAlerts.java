/*
 * Stand-in for the native engine's real-time alert store (the reports that drivers send and the
 * server shares: alerts with their likes and comments, and gas station prices). It starts from
 * the small data file engine/rtalerts.txt; a like, comment, report or price that is sent changes
 * this state, so later reads show it. Other users' likes on the user's own alerts and comments
 * come from the servers (thumbsUpReceived) and open the like card.
 */
package com.jallador.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RealtimeAlerts {
    public static final class Alert {
        public int id;
        public int type;
        public int subtype;
        public String title;
        public String description;
        public String location;
        public String reportedBy;
        public String icon;
        public int bgColor;
        public String distance;
        public String unit;
        public boolean onRoute;
        public boolean byMe;
        public boolean thumbsUpByMe;
        public int thumbsUp;
        public long time;
        public final List<Comment> comments = new ArrayList<>();
    }

    public static final class Comment {
        public int id;
        public String text;
        public String by;
        public String mood;
        public long time;
    }

    public static final class Station {
        public int id;
        public String name;
        public String address;
        public final Map<String, Double> prices = new LinkedHashMap<>();
    }

    private final Map<Integer, Alert> alerts = new LinkedHashMap<>();
    private final Map<Integer, Station> stations = new LinkedHashMap<>();
    private final List<String> abuseReports = new ArrayList<>();
    private final int[] reportLocation = new int[2];
    private final List<String[]> sosProviders = new ArrayList<>();
    private int nextId = 1000;
    private boolean policeEnabled;

    RealtimeAlerts() {
        long now = System.currentTimeMillis() / 1000;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                RealtimeAlerts.class.getResourceAsStream("/engine/rtalerts.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\\|", -1);
                if (f[0].equals("police")) {
                    policeEnabled = f[1].equals("1");
                } else if (f[0].equals("location")) {
                    reportLocation[0] = Integer.parseInt(f[1]);
                    reportLocation[1] = Integer.parseInt(f[2]);
                } else if (f[0].equals("alert")) {
                    Alert a = new Alert();
                    a.id = Integer.parseInt(f[1]);
                    a.type = Integer.parseInt(f[2]);
                    a.title = f[3];
                    a.description = f[4];
                    a.location = f[5];
                    a.reportedBy = f[6];
                    a.icon = f[7];
                    a.bgColor = (int) Long.parseLong(f[8], 16);
                    a.distance = f[9];
                    a.unit = f[10];
                    a.onRoute = f[11].equals("1");
                    a.thumbsUp = Integer.parseInt(f[12]);
                    a.time = now - 60L * Integer.parseInt(f[13]);
                    alerts.put(a.id, a);
                } else if (f[0].equals("comment")) {
                    addComment(Integer.parseInt(f[1]), f[2], f[3], f[4], now - 60L * Integer.parseInt(f[5]));
                } else if (f[0].equals("sos")) {
                    sosProviders.add(java.util.Arrays.copyOfRange(f, 1, f.length));
                } else if (f[0].equals("station")) {
                    Station s = new Station();
                    s.id = Integer.parseInt(f[1]);
                    s.name = f[2];
                    s.address = f[3];
                    for (int i = 4; i + 1 < f.length; i += 2) {
                        s.prices.put(f[i], Double.valueOf(f[i + 1]));
                    }
                    stations.put(s.id, s);
                }
            }
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("engine/rtalerts.txt", e);
        }
    }

    /** Whether police alerts may be shown where the user is (not so in some countries). */
    public synchronized boolean isPoliceEnabled() {
        return policeEnabled;
    }

    public synchronized Alert getAlert(int id) {
        return alerts.get(id);
    }

    public synchronized List<Alert> getAlerts() {
        return new ArrayList<>(alerts.values());
    }

    /** A like counts once, and never on the user's own alert. */
    public synchronized boolean thumbsUp(int alertId) {
        Alert a = alerts.get(alertId);
        if (a == null || a.byMe || a.thumbsUpByMe) {
            return false;
        }
        a.thumbsUp++;
        a.thumbsUpByMe = true;
        return true;
    }

    /**
     * The servers pass on another user's like on the user's own alert (comment id 0), which
     * counts, or on the user's own comment there (the app sends those with no name): the engine
     * opens the like card. A like on anyone else's alert or comment is not the user's to see.
     */
    public synchronized void thumbsUpReceived(int alertId, int commentId, String from, String mood) {
        Alert a = alerts.get(alertId);
        if (a == null) {
            return;
        }
        String text = null;
        if (commentId == 0 && a.byMe) {
            a.thumbsUp++;
            text = a.location;
        }
        for (Comment c : a.comments) {
            if (c.id == commentId && c.by.isEmpty()) {
                text = c.text;
            }
        }
        if (text != null) {
            com.jallador.rtalerts.RTAlertsThumbsUpData like = new com.jallador.rtalerts.RTAlertsThumbsUpData();
            like.mAlertID = alertId;
            like.mOrigAlertDescrition = a.description;
            like.mIcon = a.icon;
            like.mFrom = from;
            like.mMood = mood;
            like.mTime = System.currentTimeMillis() / 1000;
            com.jallador.NativeManager.getInstance().openThumbsUpPopup(like, text, commentId != 0);
        }
    }

    public synchronized Comment addComment(int alertId, String text, String by, String mood, long time) {
        Alert a = alerts.get(alertId);
        if (a == null || text == null || text.trim().isEmpty()) {
            return null;
        }
        Comment c = new Comment();
        c.id = ++nextId;
        c.text = text.trim();
        c.by = by;
        c.mood = mood;
        c.time = time;
        a.comments.add(c);
        return c;
    }

    public synchronized void reportAbuse(int alertId, int commentId) {
        abuseReports.add(alertId + "/" + commentId);
    }

    public synchronized List<String> getAbuseReports() {
        return new ArrayList<>(abuseReports);
    }

    /** A report the user sends becomes an alert of theirs at the report location. */
    public synchronized Alert addReport(int type, String title, String description, String by) {
        Alert a = new Alert();
        a.id = ++nextId;
        a.type = type;
        a.title = title;
        a.description = description == null ? "" : description;
        a.location = "";
        a.reportedBy = by;
        a.icon = "";
        a.distance = "0";
        a.unit = "";
        a.byMe = true;
        a.time = System.currentTimeMillis() / 1000;
        alerts.put(a.id, a);
        return a;
    }

    public synchronized int[] getReportLocation() {
        return reportLocation.clone();
    }

    public synchronized List<Station> getStations() {
        return new ArrayList<>(stations.values());
    }

    /** A price at or below zero is refused. */
    public synchronized boolean updatePrice(int stationId, String gasType, double price) {
        Station s = stations.get(stationId);
        if (s == null || price <= 0) {
            return false;
        }
        s.prices.put(gasType, price);
        return true;
    }

    /**
     * The emergency and roadside help where the user is: type (0 emergency, 1 assistance),
     * subtype (0 police, 1 ambulance, 2 fire, 3 roadside), name, call and text numbers, email, site.
     */
    public synchronized List<String[]> getSosProviders() {
        return new ArrayList<>(sosProviders);
    }

    /** The user's own alert of the type that is still up, or null. */
    public synchronized Alert getMyAlert(int type) {
        for (Alert a : alerts.values()) {
            if (a.byMe && a.type == type) {
                return a;
            }
        }
        return null;
    }

    /** Metres from the start of the drive to an alert on the route (its distance in km or m). */
    public static int metersAhead(Alert a) {
        return (int) Math.round(Double.parseDouble(a.distance) * ("km".equals(a.unit) ? 1000 : 1));
    }

    /** The nearest alert on the route that the drive has not passed yet, within the route; or null. */
    public synchronized Alert nextOnRoute(int driven, int routeMeters) {
        Alert next = null;
        for (Alert a : alerts.values()) {
            int at = a.onRoute ? metersAhead(a) : -1;
            if (at > driven && at <= routeMeters && (next == null || at < metersAhead(next))) {
                next = a;
            }
        }
        return next;
    }

    public synchronized void removeAlert(int id) {
        alerts.remove(id);
    }
}
