package com.solrelio.wrapper.weblink.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
            assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            controller.destroy();

            assertEquals(0, controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } finally {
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
}
