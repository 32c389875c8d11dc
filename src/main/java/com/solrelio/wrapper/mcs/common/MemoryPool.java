/*
 * Keeps the SDK's memory-pool settings in static fields: init checks and stores the block size and
 * count, and two switches turn on the check of freed memory and the dump of memory information.
 */
package com.solrelio.wrapper.mcs.common;

/** Settings of the SDK's buffer pool: block size and count, and its checks. */
public final class MemoryPool
{
    private static int s_blockSize;
    private static int s_blockCount;
    private static boolean s_checkFreedMemory;
    private static boolean s_dumpMemoryInfo;

    private MemoryPool()
    {
    }

    public static synchronized void init(int blockSize, int blockCount) throws MCSException
    {
        // A zero or negative value in either argument, as in 0x10, throws and leaves the earlier
        // settings unchanged.
        if (blockSize <= 0 || blockCount <= 0)
        {
            throw new MCSException("Invalid memory pool size: " + blockSize + "x" + blockCount);
        }
        s_blockSize = blockSize;
        s_blockCount = blockCount;
    }

    public static void setCheckFreedMemory(boolean check)
    {
        s_checkFreedMemory = check;
    }

    public static void setDumpMemoryInfo(boolean dump)
    {
        s_dumpMemoryInfo = dump;
    }
}
