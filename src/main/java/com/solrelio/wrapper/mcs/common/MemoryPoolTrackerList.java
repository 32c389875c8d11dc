package com.solrelio.wrapper.mcs.common;

/**
 * A doubly linked list of node structures (MemoryPoolTracker).
 * New nodes are inserted at the head of the list.
 */
public class MemoryPoolTrackerList
{
    /**
     * Head is null exactly when the list is empty. Count is kept only by insert and remove, so it
     * is wrong if the links are edited directly.
     */
    public MemoryPoolTracker Head = null;
    public int Count;

    public MemoryPoolTrackerList()
    {
        Count = 0;
    }

    /**
     * Adds at the head in constant time; null is ignored. The item must not already be in this or
     * another list, or its old neighbours keep stale links and Count is off.
     */
    public void insert(MemoryPoolTracker item)
    {
        if (item != null)
        {
            // insert the item at the beginning of the list
            item.m_next = Head;
            item.m_previous = null;
            if (Head != null)
                Head.m_previous = item;
            Head = item;
            
            Count++;
        }
    }

    /**
     * Unlinks in constant time and clears the item's links; null is ignored. The item must belong
     * to this list, because Count is decremented whether or not it was found.
     */
    public void remove(MemoryPoolTracker item)
    {
        if (item != null)
        {
            if (item == Head)
            {
                // Simple case, we're removing from the start of the list
                Head = item.m_next;
                if (Head != null)
                    Head.m_previous = null;
                // The head's m_previous is already null, so only m_next needs clearing here.
                item.m_next = null;
            }
            else
            {
                if (item.m_previous != null)
                    item.m_previous.m_next = item.m_next;
                if (item.m_next != null)
                    item.m_next.m_previous = item.m_previous;
                item.m_previous = null;
                item.m_next = null;
            }
            
            Count--;
        }
    }
};
