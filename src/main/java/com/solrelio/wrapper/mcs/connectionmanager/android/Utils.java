/*
 * Static helpers for the connection manager. One is a null-tolerant string comparison used for
 * PeerDevice ordering. The others save and load one serialized object per file in the app's
 * private ConnectionManager directory.
 */
package com.solrelio.wrapper.mcs.connectionmanager.android;

import android.content.Context;

import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class Utils {
    private static final String TAG = "ConnectionManagerUtils";
    private static final String DIR_NAME = "ConnectionManager";

    /**
     * Null sorts before any string, and two nulls are equal: (null, "a") gives -1 and ("a", null)
     * gives 1.
     */
    static int compareStrings(String a, String b)
    {
        int res;
        
        if (a == null && b == null)  {
            res = 0;
        }
        else if (a == null && b != null) {
            res = -1;
        }
        else if (b == null) {
            res = 1;
        }
        else {
            res = a.compareTo(b);
        }
        return res;
    }
    
    /**
     * Overwrites the file. Any failure, including an object that cannot be serialized, is logged
     * and swallowed, so callers get no signal.
     */
    public static void saveObject(Object object, String fileName, Context context) {
        try {
            File outFile = new File(context.getDir(DIR_NAME, Context.MODE_PRIVATE), fileName);
            ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(outFile));

            try {
                os.writeObject(object);
                os.flush();
            } finally {
                os.close();
            }
        } catch(Exception e) {
            MCSLogger.log(TAG, "Error detected:", e);
        }
    }

    /**
     * Returns defObject when the file is missing or unreadable or holds null, so a first run needs
     * no file.
     */
    public static Object loadObject(String fileName, Object defObject, Context context) {
        Object res = defObject;
        try {
            File inFile = new File(context.getDir(DIR_NAME, Context.MODE_PRIVATE), fileName);
            ObjectInputStream is = new ObjectInputStream(new FileInputStream(inFile));

            Object o;
            try {
                o = is.readObject();
            } finally {
                is.close();
            }
            if (o != null) {
                res = o;
            }
        } catch(Exception e) {
            MCSLogger.log(TAG, "Warning, cannot restore object", e);
        }
        return res;
    }

}
