package com.solrelio.wrapper.weblink.sdk;

import android.view.Display;
import android.view.View;

import com.solrelio.wrapper.mcs.logger.MCSLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the root views of the app's windows, through the platform's window list (hidden API,
 * reached by reflection).
 */
public class WLTreeViewObserver
{
    private static final WLTreeViewObserver s_instance = new WLTreeViewObserver();

    public static WLTreeViewObserver getInstance()
    {
        return s_instance;
    }

    /** The root views shown on the display (all displays when displayId is negative), oldest first. */
    @SuppressWarnings("unchecked")
    public ArrayList<View> getRootViews(int displayId)
    {
        ArrayList<View> result = new ArrayList<View>();
        try
        {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = global.getMethod("getInstance");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View view : (List<View>) views.get(getInstance.invoke(null)))
            {
                Display display = view.getDisplay();
                if (displayId < 0 || (display != null && display.getDisplayId() == displayId))
                {
                    result.add(view);
                }
            }
        }
        catch (ReflectiveOperationException e)
        {
            MCSLogger.log("WLTreeViewObserver", "cannot read the window list", e);
        }
        return result;
    }
}
