package com.solrelio.wrapper.mcs.connectionmanager.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jallador.TestSupport;
import com.solrelio.headunit.HeadUnit;
import com.solrelio.wrapper.mcs.accessory.android.AndroidAccessoryConnectionMethod;
import com.solrelio.wrapper.mcs.bluetooth.android.BluetoothConnectionMethod;
import com.solrelio.wrapper.mcs.common.IMCSConnectionAddress;
import com.solrelio.wrapper.mcs.common.IMCSDataLayer;
import com.solrelio.wrapper.mcs.common.IResolveAddressCompletedNotification;
import com.solrelio.wrapper.mcs.mtp.MTPLayer;
import com.solrelio.wrapper.mcs.socket.android.AndroidSocketConnectionMethod;
import com.solrelio.wrapper.mcs.usbhost.android.UsbAccessoryConnectionMethod;
import com.solrelio.wrapper.mcs.tcpip.TCPIPAddress;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.content.Context;
import android.os.Parcelable;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {
    /**
     * Every simulator made by headUnit(), kept so tearDown can close them all.
     */
    private final List<HeadUnit> headUnits = new ArrayList<HeadUnit>();
    /**
     * Blocking queues because the callbacks run on the manager's threads, while the test thread
     * waits on them.
     */
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
    private final LinkedBlockingQueue<IMCSDataLayer> layers = new LinkedBlockingQueue<IMCSDataLayer>();
    private ConnectionManager manager;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        // Bluetooth is switched on in the shadow adapter before any manager exists.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        manager = new ConnectionManager();
        // Connect and favorite notices return true. A failed connect records only the result name,
        // for example "failed CR_Fail".
        manager.registerNotification(new IDeviceStatusNotification() {
            public boolean onDeviceConnected(PeerDevice device, IMCSDataLayer dataLayer) {
                events.add("connected " + device.getAddress());
                layers.add(dataLayer);
                return true;
            }
            public void onDeviceDisconnected(PeerDevice device) {
                events.add("disconnected " + device.getAddress());
            }
            public boolean onFavoriteDeviceAvailable(PeerDevice device) {
                events.add("favorite " + device.getAddress());
                return true;
            }
            public void onDeviceConnectFailed(PeerDevice device, EConnectionResult result) {
                events.add("failed " + result);
            }
            public void onAutoconnectFailed(EConnectionResult result) {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // The manager is terminated first, then the simulators are closed.
        manager.terminate();
        for (HeadUnit headUnit : headUnits) {
            headUnit.close();
        }
    }

    private HeadUnit headUnit() throws Exception {
        // Built with port 0. car() reads the real listening port back through getPort.
        HeadUnit headUnit = new HeadUnit(0);
        headUnits.add(headUnit);
        return headUnit;
    }

    private static PeerDevice car(HeadUnit headUnit) {
        return new PeerDevice("car", AndroidSocketConnectionMethod.ID, "127.0.0.1:" + headUnit.getPort());
    }

    private String next() throws InterruptedException {
        // Returns null after 5 seconds with no event, so a missing event fails the assertion
        // instead of hanging.
        return events.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void tcpLinkCarriesDataToTheHeadUnitAndDisconnectsAnEqualDevice() throws Exception {
        HeadUnit headUnit = headUnit();
        headUnit.addService("car.local:80", new TCPIPAddress(new byte[] {10, 0, 0, 2}, 80));
        manager.registerConnectionMethod(new AndroidSocketConnectionMethod(0));
        assertTrue(manager.init(RuntimeEnvironment.getApplication()));

        // The device is passed as a new but equal PeerDevice each time. The manager matches it as
        // the same connected device.
        assertTrue(manager.ConnectDevice(car(headUnit)));
        assertEquals("connected 127.0.0.1:" + headUnit.getPort(), next());
        assertEquals(car(headUnit), manager.getPriorityConnectedDevice());

        // Both ways over the link: a name look-up goes to the head unit and its answer comes back.
        MTPLayer transport = new MTPLayer();
        // The data layer handed to the listener is wrapped in an MTPLayer. A name look-up then
        // travels to the head unit and its answer comes back over the same link.
        transport.attach(layers.take());
        final LinkedBlockingQueue<IMCSConnectionAddress> answers = new LinkedBlockingQueue<IMCSConnectionAddress>();
        transport.RegisterNotification(new IResolveAddressCompletedNotification() {
            public void OnResolveAddressCompleted(int id, String name, IMCSConnectionAddress address) {
                answers.add(address);
            }
        });
        transport.SendResolveAddressRequest("car.local:80");
        assertEquals(new TCPIPAddress(new byte[] {10, 0, 0, 2}, 80), answers.poll(5, TimeUnit.SECONDS));

        // Disconnecting removes the only device, so no priority device is left.
        assertTrue(manager.disconnectDevice(car(headUnit)));
        assertEquals("disconnected 127.0.0.1:" + headUnit.getPort(), next());
        assertNull(manager.getPriorityConnectedDevice());
    }

    @Test
    public void aPeerThatConnectsInIsFoundByItsAddress() throws Exception {
        int port;
        // The probe socket is closed again only to learn a free port number, which the connection
        // method then listens on.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        AndroidSocketConnectionMethod method = new AndroidSocketConnectionMethod(port);
        manager.registerConnectionMethod(method);
        manager.init(RuntimeEnvironment.getApplication());
        HeadUnit headUnit = headUnit();
        // Up to 50 tries. A ConnectException means nothing is listening yet, so the loop sleeps 50
        // ms and tries again until the head unit reports a link.
        for (int i = 0; i < 50 && !headUnit.waitForLink(1); i++) {
            try {
                headUnit.connectTo("127.0.0.1", port);
            } catch (java.net.ConnectException e) {
                Thread.sleep(50);
            }
        }
        String connected = next();
        assertTrue(connected, connected.startsWith("connected 127.0.0.1:"));
        String[] hostPort = connected.substring("connected ".length()).split(":");
        PeerDevice device = manager.getDeviceForAddress(AndroidSocketConnectionMethod.ID,
                new TCPIPAddress(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1]))));

        assertTrue(manager.isDeviceConnected(device));
        assertTrue(manager.disconnectDevice(device));
    }

    @Test
    public void theNewestLinkHasPriorityUntilAnotherIsChosen() throws Exception {
        BluetoothConnectionMethod bluetooth = new BluetoothConnectionMethod(RuntimeEnvironment.getApplication());
        manager.registerConnectionMethod(new AndroidSocketConnectionMethod(0));
        manager.registerConnectionMethod(bluetooth);
        manager.init(RuntimeEnvironment.getApplication());
        HeadUnit headUnit = headUnit();
        manager.ConnectDevice(car(headUnit));
        next();
        // The Bluetooth peer connects after the socket link, so it is now the priority device.
        PeerDevice phoneOfCar = connectBluetooth(bluetooth, "00:11:22:33:44:55");

        assertEquals(phoneOfCar, manager.getPriorityConnectedDevice());
        // Setting the priority by hand overrides the newest-link rule.
        manager.setPriorityConnectedDevice(car(headUnit));
        assertEquals(car(headUnit), manager.getPriorityConnectedDevice());

        // Losing the priority device re-announces the next one with its layer.
        manager.disconnectDevice(car(headUnit));
        // Losing the priority device makes the manager announce the remaining Bluetooth device
        // again as "connected".
        assertEquals("disconnected 127.0.0.1:" + headUnit.getPort(), next());
        assertEquals("connected 00:11:22:33:44:55", next());
        bluetooth.stop();
    }

    /** The car connects in over Bluetooth, as the device shadow lets a peer do. */
    private PeerDevice connectBluetooth(BluetoothConnectionMethod bluetooth, String address) throws Exception {
        // The accept thread and its server socket are private, so they are reached by reflection.
        // The socket field may still be null right after init, so it is polled up to 100 times at
        // 20 ms.
        Field acceptField = BluetoothConnectionMethod.class.getDeclaredField("m_acceptThread");
        acceptField.setAccessible(true);
        Object acceptThread = acceptField.get(bluetooth);
        Field socketField = acceptThread.getClass().getDeclaredField("m_btServerSocket");
        socketField.setAccessible(true);
        BluetoothServerSocket server = null;
        for (int i = 0; i < 100 && server == null; i++) {
            server = (BluetoothServerSocket) socketField.get(acceptThread);
            Thread.sleep(20);
        }
        // The shadow server socket simulates the given remote device connecting in.
        shadowOf(server).deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
        assertEquals("connected " + address, next());
        return new PeerDevice("", BluetoothConnectionMethod.ID, address);
    }

    @Test
    public void connectFailuresAreReported() throws Exception {
        manager.registerConnectionMethod(new AndroidSocketConnectionMethod(0));
        manager.init(RuntimeEnvironment.getApplication());

        // No method with the id "USB" is registered. The result is false and the event "failed
        // CR_ConnMethodNotAvailble".
        assertFalse(manager.ConnectDevice(new PeerDevice("usb", "USB", "1")));
        assertEquals("failed CR_ConnMethodNotAvailble", next());

        // An octet above 255 and an address without a port both return false. The next event read
        // is the one from the closed port, so neither of these queued an event.
        assertFalse(manager.ConnectDevice(new PeerDevice("bad", AndroidSocketConnectionMethod.ID, "300.0.0.1:80")));
        assertFalse(manager.ConnectDevice(new PeerDevice("bad", AndroidSocketConnectionMethod.ID, "127.0.0.1")));

        int closedPort;
        // Nothing listens on this port after the probe closes, so the connect is refused and
        // reported as CR_Fail.
        try (ServerSocket probe = new ServerSocket(0)) {
            closedPort = probe.getLocalPort();
        }
        assertFalse(manager.ConnectDevice(new PeerDevice("gone", AndroidSocketConnectionMethod.ID, "127.0.0.1:" + closedPort)));
        assertEquals("failed CR_Fail", next());
    }

    @Test
    public void predefinedDevicesBecomeFavoritesThatOutliveTheManager() {
        AndroidSocketConnectionMethod method = new AndroidSocketConnectionMethod(0);
        // Predefined devices are added before registration and init. The socket device is not
        // marked favorite, yet it is listed among the favorites of the next manager.
        method.getPredefinedDevices().add(new PeerDevice("car", AndroidSocketConnectionMethod.ID, "127.0.0.1:7000"));
        BluetoothConnectionMethod bluetooth = new BluetoothConnectionMethod(RuntimeEnvironment.getApplication());
        PeerDevice phone = new PeerDevice("phone", BluetoothConnectionMethod.ID, "00:11:22:33:44:55");
        phone.setFavorite(true);
        bluetooth.getPredefinedDevices().add(phone);
        manager.registerConnectionMethod(method);
        manager.registerConnectionMethod(bluetooth);
        manager.init(RuntimeEnvironment.getApplication());
        // A null method id with false lists devices of all methods, here the two predefined ones.
        assertEquals(2, manager.scanDevices(null, false).size());
        // A second manager after terminate still lists both devices as favorites, so they are kept
        // beyond one manager.
        manager.terminate();

        ConnectionManager later = new ConnectionManager();
        later.registerConnectionMethod(new AndroidSocketConnectionMethod(0));
        later.init(RuntimeEnvironment.getApplication());
        List<PeerDevice> favorites = later.scanDevices(AndroidSocketConnectionMethod.ID, true);
        assertEquals("127.0.0.1:7000", favorites.get(0).getAddress());
        // The Bluetooth favorite's method is not registered here: it is listed last.
        assertEquals("00:11:22:33:44:55", later.scanDevices(null, true).get(1).getAddress());

        // After clearFavorites the favorite list is empty for every method.
        later.clearFavorites();
        assertTrue(later.scanDevices(null, true).isEmpty());
        later.terminate();
    }

    @Test
    public void bluetoothLinkIsClosedWhenItsMethodStops() throws Exception {
        BluetoothConnectionMethod bluetooth = new BluetoothConnectionMethod(RuntimeEnvironment.getApplication());
        manager.registerConnectionMethod(bluetooth);
        manager.init(RuntimeEnvironment.getApplication());
        connectBluetooth(bluetooth, "00:11:22:33:44:55");
        IMCSDataLayer layer = layers.take();
        // The layer is ready while the link is open, and stopping the Bluetooth method makes it
        // not ready.
        assertTrue(layer.isReady());

        bluetooth.stop();
        assertFalse(layer.isReady());
    }

    @Test
    public void anAccessoryLinkWritesToTheUsbAccessory() throws Exception {
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // The accessory's device address is built from its manufacturer, model and version, as the
        // "connected Car Maker,HeadUnit,1.0" event shows.
        UsbAccessory accessory = new UsbAccessory("Car Maker", "HeadUnit", "head unit", "1.0", "http://car.local", "42");
        shadowOf(usb).setAttachedUsbAccessory(accessory);
        // Permission is granted in the shadow beforehand, so connect can open the accessory.
        shadowOf(usb).grantPermission(accessory);
        AndroidAccessoryConnectionMethod aoa = new AndroidAccessoryConnectionMethod(RuntimeEnvironment.getApplication());
        manager.registerConnectionMethod(aoa);
        assertTrue(manager.init(RuntimeEnvironment.getApplication()));

        aoa.connect(accessory);
        assertEquals("connected Car Maker,HeadUnit,1.0", next());
        IMCSDataLayer layer = layers.take();
        // Four bytes are written. Under Robolectric they land in the temp file checked below.
        layer.writeData("ping".getBytes(StandardCharsets.UTF_8), 4);

        File sink = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("usb-accessory").toFile(), "usb-accessory-file");
        assertEquals("ping", new String(Files.readAllBytes(sink.toPath()), StandardCharsets.UTF_8));
        aoa.stop();
        assertEquals("disconnected Car Maker,HeadUnit,1.0", next());
    }

    @Test
    public void aUsbDeviceInAccessoryModeIsFoundAndLinked() throws Exception {
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // A vendor-class interface with two 512-byte bulk endpoints. 0x81 has the IN direction bit
        // set and 0x01 does not.
        UsbInterface aoa = new UsbInterface(0, 0, "accessory", 255, 255, 0);
        aoa.setEndpoints(new Parcelable[] {new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "accessory", 0, 0);
        configuration.setInterfaces(new Parcelable[] {aoa});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x18D1, 0x2D00, 0, 0, 0, "Car Maker",
                "HeadUnit", "1.0", new UsbConfiguration[] {configuration}, "42", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    public String getSerial(String packageName) {
                        return "42";
                    }
                });
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        manager.registerConnectionMethod(new UsbAccessoryConnectionMethod(RuntimeEnvironment.getApplication()));
        manager.init(RuntimeEnvironment.getApplication());

        List<PeerDevice> found = manager.scanDevices(UsbAccessoryConnectionMethod.ID, false);
        // The device may not be listed yet, so the scan is retried every 100 ms, up to 50 times.
        for (int i = 0; i < 50 && found.isEmpty(); i++) {
            Thread.sleep(100);
            found = manager.scanDevices(UsbAccessoryConnectionMethod.ID, false);
        }
        assertTrue(manager.ConnectDevice(found.get(0)));
        assertEquals("connected /dev/bus/usb/001/002", next());
        // The device's address is its path, so a new PeerDevice with that path identifies it for
        // disconnect.
        assertTrue(manager.disconnectDevice(new PeerDevice("", UsbAccessoryConnectionMethod.ID, "/dev/bus/usb/001/002")));
    }
}
