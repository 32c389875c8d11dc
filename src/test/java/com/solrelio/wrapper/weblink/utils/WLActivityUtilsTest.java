/*
 * Checks WLActivityUtils against Robolectric activities. With screen-always-on enabled, a created
 * activity's window carries FLAG_KEEP_SCREEN_ON, and the flag is cleared again when the activity
 * is destroyed or when the utils terminate. Enabling the auto dimmer right after a touch leaves
 * the window's brightness unchanged. WLActivityUtils is a singleton, so each test starts after
 * TestSupport.freshProcess() and calls terminate(); the first also turns screen-always-on off in a
 * finally block.
 */
package com.solrelio.wrapper.weblink.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.jallador.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WLActivityUtilsTest {
    @Test
    public void aDestroyedActivitysWindowGetsItsOwnKeepScreenOnFlagBack() {
        TestSupport.freshProcess();
        WLActivityUtils utils = WLActivityUtils.getInstance();
        utils.init(RuntimeEnvironment.getApplication());
        utils.setEnableScreenAlwaysOn(true);
        try {
            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
            int flags = controller.get().getWindow().getAttributes().flags;
            // The flag is already set while the activity is only created, before any resume.
            assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            controller.destroy();

            assertEquals(0, controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } finally {
            // This runs even when an assertion fails, so the singleton is not left with
            // screen-always-on enabled.
            utils.setEnableScreenAlwaysOn(false);
            utils.terminate();
        }
    }

    @Test
    public void aLiveActivitysWindowGetsItsFlagBackWhenTheUtilsEnd() {
        TestSupport.freshProcess();
        WLActivityUtils utils = WLActivityUtils.getInstance();
        utils.init(RuntimeEnvironment.getApplication());
        utils.setEnableScreenAlwaysOn(true);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        utils.terminate();

        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void enablingAutoDimWhileTheUserTouchesTheWindowLeavesItLit() {
        TestSupport.freshProcess();
        WLActivityUtils utils = WLActivityUtils.getInstance();
        utils.init(RuntimeEnvironment.getApplication());
        try {
            // setup() runs the activity through to resumed and visible, so its decor view can take
            // the touch below.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            float brightness = activity.getWindow().getAttributes().screenBrightness;
            long now = SystemClock.uptimeMillis();
            MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
            touch.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            activity.getWindow().getDecorView().dispatchTouchEvent(touch);

            utils.setEnableAutoDimmer(true);

            // A delta of 0 demands exactly the brightness read before the dimmer was enabled.
            assertEquals(brightness, activity.getWindow().getAttributes().screenBrightness, 0f);
        } finally {
            utils.terminate();
        }
    }
}
