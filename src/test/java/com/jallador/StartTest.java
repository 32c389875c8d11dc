/*
 * Robolectric tests of the app's start: the launcher starts the engine, opens the map screen and
 * finishes itself. Display strings, including those of the shared UI library, are taken from the
 * engine's language pack.
 */
package com.jallador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jallador.strings.DisplayStrings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    @Test
    public void launcherStartsTheEngineAndOpensTheMapScreen() {
        // The launcher is built with the same MAIN/LAUNCHER intent that Android sends when the app
        // icon is tapped.
        FreeMapAppActivity launcher = Robolectric.buildActivity(FreeMapAppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        TestSupport.idle();

        // The check runs after idle, so engine startup that the launcher posted has run.
        assertTrue(NativeManager.IsAppStarted());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // the UI library's texts come from the engine's language pack through the bridge
        assertEquals("CARPOOL GROUPS CREATE TITLE", com.jallador.sharedui.Localizer.getInstance()
                .getString(com.jallador.sharedui.R.string.CARPOOL_GROUPS_CREATE_TITLE));
    }

    @Test
    public void displayStringsComeFromTheLanguagePack() {
        TestSupport.startEngine();
        assertEquals("CAMERA IS NOT AVAILABLE", DisplayStrings.displayString(DisplayStrings.DS_CAMERA_IS_NOT_AVAILABLE));
        // the value goes where the name says; one the text has no place for follows it
        assertEquals("CALL 3 km", DisplayStrings.displayStringF(DisplayStrings.DS_CALL_PS, 3, "km"));
        // isValid accepts id 0 and rejects DS_ZZZ_LAST.
        assertTrue(DisplayStrings.isValid(0));
        assertTrue(!DisplayStrings.isValid(DisplayStrings.DS_ZZZ_LAST));
    }
}
