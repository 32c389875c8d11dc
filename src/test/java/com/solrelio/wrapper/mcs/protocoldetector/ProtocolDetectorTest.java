/*
 * Checks ProtocolDetector on a live loopback socket. detectorOnALink builds a SocketLayer over an
 * accepted connection and registers a detection callback and a data callback that each feed a
 * queue. It attaches the link last and returns the peer's output stream. Tests then write bytes as
 * the peer and poll the queues with a 5-second limit, checking which protocol is reported and that
 * the bytes read to detect it still reach the data callback ahead of later data.
 */
package com.solrelio.wrapper.mcs.protocoldetector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jallador.TestSupport;
import com.solrelio.wrapper.mcs.common.IMCSDataLayer;
import com.solrelio.wrapper.mcs.common.IMCSDataLayerNotification;
import com.solrelio.wrapper.mcs.sockettransport.SocketLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDetectorTest {
    private final LinkedBlockingQueue<EDetectedProtocolType> detected = new LinkedBlockingQueue<EDetectedProtocolType>();
    private final LinkedBlockingQueue<byte[]> reads = new LinkedBlockingQueue<byte[]>();

    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    /** A detector over a socket layer; returns the peer's output. */
    private OutputStream detectorOnALink() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Socket peer = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        SocketLayer link = new SocketLayer();
        link.attachSocket(server.accept());
        // One connection is all the test needs, so the listening socket closes right after accept.
        server.close();
        final ProtocolDetector detector = new ProtocolDetector(new IProtocolDetectedNotification() {
            public void OnProtocolDetected(EDetectedProtocolType type) {
                detected.add(type);
            }
        });
        detector.registerNotification(new IMCSDataLayerNotification() {
            public void onDataReceived(IMCSDataLayer layer) {
                byte[] buffer = new byte[64];
                // Drains the layer in chunks of up to 64 bytes until readData returns zero or
                // less, queuing a copy of each chunk.
                for (int count; (count = layer.readData(buffer, buffer.length)) > 0; ) {
                    reads.add(Arrays.copyOf(buffer, count));
                }
            }
            public void onConnectionClosed(IMCSDataLayer layer) {
            }
        });
        detector.attach(link);
        return peer.getOutputStream();
    }

    @Test
    public void theLinkProtocolIsSniffedAndItsHeaderReplayed() throws Exception {
        OutputStream peer = detectorOnALink();
        // Six bytes arrive together; the reads expected below show the first four come back as the
        // replayed header, and the last two come later together with the 7.
        peer.write(new byte[] {'M', 'T', 2, 1, 0, 0});
        peer.flush();

        assertEquals(EDetectedProtocolType.EDPT_MTP, detected.poll(5, TimeUnit.SECONDS));
        peer.write(new byte[] {7});
        peer.flush();
        assertArrayEquals(new byte[] {'M', 'T', 2, 1}, reads.poll(5, TimeUnit.SECONDS));
        assertArrayEquals(new byte[] {0, 0, 7}, reads.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void otherDataIsUnknownEvenWhenItsHeaderComesInPieces() throws Exception {
        OutputStream peer = detectorOnALink();
        peer.write(new byte[] {'G', 'E'});
        peer.flush();
        // The pause makes the two halves of the four-byte header arrive as separate reads.
        Thread.sleep(100);
        peer.write(new byte[] {'T', ' '});
        peer.flush();

        assertEquals(EDetectedProtocolType.EDPT_Unknown, detected.poll(5, TimeUnit.SECONDS));
        // The reader took the first piece at once; the rest of the header still comes before later data.
        peer.write('x');
        peer.flush();
        String stream = "";
        // Chunks may split anywhere, so they are joined until the five characters of "GET x" have
        // come.
        while (stream.length() < 5) {
            stream += new String(reads.poll(5, TimeUnit.SECONDS), "UTF-8");
        }
        assertEquals("GET x", stream);
    }
}
