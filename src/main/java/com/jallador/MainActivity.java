package com.jallador;

import android.os.Bundle;

import com.jallador.ui.BaseActivity;
import com.jallador.voice.AsrDialogView;

/** The map screen, opened by the launcher once the engine has started. */
public class MainActivity extends BaseActivity implements com.jallador.ui.BackHandler.BackStackHost {
    /** Hears the map screen's events: turns, photo changes, and the engine's events for the screen. */
    public interface ActivityEventListener {
        default void onActivityEvent(int event) {
        }

        default void onOrientationChanged(int orientation) {
        }

        default void onPhotoChanged(int index) {
        }
    }

    private final java.util.List<ActivityEventListener> eventListeners = new java.util.ArrayList<>();

    public void addActivityEventListener(ActivityEventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        eventListeners.remove(listener);
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ActivityEventListener listener : new java.util.ArrayList<>(eventListeners)) {
            listener.onOrientationChanged(newConfig.orientation);
        }
    }

    @Override
    public void onBackPressed() {
        // A tip over the whole screen (the first-time tutorial, the menu's tip) goes first.
        android.view.ViewGroup content = (android.view.ViewGroup) findViewById(android.R.id.content);
        android.view.View top = content.getChildAt(content.getChildCount() - 1);
        if (top instanceof com.jallador.install.TutorialOverlay) {
            ((com.jallador.install.TutorialOverlay) top).dismiss();
            return;
        }
        if (top instanceof com.jallador.sharedui.animation.UserTooltipView) {
            ((com.jallador.sharedui.animation.UserTooltipView) top).dismiss();
            return;
        }
        if (voiceHost.voiceView != null) {
            voiceHost.voiceView.handleBack();
            return;
        }
        if (closeSideMenu() || closeCarpoolPanel()) {
            return;
        }
        if (popupHost != null && popupHost.handleBackPressed()) {
            return;
        }
        // Back reaches the listeners that are popup callbacks; a dialog hears its own back key.
        for (ActivityEventListener listener : new java.util.ArrayList<>(eventListeners)) {
            if (listener instanceof PopupHost.Callback && ((PopupHost.Callback) listener).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        findViewById(R.id.mainMenuButton).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                openSideMenu();
            }
        });
        // The ETA panel at the bottom of the map, under the menus.
        layoutManager.etaView = new com.jallador.scrollable_eta.ScrollableEtaView(this);
        ((android.widget.FrameLayout) findViewById(R.id.mainLayout)).addView(layoutManager.etaView, 0);
        layoutManager.etaView.resetPanels();
        layoutManager.etaView.showPanels();
        findViewById(R.id.mainMenuButton).post(new Runnable() {
            @Override
            public void run() {
                showMenuTips();
            }
        });
    }

    /**
     * Once the map is laid out: the first-time tutorial over the main menu button (after the
     * sign-up welcome, config 462), else the menu's tip, once, while the servers enable it (477; 476 shown).
     */
    private void showMenuTips() {
        android.view.View menuButton = findViewById(R.id.mainMenuButton);
        if (com.jallador.install.TutorialOverlay.shouldShow(com.jallador.install.TutorialOverlay.TutorialStep.LeftPanel)) {
            com.jallador.install.TutorialOverlay.show(menuButton, com.jallador.install.TutorialOverlay.TutorialStep.LeftPanel);
        } else if (ConfigManager.getInstance().getConfigValueBool(477) && !ConfigManager.getInstance().getConfigValueBool(476)
                && com.jallador.menus.NavListMenuTooltipView.showNearView(this, menuButton, menuButton.getHeight())) {
            ConfigManager.getInstance().setConfigValueBool(476, true);
        }
    }

    // The main menu at the map's side: the account header over the featured search categories.
    private com.jallador.menus.CategoryBarView categoryBar;

    /** Opens the main menu: the header reloads the account; the category bar pops in once its icons are there. */
    public void openSideMenu() {
        android.widget.LinearLayout sideMenu = (android.widget.LinearLayout) findViewById(R.id.mainSideMenu);
        if (categoryBar == null) {
            categoryBar = new com.jallador.menus.CategoryBarView(this);
            sideMenu.addView(categoryBar);
        }
        sideMenu.setVisibility(android.view.View.VISIBLE);
        ((com.jallador.menus.MyWazeHeaderView) findViewById(R.id.mainSideMenuHeader)).reload();
        if (categoryBar.isReady()) {
            categoryBar.animateIn();
        }
    }

    /** Closes the main menu; false when it was not open. */
    public boolean closeSideMenu() {
        android.view.View sideMenu = findViewById(R.id.mainSideMenu);
        boolean open = sideMenu.getVisibility() == android.view.View.VISIBLE;
        sideMenu.setVisibility(android.view.View.GONE);
        return open;
    }

    private PopupHost popupHost;

    /** The layer over the map that popups and side menus hang on. */
    public PopupHost getPopupHost() {
        if (popupHost == null) {
            popupHost = new PopupHost(this, (android.widget.FrameLayout) findViewById(R.id.mainLayout));
        }
        return popupHost;
    }

    /** False while a dialog over the map takes the keyboard. */
    public static boolean imeEnabled = true;
    private com.jallador.profile.PasswordRecoveryDialog passwordRecovery;

    public void onDialogDismissed() {
        imeEnabled = true;
        passwordRecovery = null;
    }

    /** The engine asks the user to recover the account: the dialog gets the account's data. */
    public void openPasswordRecovery() {
        passwordRecovery = new com.jallador.profile.PasswordRecoveryDialog(this);
        passwordRecovery.show();
    }

    public com.jallador.profile.PasswordRecoveryDialog getPasswordRecovery() {
        return passwordRecovery;
    }

    @Override
    public void SetMyWazeData(com.jallador.mywaze.MyWazeAccount account) {
        if (passwordRecovery != null) {
            passwordRecovery.setAccountInfo(account);
        }
    }

    /** Where the listening overlay hangs while it is up: the back key goes to it first. */
    public static class VoiceHost {
        private AsrDialogView voiceView;

        public void attach(AsrDialogView view) {
            voiceView = view;
        }

        public void onVoiceClosed() {
            voiceView = null;
        }
    }

    private final VoiceHost voiceHost = new VoiceHost();

    public VoiceHost getVoiceHost() {
        return voiceHost;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back on the map, the partner SDK asks a bound partner's consent and takes in a
        // transportation partner that bound meanwhile; at the first start it wakes the last partner.
        if (NativeManager.IsAppStarted() && AppService.getAppContext() != null) {
            com.jallador.sdk.AudioSdkManager.getInstance().promptAudioConsent();
        }
        // The friends button shows the friends online as the map comes back, unless the due-to ticker shows.
        findViewById(R.id.friendsControls).setVisibility(layoutManager.dueToPopupVisible
                ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    // The transportation partner on the map: its button, and the prompt that it is connected.
    private android.widget.ImageView transportationButton;
    private final LayoutManager layoutManager = new LayoutManager();

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** Shows or hides the partner's map button with its icon; a click runs the listener. */
    public void setTransportationButton(boolean show, boolean bottomDock, android.graphics.drawable.Drawable icon,
            android.view.View.OnClickListener listener) {
        if (transportationButton == null) {
            transportationButton = new android.widget.ImageView(this);
            transportationButton.setId(R.id.transportationButton);
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            ((android.widget.FrameLayout) findViewById(R.id.mainLayout)).addView(transportationButton, params);
        }
        ((android.widget.FrameLayout.LayoutParams) transportationButton.getLayoutParams()).gravity =
                bottomDock ? android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL
                        : android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL;
        transportationButton.setImageDrawable(icon);
        transportationButton.setOnClickListener(listener);
        transportationButton.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /** The map screen's layout: the prompt that tells the user a transportation partner connected. */
    public class LayoutManager {
        private android.widget.TextView transportationPrompt;

        public void onTransportationAppConnected(String appName, boolean hideButton) {
            if (transportationPrompt == null) {
                transportationPrompt = new android.widget.TextView(MainActivity.this);
                transportationPrompt.setId(R.id.transportationPrompt);
                ((android.widget.FrameLayout) findViewById(R.id.mainLayout)).addView(transportationPrompt);
            }
            transportationPrompt.setText(appName);
            setTransportationPromptShown(!hideButton);
        }

        public void setTransportationPromptShown(boolean shown) {
            if (transportationPrompt != null) {
                transportationPrompt.setVisibility(shown ? android.view.View.VISIBLE : android.view.View.GONE);
            }
        }

        // The "due to" ticker at the top of the map: the friends button under it makes room while it shows.
        public void onDueToPopupShown() {
        }

        public void onDueToPopupHidden() {
        }

        private boolean dueToPopupVisible;

        public void setDueToPopupVisible(boolean visible) {
            dueToPopupVisible = visible;
            findViewById(R.id.friendsControls).setVisibility(visible ? android.view.View.GONE : android.view.View.VISIBLE);
        }

        private com.jallador.view.popups.UserPopup userPopup;

        /** The bubble of another user at the map point: one bubble, which moves to the user tapped. */
        public void showUserPopup(com.jallador.user.UserData user, int x, int y) {
            if (userPopup == null) {
                userPopup = new com.jallador.view.popups.UserPopup(MainActivity.this, getPopupHost());
            }
            userPopup.show(user, x, y);
        }

        private com.jallador.view.popups.YouAreHerePopUp youAreHere;

        /** The "you are here" bubble at the map point of the user's place: one bubble over the map. */
        public void showYouAreHere(com.jallador.navigate.AddressItem place, int x, int y) {
            if (youAreHere == null) {
                youAreHere = new com.jallador.view.popups.YouAreHerePopUp(MainActivity.this);
                ((android.widget.FrameLayout) findViewById(R.id.mainLayout)).addView(youAreHere, new android.widget.FrameLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            youAreHere.show(x, y, 0, place, 0);
        }

        /** The gas price update: the stations near the user, to pick the one to update. */
        public void openGasPriceUpdate() {
            startActivity(new android.content.Intent(MainActivity.this, com.jallador.reports.NearbyGasStationsActivity.class));
        }
        // What the ETA panel asks of the map screen: the center-on-me button after the route
        // overview, the search, the share sheet that is open.
        private android.widget.Button centerOnMeButton;
        private com.jallador.share.ShareSheet activeShare;

        private com.jallador.scrollable_eta.ScrollableEtaView etaView;
        private final com.jallador.view.layout.SwipeableLayout swipeableLayout = new com.jallador.view.layout.SwipeableLayout();

        /** The ETA panel, which the engine sends the drive to. */
        public com.jallador.scrollable_eta.ScrollableEtaView getEtaView() {
            return etaView;
        }

        /** The map's swipe to the side menus. */
        public com.jallador.view.layout.SwipeableLayout getSwipeableLayout() {
            return swipeableLayout;
        }

        /** The ETA bar's left button: the main menu. */
        public void openMainMenu() {
            openSideMenu();
        }

        /** Shows the button that takes the map back onto the user. */
        public void showCenterOnMe() {
            if (centerOnMeButton == null) {
                centerOnMeButton = new android.widget.Button(MainActivity.this);
                centerOnMeButton.setId(R.id.centerOnMeButton);
                centerOnMeButton.setText(R.string.center_on_me);
                centerOnMeButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        NativeManager.getInstance().CenterOnMeTap();
                        refreshMapControls();
                    }
                });
                android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL);
                ((android.widget.FrameLayout) findViewById(R.id.mainLayout)).addView(centerOnMeButton, params);
            }
            centerOnMeButton.setVisibility(android.view.View.VISIBLE);
        }

        /** The map's controls follow the engine: center-on-me shows while the map is away from the user. */
        public void refreshMapControls() {
            if (centerOnMeButton != null) {
                centerOnMeButton.setVisibility(NativeManager.getInstance().isCenteredOnMe()
                        ? android.view.View.GONE : android.view.View.VISIBLE);
            }
        }

        /** Opens the search over all places; addStop marks a stop on the way while navigating. */
        public void showSearch(boolean addStop) {
            startActivity(new android.content.Intent(MainActivity.this, com.jallador.navigate.SearchResultsActivity.class)
                    .putExtra("SearchStr", "").putExtra("SearchMode", addStop ? 2 : 0)
                    .putExtra("SearchTitle", com.jallador.strings.DisplayStrings.displayString(
                            com.jallador.strings.DisplayStrings.DS_SEARCH)));
        }

        /** The share sheet that is open over the map, or null. */
        public void setActiveShare(com.jallador.share.ShareSheet sheet) {
            activeShare = sheet;
        }

        /** Opens the carpool side panel over the map. */
        public void openCarpoolMenu() {
            getPopupHost().getRightSideMenu().setVisibility(android.view.View.VISIBLE);
        }

        /** The carpool panel on the weekly schedule. */
        public void showSchedule() {
            openCarpoolMenu();
            getPopupHost().getRightSideMenu().openRightSideMenuWithWeekly();
        }

        /** The onboarding ended: the panel shows what the user now has. */
        public void onCarpoolOnboardingDone() {
            getPopupHost().getRightSideMenu().openContentAfterOnboarding();
        }

        /** The carpool data changed: an open panel loads it again. */
        public void refresh() {
            getPopupHost().onCarpoolUpdated(null);
        }

        public com.jallador.map.MapViewWrapper getMapView() {
            if (mapView == null) {
                mapView = new com.jallador.map.MapViewWrapper(MainActivity.this);
                // Under the panels and buttons of the map screen.
                ((android.widget.FrameLayout) findViewById(R.id.mainLayout)).addView(mapView, 0);
            }
            return mapView;
        }
    }

    private com.jallador.map.MapViewWrapper mapView;

    // The carpool side panel and the views laid over the map that Back closes, the newest first.
    private final java.util.List<com.jallador.ui.BackHandler> backStack = new java.util.ArrayList<>();

    @Override
    public void addBackStackItem(com.jallador.ui.BackHandler handler) {
        backStack.add(handler);
        com.jallador.ui.BackHandler.attach(handler, this);
    }

    @Override
    public void removeBackStackItem(com.jallador.ui.BackHandler handler) {
        backStack.remove(handler);
    }

    /** Back reaches the newest view over the map, then the carpool panel; false when none is open. */
    private boolean closeCarpoolPanel() {
        if (!backStack.isEmpty()) {
            backStack.get(backStack.size() - 1).handleBack();
            return true;
        }
        RightSideMenu panel = getPopupHost().getRightSideMenu();
        if (panel.getVisibility() != android.view.View.VISIBLE) {
            return false;
        }
        if (!panel.reactToBackButton()) {
            panel.setVisibility(android.view.View.GONE);
        }
        return true;
    }

    /** The carpool screens' navigation on the map screen. */
    public class ScreenManager {
        public void showTimeslot(String timeslotId) {
            getPopupHost().openTimeslot(timeslotId);
        }

        /** Closes the offer screen laid over the map: the carpool panel. */
        public void closeOfferScreen() {
            getPopupHost().getRightSideMenu().setVisibility(android.view.View.GONE);
        }

        public RightSideMenu getCarpoolController() {
            return getPopupHost().getRightSideMenu();
        }

        public void refresh() {
            getPopupHost().onCarpoolUpdated(null);
        }
    }

    private final ScreenManager screenManager = new ScreenManager();

    public ScreenManager getScreenManager() {
        return screenManager;
    }

    /** A partner app (transportation or audio) drives the ETA bar's right button. */
    public boolean isSdkMode() {
        return AppService.getAppContext() != null && com.jallador.sdk.AudioSdkManager.getInstance().hasAudioConnection();
    }

    /** The ETA bar's sound button: the quick sound settings over the map. */
    public void openSoundSettings() {
        com.jallador.settings.SettingsBuilder.openQuickSoundSettings();
    }

    /** Place fencing runs while the user lets the app use the location in the background. */
    public void updateLocationServices() {
        if (ConfigManager.getInstance().getConfigValueBool(705)) {
            com.jallador.elsa.PlaceFencingManager.start(getApplicationContext());
        } else {
            com.jallador.elsa.PlaceFencingManager.stop(getApplicationContext());
        }
    }

    private com.jallador.reports.ReportMenu reportMenu;

    /** The map's report button: the report menu comes up over the map. */
    public void openReportMenu(android.view.View button) {
        if (reportMenu == null) {
            reportMenu = new com.jallador.reports.ReportMenu(this);
        }
        reportMenu.open();
    }
}
