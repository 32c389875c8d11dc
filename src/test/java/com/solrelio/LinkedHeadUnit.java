/*
 * Links a HeadUnit on an ephemeral loopback port to a fresh MTPLayer through a SocketLayer. The
 * constructor returns only after the HeadUnit reports the link, so callers can use transport at
 * once. The static helpers find a free port and perform one HTTP-style request and answer over
 * loopback, reading the answer by Content-Length.
 */
package com.solrelio;

import com.solrelio.headunit.HeadUnit;
import com.solrelio.wrapper.mcs.mtp.MTPLayer;
import com.solrelio.wrapper.mcs.sockettransport.SocketLayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helper: the head-unit stand-in linked to the phone's MTP layer over loopback TCP. */
public final class LinkedHeadUnit {
    public final HeadUnit headUnit;
    public final MTPLayer transport = new MTPLayer();

    public LinkedHeadUnit() throws Exception {
        headUnit = new HeadUnit(0);
        SocketLayer link = new SocketLayer();
        link.attachSocket(new Socket(InetAddress.getLoopbackAddress(), headUnit.getPort()));
        transport.attach(link);
        // Waits up to 5000 ms so the constructor does not return before the link exists.
        headUnit.waitForLink(5000);
    }

    public static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Sends a request to a local port and reads one answer: its header and Content-Length bytes,
     * or until the other side closes.
     */
    public static String exchange(int port, String request) throws Exception {
        Socket socket = null;
        // Retries the connection up to 52 times, 20 ms apart, while the server may still be
        // starting; the last ConnectException is rethrown.
        for (int i = 0; socket == null; i++) {
            try {
                socket = new Socket(InetAddress.getLoopbackAddress(), port);
            } catch (java.net.ConnectException e) {
                if (i > 50) {
                    throw e;
                }
                Thread.sleep(20);
            }
        }
        try {
            // A 10 s read timeout makes readAnswer throw instead of blocking forever when no
            // answer comes.
            socket.setSoTimeout(10000);
            socket.getOutputStream().write(request.getBytes("UTF-8"));
            return readAnswer(socket.getInputStream());
        } finally {
            socket.close();
        }
    }

    public static String readAnswer(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int length = -1;
        int headerEnd = -1;
        // Reading stops at end of stream, or once the header is complete and the buffer holds
        // headerEnd plus length bytes. For example, a 40-byte header with Content-Length: 12 stops
        // after 52 bytes.
        for (int b; (headerEnd < 0 || out.size() < headerEnd + length) && (b = in.read()) >= 0; ) {
            out.write(b);
            String text = out.toString("UTF-8");
            if (headerEnd < 0 && text.endsWith("\r\n\r\n")) {
                headerEnd = out.size();
                // The match is case-sensitive and needs exactly one space after the colon; any
                // other spelling is treated as a missing length.
                Matcher m = Pattern.compile("Content-Length: (\\d+)").matcher(text);
                // With no length, the target becomes headerEnd + (Integer.MAX_VALUE - headerEnd) =
                // Integer.MAX_VALUE, which avoids overflow and means reading continues until the
                // stream closes.
                length = m.find() ? Integer.parseInt(m.group(1)) : Integer.MAX_VALUE - headerEnd;
            }
        }
        return out.toString("UTF-8");
    }
}
