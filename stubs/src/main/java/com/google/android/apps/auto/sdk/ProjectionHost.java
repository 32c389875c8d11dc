/*
 * Stand-in for the car projection host: the program on the phone that runs a car app on the
 * head unit's screen. It is not part of this repository and not served; this plain host binds the
 * app's CarActivityService, creates its car activity (a_2) with a car context (car UI mode, day or
 * night, finger touchscreen), a window and the host's car UI (status bar, drawer menu, search
 * box, see CarUi), drives its life cycle, and passes the driver's touches, keys and picks on.
 * It also binds a navigation provider service (a.e) and keeps what that sends (turn events,
 * summaries, suggestions), and owns the car's app focus manager. The one running host is current().
 */
package com.google.android.apps.auto.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ProjectionHost {
    /** The navigation provider protocol version this host speaks. */
    public static final int NAV_PROTOCOL_VERSION = 1;
    /** The host's broadcast of the voice assistant's state (extra ASSISTANT_ACTIVE). */
    public static final String ACTION_ASSISTANT_STATE = "com.google.android.projection.gearhead.ASSISTANT_STATE";

    private static ProjectionHost current;

    private final Context appContext;
    private final boolean phoneScreen;
    private final List<ServiceConnection> connections = new ArrayList<>();
    private boolean night;
    private Class<? extends a_2> activityClass;
    private Intent startIntent;
    private a_2 activity;
    private WindowManager windowManager;
    private FrameLayout window;
    private FrameLayout contentFrame;
    private LinearLayout drawerView;

    private final CarUi carUi = new CarUi();
    private String title;
    private int barStyle;
    private boolean barShown;
    private boolean menuButtonShown;
    private g rootMenu;
    private final List<g> menuPages = new ArrayList<>();
    private final List<e> drawerCallbacks = new ArrayList<>();
    private final l search = new l();
    private final android.support.a.b_2 appFocus = new android.support.a.b_2();

    private final List<com.google.android.apps.auto.sdk.a.a.c> turnEvents = new ArrayList<>();
    private com.google.android.apps.auto.sdk.a.a.b_2 summary;
    private com.google.android.apps.auto.sdk.a.b.a_2[] suggestions;
    private com.google.android.apps.auto.sdk.a.e.LocalBinder navProvider;

    public ProjectionHost(Context context, boolean phoneScreen, boolean night) {
        this.appContext = context.getApplicationContext();
        this.phoneScreen = phoneScreen;
        this.night = night;
    }

    public static ProjectionHost current() {
        return current;
    }

    public boolean isPhoneScreen() {
        return phoneScreen;
    }

    /** Binds the app's car service and, once bound, runs its car activity with the intent. */
    public void start(ComponentName carService, final Intent intent) {
        current = this;
        bind(carService, new Bound() {
            @Override
            void onBound(IBinder binder) {
                CarActivityService service = ((CarActivityService.LocalBinder) binder).service();
                launch(service.getCarActivity(), intent);
            }
        });
    }

    /** Binds the app's navigation provider, hands it this host's configuration and asks for suggestions. */
    public void bindNavProvider(ComponentName provider) {
        current = this;
        bind(provider, new Bound() {
            @Override
            void onBound(IBinder binder) {
                com.google.android.apps.auto.sdk.a.e.LocalBinder nav =
                        (com.google.android.apps.auto.sdk.a.e.LocalBinder) binder;
                if (nav.connect(ProjectionHost.this, NAV_PROTOCOL_VERSION,
                        new com.google.android.apps.auto.sdk.a.b_2(phoneScreen ? 1 : 0))) {
                    navProvider = nav;
                    nav.requestSuggestions();
                }
            }
        });
    }

    private abstract class Bound implements ServiceConnection {
        abstract void onBound(IBinder binder);

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            onBound(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    private void bind(ComponentName component, ServiceConnection connection) {
        connections.add(connection);
        appContext.bindService(new Intent().setComponent(component), connection, Context.BIND_AUTO_CREATE);
    }

    private void launch(Class<? extends a_2> type, Intent intent) {
        activityClass = type;
        startIntent = intent;
        Configuration config = new Configuration(appContext.getResources().getConfiguration());
        config.uiMode = Configuration.UI_MODE_TYPE_CAR
                | (night ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        config.touchscreen = Configuration.TOUCHSCREEN_FINGER;
        Context carContext = new ContextThemeWrapper(appContext.createConfigurationContext(config),
                appContext.getApplicationInfo().theme);
        window = new FrameLayout(carContext);
        contentFrame = new FrameLayout(carContext);
        drawerView = new LinearLayout(carContext);
        drawerView.setOrientation(LinearLayout.VERTICAL);
        drawerView.setBackgroundColor(0xff202020);
        drawerView.setVisibility(View.GONE);
        window.addView(contentFrame);
        window.addView(drawerView);
        windowManager = (WindowManager) carContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(window, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
        try {
            activity = type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type, e);
        }
        activity.attach(this, carContext, intent);
        activity.onCreate(null);
        activity.onStart();
        activity.onResume();
    }

    private void finishActivity() {
        if (activity != null) {
            activity.onPause();
            activity.onStop();
            activity.onDestroy();
            activity = null;
            windowManager.removeView(window);
        }
    }

    /** The app leaves the car screen: the activity ends and the host unbinds. */
    public void stop() {
        finishActivity();
        for (ServiceConnection connection : connections) {
            appContext.unbindService(connection);
        }
        connections.clear();
        if (current == this) {
            current = null;
        }
    }

    /** The car switches day and night: a handled change reaches the activity, else it restarts. */
    public void setNightMode(boolean night) {
        if (this.night == night || activity == null) {
            this.night = night;
            return;
        }
        this.night = night;
        if ((activity.getIgnoredConfigChanges() & ActivityInfo.CONFIG_UI_MODE) != 0) {
            Configuration config = new Configuration(activity.getResources().getConfiguration());
            config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                    | (night ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
            activity.onConfigurationChanged(config);
        } else {
            finishActivity();
            launch(activityClass, startIntent);
        }
    }

    /** A new intent for the running activity (e.g. from the assistant). */
    public void deliverIntent(Intent intent) {
        activity.onNewIntent(intent);
    }

    /** The voice assistant opens or closes over the car screen. */
    public void setAssistantActive(boolean active) {
        appContext.sendBroadcast(new Intent(ACTION_ASSISTANT_STATE).setPackage(appContext.getPackageName())
                .putExtra("ASSISTANT_ACTIVE", active));
    }

    public a_2 getActivity() {
        return activity;
    }

    public View getWindow() {
        return window;
    }

    /** The driver taps the middle of the view. */
    public void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A key of the car's controls; back not taken by a view goes to the activity's b(). */
    public void pressKey(int keyCode) {
        boolean taken = window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
                | window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        if (!taken && keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDrawerOpen()) {
                menuBack();
            } else {
                activity.b();
            }
        }
    }

    // The status bar, drawer menu and search box, as the driver sees them.

    public String getTitle() {
        return title;
    }

    public int getBarStyle() {
        return barStyle;
    }

    public boolean isBarShown() {
        return barShown;
    }

    public boolean isMenuButtonShown() {
        return menuButtonShown;
    }

    public boolean isDrawerOpen() {
        return !menuPages.isEmpty();
    }

    /** The driver opens the drawer with the menu button. */
    public void openDrawer() {
        if (menuButtonShown) {
            carUi.drawer.b();
        }
    }

    private g page() {
        return menuPages.get(menuPages.size() - 1);
    }

    /** The rows of the page on show. */
    public List<j> getMenuRows() {
        List<j> rows = new ArrayList<>();
        if (isDrawerOpen()) {
            for (int i = 0; i < page().d(); i++) {
                rows.add(page().c(i));
            }
        }
        return rows;
    }

    /** The driver picks a row: a sub-menu opens, any other pick closes the drawer. */
    public void pickMenuRow(int position) {
        g page = page();
        if (page.c(position).type == j.TYPE_SUBMENU) {
            enterPage(page.a(position));
        } else {
            page.b(position);
            carUi.drawer.c();
        }
    }

    private void menuBack() {
        page().b();
        menuPages.remove(menuPages.size() - 1);
        if (menuPages.isEmpty()) {
            carUi.drawer.c();
        } else {
            showMenu();
        }
    }

    private void enterPage(g page) {
        page.host = this;
        menuPages.add(page);
        page.a();
        showMenu();
    }

    void onMenuChanged(g page) {
        if (isDrawerOpen() && page() == page) {
            showMenu();
        }
    }

    private void showMenu() {
        drawerView.removeAllViews();
        drawerView.setVisibility(isDrawerOpen() ? View.VISIBLE : View.GONE);
        List<j> rows = getMenuRows();
        for (int i = 0; i < rows.size(); i++) {
            final int position = i;
            TextView row = new TextView(drawerView.getContext());
            row.setTextColor(0xffffffff);
            row.setText(rows.get(i).subtitle == null ? rows.get(i).title
                    : rows.get(i).title + "\n" + rows.get(i).subtitle);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickMenuRow(position);
                }
            });
            drawerView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 96));
        }
    }

    public l getSearch() {
        return search;
    }

    // What a navigation provider sent.

    public List<com.google.android.apps.auto.sdk.a.a.c> getTurnEvents() {
        return turnEvents;
    }

    public com.google.android.apps.auto.sdk.a.a.b_2 getSummary() {
        return summary;
    }

    public com.google.android.apps.auto.sdk.a.b.a_2[] getSuggestions() {
        return suggestions;
    }

    /** The host asks the bound navigation provider for its suggestions again (e.g. its home screen shows again). */
    public void askSuggestions() {
        navProvider.requestSuggestions();
    }

    /** The driver picks a suggestion: the host starts the intent it carries. */
    public void pickSuggestion(int index) {
        appContext.startActivity(new Intent(suggestions[index].intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void onTurnEvent(com.google.android.apps.auto.sdk.a.a.c event) {
        turnEvents.add(event);
    }

    public void onNavigationSummary(com.google.android.apps.auto.sdk.a.a.b_2 summary) {
        this.summary = summary;
    }

    public void onSuggestions(com.google.android.apps.auto.sdk.a.b.a_2[] suggestions) {
        this.suggestions = suggestions;
    }

    public android.support.a.b_2 getAppFocus() {
        return appFocus;
    }

    CarUi getCarUi() {
        return carUi;
    }

    FrameLayout getContentFrame() {
        return contentFrame;
    }

    void setContent(View content) {
        contentFrame.removeAllViews();
        contentFrame.addView(content);
    }

    /** The host's car UI as the car activity reaches it (c()). */
    public final class CarUi {
        private final StatusBar statusBar = new StatusBar();
        private final Drawer drawer = new Drawer();
        private final Menu menu = new Menu();

        public StatusBar a() {
            return statusBar;
        }

        public Drawer b() {
            return drawer;
        }

        public Menu c() {
            return menu;
        }

        public l d() {
            return search;
        }
    }

    public final class StatusBar {
        public void a(String text) {
            title = text;
        }

        /** The bar's look: 0 plain, 2 see-through over the map. */
        public void a(int style) {
            barStyle = style;
        }

        public void a() {
            barShown = true;
        }
    }

    public final class Drawer {
        public boolean a() {
            return isDrawerOpen();
        }

        /** Opens the drawer on the root menu. */
        public void b() {
            if (!isDrawerOpen() && rootMenu != null) {
                enterPage(rootMenu);
                for (e callback : new ArrayList<>(drawerCallbacks)) {
                    callback.a();
                }
            }
        }

        public void c() {
            if (isDrawerOpen()) {
                page().b();
                menuPages.clear();
                showMenu();
                for (e callback : new ArrayList<>(drawerCallbacks)) {
                    callback.b();
                }
            }
        }

        public void a(e callback) {
            drawerCallbacks.add(callback);
        }
    }

    public final class Menu {
        /** Shows the menu button. */
        public void a() {
            menuButtonShown = true;
        }

        public void b() {
            menuButtonShown = false;
        }

        /** The root menu the drawer opens on. */
        public void a(g root) {
            rootMenu = root;
        }
    }
}
