/*
 * Stand-in for the app's native engine library (routing, map drawing, the config store, the
 * language pack and the link to the servers), which is not part of this repository.
 * NativeManager and the other native managers call it where the real app calls native code.
 * It keeps real state: a config value that is set is read back; texts come from the
 * DisplayStrings constant names; every analytics event is kept in the order it was logged.
 */
package com.jallador.engine;

import com.jallador.strings.DisplayStrings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class NativeEngine {
    private static NativeEngine engine = new NativeEngine();

    private final Map<Integer, String> config = new HashMap<>();
    private final List<String> analytics = new ArrayList<>();
    private final NavigationEngine navigation = new NavigationEngine();
    private final List<String> stats = new ArrayList<>();
    private String adsContext;
    // The signed-in user's account on the servers, by field name; the registered accounts by name.
    private final Map<String, String> user = new HashMap<>();
    private final Map<String, Map<String, String>> accounts = new HashMap<>();
    // The servers' lists for the user (inbox messages, stores...), by kind, in data file order.
    private final Map<String, java.util.TreeMap<Integer, Map<String, String>>> records = new HashMap<>();
    private Map<Integer, String> texts;
    private boolean started;
    private CarpoolBackend carpool;
    private int logsSent;

    public static NativeEngine get() {
        return engine;
    }

    private final RealtimeAlerts alerts = new RealtimeAlerts();

    /** The real-time alerts, comments, likes and gas prices. */
    public RealtimeAlerts alerts() {
        return alerts;
    }

    /** A fresh engine, as at a new process start. */
    public static synchronized void reset() {
        engine = new NativeEngine();
    }

    /** Search, routing, parking, the location picker and speech input. */
    public NavigationEngine navigation() {
        return navigation;
    }

    public synchronized void start() {
        started = true;
        loadData();
    }

    // The data file: the accounts the servers know ("account.NAME.FIELD=VALUE") and this device's
    // user at install ("user.FIELD=VALUE").
    private void loadData() {
        java.util.Properties data = new java.util.Properties();
        try (java.io.InputStream in = NativeEngine.class.getResourceAsStream("engine.properties")) {
            data.load(in);
        } catch (java.io.IOException | NullPointerException e) {
            throw new IllegalStateException("engine.properties", e);
        }
        for (String key : data.stringPropertyNames()) {
            String[] parts = key.split("\\.", 3);
            if (parts[0].equals("user")) {
                user.put(parts[1], data.getProperty(key));
            } else if (parts[0].equals("config")) {
                // A config value the engine starts with, unless one was set already.
                if (!config.containsKey(Integer.valueOf(parts[1]))) {
                    config.put(Integer.valueOf(parts[1]), data.getProperty(key));
                }
            } else if (parts[0].equals("record")) {
                String[] at = parts[2].split("\\.", 2);
                if (!records.containsKey(parts[1])) {
                    records.put(parts[1], new java.util.TreeMap<Integer, Map<String, String>>());
                }
                java.util.TreeMap<Integer, Map<String, String>> kind = records.get(parts[1]);
                if (!kind.containsKey(Integer.parseInt(at[0]))) {
                    kind.put(Integer.parseInt(at[0]), new HashMap<String, String>());
                }
                kind.get(Integer.parseInt(at[0])).put(at[1], data.getProperty(key));
            } else if (parts[0].equals("account")) {
                if (!accounts.containsKey(parts[1])) {
                    accounts.put(parts[1], new HashMap<String, String>());
                }
                accounts.get(parts[1]).put(parts[2], data.getProperty(key));
            }
        }
    }

    /** The address of one of the servers' pages; config 1 (the web server) points at this machine. */
    public synchronized String getServerUrl(String page) {
        String base = config.get(1);
        return (base == null || base.isEmpty() ? "http://localhost:8080" : base) + "/" + page;
    }

    /** A field of the signed-in user, "" when unset. */
    public synchronized String getUser(String field) {
        String value = user.get(field);
        return value == null ? "" : value;
    }

    public synchronized void setUser(String field, String value) {
        user.put(field, value);
    }

    /** Signs in: the user becomes the account when the name and password match one. */
    public synchronized boolean login(String name, String password) {
        Map<String, String> account = accounts.get(name);
        if (account == null || !account.get("password").equals(password)) {
            return false;
        }
        // The last account's fields go: the user shows this account's own.
        for (Map<String, String> other : accounts.values()) {
            user.keySet().removeAll(other.keySet());
        }
        user.putAll(account);
        user.put("username", name);
        user.put("guest", "no");
        user.put("token", UUID.randomUUID().toString());
        account.put("token", user.get("token"));
        return true;
    }

    /** Signs in as the account that a login token was given to; false for an unknown token. */
    public synchronized boolean loginWithToken(String token) {
        for (Map.Entry<String, Map<String, String>> account : accounts.entrySet()) {
            if (token.equals(account.getValue().get("token"))) {
                return loginAs(account.getKey());
            }
        }
        return false;
    }

    /** The user's records of a kind ("record.KIND.N.FIELD=VALUE" in the data file); each a live map. */
    public synchronized List<Map<String, String>> getRecords(String kind) {
        java.util.TreeMap<Integer, Map<String, String>> list = records.get(kind);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list.values());
    }

    public synchronized void removeRecord(String kind, Map<String, String> record) {
        records.get(kind).values().remove(record);
    }

    /** The account that the user's Facebook login belongs to, or null. */
    public synchronized String facebookOwner() {
        for (Map.Entry<String, Map<String, String>> account : accounts.entrySet()) {
            if ("yes".equals(account.getValue().get("facebook"))) {
                return account.getKey();
            }
        }
        return null;
    }

    /** Signs in as the account, as a sign-in service vouched for it. */
    public synchronized boolean loginAs(String name) {
        return accounts.containsKey(name) && login(name, accounts.get(name).get("password"));
    }

    public synchronized boolean isUserNameTaken(String name) {
        return accounts.containsKey(name) && !name.equals(user.get("username"));
    }

    /** Signs the account out: the device goes on as a guest without its name and token. */
    public synchronized void logout() {
        user.put("username", "");
        user.put("token", "");
        user.put("guest", "yes");
    }

    /** The signed-in account is deleted from the servers and signed out. */
    public synchronized void deleteAccount() {
        accounts.remove(getUser("username"));
        logout();
    }

    /** Registers a new account and signs it in; false when the name is taken or empty. */
    public synchronized boolean register(String name, String password, String nickname, String email) {
        if (name == null || name.isEmpty() || accounts.containsKey(name)) {
            return false;
        }
        Map<String, String> account = new HashMap<>();
        account.put("password", password);
        account.put("nickname", nickname);
        account.put("email", email);
        accounts.put(name, account);
        return login(name, password);
    }

    // The log server: how many times the app's logs were sent.
    public synchronized void sendLogs() {
        logsSent++;
    }

    public synchronized int getLogsSent() {
        return logsSent;
    }

    /** The carpool servers' state, loaded from their data file at first use. */
    public synchronized CarpoolBackend carpool() {
        if (carpool == null) {
            carpool = new CarpoolBackend();
        }
        return carpool;
    }

    public synchronized void stop() {
        started = false;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    // The language pack: each id's text is its DisplayStrings name, DS_ dropped, "_" as spaces, and
    // where the name says a value goes (PS a text, PD or X a number) its placeholder (%s, %d).
    private synchronized Map<Integer, String> texts() {
        if (texts == null) {
            texts = new HashMap<>();
            for (Field field : DisplayStrings.class.getFields()) {
                if (field.getType() == int.class && Modifier.isFinal(field.getModifiers())
                        && field.getName().startsWith("DS_")) {
                    try {
                        texts.put(field.getInt(null), field.getName().substring(3).replace('_', ' ')
                                .replaceAll("\\bPS\\b", "%s").replaceAll("\\b(PD|X)\\b", "%d"));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return texts;
    }

    /** The id's text; an id that the pack has no name for shows as "TEXT" and its number. */
    public String getLanguageString(int id) {
        String text = texts().get(id);
        return text == null ? "TEXT " + id : text;
    }

    /** A text key that the pack does not translate stays as it is. */
    public String getLanguageString(String key) {
        return key == null ? "" : key;
    }

    /** The text of the id with each value in its placeholder in turn; values beyond them follow it. */
    public String getFormattedString(int id, Object... args) {
        String[] parts = getLanguageString(id).split("%[sd]", -1);
        StringBuilder text = new StringBuilder(parts[0]);
        for (int i = 0; i < Math.max(parts.length - 1, args.length); i++) {
            if (i < parts.length - 1) {
                text.append(i < args.length ? args[i] : "").append(parts[i + 1]);
            } else {
                text.append(' ').append(args[i]);
            }
        }
        return text.toString();
    }

    public synchronized String getConfigValue(int id) {
        String value = config.get(id);
        return value == null ? "" : value;
    }

    public synchronized void setConfigValue(int id, String value) {
        config.put(id, value);
    }

    public synchronized void logAnalytics(String event) {
        analytics.add(event);
    }

    public synchronized List<String> getAnalytics() {
        return new ArrayList<>(analytics);
    }

    /** An event with its parameters, kept as NAME|KEY=VALUE|... */
    public synchronized void logAnalytics(String event, String[] keys, String[] values) {
        StringBuilder line = new StringBuilder(event);
        for (int i = 0; i < keys.length; i++) {
            line.append('|').append(keys[i]).append('=').append(values[i]);
        }
        analytics.add(line.toString());
    }

    // The ads context that ads events are logged in; null when none is set.
    public synchronized void setAdsContext(String context) {
        adsContext = context;
    }

    public synchronized String getAdsContext() {
        return adsContext;
    }

    // The stats server: offline stats lines sent while the engine was not running.
    public synchronized void sendStats(String line) {
        stats.add(line);
    }

    public synchronized List<String> getStats() {
        return new ArrayList<>(stats);
    }

    /** The servers ask the user a question: the engine shows it as an encouragement dialog. */
    public void showEncouragement(final com.jallador.messages.QuestionData question) {
        com.jallador.AppService.post(new Runnable() {
            @Override
            public void run() {
                com.jallador.encouragement.EncouragementDialog.showEncouragement(question);
            }
        });
    }

    /**
     * The servers tell that a friend (one of the user's "friend" records) shares a drive with the
     * user: the meeting's id and type, its destination and the friend's seconds to it. The engine
     * opens its card with the friend as it knows them; a friend the user removed opens nothing.
     */
    public void friendSharesDrive(int friendId, int meetingType, String meetingId, String destination, int etaSeconds) {
        for (Map<String, String> record : getRecords("friend")) {
            if (record.get("id").equals(String.valueOf(friendId))
                    && !java.util.Arrays.asList(getUser("removed").split(",")).contains(record.get("id"))) {
                com.jallador.user.FriendUserData friend = new com.jallador.user.FriendUserData();
                friend.mID = friendId;
                friend.mName = record.get("name");
                friend.mNickName = record.get("nickname");
                friend.mMood = record.get("mood");
                friend.mImageURL = record.get("image");
                friend.mEtaSeconds = etaSeconds;
                friend.mStatusTimeInSeconds = 0; // seconds since the friend set the status: the share is it
                com.jallador.NativeManager.getInstance().openShareDrivePopup(friend, meetingType, meetingId, destination);
            }
        }
    }

    /**
     * The servers ask the user one of their questions (the "question" records of the data: its
     * text and an answer with its link and id): the engine opens it in the map's swipe set.
     */
    public synchronized void askQuestion(int id) {
        Map<String, String> record = records.get("question").get(id);
        com.jallador.messages.QuestionData question = new com.jallador.messages.QuestionData();
        question.Text = record.get("text");
        question.SubText1 = record.get("answer");
        question.ActionText1 = record.get("action");
        question.IdText1 = record.get("answerId");
        com.jallador.NativeManager.getInstance().openQuestionPopup(question);
    }

    // The alert the car screen's alerter shows, while the drive nears it.
    private RealtimeAlerts.Alert alerted;

    public synchronized RealtimeAlerts.Alert getAlerted() {
        return alerted;
    }

    /**
     * A location fix: the drive goes on. On the car screen the alerter shows the next alert on the
     * route once it lies within the alert distance (config 514), with the seconds left to it at the
     * route's speed; later fixes count its distance down, and it closes once the alert is passed.
     */
    public void onLocation(int lon, int lat) {
        int driven = navigation.moveTo(lon, lat);
        NavigationEngine.Route route = navigation.isNavigating() ? navigation.getSelectedRoute() : null;
        RealtimeAlerts.Alert ahead = route == null ? null : alerts.nextOnRoute(driven, route.meters);
        com.jallador.android_auto.CarActivity car = com.jallador.AppService.getCarActivity();
        if (alerted != null && alerted != ahead) {
            alerted = null;
            if (car != null) {
                car.hideAlerter();
            }
        }
        int left = ahead == null ? 0 : RealtimeAlerts.metersAhead(ahead) - driven;
        if (car == null || ahead == null || left > Integer.parseInt(getConfigValue(514))) {
            return;
        }
        String distance = com.jallador.navigate.DriveToNativeManager.distanceText(left);
        if (alerted == null) {
            alerted = ahead;
            car.showAlerter(ahead.title, ahead.icon, distance, true, !ahead.byMe, ahead.type, ahead.bgColor, false);
            car.setAlerterTime(left * route.seconds / Math.max(1, route.meters));
        } else {
            car.updateAlerterText("", "", distance);
        }
    }

    /** The servers want the user to recover the account: the map screen asks for the email. */
    public void askAccountRecovery() {
        com.jallador.AppService.post(new Runnable() {
            @Override
            public void run() {
                com.jallador.AppService.getMainActivity().openPasswordRecovery();
            }
        });
    }
    /** Places, saved places, search, navigation, routes and reports. */
    public final EnginePlaces places = new EnginePlaces();

    /**
     * The servers get a phone number: 3 when it is another account's, else they text it a code
     * (2) that checkPhoneCode then accepts.
     */
    public synchronized int sendPhoneCode(String number) {
        for (Map.Entry<String, Map<String, String>> account : accounts.entrySet()) {
            if (number.equals(account.getValue().get("phone")) && !account.getKey().equals(user.get("username"))) {
                user.put("phoneOwner", account.getKey());
                return 3;
            }
        }
        user.put("pendingPhone", number);
        user.put("phoneCode", String.format("%04d", new java.util.Random().nextInt(10000)));
        return 2;
    }

    public synchronized boolean checkPhoneCode(String code) {
        if (code == null || !code.equals(user.get("phoneCode"))) {
            return false;
        }
        user.put("phone", user.remove("pendingPhone"));
        user.remove("phoneCode");
        return true;
    }

    /** The pack's texts are English words. */
    public String getLanguageLocale() {
        return "en";
    }

    // The partner SDK's marks: the external apps by kind, transportation mode, a partner's error
    // popup on the map, the dark view under the audio panel.
    private final Map<String, String> partnerState = new HashMap<>();

    public synchronized void setPartnerState(String key, String value) {
        if (value == null) {
            partnerState.remove(key);
        } else {
            partnerState.put(key, value);
        }
    }

    public synchronized String getPartnerState(String key) {
        return partnerState.get(key);
    }

    /** A record of the kind added at the end of the user's list (the servers' copy of it). */
    public synchronized void addRecord(String kind, Map<String, String> record) {
        if (!records.containsKey(kind)) {
            records.put(kind, new java.util.TreeMap<Integer, Map<String, String>>());
        }
        java.util.TreeMap<Integer, Map<String, String>> list = records.get(kind);
        list.put(list.isEmpty() ? 1 : list.lastKey() + 1, new HashMap<>(record));
    }

    /**
     * The servers ask for the privacy consent (GDPR): the engine shows the privacy text, then the
     * location question (when the flag says so), then the ads question.
     */
    public void showPrivacyConsent(final boolean showLocation) {
        setUser("privacyConsent", "no");
        com.jallador.AppService.post(new Runnable() {
            @Override
            public void run() {
                com.jallador.PrivacyConsentBumps.showPrivacyConsentBump(showLocation);
            }
        });
    }

    /** The user taps the settings button that the engine draws on the map: the quick map sheet comes up over it. */
    public void tapMapSettings() {
        com.jallador.AppService.post(new Runnable() {
            @Override
            public void run() {
                com.jallador.settings.SettingsBuilder.openQuickMapSettings();
            }
        });
    }

    /** The engine shows one of its menus as a list; a picked row's action comes back to ExecuteActionNTV. */
    public void openListMenu(String title, String[] actions, String[] labels) {
        com.jallador.AppService.launchActivity(new android.content.Intent(com.jallador.AppService.getAppContext(),
                com.jallador.SimpleListMenuActivity.class).putExtra("title", title)
                .putExtra("actions", actions).putExtra("labels", labels));
    }

    // What the user sent to other users on the map (beeps and private messages), as "USERID|TEXT".
    private final List<String> sentToUsers = new ArrayList<>();

    /** Sends to the user of the id; an empty text is refused. */
    public synchronized boolean sendToUser(int userId, String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        sentToUsers.add(userId + "|" + text.trim());
        return true;
    }

    public synchronized List<String> getSentToUsers() {
        return new ArrayList<>(sentToUsers);
    }
}
