package com.solrelio.wrapper.weblink.core;

/**
 * A byte array with a base position: offsets given to the get and put calls count from the base.
 * Numbers are big-endian.
 */
public class DataBuffer
{
    private final byte[] m_data;
    private final int m_pos;

    public DataBuffer(byte[] data, int pos)
    {
        m_data = data;
        m_pos = pos;
    }

    public byte[] getData()
    {
        return m_data;
    }

    public int getPos()
    {
        return m_pos;
    }

    public void putByte(int offset, byte value)
    {
        m_data[m_pos + offset] = value;
    }

    public void putShort(int offset, short value)
    {
        put(offset, value, 2);
    }

    public void putInt(int offset, int value)
    {
        put(offset, value, 4);
    }

    public short getShort(int offset)
    {
        return (short) get(offset, 2);
    }

    public int getInt(int offset)
    {
        return (int) get(offset, 4);
    }

    /** A value stored in size bytes (at most one byte is read). */
    public byte getByte(int offset, int size)
    {
        return (byte) get(offset + size - Math.min(size, 1), Math.min(size, 1));
    }

    /** A value stored in size bytes (at most two are read), sign-extended from its stored width. */
    public short getShort(int offset, int size)
    {
        return (short) get(offset + size - Math.min(size, 2), Math.min(size, 2));
    }

    /** A value stored in size bytes (at most four are read), sign-extended from its stored width. */
    public int getInt(int offset, int size)
    {
        return (int) get(offset + size - Math.min(size, 4), Math.min(size, 4));
    }

    private void put(int offset, long value, int width)
    {
        for (int i = width - 1; i >= 0; i--)
        {
            m_data[m_pos + offset + i] = (byte) value;
            value >>= 8;
        }
    }

    private long get(int offset, int width)
    {
        if (width <= 0)
        {
            return 0;
        }
        long value = m_data[m_pos + offset];
        for (int i = 1; i < width; i++)
        {
            value = (value << 8) | (m_data[m_pos + offset + i] & 0xff);
        }
        return value;
    }
}
