/*
 * Adapts a socket channel to the stream pair that SocketLayer's reader thread and writes use. The
 * channel is switched to non-blocking mode and registered with a selector for reads. The input
 * stream blocks in select until data arrives, and the output stream retries until all bytes are
 * written. The closer closes the channel and wakes the selector, so a read blocked in select
 * returns.
 */
package com.solrelio.wrapper.mcs.sockettransport;

import com.solrelio.wrapper.mcs.common.MCSException;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/** A SocketLayer over a non-blocking socket channel; a selector waits for its data. */
public class SocketChannelTransportLayer extends SocketLayer
{
    public SocketChannelTransportLayer(final SocketChannel channel) throws MCSException
    {
        final Selector selector;
        try
        {
            channel.configureBlocking(false);
            selector = Selector.open();
            channel.register(selector, SelectionKey.OP_READ);
        }
        catch (IOException e)
        {
            // A setup failure is reported as MCSException, and no reader thread is started.
            throw new MCSException("Cannot use channel: " + e);
        }
        InputStream in = new InputStream() {
            @Override
            public int read() throws IOException
            {
                byte[] one = new byte[1];
                // Masking gives the byte as 0 to 255, which keeps -1 free for end of stream.
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException
            {
                int count;
                // A read of 0 means no data yet, so it waits until the channel is readable and
                // retries; -1 at end of stream ends the loop and is returned as it is.
                while ((count = channel.read(ByteBuffer.wrap(b, off, len))) == 0)
                {
                    selector.select();
                    // Clearing the selected keys lets the next select block again instead of
                    // returning at once for a key already handled.
                    selector.selectedKeys().clear();
                }
                return count;
            }

            @Override
            public void close() throws IOException
            {
                // SocketLayer's reader closes its input stream when it ends, which releases the
                // selector.
                selector.close();
            }
        };
        OutputStream out = new OutputStream() {
            @Override
            public void write(int b) throws IOException
            {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException
            {
                ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
                while (buffer.hasRemaining())
                {
                    // A full socket buffer accepts 0 bytes; yielding lets other threads run before
                    // the retry.
                    if (channel.write(buffer) == 0)
                    {
                        Thread.yield();
                    }
                }
            }
        };
        attach(in, out, new Closeable() {
            @Override
            public void close() throws IOException
            {
                channel.close();
                // Wakes a reader blocked in select so that it goes back to channel.read, which now
                // fails on the closed channel and ends SocketLayer's reader.
                selector.wakeup();
            }
        });
    }
}
