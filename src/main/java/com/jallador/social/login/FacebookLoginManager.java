/*
 * A singleton that runs a Facebook sign-in through the sign-in service. It logs an analytics event
 * with the source, action and outcome, passes the user name to the engine on success, and then
 * reports to the callback. The static connect and login methods and the ConnectCallback form all
 * reach the six-argument login with action SetToken. isLoggedIn and fetchName read the service's
 * stored token and name. logout signs out of the service only, and disconnect also tells the
 * engine.
 */
package com.jallador.social.login;

import android.app.Activity;
import android.content.Context;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.signin.SignInService;

/**
 * Signs in with Facebook and hands the result to the engine: SetToken connects Facebook to the
 * account, SignIn also signs the app in with it. The sign-in itself is the sign-in service's.
 */
public class FacebookLoginManager {
    private static final String PROVIDER = "facebook";

    public enum LoginAction {
        SignIn, SetToken
    }

    /** Callers name the answer either way; both are told. */
    public interface LoginCallback {
        /**
         * Both methods have empty defaults, so an implementation overrides only the one it uses.
         */
        default void onResult(boolean success) {
        }

        default void onLoginResult(boolean success) {
        }
    }

    public interface ConnectCallback {
        void onSuccess(String message);

        void onFailure(String error);
    }

    public interface NameCallback {
        void onName(String name);

        default void onError(String message) {
        }
    }

    private static final FacebookLoginManager instance = new FacebookLoginManager();
    private boolean initialized;

    public static FacebookLoginManager getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public boolean isLoggedIn() {
        return SignInService.getToken(PROVIDER) != null;
    }

    /** Connects Facebook to the account from the given screen. */
    public static void connect(String source) {
        login(source, null);
    }

    public static void login(String source, LoginCallback callback) {
        // Runs on whichever activity is active at the time, as a non-silent SetToken.
        instance.login(AppService.getActiveActivity(), LoginAction.SetToken, false, source, callback);
    }

    public void connect(final ConnectCallback callback) {
        login(AppService.getActiveActivity(), LoginAction.SetToken, false, "CONNECT", new LoginCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    // The success message is the provider's user name, read after the sign-in.
                    callback.onSuccess(SignInService.getUserName(PROVIDER));
                } else {
                    callback.onFailure("declined");
                }
            }
        });
    }

    public void login(Activity activity, LoginAction action, boolean silent, String source, LoginCallback callback) {
        // publish defaults to false.
        login(activity, action, silent, false, source, callback);
    }

    public void login(Activity activity, LoginAction action, boolean silent, boolean publish, String source,
            LoginCallback callback) {
        // Success means that signIn returned a non-null result. The event is sent for failures as
        // well.
        boolean success = SignInService.signIn(PROVIDER) != null;
        AnalyticsEvent.create("FACEBOOK_LOGIN").addParam("SOURCE", source)
                .addParam("ACTION", action.name()).addParam("SUCCESS", success).send();
        if (success) {
            // The engine's first argument is true only for SignIn, so SetToken just links the
            // account.
            MyWazeNativeManager.getInstance().facebookLogin(action == LoginAction.SignIn,
                    SignInService.getUserName(PROVIDER));
        }
        if (callback != null) {
            // onResult is called before onLoginResult.
            callback.onResult(success);
            callback.onLoginResult(success);
        }
    }

    public void fetchName(NameCallback callback) {
        // Passes null when no token is stored.
        callback.onName(isLoggedIn() ? SignInService.getUserName(PROVIDER) : null);
    }

    public void disconnect() {
        // Signs out of the service before telling the engine.
        logout();
        MyWazeNativeManager.getInstance().facebookDisconnectNow();
    }

    public void logout() {
        SignInService.signOut(PROVIDER);
    }
}
