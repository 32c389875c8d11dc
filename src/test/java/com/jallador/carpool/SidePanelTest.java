package com.jallador.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.jallador.MainActivity;
import com.jallador.RightSideMenu;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SidePanelTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    private RightSideMenu open() {
        main.getLayoutManager().openCarpoolMenu();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        RightSideMenu panel = main.getPopupHost().getRightSideMenu();
        assertEquals(View.VISIBLE, panel.getVisibility());
        return panel;
    }

    @Test
    public void aUserNotOnboardedSeesTheJoinScreen() {
        open();
        assertNotNull(main.getFragmentManager().findFragmentByTag(OnboardingJoinFragment.class.getName()));
    }
}
