/*
 * Shows one carpool timeslot by giving a swipe-refresh layout to a TimeslotController, with the
 * timeslot id taken from the launching intent or from saved state. The activity is the
 * controller's FragmentHost: it keeps its own tag-to-fragment map, adds fragments into one
 * container and shows one tag at a time while hiding the rest. A pull-to-refresh registers a
 * handler with CarpoolNativeManager, asks for fresh timeslot data and stops the spinner when the
 * matching result comes back. onDestroy unregisters the latest handler.
 */
package com.jallador.carpool;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Message;

import com.jallador.R;
import com.jallador.carpool.Controllers.TimeslotController;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.ifs.handlers.UpdateHandlerHolder.CarpoolUpdateHandler;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.views.WazeSwipeRefreshLayout;
import com.jallador.utils.DisplayUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CarpoolDetailsActivity extends BaseActivity implements TimeslotController.FragmentHost {
    /**
     * Callers put the timeslot id and the refresh permission in the intent extras under these two
     * keys.
     */
    public static String timeslotIdKey = "CarpoolTimeslotId";
    public static String allowRefreshKey = "AllowRefresh";
    /**
     * Upper limit on swipe-to-refresh: setSwipeToRefreshEnabled can only turn refresh on while
     * this is true.
     */
    boolean allowRefresh;
    private TimeslotController controller;
    private String timeslotId;
    private WazeSwipeRefreshLayout refreshLayout;
    private CarpoolUpdateHandler updateHandler;
    /**
     * Holds every fragment passed to addFragment, keyed by tag; showFragment and isFragmentVisible
     * only see entries in this map, and it starts empty on each onCreate.
     */
    private Map<String, Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.right_side_menu);
        fragments = new HashMap<>();
        // A fresh launch reads the intent extras, and a recreated activity reads the
        // class-qualified keys that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            timeslotId = getIntent().getExtras().getString(timeslotIdKey);
            allowRefresh = getIntent().getExtras().getBoolean(allowRefreshKey);
        } else {
            timeslotId = savedInstanceState.getString(CarpoolDetailsActivity.class.getName() + ".CarpoolTimeslotId");
            allowRefresh = savedInstanceState.getBoolean(CarpoolDetailsActivity.class.getName() + ".allowRefresh");
        }
        refreshLayout = (WazeSwipeRefreshLayout) findViewById(R.id.rightSideSwipeRefreshLayout);

        // Without this view no controller is created, nothing is shown and no refresh listener is
        // set.
        if (refreshLayout != null) {
            // Sizes go through dpToPx so the spinner offset (20dp) and its end position (100dp)
            // scale with screen density.
            refreshLayout.getProgressView().setTranslationX(DisplayUtils.dpToPx(20));
            refreshLayout.setProgressViewEndTarget(false, DisplayUtils.dpToPx(100));

            refreshLayout.setPadding(0, 0, 0, 0);
            controller = new TimeslotController(this, refreshLayout, this);
            controller.showTimeslot(timeslotId);
            // Applied after showTimeslot, so the intent or saved flag decides the starting state.
            refreshLayout.setEnabled(allowRefresh);
            refreshLayout.setOnRefreshListener(new WazeSwipeRefreshLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Each refresh builds a new handler and overwrites the field. The handler
                    // unregisters itself on the result matching this timeslot, so it is one-shot.
                    updateHandler = new CarpoolUpdateHandler(new CarpoolUpdateHandler.MessageCallback() {
                        @Override
                        public void handleMessage(Message msg) {
                            TimeSlotModel timeslot = (TimeSlotModel) msg.getData().getParcelable("timeslot");
                            // Results for any other timeslot, or with no timeslot, are ignored and
                            // the handler stays registered.
                            if (timeslot != null && timeslot.getId().equals(timeslotId)) {
                                CarpoolNativeManager.getInstance().unsetUpdateHandler(
                                        CarpoolNativeManager.UH_CARPOOL_TIMESLOT_REQUEST_RESULT, updateHandler);
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    });
                    // The handler is registered before the request is sent, so a result that comes
                    // back fast still reaches it.
                    CarpoolNativeManager.getInstance().setUpdateHandler(
                            CarpoolNativeManager.UH_CARPOOL_TIMESLOT_REQUEST_RESULT, updateHandler);
                    CarpoolNativeManager.getInstance().getTimeSlotData(timeslotId);
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CarpoolDetailsActivity.class.getName() + ".CarpoolTimeslotId", timeslotId);
        outState.putBoolean(CarpoolDetailsActivity.class.getName() + ".allowRefresh", allowRefresh);
    }

    @Override
    protected void onDestroy() {
        // Null when the user never refreshed, and then there is nothing to unregister.
        if (updateHandler != null) {
            CarpoolNativeManager.getInstance().unsetUpdateHandler(
                    CarpoolNativeManager.UH_CARPOOL_TIMESLOT_REQUEST_RESULT, updateHandler);
        }
        super.onDestroy();
    }

    @Override
    public boolean addFragment(FragmentManager fm, String fragmentTag,
                               Fragment fragment) {
        fragments.put(fragmentTag, fragment);
        // Every fragment goes into the same rideWithPage container; adding a tag a second time
        // replaces its map entry.
        fm.beginTransaction().add(R.id.rideWithPage, fragment, fragmentTag).commit();
        return true;
    }

    @Override
    public Fragment showFragment(FragmentManager fragmentManager, String tag) {
        Fragment ret = null;
        // An unknown tag returns null and changes nothing. Otherwise each mapped fragment gets its
        // own transaction: with map {A, B}, showFragment("B") hides A, shows B and returns B.
        if (fragments.containsKey(tag)) {
            Iterator<Map.Entry<String, Fragment>> iter = fragments.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Fragment> entry = iter.next();
                if (entry.getKey().equals(tag)) {
                    Fragment shownFragment = entry.getValue();
                    ret = shownFragment;
                    fragmentManager.beginTransaction().show(shownFragment).commit();
                } else {
                    fragmentManager.beginTransaction().hide(entry.getValue()).commit();
                }
            }
        }

        return ret;
    }

    @Override
    public boolean isFragmentVisible(String tag) {
        // Checking the key first keeps an unknown tag from dereferencing a missing entry; such
        // tags give false.
        return fragments.containsKey(tag) && fragments.get(tag).isVisible();
    }

    /**
     * Animations are accepted and ignored; fragments appear and disappear without them.
     */
    @Override
    public void setNextFragmentAnimation(int inAnimation, int outAnimation) {

    }

    @Override
    public void setSwipeToRefreshEnabled(boolean enabled) {
        // Both the controller's request and allowRefresh must be true, so enabled=true with
        // allowRefresh=false leaves refresh off.
        refreshLayout.setEnabled(enabled && allowRefresh);
    }
}
