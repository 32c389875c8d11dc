package com.solrelio.wrapper.mcs.utils;

import java.util.Arrays;

public class RollingAverage
{
    private static final String TAG = "RollingAverage";
    
    protected final long[] m_arr;
    protected int   m_pos; 
    protected long  m_sum;
    protected long  m_count;

    // ========================================================================
    /** Constructor
     *  @param size - how many values to track. Must be greater than 0
     */ 
    // ========================================================================
    public RollingAverage(int size)
    {
        // A size of 0 would make the modulo in putValue and the divisor in getAverage zero.
        if (size <= 0)
        {
            throw new IllegalArgumentException("RollingAverage: bad size=" + size);
        }
        m_arr = new long[size];
        Arrays.fill(m_arr, 0);
        m_pos = 0;
        m_sum = 0;
        m_count = 0;
    } //RollingAverage

    // ========================================================================
    /** Puts a new value. 
     *  This function rotates the values around if more than # (size) values is entered
     *  @param value -- the value to add
     */
    // ========================================================================
    public synchronized void putValue(long value)
    {
        // Remove the value being overwritten before adding the new one. Until the buffer has
        // wrapped, that slot still holds 0, so the sum is unaffected by it.
        m_sum -= m_arr[m_pos];
        m_arr[m_pos] = value;
        m_sum += value;
        m_pos = ((m_pos + 1) % m_arr.length);
        m_count++;
    } //putValue
    
    // ========================================================================
    /** Get average.  
     *  
     *  @return - average of values. When total count of values is greater 
     *            than # value, then average is get from # elements. 
     *            Otherwise from total count
     */
    // ========================================================================
    public synchronized long getAverage()
    {
        // Divides by the number of values actually held. With size 4 and puts of 10 and 20, the
        // result is 30/2 = 15; after more than 4 puts it always divides by 4. Integer division
        // truncates, and the result is 0 before any put.
        return m_count > 0 ? m_sum/(m_count < m_arr.length ? m_count : m_arr.length) : 0;
    } //getAverage

    // ========================================================================
    /** Reset object
     */
    // ========================================================================
    public synchronized void reset()
    {
        Arrays.fill(m_arr, 0);
        m_pos = 0;
        m_sum = 0;
        m_count = 0;
    } //reset
}
