/*
 * Sends log messages to Android's system log, mapping each log type to a Log priority: eInfo to i,
 * eError to e, eWarning to w and eDebug to d. The two-argument overload uses the fixed tag below,
 * and the others use the caller's tag. The four-argument overload also passes the throwable, so
 * its stack trace is logged with the entry.
 */
package com.solrelio.wrapper.mcs.logger.android;

import android.util.Log;

import com.solrelio.wrapper.mcs.logger.IMCSLogHandler;
import com.solrelio.wrapper.mcs.logger.MCSLogger;

public class LoggerAndroid implements IMCSLogHandler
{
    /**
     * Tag used only by the overload that gets no tag from the caller.
     */
    static private final String TAG = "LoggerAndroid";

    @Override
    public void log(MCSLogger.ELogType eType, String strMessage)
    {
        switch(eType)
        {
            case eInfo:
                Log.i(TAG, strMessage);
                break;
            case eError:
                Log.e(TAG, strMessage);
                break;
            case eWarning:
                Log.w(TAG, strMessage);
                break;
            case eDebug:
                Log.d(TAG, strMessage);
                break;
            // Any other log type falls through here and is dropped, in all three overloads.
            default:
                break;
        }
        
    }

    @Override
    public void log(MCSLogger.ELogType eType, String strTag, String strMessage)
    {
        switch(eType)
        {
            case eInfo:
                Log.i(strTag, strMessage);
                break;
            case eError:
                Log.e(strTag, strMessage);
                break;
            case eWarning:
                Log.w(strTag, strMessage);
                break;
            case eDebug:
                Log.d(strTag, strMessage);
                break;
            default:
                break;
        }
    }

    @Override
    public void log(MCSLogger.ELogType eType, String strTag, String strMessage,
            Throwable tr)
    {
        switch(eType)
        {
            case eInfo:
                Log.i(strTag, strMessage, tr);
                break;
            case eError:
                Log.e(strTag, strMessage, tr);
                break;
            case eWarning:
                Log.w(strTag, strMessage, tr);
                break;
            case eDebug:
                Log.d(strTag, strMessage, tr);
                break;
            default:
                break;
        }
        
    }

}
