package com.solrelio.wrapper.mcs.memoryfile.android;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.SharedMemory;

import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches the file descriptor of a MemoryFile, and opens a MemoryFile on the descriptor of another
 * process's one, which the platform keeps hidden, by reflection.
 */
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

    /** A MemoryFile on the region that the descriptor (from getFileDescriptor) names. */
    static MemoryFile openMemoryFile(FileDescriptor fd) throws IOException
    {
        try
        {
            Constructor<SharedMemory> shared = SharedMemory.class.getDeclaredConstructor(FileDescriptor.class);
            shared.setAccessible(true);
            SharedMemory memory = shared.newInstance(fd);
            // The platform has no MemoryFile on a descriptor: a small one gets the shared region.
            MemoryFile file = new MemoryFile(null, 1);
            file.close();
            set(file, "mSharedMemory", memory);
            set(file, "mMapping", memory.mapReadWrite());
            return file;
        }
        catch (ReflectiveOperationException | android.system.ErrnoException e)
        {
            throw new IOException(e);
        }
    }

    private static void set(MemoryFile file, String name, Object value) throws ReflectiveOperationException
    {
        Field field = MemoryFile.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(file, value);
    }
}
