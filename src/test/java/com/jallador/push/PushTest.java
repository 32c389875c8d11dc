/*
 * Checks the push token path end to end. It refreshes the instance id and calls the listener
 * service's onTokenRefresh. It then runs the registration service that the listener started and
 * finds the new token stored in the engine's user record.
 */
package com.jallador.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    @Test
    public void tokenRefreshHandsTheNewTokenToTheEngine() {
        TestSupport.startApp();
        // Started services are cleared so that the next started service is the one the refresh
        // queues, not one left from app start.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        InstanceID.getInstance(RuntimeEnvironment.getApplication()).refresh();
        Robolectric.buildService(WazeInstanceIDListenerService.class).create().get().onTokenRefresh();
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        // Robolectric does not run started services, so the registration service is built from the
        // captured intent and its onHandleIntent is called directly.
        Robolectric.buildService(RegistrationIntentService.class, registration).create().get().onHandleIntent(registration);
        TestSupport.idle();
        // The expected token is read from the same instance, with the service's sender id and the
        // GCM scope.
        assertEquals(InstanceID.getInstance(null).getToken(RegistrationIntentService.SENDER_ID, "GCM"),
                NativeEngine.get().getUser("pushToken"));
    }
}
