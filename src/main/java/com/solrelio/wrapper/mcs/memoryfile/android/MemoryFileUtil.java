package com.solrelio.wrapper.mcs.memoryfile.android;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;

import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Method;

/** Reaches the file descriptor of a MemoryFile, which the platform keeps hidden, by reflection. */
final class MemoryFileUtil
{
    private MemoryFileUtil()
    {
    }

    static FileDescriptor getFileDescriptor(MemoryFile file)
    {
        try
        {
            Method method = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
            method.setAccessible(true);
            return (FileDescriptor) method.invoke(file);
        }
        catch (Exception e)
        {
            MCSLogger.log("MemoryFileUtil", "getFileDescriptor failed", e);
            return null;
        }
    }

    static ParcelFileDescriptor getParcelFileDescriptor(MemoryFile file)
    {
        FileDescriptor fd = getFileDescriptor(file);
        try
        {
            return fd != null ? ParcelFileDescriptor.dup(fd) : null;
        }
        catch (IOException e)
        {
            MCSLogger.log("MemoryFileUtil", "getParcelFileDescriptor failed", e);
            return null;
        }
    }
}
