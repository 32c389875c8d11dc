/*
 * Robolectric tests of the app router behind LinkRouterService, with its static transport swapped
 * for the link of a simulated head unit. Each test binds to a new service and drives the router
 * through its binder interface, then has the head unit send raw HTTP or stream bytes into the
 * phone. App server stubs record every request they receive in the shared requests list, which the
 * tests read to check delivery or to answer later. Setup order matters: the transport is replaced
 * before the service is created, and each test's head unit is closed afterwards.
 */
package com.solrelio.wrapper.mcs.approuter.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.jallador.TestSupport;
import com.solrelio.LinkRouterService;
import com.solrelio.LinkedHeadUnit;
import com.solrelio.wrapper.mcs.approuter.AppID;
import com.solrelio.wrapper.mcs.approuter.AppMessage;
import com.solrelio.wrapper.mcs.approuter.IAppServer;
import com.solrelio.wrapper.mcs.connectionmanager.android.PeerDevice;
import com.solrelio.wrapper.mcs.http.android.HttpLayer;
import com.solrelio.wrapper.mcs.tcpip.TCPIPAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppRouterServiceTest {
    /**
     * Raw request the head unit sends. Its path starts with /music, and the tests expect it to
     * reach the app registered as "music".
     */
    private static final String GET_NOW = "GET /music/now HTTP/1.1\r\nHost: phone\r\n\r\n";

    private LinkedHeadUnit car;
    private LinkRouterService service;
    private IAppRouter_Android router;
    /**
     * Filled by the stub servers' onNewRequest. The late-answer test polls it from a second thread
     * until the first request shows up.
     */
    private final List<AppMessage_Android> requests = new ArrayList<AppMessage_Android>();

    @Before
    public void setUp() throws Exception {
        // Runs before anything else is built, so every test starts from the process state
        // TestSupport prepares.
        TestSupport.freshProcess();
        car = new LinkedHeadUnit();
        // Assigned before the service is created, so the service built next works over this head
        // unit's link.
        LinkRouterService.transport = car.transport;
        service = Robolectric.buildService(LinkRouterService.class).create().get();
        // The service's binder is wrapped by Stub.asInterface, so every router call below goes
        // through the same interface a bound client would use.
        router = IAppRouter_Android.Stub.asInterface(service.onBind(new Intent()));
    }

    @After
    public void tearDown() throws Exception {
        car.headUnit.close();
    }

    /** An app server that answers with what it was asked, or later when answerNow is false. */
    private IAppServer_Android.Stub server(final boolean answerNow) {
        return new IAppServer_Android.Stub() {
            public String getAppName() {
                return "music";
            }
            // With answerNow true, the answer is returned at once. With false, null is returned
            // and the answer has to come later through sendAppResponse.
            public AppMessage_Android onNewRequest(AppMessage_Android request) {
                requests.add(request);
                return answerNow ? answer(request) : null;
            }
            public int getAppState() {
                return 1;
            }
            public void startApp(AppID_Android appID) {
            }
            public void stopApp() {
            }
        };
    }

    /**
     * The body echoes the request's m_message. For GET_NOW that gives "playing for /music/now".
     * The request's connection id is copied into the answer.
     */
    private static AppMessage_Android answer(AppMessage_Android request) {
        return new AppMessage_Android("OK", "text/plain",
                ("playing for " + request.m_message).getBytes(StandardCharsets.UTF_8), 200, request.m_connectionID);
    }

    @Test
    public void theHeadUnitsRequestReachesTheRegisteredAppServer() throws Exception {
        AppID_Android id = router.registerApp("music", new StartupConfig_Android("music.Server", "music.START"));
        router.appServerStarted(id, server(true));

        // The result is the whole HTTP answer: the status line, the headers, a blank line, then
        // the app's body.
        String answer = car.headUnit.request(LinkRouterService.ROUTER, GET_NOW, 5000);

        assertTrue(answer, answer.startsWith("HTTP/1.1 200 OK\r\n"));
        assertTrue(answer, answer.endsWith("\r\n\r\nplaying for /music/now"));
        assertEquals("music", router.findAppByName("music").m_appName);
    }

    @Test
    public void anAnswerCanFollowThroughSendAppResponse() throws Exception {
        AppID_Android id = router.registerApp("music", new StartupConfig_Android("music.Server", "music.START"));
        router.appServerStarted(id, server(false));
        // The main thread is blocked in request for up to 5000 ms. This thread waits in 10 ms
        // steps until the stub has recorded the request, then sends the answer separately.
        new Thread(new Runnable() {
            public void run() {
                try {
                    while (requests.isEmpty()) {
                        Thread.sleep(10);
                    }
                    router.sendAppResponse(answer(requests.get(0)));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }).start();

        assertTrue(car.headUnit.request(LinkRouterService.ROUTER, GET_NOW, 5000).endsWith("playing for /music/now"));
    }

    @Test
    public void unknownAndStoppedAppsAreRefusedAndAStoppedOneIsLaunched() throws Exception {
        // With no app registered, the router answers 404.
        assertTrue(car.headUnit.request(LinkRouterService.ROUTER, GET_NOW, 5000).startsWith("HTTP/1.1 404 "));

        AppID_Android id = router.registerApp("music", new StartupConfig_Android("music.Server", "music.START"));
        router.appServerStarted(id, server(true));
        // Once the app server is reported stopped, the router answers 503 instead of calling the
        // server. It also broadcasts the start action from the app's startup config. The requests
        // list stays empty.
        router.appServerStopped(id);

        assertTrue(car.headUnit.request(LinkRouterService.ROUTER, GET_NOW, 5000).startsWith("HTTP/1.1 503 "));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("music.START", broadcasts.get(broadcasts.size() - 1).getAction());
        assertTrue(requests.isEmpty());
    }

    /** An app server class that a stored startup config creates by its name. */
    public static class StartedServer implements IAppServer {
        /**
         * Static because the router creates this class from its name in the startup config, so the
         * test holds no instance. startApp records the id it was given here.
         */
        static AppID started;

        public String getAppName() {
            return "music";
        }
        public AppMessage onNewRequest(AppMessage request) {
            return null;
        }
        public int getAppState() {
            return 0;
        }
        public void startApp(AppID appID) {
            started = appID;
        }
        public void stopApp() {
        }
    }

    @Test
    public void registrationsAreStoredAndLoadedAgainWithAStartupConfigThatCreatesTheServer() throws Exception {
        // Cleared first because a static field keeps its value from earlier tests.
        StartedServer.started = null;
        AppID_Android id = router.registerApp("music", new StartupConfig_Android(StartedServer.class.getName(), "music.START"));

        AppRouter_HTTP_Android reloaded = new AppRouter_HTTP_Android(
                new HttpLayer(new TCPIPAddress(new byte[] {10, 0, 0, 9}, 80), car.transport),
                RuntimeEnvironment.getApplication());
        assertEquals(id.m_appID, reloaded.findAppByName("music").m_appID);

        // A request to the reloaded router's address makes it create StartedServer by class name
        // and call startApp with the app's id.
        car.headUnit.request(new TCPIPAddress(new byte[] {10, 0, 0, 9}, 80), GET_NOW, 5000);
        assertEquals("music", StartedServer.started.m_appName);
    }

    @Test
    public void sixteenAppsFitAndTheSeventeenthIsRefused() throws Exception {
        // Sixteen distinct names fill the table, and a seventeenth new name gets null. Registering
        // the existing name "app3" again still succeeds when the table is full.
        for (int i = 0; i < 16; i++) {
            assertNotNull(router.registerApp("app" + i, new StartupConfig_Android("c", "a")));
        }
        assertNull(router.registerApp("one more", new StartupConfig_Android("c", "a")));
        assertNotNull(router.registerApp("app3", new StartupConfig_Android("c", "b")));
        assertNull(router.findAppByName("none"));
    }

    @Test
    public void clientsHearOfDeviceConnectionsAndLogLines() throws Exception {
        final List<String> notes = new ArrayList<String>();
        // Keeps only device-name notices and log lines starting with "Test:". The check then does
        // not depend on other log output the service may send.
        router.registerClient(new IAppRouterClient_Android.Stub() {
            public void notify(int what, int arg1, int arg2, String text, Bundle data) {
                if (what == AppRouterService_Base.MESSAGE_DEVICE_NAME) {
                    notes.add(data.getString(AppRouterService_Base.DEVICE_NAME));
                } else if (what == AppRouterService_Base.MESSAGE_LOG_TEXT && text.startsWith("Test:")) {
                    notes.add(text);
                }
            }
        });

        service.onDeviceConnected(null, new PeerDevice("car", "Bluetooth", "00:11:22:33:44:55"), null);
        com.solrelio.wrapper.mcs.logger.MCSLogger.log("Test", "linked");
        // The expected notes show the log line in the form "tag: text", arriving after the device
        // name.
        TestSupport.idle();

        assertEquals("[car, Test: linked]", notes.toString());
    }

    @Test
    public void aStreamPortOpensOnceUntilClosed() throws Exception {
        AppID_Android id = router.registerApp("music", new StartupConfig_Android("c", "a"));
        // Port 5000 is opened for the app. A second open while it is held returns null, and it can
        // be opened again after closeStreamConnection.
        IMCSDataLayer_Android stream = router.openStreamConnection(id, 5000);

        assertNotNull(stream);
        assertNull(router.openStreamConnection(id, 5000));
        router.closeStreamConnection(id, stream);
        assertNotNull(router.openStreamConnection(id, 5000));
    }

    @Test
    public void theHeadUnitsBytesOnAnOpenedStreamPortReachTheApp() throws Exception {
        final AppID_Android id = router.registerApp("music", new StartupConfig_Android("c", "a"));
        final IMCSDataLayer_Android stream = router.openStreamConnection(id, 5000);
        final ByteArrayOutputStream heard = new ByteArrayOutputStream();
        // The callback reads up to 64 bytes and closes the stream from inside the notification.
        stream.registerNotification(new IMCSDataLayerNotification_Android.Stub() {
            public void onDataReceived() throws RemoteException {
                byte[] data = new byte[64];
                heard.write(data, 0, stream.readData(data, data.length));
                router.closeStreamConnection(id, stream);
            }
            public void onConnectionClosed() {
            }
            public void onConnectionEstablished() {
            }
        });

        // The bytes go to the phone's own address at the stream port opened above, and they reach
        // the app unchanged.
        car.headUnit.request(new TCPIPAddress(AppRouterService_Base.MyAddress, 5000), "ping from car", 5000);

        assertEquals("ping from car", heard.toString("UTF-8"));
    }
}
