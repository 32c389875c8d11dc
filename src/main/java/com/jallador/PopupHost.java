package com.jallador;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jallador.view.popups.PoiPopUp;

import java.util.ArrayList;
import java.util.List;

/**
 * The map screen's popup host: the layer over the map that popups, side menus and panels are
 * added to. Work that must wait for the popups to close (runAfterPopup) runs when the last one
 * is removed.
 */
public class PopupHost {
    private final MainActivity activity;
    private final FrameLayout layer;
    private final List<View> popups = new ArrayList<>();
    private final List<Runnable> afterPopup = new ArrayList<>();

    public PopupHost(MainActivity activity, FrameLayout layer) {
        this.activity = activity;
        this.layer = layer;
    }

    public MainActivity getActivity() {
        return activity;
    }

    public void addView(View view, ViewGroup.LayoutParams params) {
        layer.addView(view, params);
    }

    public void addPopup(View popup) {
        addPopup(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT), false, false);
    }

    /** Shows the popup over the map; the flags keep it over the side menus and let it animate. */
    public void addPopup(View popup, ViewGroup.LayoutParams params, boolean onTop, boolean animate) {
        if (popups.contains(popup)) {
            return;
        }
        popups.add(popup);
        // A bubble that hangs on the map view already has its place.
        if (popup.getParent() == null) {
            layer.addView(popup, params);
        }
    }

    public void removePopup(View popup) {
        if (!popups.remove(popup)) {
            return;
        }
        layer.removeView(popup);
        if (popups.isEmpty()) {
            List<Runnable> tasks = new ArrayList<>(afterPopup);
            afterPopup.clear();
            for (Runnable task : tasks) {
                task.run();
            }
        }
    }

    public void showPopup(View popup) {
        addPopup(popup);
    }

    public void openPopup(View popup) {
        addPopup(popup);
    }

    public void dismissPopup(View popup) {
        removePopup(popup);
    }

    public void closePopup(View popup) {
        removePopup(popup);
    }

    /** Closes every popup, for the given reason. */
    public void closePopups(int reason) {
        dismissSwipePopUps(reason);
        for (View popup : new ArrayList<>(popups)) {
            removePopup(popup);
        }
    }

    public boolean isPopupShown() {
        return !popups.isEmpty();
    }

    public boolean canShowPopup() {
        return popups.isEmpty();
    }

    /** A ticker over the map hid; it leaves the popups as it closes, which runs what waited on it. */
    public void onPopupHidden() {
    }

    /** Runs the task now, or once no popup is shown. */
    public void runAfterPopup(Runnable task) {
        if (popups.isEmpty()) {
            task.run();
        } else {
            afterPopup.add(task);
        }
    }

    // The swipe set of map popups (PopUpSwipeFragment), which the engine fills and starts.
    public PoiPopUp poiPopUp;
    public static boolean dueToShowing;
    public static boolean isPopupShown;

    public void onPopUpShown() {
        isPopupShown = true;
    }

    private PopUpSwipeFragment swipePopUps;

    /** The swipe set, laid over the map on first use; the engine adds popups to it and starts it. */
    public PopUpSwipeFragment getSwipePopUps() {
        if (swipePopUps == null) {
            swipePopUps = new PopUpSwipeFragment();
            swipePopUps.attachToHost(activity, this);
            activity.getFragmentManager().beginTransaction().add(layer.getId(), swipePopUps).commitNow();
        }
        return swipePopUps;
    }

    /** The shown set closes: its pages go and the pager empties. */
    public void dismissSwipePopUps(int reason) {
        if (swipePopUps != null && isPopupShown) {
            isPopupShown = false;
            swipePopUps.clearPopUps();
        }
    }

    /** A popup of the set closed itself after showing shownSecs seconds: the set closes for the reason. */
    public void closeSwipePopUps(int index, int reason, int shownSecs) {
        dismissSwipePopUps(reason);
    }

    /** The user said there is traffic: the report is sent, no more tickers for now. */
    public void onTrafficReportConfirmed() {
        NativeManager.getInstance().logAnalytics("TRAFFIC_REPORT_CONFIRMED", null, null);
    }

    /** A popup of the set was acted on: the set closes. */
    public void dismissPopups(int reason) {
        dismissSwipePopUps(reason);
    }

    // The audio panel of the partner audio apps, and the icon of the map's audio button.
    private com.jallador.sdk.AudioControlPanel audioPanel;
    private android.graphics.drawable.Drawable audioIcon;

    public void showAudioControls() {
        audioPanel = com.jallador.sdk.AudioControlPanel.show(activity, this, false);
        addPopup(audioPanel);
    }

    public void hideAudioControls() {
        removeAudioPanel();
    }

    public void removeAudioPanel() {
        if (audioPanel != null) {
            removePopup(audioPanel);
        }
    }

    /** The panel told the map it closed; its view goes with removeAudioPanel. */
    public void onAudioPanelClosed() {
    }

    /** The panel closed for want of partner apps. */
    public void onNoAudioApps() {
        removeAudioPanel();
    }

    /** The playlist takes the whole screen while it is open, the panel its own height after. */
    public void onAudioPlaylistExpanded() {
        setAudioPanelHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void onAudioPlaylistCollapsed(int reason, long delay) {
        setAudioPanelHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setAudioPanelHeight(int height) {
        if (audioPanel != null && audioPanel.getLayoutParams() != null) {
            audioPanel.getLayoutParams().height = height;
            audioPanel.requestLayout();
        }
    }

    public void setAudioIcon(android.graphics.drawable.Drawable icon) {
        audioIcon = icon;
    }

    public android.graphics.drawable.Drawable getAudioIcon() {
        return audioIcon;
    }

    /** A tap on a notice popup (the now-playing one) opens the audio panel. */
    public void handlePopupClick(boolean fromTimer) {
        showAudioControls();
    }

    /** A page laid over the map that hears Back and rebuilds its views when asked. */
    public interface Callback {
        boolean onBackPressed();

        void recreatePages(int type);
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private com.jallador.settings.QuickSettingsPage quickSettingsPage;

    public void addCallback(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /** The quick settings sheet: made on first use, until it closes. */
    public com.jallador.settings.QuickSettingsPage getQuickSettingsPage() {
        if (quickSettingsPage == null) {
            quickSettingsPage = new com.jallador.settings.QuickSettingsPage(activity);
        }
        return quickSettingsPage;
    }

    public void onQuickSettingsClose() {
        quickSettingsPage = null;
    }

    /** Back goes to the swipe set's shown page, the car and gas settings, else to the last popup on the map; false: none used it. */
    public boolean handleBackPressed() {
        if (swipePopUps != null && swipePopUps.handleBackPressed()) {
            return true;
        }
        for (int i = layer.getChildCount() - 1; i >= 0; i--) {
            if (layer.getChildAt(i) instanceof com.jallador.view.popups.CarGasSettingsPopup
                    && ((com.jallador.view.popups.CarGasSettingsPopup) layer.getChildAt(i)).handleBackPress()) {
                return true;
            }
        }
        for (int i = popups.size() - 1; i >= 0; i--) {
            if (popups.get(i) instanceof com.jallador.view.popups.BasePopup
                    && ((com.jallador.view.popups.BasePopup) popups.get(i)).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    // The ETA panel at the bottom of the map: what it asks of the map screen as it opens and closes.

    /** The panels over the map close before the ETA panel opens: the side menu, the audio panel. */
    public void closePanels() {
        activity.closeSideMenu();
        removeAudioPanel();
    }

    /** The open ETA panel covers the map: the map's swipe set of popups closes. */
    public void onEtaExpanded() {
        dismissSwipePopUps(0);
    }

    /** The ETA panel is down to its bar again: the map has nothing waiting on it. */
    public void onEtaCollapsed() {
    }

    /** The route's note from the servers, shown once the ETA panel closes. */
    public void showFreeText(String text, boolean tripResponse) {
        MsgBox.openMessageBox(null, text, false);
    }

    /** Where the ETA, time and distance come from while navigating: the engine's navigation values. */
    public NavBarManager getEtaDetailsTarget() {
        return NativeManager.getInstance() == null ? null : NativeManager.getInstance().getNavBarManager();
    }

    // The carpool side panel: laid over the map, hidden, on first use.
    private RightSideMenu rightSideMenu;

    public RightSideMenu getRightSideMenu() {
        if (rightSideMenu == null) {
            rightSideMenu = new RightSideMenu(activity, this);
            rightSideMenu.setVisibility(View.GONE);
            layer.addView(rightSideMenu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return rightSideMenu;
    }

    /** Opens the panel on the timeslot; a panel already open is not opened again on its last content. */
    public void openTimeslot(String timeslotId) {
        if (getRightSideMenu().getVisibility() != View.VISIBLE) {
            getRightSideMenu().setVisibility(View.VISIBLE);
        }
        getRightSideMenu().openRightSideMenuWithId(timeslotId);
    }

    /** A timeslot or ride changed: the open panel shows it again. */
    public void onCarpoolUpdated(String timeslotId) {
        if (rightSideMenu != null && rightSideMenu.getVisibility() == View.VISIBLE) {
            rightSideMenu.openContent(true);
        }
    }

    /**
     * The carpool profile changed (a verified work email): the panel picks its content again, on
     * the map screen's return when it is not in front (its fragments can't change once stopped).
     */
    public void onCarpoolProfileUpdated() {
        if (!activity.isRunning()) {
            activity.addRunnableForNextResume(new Runnable() {
                public void run() {
                    onCarpoolProfileUpdated();
                }
            });
        } else if (rightSideMenu != null && rightSideMenu.getVisibility() == View.VISIBLE) {
            rightSideMenu.openContent(false);
        }
    }

    // The live ride's takeovers under the nav bar (one of each, reused), and the ride ticker that
    // they open as they go.
    private com.jallador.view.popups.CarpoolMessagePopup carpoolMessagePopup;
    private com.jallador.view.popups.RiderArrivedPopUp riderArrivedPopUp;

    public com.jallador.navbar.NavBar getNavBar() {
        return NativeManager.getInstance().getNavBarManager().getNavBar();
    }

    public void showCarpoolMessage(com.jallador.sharedui.models.CarpoolUserData rider,
            com.jallador.carpool.CarpoolMessage message, com.jallador.carpool.models.CarpoolModel carpool) {
        if (carpoolMessagePopup == null) {
            carpoolMessagePopup = new com.jallador.view.popups.CarpoolMessagePopup(activity, this);
        }
        carpoolMessagePopup.showMessage(rider, message, carpool);
    }

    public void showRiderArrived(com.jallador.carpool.models.CarpoolModel drive,
            com.jallador.sharedui.models.CarpoolUserData rider) {
        if (riderArrivedPopUp == null) {
            riderArrivedPopUp = new com.jallador.view.popups.RiderArrivedPopUp(activity, this);
        }
        riderArrivedPopUp.show(drive, rider);
    }

    /** No nearing-destination popup is made on this map screen. */
    public boolean isNearingDestinationShowing() {
        return false;
    }

    /** The ticker opens once, until it closes. */
    public boolean canOpenRideTicker() {
        return !com.jallador.carpool.CarpoolNativeManager.getInstance().isManualRideTickerOpen();
    }

    /** The ride ticker: the ride's rider and the pickup; null means the live ride. */
    public void showRideTicker(com.jallador.carpool.models.CarpoolModel carpool) {
        final com.jallador.carpool.CarpoolNativeManager cpnm = com.jallador.carpool.CarpoolNativeManager.getInstance();
        com.jallador.carpool.models.CarpoolModel ride = carpool != null ? carpool : cpnm.getLiveCarpoolModel();
        if (ride == null || ride.getRider() == null) {
            cpnm.setManualRideTickerOpen(false);
            return;
        }
        com.jallador.sharedui.models.DriveMatchLocationInfo[] points = ride.getDrive_match_info() == null
                ? null : ride.getDrive_match_info().via_points;
        String pickup = points == null || points.length == 0 || points[0].location == null ? "" : points[0].location.address;
        new com.jallador.view.popups.NotificationPopup(activity, this) {
            @Override
            public void hide() {
                cpnm.setManualRideTickerOpen(false);
                super.hide();
            }
        }.showNotification(ride.getRider().getFirstName(), pickup, "", 10, null, null, true, false);
    }
}
