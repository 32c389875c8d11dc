/*
 * Checks the shared-memory pipe: a reader in SERVICE mode owns the region and a writer in CLIENT
 * mode maps it through the reader's descriptor. The same pairing is checked one level up with two
 * MemFileTransportLayer objects. The tests cover message order, a writer held back by unread data,
 * and the written and read totals passing Integer.MAX_VALUE.
 */
package com.solrelio.wrapper.mcs.memoryfile.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jallador.TestSupport;
import com.solrelio.wrapper.mcs.memoryfile.android.MemFileTransportLayer.EProcessMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MemoryFilePipeTest {
    private MemoryFileReader reader;
    private MemoryFileWriter writer;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        reader = new MemoryFileReader(EProcessMode.SERVICE, "t", MemoryFileBase.EFileMode.READ, null);
        // The client maps the service's region through the descriptor the service hands it.
        writer = new MemoryFileWriter(EProcessMode.CLIENT, "t", MemoryFileBase.EFileMode.WRITE, reader.getFileDescriptor());
    }

    private byte[] read(int length) {
        byte[] buffer = new byte[length];
        // readData returns how many bytes it copied, so the copy trims the buffer to exactly what
        // arrived.
        return Arrays.copyOf(buffer, reader.readData(buffer, length));
    }

    @Test
    public void messagesPassFromAClientLayerToTheService() {
        MemFileTransportLayer service = new MemFileTransportLayer(EProcessMode.SERVICE, "s", null);
        MemFileTransportLayer client = new MemFileTransportLayer(EProcessMode.CLIENT, "s", service.getServiceFD());
        byte[] buffer = new byte[64];
        client.writeData("hello".getBytes(), 5);
        assertEquals("hello", new String(buffer, 0, service.readData(buffer, 64)));
        client.writeData("world".getBytes(), 5);
        assertEquals("world", new String(buffer, 0, service.readData(buffer, 64)));
        // Once both messages are read, the empty pipe reads 0 bytes.
        assertEquals(0, service.readData(buffer, 64));
    }

    @Test
    public void theWriterWaitsForTheReaderBeforeWrappingOverUnreadData() throws Exception {
        final byte[] first = new byte[40000];
        final byte[] second = new byte[40000];
        Arrays.fill(first, (byte) 1);
        Arrays.fill(second, (byte) 2);
        writer.writeData(first, first.length);
        assertArrayEquals(Arrays.copyOf(first, 10000), read(10000));
        Thread secondWrite = new Thread() {
            public void run() {
                writer.writeData(second, second.length);
            }
        };
        secondWrite.start();
        // The pause lets the second write start and wait; the next read then shows that the 30000
        // still-unread bytes of the first write were not overwritten by it.
        Thread.sleep(300);
        assertArrayEquals(Arrays.copyOf(first, 30000), read(30000));
        secondWrite.join();
        assertArrayEquals(second, read(40000));
    }

    @Test
    public void theReaderGoesOnWhenTheWrittenTotalRestartsPastTheLargestInt() {
        writer.writeData("0123456789".getBytes(), 10);
        // Ten unread bytes as the totals near Integer.MAX_VALUE: the next write restarts them.
        ByteBuffer header = ByteBuffer.allocate(20).putInt(8, Integer.MAX_VALUE - 5).putInt(12, Integer.MAX_VALUE - 15);
        reader.writeFileHeader(header, 8, 8, 8);
        writer.writeData("abcdefghij".getBytes(), 10);
        // Both writes must come out in order, 20 bytes in one read, across the restart.
        assertEquals("0123456789abcdefghij", new String(read(64)));
    }
}
