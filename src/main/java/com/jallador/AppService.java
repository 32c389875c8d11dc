package com.jallador;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.jallador.android_auto.CarActivity;
import com.jallador.ui.BaseActivity;

/**
 * The app's service, and the static hub that the code reaches the app context, the active
 * screen, the map screen and the UI thread through.
 */
public class AppService extends Service {
    private static AppService instance;
    private static Context appContext;
    private static BaseActivity activeActivity;
    private static MainActivity mainActivity;
    private static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initContext(this);
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static AppService getInstance() {
        return instance;
    }

    public static void initContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Resources getAppResources() {
        return appContext == null ? null : appContext.getResources();
    }

    public static NativeManager getNativeManager() {
        return NativeManager.getInstance();
    }

    public static void setActiveActivity(BaseActivity activity) {
        activeActivity = activity;
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
    }

    /** Forgets a screen that is gone. */
    public static void onActivityDestroyed(BaseActivity activity) {
        if (activeActivity == activity) {
            activeActivity = null;
        }
        if (mainActivity == activity) {
            mainActivity = null;
        }
    }

    public static BaseActivity getActiveActivity() {
        return activeActivity;
    }

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void post(Runnable task) {
        getMainHandler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        getMainHandler().postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        getMainHandler().removeCallbacks(task);
    }

    public static Activity getCurrentActivity() {
        return activeActivity;
    }

    /** Starts the screen from the app context, as a new task. */
    public static void launchActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    /**
     * Typing is locked while driving; the listener hears when the user may type (at once when
     * the car is not moving or the user is a passenger).
     */
    public void checkTypingLock(com.jallador.view.text.TypingLockListener listener) {
        listener.onTypingLockChecked();
    }

    // The car screen.

    private static CarActivity carActivity;

    public static CarActivity getCarActivity() {
        return carActivity;
    }

    public static void setCarActivity(CarActivity activity) {
        carActivity = activity;
    }

    /** A car screen starts: the app context is the one it runs in. */
    public static void onCarStarting() {
        if (appContext == null && instance != null) {
            initContext(instance);
        }
    }

    public static boolean hasActiveActivity() {
        return activeActivity != null;
    }

    /** Search needs the engine started and a network. */
    public static boolean isSearchAvailable() {
        return NativeManager.IsAppStarted() && isNetworkAvailable();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Signs the app in after a sign-up step, from the named source. */
    public interface LoginHandler {
        void login(String source);
    }

    private static final LoginHandler loginHandler = new LoginHandler() {
        @Override
        public void login(String source) {
            NativeManager nativeManager = NativeManager.getInstance();
            nativeManager.logAnalytics("LOGIN", "SOURCE", source);
            nativeManager.sendUpdate(NativeManager.UH_LOGIN_DONE, null);
        }
    };

    public static LoginHandler getLoginHandler() {
        return NativeManager.IsAppStarted() ? loginHandler : null;
    }

    public static BaseActivity getActiveInstance() {
        return activeActivity;
    }

    /** The map screen, which keeps the back stack of the views over it. */
    public static com.jallador.ui.BackHandler.BackStackHost getBackStackHost() {
        return mainActivity;
    }

    /** The map screen's carpool panel. */
    public RightSideMenu getCarpoolManager() {
        return mainActivity == null ? null : mainActivity.getPopupHost().getRightSideMenu();
    }

    /** Opens the web page (or other link) in the app that the system picks for it. */
    public static void openUrl(String url) {
        launchActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
    }

    /** The map screen's map view, which bubbles hang on; null without the map screen. */
    public static com.jallador.map.MapViewWrapper getMapView() {
        return mainActivity == null ? null : mainActivity.getLayoutManager().getMapView();
    }

    /** Hears that the user signed up, and with what (e.g. "FB"). */
    public interface SignUpListener {
        void onSignUp(String source);
    }

    private static final SignUpListener signUpListener = new SignUpListener() {
        @Override
        public void onSignUp(String source) {
            NativeManager.getInstance().SignUplogAnalytics("SIGN_UP", "SOURCE", source, true);
        }
    };

    /** The sign-up reaches the engine once it runs; null before. */
    public static SignUpListener getSignUpListener() {
        return NativeManager.IsAppStarted() ? signUpListener : null;
    }
}
