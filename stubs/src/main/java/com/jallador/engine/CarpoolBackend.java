/*
 * Stand-in for the carpool servers that the native engine talks to. It keeps their state for the
 * signed-in user (carpool profile, groups, referral codes, coupons, balance, reports) and the
 * other carpool users from carpool.properties, and answers each request from that state.
 * Payment registration always answers unpaid.
 */
package com.jallador.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CarpoolBackend {
    /** The user's carpool profile by field name (id, given_name, onboardingState, serviceState...). */
    private final Map<String, String> profile = new HashMap<>();
    /** The other carpool users by id, each by field name. */
    private final Map<Long, Map<String, String>> users = new LinkedHashMap<>();
    /** Groups by id: name, icon_id, owner, and the member ids. */
    private final Map<String, Map<String, String>> groups = new LinkedHashMap<>();
    private final Map<String, List<Long>> members = new HashMap<>();
    /** Referral codes handed out: code to {type, groupId, referrer}. */
    private final Map<String, String[]> codes = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    private long balanceMinor;

    CarpoolBackend() {
        java.util.Properties data = new java.util.Properties();
        try (java.io.InputStream in = CarpoolBackend.class.getResourceAsStream("carpool.properties")) {
            data.load(in);
        } catch (java.io.IOException | NullPointerException e) {
            throw new IllegalStateException("carpool.properties", e);
        }
        for (String key : data.stringPropertyNames()) {
            String[] parts = key.split("\\.", 3);
            String value = data.getProperty(key);
            if (parts[0].equals("profile")) {
                profile.put(parts[1], value);
            } else if (parts[0].equals("user")) {
                long id = Long.parseLong(parts[1]);
                if (!users.containsKey(id)) {
                    users.put(id, new HashMap<String, String>());
                }
                users.get(id).put(parts[2], value);
            } else if (parts[0].equals("group")) {
                if (!groups.containsKey(parts[1])) {
                    groups.put(parts[1], new HashMap<String, String>());
                    members.put(parts[1], new ArrayList<Long>());
                }
                if (parts[2].equals("members")) {
                    for (String id : value.split(",")) {
                        members.get(parts[1]).add(Long.parseLong(id.trim()));
                    }
                } else {
                    groups.get(parts[1]).put(parts[2], value);
                }
            } else if (parts[0].equals("code")) {
                codes.put(parts[1], value.split(",", -1));
            } else if (parts[0].equals("balance")) {
                balanceMinor = Long.parseLong(value);
            }
        }
    }

    public synchronized String getProfile(String field) {
        String value = profile.get(field);
        return value == null ? "" : value;
    }

    public synchronized void setProfile(String field, String value) {
        profile.put(field, value);
    }

    public synchronized long getUserId() {
        return Long.parseLong(getProfile("id"));
    }

    /** Another carpool user's field, null when the user is unknown. */
    public synchronized String getUser(long id, String field) {
        if (id == getUserId()) {
            return profile.get(field);
        }
        Map<String, String> user = users.get(id);
        return user == null ? null : user.get(field);
    }

    public synchronized List<Long> getUserIds() {
        return new ArrayList<>(users.keySet());
    }

    public synchronized List<String> getGroupIds() {
        List<String> ids = new ArrayList<>();
        for (String id : groups.keySet()) {
            if (members.get(id).contains(getUserId())) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** A group's field (name, icon_id, owner, rides), null when there is no such group. */
    public synchronized String getGroup(String id, String field) {
        Map<String, String> group = groups.get(id);
        return group == null ? null : group.get(field);
    }

    public synchronized long[] getMembers(String id) {
        List<Long> list = members.get(id);
        long[] ids = new long[list == null ? 0 : list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i);
        }
        return ids;
    }

    /** A new group owned by the user, with the user as its only member; its id. */
    public synchronized String createGroup(String name, int icon) {
        String id = "g" + (groups.size() + 1) + "-" + UUID.randomUUID().toString().substring(0, 8);
        Map<String, String> group = new HashMap<>();
        group.put("name", name);
        group.put("icon_id", String.valueOf(icon));
        group.put("owner", String.valueOf(getUserId()));
        group.put("rides", "0");
        groups.put(id, group);
        members.put(id, new ArrayList<Long>());
        members.get(id).add(getUserId());
        return id;
    }

    public synchronized boolean updateGroup(String id, String name, int icon) {
        if (!groups.containsKey(id)) {
            return false;
        }
        groups.get(id).put("name", name);
        groups.get(id).put("icon_id", String.valueOf(icon));
        return true;
    }

    /** Adds the member; false when there is no such group or user. */
    public synchronized boolean addMember(String id, long userId) {
        if (!members.containsKey(id) || getUser(userId, "given_name") == null) {
            return false;
        }
        if (!members.get(id).contains(userId)) {
            members.get(id).add(userId);
        }
        return true;
    }

    public synchronized boolean removeMember(String id, long userId) {
        return members.containsKey(id) && members.get(id).remove(Long.valueOf(userId));
    }

    /** Deletes the group; only its owner may. */
    public synchronized boolean deleteGroup(String id) {
        if (!groups.containsKey(id) || !String.valueOf(getUserId()).equals(groups.get(id).get("owner"))) {
            return false;
        }
        groups.remove(id);
        members.remove(id);
        return true;
    }

    /** A new referral code of the type (1 coupon, 2 invite, 4 group invite) for the user. */
    public synchronized String newCode(int type, String groupId) {
        String code = Long.toString(Math.abs(UUID.randomUUID().getMostSignificantBits()) % 1000000L, 36).toUpperCase();
        codes.put(code, new String[] {String.valueOf(type), groupId == null ? "" : groupId, String.valueOf(getUserId())});
        return code;
    }

    /** The code's {type, groupId, referrer}, or null when the servers don't know it. */
    public synchronized String[] getCode(String code) {
        return code == null ? null : codes.get(code.trim().toUpperCase());
    }

    public synchronized void report(long userId, int reason, String message, boolean block) {
        reports.add((block ? "block " : "report ") + userId + " " + reason + " " + message);
    }

    public synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }

    public synchronized long getBalance() {
        return balanceMinor;
    }
    // The user's timeslots as the servers send them (carpool_timeslots.json), with their offers and
    // rides; times there are "@D+HH:MM" (ms) or "@sD+HH:MM" (seconds), D days after today (before it when
    // negative), and "@server/PAGE" a page of the servers (the riders' pictures); "history" marks the
    // past weeks' timeslots.
    private org.json.JSONArray timeslots;
    /** Chat messages with each carpooler: {fromMe, text, sentSeconds}. */
    private final Map<Long, List<Object[]>> messages = new HashMap<>();
    /** Ratings sent: carpool id, rider id, stars. */
    private final List<String> ratings = new ArrayList<>();

    public synchronized org.json.JSONArray getTimeslots() {
        if (timeslots == null) {
            try (java.io.InputStream in = CarpoolBackend.class.getResourceAsStream("carpool_timeslots.json")) {
                String text = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
                java.util.Calendar today = java.util.Calendar.getInstance();
                today.set(java.util.Calendar.HOUR_OF_DAY, 0);
                today.set(java.util.Calendar.MINUTE, 0);
                today.set(java.util.Calendar.SECOND, 0);
                today.set(java.util.Calendar.MILLISECOND, 0);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"@(s?)(-?\\d+)\\+(\\d\\d):(\\d\\d)\"").matcher(text);
                StringBuffer out = new StringBuffer();
                while (m.find()) {
                    long ms = today.getTimeInMillis() + ((Long.parseLong(m.group(2)) * 24 + Long.parseLong(m.group(3))) * 60
                            + Long.parseLong(m.group(4))) * 60000L;
                    m.appendReplacement(out, String.valueOf(m.group(1).isEmpty() ? ms : ms / 1000));
                }
                m.appendTail(out);
                timeslots = new org.json.JSONArray(out.toString().replace("\"@server/", "\"" + NativeEngine.get().getServerUrl("")));
            } catch (java.io.IOException | org.json.JSONException | NullPointerException e) {
                throw new IllegalStateException("carpool_timeslots.json", e);
            }
        }
        return timeslots;
    }

    public synchronized void addMessage(long userId, boolean fromMe, String text, long sentSeconds) {
        if (!messages.containsKey(userId)) {
            messages.put(userId, new ArrayList<Object[]>());
        }
        messages.get(userId).add(new Object[] {fromMe, text, sentSeconds});
        Map<String, String> user = users.get(userId);
        if (user != null) {
            user.put("lastMessage", text);
            user.put("lastMessageTime", String.valueOf(sentSeconds * 1000));
            if (!fromMe) {
                user.put("unread", String.valueOf(Integer.parseInt(user.containsKey("unread") && !user.get("unread").isEmpty()
                        ? user.get("unread") : "0") + 1));
            }
        }
    }

    /** The conversation with the carpooler, oldest first; reading it marks it read. */
    public synchronized List<Object[]> readMessages(long userId) {
        Map<String, String> user = users.get(userId);
        if (user != null) {
            user.put("unread", "0");
        }
        List<Object[]> list = messages.get(userId);
        return list == null ? new ArrayList<Object[]>() : new ArrayList<>(list);
    }

    public synchronized List<Object[]> getMessages(long userId) {
        List<Object[]> list = messages.get(userId);
        return list == null ? new ArrayList<Object[]>() : new ArrayList<>(list);
    }

    public synchronized void rate(String carpoolId, long riderId, int stars, int endorsement) {
        ratings.add(carpoolId + " " + riderId + " " + stars + " " + endorsement);
    }

    public synchronized List<String> getRatings() {
        return new ArrayList<>(ratings);
    }
}
