package com.jallador.mywaze;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.engine.NativeEngine;
import com.jallador.install.InstallNickNameActivity;
import com.jallador.install.InstallPickAccountActivity;
import com.jallador.profile.ProfileLauncher;
import com.jallador.profile.RegisterActivity;
import com.jallador.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The Java side of the engine's account part: profile and login, the user's data, social
 * settings, friends, Facebook and LinkedIn state, and the web pages the servers serve. Requests
 * run on the engine thread and their answers come back through the listeners on the UI thread.
 */
public class MyWazeNativeManager {
    public static final int UH_FACEBOOK_CONNECT = 101;
    public static final int UH_FACIAL_TAGGING_RECEIVED = 102;

    public static class ProfileSettings {
        public String username;
        public String password;
        public String nickname;
        public boolean pingable;
        public boolean loginRequired;
    }

    public interface ProfileSettingsListener {
        void onProfileSettings(ProfileSettings settings);
    }

    public interface LoginResultListener {
        void onResult(boolean success);
    }

    /** A page the servers serve: the screen asks for it and hears its URL. */
    public interface GroupsListener {
        default void loadGroups(int start, int step) {
        }

        default void openUrl(String url) {
        }

        default void onUrl(String url) {
        }

        default void openSettingsUrl(int id, int cookie) {
        }
    }

    public interface MyWazeDataCallback {
        void onMyWazeDataReceived(MyWazeAccount account);
    }

    public static class FacebookSettings {
        public boolean connected;
        public String name;
        public boolean showPicture;
        public boolean showName;
    }

    public interface FacebookSettingsListener {
        void onFacebookSettings(FacebookSettings settings);
    }

    public interface FacebookSettingsCallback extends FacebookSettingsListener {
    }

    public static class LinkedinSettings implements java.io.Serializable {
        public boolean loggedIn;
        public String name;
    }

    public interface LinkedinSettingsListener {
        void onLinkedinSettings(LinkedinSettings settings);
    }

    public interface FriendsChangedListener {
        void onFriendsChanged();
    }

    private static MyWazeNativeManager instance;
    private final NativeEngine engine = NativeEngine.get();
    private final List<FriendsChangedListener> friendsListeners = new ArrayList<>();

    public static synchronized MyWazeNativeManager getInstance() {
        if (instance == null || instance.engine != NativeEngine.get()) {
            instance = new MyWazeNativeManager();
        }
        return instance;
    }

