/*
 * Checks three log sinks registered with MCSLogger, each test starting after
 * TestSupport.freshProcess(). The socket sink connects out to a local server and must reach a new
 * reader after the first one closes. The file sink must leave an existing file alone on a second
 * start. The Android sink must map the message type to the platform log level.
 */
package com.solrelio.wrapper.mcs.logger.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.jallador.TestSupport;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogSinksTest {
    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    @Test
    public void aLogLineReachesTheSocketSinkAgainAfterItsReaderReconnects() throws Exception {
        // Port 0 takes any free port, and a backlog of one is enough since the sink is the only
        // client; binding to loopback keeps the test off the network.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Each accept gives up after 10 seconds, so a sink that never connects or never reconnects
        // fails the test instead of hanging it.
        server.setSoTimeout(10000);
        LoggerSocket sink = new LoggerSocket("127.0.0.1", server.getLocalPort());
        MCSLogger.registerLogger(sink);

        Socket reader = server.accept();
        assertTrue(logUntilRead(reader, "first").contains("|eWarning|Router|first|"));

        // Closing the reader breaks the sink's connection, so the second accept only returns once
        // the sink has connected again.
        reader.close();
        reader = server.accept();
        assertTrue(logUntilRead(reader, "second").contains("|eWarning|Router|second|"));

        sink.terminate();
        reader.close();
        server.close();
    }

    /** The sink queues only once it is connected, so logs until a line arrives. */
    private static String logUntilRead(Socket reader, String message) throws Exception {
        // With a 100 ms read timeout the loop logs again after each miss, so at most 100 tries
        // give the sink about 10 seconds to connect.
        reader.setSoTimeout(100);
        BufferedReader in = new BufferedReader(new InputStreamReader(reader.getInputStream(), StandardCharsets.UTF_8));
        for (int i = 0; i < 100; i++) {
            MCSLogger.log(MCSLogger.eWarning, "Router", message);
            try {
                return in.readLine();
            } catch (java.net.SocketTimeoutException e) {
                // not connected yet
            }
        }
        throw new AssertionError("no log line");
    }

    @Test
    public void theFileSinkWritesOnlyToAFileItCreated() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        LoggerFile sink = new LoggerFile();
        MCSLogger.registerLogger(sink);

        sink.start(dir, "sdk.log");
        MCSLogger.log("Link", "connected");
        sink.stop();
        String written = new String(Files.readAllBytes(new File(dir, "sdk.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("connected"));

        sink.start(dir, "sdk.log");
        MCSLogger.log("Link", "again");
        sink.stop();
        // The second start names a file that already exists, so nothing new may be written: the
        // content must still equal what the first session left.
        assertEquals(written, new String(Files.readAllBytes(new File(dir, "sdk.log").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theAndroidSinkLogsAtTheLevelOfTheType() {
        MCSLogger.registerLogger(new LoggerAndroid());

        MCSLogger.log(MCSLogger.eError, "Link", "lost");
        // Logged without a type, the line is expected at DEBUG, as the third assertion checks.
        MCSLogger.log("Link", "retry");

        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Link").get(0).type);
        assertEquals("lost", ShadowLog.getLogsForTag("Link").get(0).msg);
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("Link").get(1).type);
    }
}
