package com.solrelio.wrapper.mcs.common;

/**
 * To speed up the memory pool performance, additional information needs to be maintained:
 * 1) List of all sub-allocated buffers (MemoryPoolTracker)
 * 2) List of all available buffers (MemoryPoolTracker)
 */
public class MemoryPoolTracker {
    /** Pointer to the memory block being tracked. */
    public byte[] m_memory;
    /** An ID identifying the borrower */
    public String m_borrower;
    
    /** Next tracker structure in the linked list */
    public MemoryPoolTracker m_next;
    /** Previous tracker structure in the linked list */
    public MemoryPoolTracker m_previous;
    
    /**
     * A new tracker starts unlinked; only MemoryPoolTrackerList sets m_next and m_previous, when
     * the tracker is inserted or removed.
     */
    public MemoryPoolTracker(byte[] memory, String borrower) {
        m_memory = memory;
        m_borrower = borrower;
        m_next = null;
        m_previous = null;
    }
}
