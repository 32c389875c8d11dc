/*
 * Appends log lines to a file as tab-separated text: date, tag, log type and message. The overload
 * with a throwable adds its localized message, and every line ends in a newline. start must be
 * called first, because until it opens a stream, and again after stop, every log call writes
 * nothing. The tag-less overload forwards to the tagged one with the fixed tag below.
 */
package com.solrelio.wrapper.mcs.logger.android;

import com.solrelio.wrapper.mcs.logger.IMCSLogHandler;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class LoggerFile implements IMCSLogHandler
{
    static private final String TAG = "LoggerFile";
    /**
     * Open output stream, or null when file logging is off; both writing overloads check it before
     * building a line.
     */
    FileOutputStream m_logStream;
    
    public void start(File parentDir, String strFileName)
    {
        // Closes any stream left from an earlier start, so only one file is open at a time.
        stop();
        try
        {
            File file = new File(parentDir, strFileName);
            // createNewFile returns false when the file already exists, so an existing file is
            // never opened or appended to, and logging stays off.
            if(file.createNewFile())
            {
                
                m_logStream = new FileOutputStream(file);
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    public void stop()
    {
        try
        {
            if(m_logStream != null)
            {
                m_logStream.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Cleared in finally so the logger counts as stopped even when close throws.
            m_logStream = null;
        }
    }
    
    @Override
    public void log(MCSLogger.ELogType eType, String strMessage)
    {
        log(eType, TAG, strMessage);
    }

    @Override
    public void log(MCSLogger.ELogType eType, String strTag, String strMessage)
    {
        if(m_logStream != null)
        {
            StringBuilder builder = new StringBuilder();
            // Date.toString gives the default local date-time text, not a fixed numeric format.
            builder.append(new Date().toString());
            builder.append('\t');
            builder.append(strTag);
            builder.append('\t');
            builder.append(eType.name());
            builder.append('\t');
            builder.append(strMessage);
            builder.append('\n');
            
            // getBytes uses the platform default charset, and the byte length, not the character
            // count, is what gets written.
            byte[] data = builder.toString().getBytes();
            try
            {
                m_logStream.write(data, 0, data.length);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void log(MCSLogger.ELogType eType, String strTag, String strMessage,
            Throwable tr)
    {
        if(m_logStream != null)
        {
            StringBuilder builder = new StringBuilder();
            builder.append(new Date().toString());
            builder.append('\t');
            builder.append(strTag);
            builder.append('\t');
            builder.append(eType.name());
            builder.append('\t');
            builder.append(strMessage);
            builder.append('\t');
            builder.append(tr.getLocalizedMessage());
            builder.append('\n');
            
            byte[] data = builder.toString().getBytes();
            try
            {
                m_logStream.write(data, 0, data.length);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
    }



}
