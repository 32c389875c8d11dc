/*
 * Starts the app through its launcher intent and follows each screen started in turn, then prints
 * the last screen's view tree. When the component system property is given, it also opens that
 * class with extras parsed from the extras property and prints that screen instead. follow builds
 * each activity from the previous one's started intent until none is started. print walks the tree
 * depth-first and skips any view that is not shown.
 */
package com.jallador;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the app from its launcher as Android does, follows the
 * screens it opens and prints the last one. With -Dcomponent=CLASS (and -Dextras=k=v,k:int=1,
 * k:long=1,k:bool=true) it then opens that screen with those extras and prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    public void start() throws Exception {
        // the user has allowed the location, as at any start after the first
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The package manager's launch intent names the same MAIN/LAUNCHER activity that a home
        // screen would start.
        Intent launch = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jallador");
        Activity screen = follow(launch);
        String component = System.getProperty("component");
        if (component != null && !component.isEmpty()) {
            Intent intent = new Intent().setComponent(new ComponentName("com.jallador", component));
            String extras = System.getProperty("extras", "");
            // An empty extras property adds no extras. Pairs are split on commas, so a value
            // cannot contain a comma.
            for (String pair : extras.isEmpty() ? new String[0] : extras.split(",")) {
                // The limit of 2 keeps later "=" signs in the value: "q=a=b" gives key "q" and
                // value "a=b". A pair with no "=" has no kv[1] and throws.
                String[] kv = pair.split("=", 2);
                // "n:int=3" gives key "n" and type "int", so the extra is the int 3. A key without
                // a type is stored as a String.
                String[] key = kv[0].split(":");
                String type = key.length > 1 ? key[1] : "";
                if (type.equals("int")) {
                    intent.putExtra(key[0], Integer.parseInt(kv[1]));
                } else if (type.equals("long")) {
                    intent.putExtra(key[0], Long.parseLong(kv[1]));
                } else if (type.equals("bool")) {
                    // parseBoolean yields true only for "true" in any case; any other text gives
                    // false.
                    intent.putExtra(key[0], Boolean.parseBoolean(kv[1]));
                } else {
                    intent.putExtra(key[0], kv[1]);
                }
            }
            screen = follow(intent);
        }
        System.out.println("SCREEN " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    // Opens the intent's activity, then each activity it starts in turn; returns the last one.
    private static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        // The walk stops when no activity was started, or when the started intent names no
        // component. If the first intent is null, the method returns null.
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Idling lets work posted during setup run, so an activity started from that work is
            // recorded before the next intent is read.
            TestSupport.idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    private static void print(View view, String indent) {
        // Skipping a view that is not shown also skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                // When the id has no resource name, the exception is caught and the numeric id is
                // printed.
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