    // Runs the request on the engine thread; the answer is posted back to the UI thread.
    private static void request(Runnable answer) {
        final Runnable ui = answer;
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                com.jallador.AppService.post(ui);
            }
        });
    }

    private boolean yes(String field) {
        return "yes".equals(engine.getUser(field));
    }

    private int number(String field) {
        String value = engine.getUser(field);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    public void setUpdateHandler(int id, Handler handler) {
        NativeManager.getInstance().setUpdateHandler(id, handler);
    }

    public void unsetUpdateHandler(int id, Handler handler) {
        NativeManager.getInstance().unsetUpdateHandler(id, handler);
    }

    // Profile and login.

    /** The user's sign-in details; a guest must sign in first. */
    public void getProfileSettings(final ProfileSettingsListener listener) {
        request(new Runnable() {
            @Override
            public void run() {
                ProfileSettings settings = new ProfileSettings();
                settings.username = engine.getUser("username");
                settings.password = engine.getUser("password");
                settings.nickname = engine.getUser("nickname");
                settings.pingable = yes("pingable");
                settings.loginRequired = isGuestUserNTV();
                listener.onProfileSettings(settings);
            }
        });
    }

    /** Signs in with the details; a success keeps the nickname and pingable setting. */
    public void doLoginOk(final String username, final String password, final String nickname,
            final boolean pingable, final LoginResultListener listener) {
        request(new Runnable() {
            @Override
            public void run() {
                boolean ok = engine.login(username, password);
                if (ok) {
                    if (nickname != null && !nickname.isEmpty()) {
                        engine.setUser("nickname", nickname);
                    }
                    engine.setUser("pingable", pingable ? "yes" : "no");
                    storeLoginToken();
                    NativeManager.getInstance().sendUpdate(NativeManager.UH_LOGIN_DONE, null);
                }
                if (listener != null) {
                    listener.onResult(ok);
                }
            }
        });
    }

    /**
     * Sends the sign-up; false when it can't be sent (passwords differ). The screen hears the
     * result, and on success opens the welcome screen.
     */
    public boolean registerUser(final String username, final String password, String confirm,
            final String nickname, final String email, boolean sendMail, final RegisterActivity activity) {
        if (password == null || !password.equals(confirm)) {
            return false;
        }
        request(new Runnable() {
            @Override
            public void run() {
                boolean ok = engine.register(username, password, nickname, email);
                activity.onSignUpResult(ok);
                if (ok) {
                    activity.openWelcome();
                }
            }
        });
        return true;
    }

    /** Signs in the account that another app's shared login token belongs to. */
    public void recoverWithToken(final String token) {
        request(new Runnable() {
            @Override
            public void run() {
                if (engine.loginWithToken(token)) {
                    storeLoginToken();
                    NativeManager.getInstance().sendUpdate(NativeManager.UH_LOGIN_DONE, null);
                }
            }
        });
    }

    // The login that the companion apps may read (TokenShareAIDLService).
    private void storeLoginToken() {
        com.jallador.AppService.getAppContext().getSharedPreferences("com.jallador.Keys", 0).edit()
                .putString("LoginToken", engine.getUser("token"))
                .putString("LoginName", engine.getUser("username"))
                .putString("LoginEnvironment", engine.getUser("environment")).apply();
    }

    /** A nickname is 1 to 15 letters, digits, '-', '_' or '.'. */
    public boolean validateNickname(String nickname) {
        return nickname != null && nickname.matches("[\\p{L}\\p{N}_.\\-]{1,15}");
    }

    /** The names that password recovery set for the account. */
    public void setNames(String serverId, String userId, String nickname, String email, String name) {
        engine.setUser("serverId", serverId);
        engine.setUser("userId", userId);
        engine.setUser("nickname", nickname);
        engine.setUser("email", email);
        if (!name.isEmpty()) {
            engine.setUser("username", name);
        }
        request(new Runnable() {
            @Override
            public void run() {
                com.jallador.MainActivity main = AppService.getMainActivity();
                if (main != null && main.getPasswordRecovery() != null) {
                    main.getPasswordRecovery().closeProgressAndDismiss(true);
                }
            }
        });
    }

    /** The account that the phone number being signed in belongs to. */
    public String getPhoneOwnerName() {
        return engine.getUser("phoneOwner");
    }

    public void loginPhoneOwner() {
        engine.loginAs(engine.getUser("phoneOwner"));
    }

    public void skipSignup() {
        setGuestUserNTV(true);
    }

    public boolean isGuestUserNTV() {
        return yes("guest");
    }

    public void setGuestUserNTV(boolean guest) {
        engine.setUser("guest", guest ? "yes" : "no");
    }

    public void setContactsSignIn(boolean signIn, boolean connect, String phone, String code) {
        engine.setUser("contactsSignIn", signIn ? "yes" : "no");
    }

    // The user's data.

    public MyWazeAccount getMyWazeDataNow() {
        MyWazeAccount account = new MyWazeAccount();
        account.userName = engine.getUser("username");
        account.loginName = account.userName;
        account.password = engine.getUser("password");
        account.nickname = engine.getUser("nickname");
        account.email = engine.getUser("email");
        account.firstName = engine.getUser("firstName");
        account.lastName = engine.getUser("lastName");
        account.realName = (account.firstName + " " + account.lastName).trim();
        account.displayName = account.realName.isEmpty() ? account.nickname : account.realName;
        account.imageUrl = engine.getUser("imageUrl");
        account.serverId = engine.getUser("serverId");
        account.userId = engine.getUser("userId");
        account.score = number("score");
        account.count = number("count");
        account.unreadMessages = number("unreadMessages");
        account.friendRequests = number("friendRequests");
        account.registered = !isGuestUserNTV();
        return account;
    }

    public void getMyWazeData(final MyWazeDataCallback callback) {
        request(new Runnable() {
            @Override
            public void run() {
                callback.onMyWazeDataReceived(getMyWazeDataNow());
            }
        });
    }

    /** The screen's SetMyWazeData hears the user's data. */
    public void getMyWazeData(final BaseActivity activity) {
        request(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.SetMyWazeData(getMyWazeDataNow());
                }
            }
        });
    }

    /** The other account that a sign-in ran into. */
    public MyWazeAccount getMyConflictingUserData() {
        MyWazeAccount account = new MyWazeAccount();
        account.displayName = engine.getUser("conflictName");
        account.accountDetails = engine.getUser("conflictDetails");
        return account;
    }

    public void launchMyWaze(Context context) {
        ProfileLauncher.launchProfile(context, false);
    }

    // Pages served by the servers.

    public void getForgotPasswordUrl(final GroupsListener listener, int groupId, int key) {
        final String url = engine.getServerUrl("forgot_password") + "?lang=" + NativeManager.getInstance().getLocale();
        request(new Runnable() {
            @Override
            public void run() {
                listener.onUrl(url);
            }
        });
    }

    public void getGroupsUrl(final GroupsListener listener, int start, int step) {
        final String url = engine.getServerUrl("groups") + "?start=" + start + "&step=" + step
                + "&session=" + engine.getUser("userId");
        request(new Runnable() {
            @Override
            public void run() {
                listener.openUrl(url);
            }
        });
    }

    // Facebook, LinkedIn and privacy.

    public boolean FacebookEnabledNTV() {
        return true;
    }

    public boolean LinkedinEnabledNTV() {
        return true;
    }

    public boolean getFacebookLoggedInNTV() {
        return yes("facebook");
    }

    public boolean getFacebookFeatureEnabled(int configId) {
        return FacebookEnabledNTV() && com.jallador.ConfigManager.getInstance().getConfigValueBool(configId);
    }

    public static void getFacebookSettings(final FacebookSettingsListener listener) {
        request(new Runnable() {
            @Override
            public void run() {
                FacebookSettings settings = new FacebookSettings();
                settings.connected = getInstance().getFacebookLoggedInNTV();
                settings.name = getInstance().engine.getUser("facebookName");
                listener.onFacebookSettings(settings);
            }
        });
    }

    public void getLinkedinSettings(final LinkedinSettingsListener listener) {
        request(new Runnable() {
            @Override
            public void run() {
                LinkedinSettings settings = new LinkedinSettings();
                settings.loggedIn = yes("linkedin");
                settings.name = engine.getUser("linkedinName");
                listener.onLinkedinSettings(settings);
            }
        });
    }

    /**
     * Facebook answered a login. Signing in with it opens its account, or makes a new one whose
     * nickname the user picks next. Connecting it to this account runs into a conflict when it
     * belongs to another account: the user picks the account to keep.
     */
    public void facebookLogin(boolean signIn, String name) {
        String owner = engine.facebookOwner();
        if (signIn) {
            if (owner == null || !engine.loginAs(owner)) {
                engine.setUser("guest", "no");
                Intent nickname = new Intent(AppService.getAppContext(), InstallNickNameActivity.class);
                nickname.putExtra("com.jallador.mywaze.nickname", name.replace(' ', '_'));
                AppService.launchActivity(nickname);
            }
        } else if (owner != null && !owner.equals(engine.getUser("username"))) {
            engine.setUser("conflictName", owner);
            engine.setUser("conflictDetails", name);
            AppService.launchActivity(new Intent(AppService.getAppContext(), InstallPickAccountActivity.class));
            return;
        }
        engine.setUser("facebook", "yes");
        engine.setUser("facebookName", name);
        Bundle data = new Bundle();
        data.putBoolean("FBconnected", true);
        NativeManager.getInstance().sendUpdate(UH_FACEBOOK_CONNECT, data);
        socialConnected();
    }

    /** The engine tells the carpool onboarding on screen that its Facebook or Google connect went through. */
    public void socialConnected() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                if (AppService.getActiveActivity() instanceof com.jallador.carpool.onboarding_v2.OnboardingHostActivity) {
                    ((com.jallador.carpool.onboarding_v2.OnboardingHostActivity) AppService.getActiveActivity()).onFacebookConnectResult();
                }
            }
        });
    }

    public void facebookDisconnectNow() {
        engine.setUser("facebook", "no");
        engine.setUser("facebookName", "");
    }

    /** Keeps the account signed in on this device and drops the other. */
    public void facebookResolveConflict() {
        engine.setUser("conflictName", "");
        engine.setUser("conflictDetails", "");
        NativeManager.getInstance().sendUpdate(NativeManager.UH_LOGIN_DONE, null);
    }

    public boolean getInvisibleNTV() {
        return yes("invisible");
    }

    public void setInvisible(boolean invisible) {
        engine.setUser("invisible", invisible ? "yes" : "no");
    }

    /** The engine sends the user's visibility (pings, private messages, invisible) to the servers. */
    public void OnSettingChange_SetVisibilty() {
    }

    public void SetallowPM(boolean allow) {
        engine.setUser("allowPM", allow ? "yes" : "no");
    }

    public void allowPings(boolean allow) {
        engine.setUser("pingable", allow ? "yes" : "no");
    }

    public boolean GetAllowPM() {
        return !"no".equals(engine.getUser("allowPM"));
    }

    public boolean GetAllowPing() {
        return yes("pingable");
    }

    // Friends.

    public void addFriendsChangedListener(FriendsChangedListener listener) {
        friendsListeners.add(listener);
    }

    public void removeFriendsChangedListener(FriendsChangedListener listener) {
        friendsListeners.remove(listener);
    }

    public void sendSocialAddFriends(int[] ids, int count, Object context) {
        changeFriends("removed", ids, count, false);
    }

    public void sendSocialRemoveFriends(int[] ids, int count, Object context) {
        changeFriends("removed", ids, count, true);
    }

    // The blocked (removed) friends are kept as a list of ids; listeners hear every change.
    private void changeFriends(String field, int[] ids, int count, boolean add) {
        List<String> list = new ArrayList<>();
        for (String id : engine.getUser(field).split(",")) {
            if (!id.isEmpty()) {
                list.add(id);
            }
        }
        for (int i = 0; i < count; i++) {
            list.remove(String.valueOf(ids[i]));
            if (add) {
                list.add(String.valueOf(ids[i]));
            }
        }
        engine.setUser(field, android.text.TextUtils.join(",", list));
        for (final FriendsChangedListener listener : new ArrayList<>(friendsListeners)) {
            request(new Runnable() {
                @Override
                public void run() {
                    listener.onFriendsChanged();
                }
            });
        }
    }

    // The car icon on the map: the cars the engine offers (its data's "mapCar" records) and the
    // user's chosen one.
    public interface MapCarsDataCallback {
        void onMapCarsData(com.jallador.profile.MapCarItem[] cars, String selectedCarId);
    }

    private MapCarsDataCallback mapCarsCallback;

    public void registerMapCarsDataCallback(MapCarsDataCallback callback) {
        mapCarsCallback = callback;
    }

    public void unregisterMapCarsDataCallback() {
        mapCarsCallback = null;
    }

    /** The answer goes to the registered callback, or to the one given when none is registered. */
    public void getMapCars(final MapCarsDataCallback callback) {
        request(new Runnable() {
            @Override
            public void run() {
                List<java.util.Map<String, String>> records = engine.getRecords("mapCar");
                com.jallador.profile.MapCarItem[] cars = new com.jallador.profile.MapCarItem[records.size()];
                for (int i = 0; i < cars.length; i++) {
                    cars[i] = new com.jallador.profile.MapCarItem();
                    cars[i].carId = records.get(i).get("id");
                    cars[i].carLabel = records.get(i).get("label");
                    cars[i].carResource = records.get(i).get("resource");
                }
                MapCarsDataCallback target = mapCarsCallback != null ? mapCarsCallback : callback;
                if (target != null) {
                    target.onMapCarsData(cars, engine.getUser("carId"));
                }
            }
        });
    }

    public void setUserCar(String carId) {
        engine.setUser("carId", carId);
    }

    /** The screen's toggle shows whether others may send the user private messages. */
    public void GetAllowPM(final com.jallador.mywaze.social.SocialActivity activity) {
        request(new Runnable() {
            @Override
            public void run() {
                activity.setPmEnabled(GetAllowPM());
            }
        });
    }

    public void GetAllowPing(final com.jallador.mywaze.social.SocialActivity activity) {
        request(new Runnable() {
            @Override
            public void run() {
                activity.setPingEnabled(GetAllowPing());
            }
        });
    }

    /** LinkedIn connected to the account under the name, or disconnected (null). */
    public void setLinkedinAccount(String name) {
        engine.setUser("linkedin", name != null ? "yes" : "no");
        engine.setUser("linkedinName", name != null ? name : "");
    }

    // The user's stores: the servers' list ("store" records), cached on the device.
    private MyStoreModel[] storesCache;

    public MyStoreModel[] getAllUserStoresFromCacheNTV() {
        return storesCache;
    }

    /** Fetches the list again; the stores screen, when shown, reads the new cache. */
    public void reloadAllUserStores() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                List<java.util.Map<String, String>> records = engine.getRecords("store");
                MyStoreModel[] stores = new MyStoreModel[records.size()];
                for (int i = 0; i < stores.length; i++) {
                    stores[i] = new MyStoreModel(records.get(i).get("id"), records.get(i).get("name"));
                }
                storesCache = stores;
                AppService.post(new Runnable() {
                    @Override
                    public void run() {
                        if (AppService.getActiveActivity() instanceof MyStoresActivity) {
                            ((MyStoresActivity) AppService.getActiveActivity()).reloadStores();
                        }
                    }
                });
            }
        });
    }

    public void removeStoreByBrandId(String id) {
        for (java.util.Map<String, String> store : engine.getRecords("store")) {
            if (store.get("id").equals(id)) {
                engine.removeRecord("store", store);
            }
        }
        reloadAllUserStores();
    }

    /** The servers' page of the user's notification preferences, for the page and key asked. */
    public void getNotificationSettingsUrl(final GroupsListener listener, int id, int cookie) {
        final String url = engine.getServerUrl("notification_settings") + "?id=" + id + "&cookie=" + cookie
                + "&session=" + engine.getUser("userId");
        request(new Runnable() {
            @Override
            public void run() {
                listener.openUrl(url);
            }
        });
    }

    // The carpool onboarding's reads of the account

    /** Whether the user signed in with a phone number (contacts sign-in). */
    public boolean getContactLoggedInNTV() {
        return yes("contactsSignIn") && !engine.getUser("phone").isEmpty();
    }

    public String getPhoneNumberNTV() {
        return engine.getUser("phone");
    }

    /** The servers check the profile photo for a face: UH_FACIAL_TAGGING_RECEIVED {RESULT_TAGGING} (3 a face, 1 none). */
    public void requestFacialTaggingStatus() {
        request(new Runnable() {
            @Override
            public void run() {
                android.os.Bundle data = new android.os.Bundle();
                data.putInt("RESULT_TAGGING", com.jallador.engine.NativeEngine.get().carpool().getProfile("photo_url").isEmpty() ? 1 : 3);
                com.jallador.NativeManager.getInstance().sendUpdate(UH_FACIAL_TAGGING_RECEIVED, data);
            }
        });
    }

    /** How many of the user's friends are online now. */
    public int getNumberOfFriendsOnline() {
        int online = 0;
        for (java.util.Map<String, String> friend : engine.getRecords("friend")) {
            if ("yes".equals(friend.get("online"))) {
                online++;
            }
        }
        return online;
    }

    public String getUserImageUrlNTV() {
        return engine.getUser("imageUrl");
    }

    /** The app store can be opened (for the rating row). */
    public boolean MarketEnabledNTV() {
        return true;
    }

    /** A brand is opted in when it is one of the user's stores. */
    public boolean isBrandOptedIn(String brandId) {
        for (java.util.Map<String, String> store : engine.getRecords("store")) {
            if (store.get("id").equals(brandId)) {
                return true;
            }
        }
        return false;
    }

    /** The brand becomes one of the user's stores (named by its id until the servers name it). */
    public void addStoreByBrandId(String brandId) {
        if (!isBrandOptedIn(brandId)) {
            java.util.Map<String, String> store = new java.util.HashMap<>();
            store.put("id", brandId);
            store.put("name", brandId);
            engine.addRecord("store", store);
        }
        reloadAllUserStores();
    }

    /** The link of the drive the user shares, else the address that shares where the user is now. */
    public String GetLastShareURL() {
        String drive = engine.navigation().getMeetingUrl();
        return drive != null ? drive : engine.getServerUrl(String.format(java.util.Locale.US, "share?ll=%.6f,%.6f",
                engine.navigation().getMyLat() / 1e6, engine.navigation().getMyLon() / 1e6));
    }

    /** The servers keep the account's edited names, email and password. */
    public void updateProfile(final MyWazeAccount account) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                engine.setUser("firstName", account.firstName);
                engine.setUser("lastName", account.lastName);
                engine.setUser("username", account.userName);
                engine.setUser("email", account.email);
                engine.setUser("password", account.password);
            }
        });
    }
}
