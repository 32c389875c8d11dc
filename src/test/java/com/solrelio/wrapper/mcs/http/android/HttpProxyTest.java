/*
 * Tests of HttpMultiPointProxy and HttpServer against a simulated head unit. The proxy listens on
 * a free local port and uses the head unit's transport both to carry requests and to resolve host
 * names. The head unit knows "car.local:80" and answers each request with "head unit answers"
 * followed by the request line it received. The last test runs the standalone HttpServer on its
 * own port without the head unit.
 */
package com.solrelio.wrapper.mcs.http.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jallador.TestSupport;
import com.solrelio.LinkedHeadUnit;
import com.solrelio.wrapper.mcs.http.IRequestHandler;
import com.solrelio.wrapper.mcs.http.Request;
import com.solrelio.wrapper.mcs.http.Response;
import com.solrelio.wrapper.mcs.tcpip.TCPIPAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HttpProxyTest {
    private LinkedHeadUnit car;
    private HttpMultiPointProxy proxy;
    private int proxyPort;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        car = new LinkedHeadUnit();
        car.headUnit.addService("car.local:80", new TCPIPAddress(new byte[] {10, 0, 0, 2}, 80));
        proxyPort = LinkedHeadUnit.freePort();
        proxy = new HttpMultiPointProxy(proxyPort);
        // Layer and resolver are set before start. withoutALinkTheProxyAnswers502 clears the layer
        // later to get 502.
        proxy.setMultiPointLayer(car.transport);
        proxy.setAddressResolver(car.transport);
        assertTrue(proxy.start());
    }

    @After
    public void tearDown() throws Exception {
        proxy.stop();
        car.headUnit.close();
    }

    @Test
    public void aPageOfTheHeadUnitIsFetchedThroughTheProxy() throws Exception {
        // Sent in absolute URL form. The head unit echoes the full request line it received, URL
        // included.
        String answer = LinkedHeadUnit.exchange(proxyPort, "GET http://www.car.local/status HTTP/1.0\r\n\r\n");

        assertTrue(answer, answer.startsWith("HTTP/1.0 200 OK\r\n"));
        assertTrue(answer, answer.endsWith("head unit answers GET http://www.car.local/status HTTP/1.0"));
    }

    @Test
    public void theProxyRefusesConnectionsFromTheNetwork() throws Exception {
        InetAddress networkAddress = null;
        // Keeps the last address of an interface that is up, skipping loopback and link-local
        // addresses. If none exists the test fails instead of passing by default.
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (networkInterface.isUp() && !address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                    networkAddress = address;
                }
            }
        }
        assertNotNull("this machine has no network address", networkAddress);

        try {
            // Connecting on that address must be refused, so the proxy is reachable only through
            // loopback.
            new Socket(networkAddress, proxyPort).close();
            fail("the proxy accepted a connection on " + networkAddress);
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void closedConnectionsLeaveNoDescriptorsOpen() throws Exception {
        // The baseline is taken after one exchange, so anything the first exchange leaves open for
        // good is already counted.
        LinkedHeadUnit.exchange(proxyPort, "GET http://car.local/status HTTP/1.0\r\n\r\n");
        // Each entry in /proc/self/fd is one descriptor open in this process on Linux.
        int before = new java.io.File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            LinkedHeadUnit.exchange(proxyPort, "GET http://car.local/status HTTP/1.0\r\n\r\n");
        }
        int open = 0;
        // Waits up to 100 × 50 ms for descriptors to close. After 20 exchanges up to 10 more than
        // the baseline are tolerated.
        for (int wait = 0; wait < 100 && (open = new java.io.File("/proc/self/fd").list().length) > before + 10; wait++) {
            Thread.sleep(50);
        }
        assertTrue(before + " descriptors before, " + open + " after", open <= before + 10);
    }

    @Test
    public void connectOpensATunnel() throws Exception {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), proxyPort);
        socket.setSoTimeout(10000);
        socket.getOutputStream().write("CONNECT car.local:80 HTTP/1.1\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        InputStream in = socket.getInputStream();
        // The buffer holds exactly the expected reply. The loop keeps reading because one read may
        // return fewer bytes.
        byte[] established = new byte["HTTP/1.0 200 Connection established\r\n\r\n".length()];
        for (int read = 0; read < established.length; ) {
            read += in.read(established, read, established.length - read);
        }
        assertEquals("HTTP/1.0 200 Connection established\r\n\r\n", new String(established, StandardCharsets.UTF_8));

        // After the established reply the socket is a tunnel, so a plain request line reaches the
        // head unit as written.
        socket.getOutputStream().write("GET /inside HTTP/1.0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        String answer = LinkedHeadUnit.readAnswer(in);
        assertTrue(answer, answer.endsWith("head unit answers GET /inside HTTP/1.0"));
        socket.close();
    }

    @Test
    public void aTunnelOpensToAHostNamedWithoutADot() throws Exception {
        // A dotless host with its own port, registered with the head unit for this test only.
        car.headUnit.addService("carhost:8080", new TCPIPAddress(new byte[] {10, 0, 0, 2}, 80));
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), proxyPort);
        socket.setSoTimeout(10000);
        socket.getOutputStream().write("CONNECT carhost:8080 HTTP/1.1\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("HTTP/1.0 200 Connection established",
                new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine());
        socket.close();
    }

    @Test
    public void badRequestsAndUnknownHostsGet400() throws Exception {
        // A host the head unit cannot resolve and a line that is not a request both get 400.
        assertTrue(LinkedHeadUnit.exchange(proxyPort, "GET http://nowhere.local/ HTTP/1.0\r\n\r\n")
                .startsWith("HTTP/1.0 400 Bad Request\r\n"));
        assertTrue(LinkedHeadUnit.exchange(proxyPort, "NOT A REQUEST\r\n\r\n").startsWith("HTTP/1.0 400 Bad Request\r\n"));
    }

    @Test
    public void withoutALinkTheProxyAnswers502() throws Exception {
        proxy.setMultiPointLayer(null);

        String answer = LinkedHeadUnit.exchange(proxyPort, "GET http://car.local/ HTTP/1.0\r\n\r\n");

        assertTrue(answer, answer.startsWith("HTTP/1.0 502 Bad Gateway\r\n"));
        assertTrue(answer, answer.contains("<h1>502 - Bad Gateway</h1>"));
    }

    @Test
    public void theSmallServerAnswersThroughItsHandlers() throws Exception {
        // Listens on the port set in the options. Before any handler is registered it answers 404.
        HttpServer server = new HttpServer(new TCPIPAddress(new byte[] {127, 0, 0, 1}, 0));
        HttpServer.HttpServerOptions options = new HttpServer.HttpServerOptions();
        options.m_httpListenPort = LinkedHeadUnit.freePort();
        assertTrue(server.startServer(options));
        assertTrue(LinkedHeadUnit.exchange(options.m_httpListenPort, "GET / HTTP/1.1\r\n\r\n").startsWith("HTTP/1.1 404 "));

        server.registerHandler(new IRequestHandler() {
            public Response onRequest(Request request, byte[] body, int connectionID) {
                String text = request.getMethod() + " " + request.getUrl() + " " + new String(body, StandardCharsets.UTF_8);
                return new Response("OK", 200, "text/plain", text.getBytes(StandardCharsets.UTF_8), true);
            }
        });
        // Exactly the five body bytes named by Content-Length are read. The handler returns "POST
        // /echo hello", so the answer carries Content-Length 16.
        String answer = LinkedHeadUnit.exchange(options.m_httpListenPort,
                "POST /echo HTTP/1.1\r\nContent-Length: 5\r\n\r\nhello");
        assertTrue(answer, answer.endsWith("Content-Length: 16\r\n\r\nPOST /echo hello"));
        assertTrue(LinkedHeadUnit.exchange(options.m_httpListenPort, "BROKEN\r\n\r\n").startsWith("HTTP/1.1 400 "));
        // A non-numeric Content-Length makes the request invalid, so it gets 400.
        assertTrue(LinkedHeadUnit.exchange(options.m_httpListenPort,
                "POST /echo HTTP/1.1\r\nContent-Length: five\r\n\r\n").startsWith("HTTP/1.1 400 "));

        server.stopServer();
        assertFalse(server.isServerStarted());
    }
}
