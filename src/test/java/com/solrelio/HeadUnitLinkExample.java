/*
 * Runs the whole path between a HeadUnit listening on loopback and the host side, printing each
 * result and asserting nothing. The MTPLayer is created first and published through the static
 * LinkRouterService.transport, because the service's initCommunicationStack reads that field when
 * the service is created. The device-connected callback attaches the connected data layer to the
 * same MTPLayer. The app router, the HTTP proxy and the HeadUnit's requests all pass through that
 * layer. Cleanup runs in the reverse order of setup.
 */
package com.solrelio;

import android.content.Intent;

import com.solrelio.headunit.HeadUnit;
import com.solrelio.wrapper.mcs.approuter.android.AppID_Android;
import com.solrelio.wrapper.mcs.approuter.android.AppMessage_Android;
import com.solrelio.wrapper.mcs.approuter.android.IAppRouter_Android;
import com.solrelio.wrapper.mcs.approuter.android.IAppServer_Android;
import com.solrelio.wrapper.mcs.approuter.android.StartupConfig_Android;
import com.solrelio.wrapper.mcs.common.IMCSDataLayer;
import com.solrelio.wrapper.mcs.connectionmanager.android.ConnectionManager;
import com.solrelio.wrapper.mcs.connectionmanager.android.EConnectionResult;
import com.solrelio.wrapper.mcs.connectionmanager.android.IDeviceStatusNotification;
import com.solrelio.wrapper.mcs.connectionmanager.android.PeerDevice;
import com.solrelio.wrapper.mcs.http.android.HttpMultiPointProxy;
import com.solrelio.wrapper.mcs.mtp.MTPLayer;
import com.solrelio.wrapper.mcs.socket.android.AndroidSocketConnectionMethod;
import com.solrelio.wrapper.mcs.tcpip.TCPIPAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The host's part, on this machine: starts ConnectionManager with a TCP connection method,
 * connects the head-unit stand-in, lets the head unit ask an app server through the app router,
 * fetches a head-unit page through the HTTP proxy, and prints what passed.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadUnitLinkExample {
    @Test
    public void run() throws Exception {
        HeadUnit headUnit = new HeadUnit(0);
        // The name "car.local:80" matches the host in the proxy request made further down.
        headUnit.addService("car.local:80", new TCPIPAddress(new byte[] {10, 0, 0, 2}, 80));

        // The link: ConnectionManager with a TCP method; a connected device carries the MTP layer.
        final MTPLayer transport = new MTPLayer();
        // This must be assigned before the service is built, or initCommunicationStack would copy
        // a null transport.
        LinkRouterService.transport = transport;
        ConnectionManager manager = new ConnectionManager();
        manager.registerConnectionMethod(new AndroidSocketConnectionMethod(0));
        manager.registerNotification(new IDeviceStatusNotification() {
            public boolean onDeviceConnected(PeerDevice device, IMCSDataLayer dataLayer) {
                System.out.println("connected: " + device.getName() + " at " + device.getAddress());
                // The connected device's data layer becomes the layer under the shared MTPLayer,
                // so traffic can flow only after this callback runs.
                transport.attach(dataLayer);
                return true;
            }
            public void onDeviceDisconnected(PeerDevice device) {
                System.out.println("disconnected: " + device.getAddress());
            }
            public boolean onFavoriteDeviceAvailable(PeerDevice device) {
                return true;
            }
            public void onDeviceConnectFailed(PeerDevice device, EConnectionResult result) {
                System.out.println("connect failed: " + device.getAddress() + " " + result);
            }
            public void onAutoconnectFailed(EConnectionResult result) {
            }
        });
        // The init result is printed, not checked.
        System.out.println("init: " + manager.init(RuntimeEnvironment.getApplication()));

        // The app router service, and an app server registered through its binder.
        LinkRouterService service = Robolectric.buildService(LinkRouterService.class).create().get();
        IAppRouter_Android router = IAppRouter_Android.Stub.asInterface(service.onBind(new Intent()));
        AppID_Android id = router.registerApp("music", new StartupConfig_Android("music.Server", "music.START"));
        // The registered server answers every request with status 200 and a text body that quotes
        // the request message. It copies the request's connection id so the reply goes back on the
        // same connection.
        router.appServerStarted(id, new IAppServer_Android.Stub() {
            public String getAppName() {
                return "music";
            }
            public AppMessage_Android onNewRequest(AppMessage_Android request) {
                return new AppMessage_Android("OK", "text/plain",
                        ("now playing, asked for " + request.m_message).getBytes(StandardCharsets.UTF_8), 200,
                        request.m_connectionID);
            }
            public int getAppState() {
                return 1;
            }
            public void startApp(AppID_Android appID) {
            }
            public void stopApp() {
            }
        });

        // The device address is the HeadUnit's listening port on loopback, so ConnectDevice opens
        // a local TCP connection to it.
        PeerDevice car = new PeerDevice("head unit", AndroidSocketConnectionMethod.ID, "127.0.0.1:" + headUnit.getPort());
        System.out.println("ConnectDevice: " + manager.ConnectDevice(car));
        // Requests are sent only after the link is up, waiting at most 5000 ms.
        headUnit.waitForLink(5000);

        // The head unit asks the app router.
        String answer = headUnit.request(LinkRouterService.ROUTER, "GET /music/now HTTP/1.1\r\nHost: phone\r\n\r\n", 5000);
        System.out.println("head unit -> app router -> app server:\n" + answer);

        // A phone client fetches a head-unit page through the HTTP proxy.
        int proxyPort = freePort();
        HttpMultiPointProxy proxy = new HttpMultiPointProxy(proxyPort);
        proxy.setMultiPointLayer(transport);
        proxy.setAddressResolver(transport);
        proxy.start();
        Socket client = connect(proxyPort);
        // The proxy request uses the absolute URI form. readAll returns only when the other side
        // closes the stream, so the answer is complete only if the connection is closed after the
        // response.
        client.getOutputStream().write("GET http://car.local/status HTTP/1.0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        System.out.println("client -> HTTP proxy -> head unit:\n" + readAll(client.getInputStream()));
        System.out.println("head unit served: " + headUnit.getServedRequests());

        client.close();
        proxy.stop();
        manager.disconnectDevice(car);
        manager.terminate();
        headUnit.close();
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static Socket connect(int port) throws Exception {
        // The retry allows 52 attempts, i from 0 to 51, 20 ms apart, so about 1 s; the last
        // ConnectException is rethrown.
        for (int i = 0; ; i++) {
            try {
                return new Socket(InetAddress.getLoopbackAddress(), port);
            } catch (java.net.ConnectException e) {
                if (i > 50) {
                    throw e;
                }
                Thread.sleep(20);
            }
        }
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int count;
        // read returns -1 at end of stream, which ends the loop; a 4096-byte buffer never reads 0
        // bytes.
        while ((count = in.read(chunk)) > 0) {
            out.write(chunk, 0, count);
        }
        // All bytes are decoded in one step, so a UTF-8 character split across two chunks still
        // decodes correctly.
        return out.toString("UTF-8");
    }
}
