/*
 * Holds a byte array together with its size; the second constructor copies the first size bytes of
 * the source array. A size of zero or less leaves the array null.
 */
package com.solrelio.wrapper.mcs.utils;

public class ByteBuffer {
	private byte[] m_data = null;
	private int m_size = 0;
	
	public ByteBuffer(int size)
	{
		m_data = size > 0? new byte[size] : null;
		m_size = size;
	}
	
	public ByteBuffer(byte[] dataBuffer, int size)
	{
		m_size = size;
		m_data = size > 0? new byte[size] : null;		
		
		if (size > 0) {
			System.arraycopy(dataBuffer, 0, m_data, 0, size);
		}		
	}
	
	public int getSize() {
		return m_size;
	}
	
	public byte[] getData() {
		return m_data;
	}
}
