/*
 * Registers and removes a place-fencing request under a fixed tag, so that matching events are
 * delivered to ElsaNotificationIntentService. start saves the context in a static field, then
 * calls stop to remove any earlier registration. It then builds the pending intent from that saved
 * context and, if fine location is granted, registers the request that buildRequest makes from
 * config values 737 and 738. stop and the request builder use the same tag string, and this
 * pairing is what lets a restart replace the old registration.
 */
package com.jallador.elsa;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.g.e;
import com.google.android.gms.location.places.a.c;
import com.google.android.gms.location.places.a.d;
import com.google.android.gms.location.places.g;
import com.google.android.gms.location.places.j;
import com.google.android.gms.location.places.k;
import com.jallador.ConfigManager;
import com.jallador.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlaceFencingManager {

    /**
     * Set only by start. buildPendingIntent reads it, so start must run before a pending intent is
     * built.
     */
    public static Context context = null;
    public static Object lock = new Object();

    public static void start(Context applicationContext) {
        if (applicationContext == null) {
            Logger.error("ElsaManager:startPlaceFencing: Null context passed");
            return;
        }

        context = applicationContext;
        // Removing first means a repeated start leaves one registration under the tag, not two.
        stop(applicationContext);

        Logger.info("ElsaManager:startPlaceFencing: creating placeDetectionClient! ");
        k options = new k.a_2().a();
        g placeDetectionClient = j.a(applicationContext, options);

        Logger.info("ElsaManager:startPlaceFencing: creating pendingIntent! ");
        PendingIntent pendingIntent = buildPendingIntent();

        // Without the permission nothing is registered, but start still returns normally and only
        // logs.
        if (ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.error("ElsaManager:startPlaceFencing: No location permission!");
        } else {
            Logger.info("ElsaManager:startPlaceFencing: addPlacefences! ");
            // A null request means the chains config was missing or empty, so start aborts after
            // creating the client and the pending intent.
            if (buildRequest() == null) {
                Logger.error("Failed to create a fencing filter; Elsa will not be started");
                return;
            }
            // The listener only logs; a failed task is not retried.
            placeDetectionClient.a(buildRequest(), pendingIntent).a(new com.google.android.gms.g.a_2<Void>() {
                @Override
                public void a(e<Void> task) {
                    if (!task.a()) {
                        Logger.error("ElsaManager:startPlaceFencing: addPlacefences Failed! ");
                    } else {
                        Logger.info("ElsaManager:startPlaceFencing: addPlacefences successful! ");
                    }
                }
            });
        }
    }

    /**
     * Returns null when no chain can be read; otherwise it returns a request built from the chains
     * and the confidence.
     */
    private static d buildRequest() {
        // chains
        String chainsStr = ConfigManager.getInstance().getConfigValueString(737);

        if (chainsStr == null || chainsStr.isEmpty()) {
            Logger.error("ElsaManager: Recevied chains is empty or null");
            return null;
        }

        // The pipe is escaped because split takes a regex: "x|y" gives ["x","y"].
        List<String> chains = new ArrayList<>(Arrays.asList(chainsStr.split("\\|")));

        // split drops trailing empty strings, so a value made only of separators, such as "|",
        // gives an empty list and is rejected here.
        if (chains == null || chains.size() == 0) {
            Logger.error("ElsaManager: Failed to parse chains string " + chainsStr);
            return null;
        }

        Logger.info("ElsaManager: fencing chains: " + chains.toString());
        c chain = c.a(chains);

        // confidence level
        int confidence = ConfigManager.getInstance().getConfigValueInt(738);
        Logger.info("ElsaManager: Confidence level will be set to " + confidence);

        // The last duration is one minute converted to milliseconds, 60000, and cast to int.
        return new d.a_2()
                .b(confidence)
                .a("com.jallador.placefencing.nearby_request") // registration tag, also used for removal
                .a(7)
                .a(chain)
                .c((int) TimeUnit.MINUTES.toMillis(1))
                .a();
    }

    private static PendingIntent buildPendingIntent() {
        Intent intent = new Intent();
        intent.setAction("com.android.ACTION_PLACE_FENCING");
        intent.setPackage(context.getPackageName());
        intent.setClass(context, ElsaNotificationIntentService.class);

        // Request code 1 with FLAG_UPDATE_CURRENT reuses any matching pending intent and updates
        // its extras.
        return PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void stop(Context applicationContext) {
        if (applicationContext == null) {
            Logger.info("ElsaManager:stopPlaceFencing: Null context passed");
            return;
        }

        Logger.info("ElsaManager:stopPlaceFencing: creating placeDetectionClient! ");
        k options = new k.a_2().a();
        g placeDetectionClient = j.a(applicationContext, options);

        if (ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.error("ElsaManager:stopPlaceFencing: No location permission!");
        } else {
            Logger.info("ElsaManager:stopPlaceFencing: removePlacefences ");
            // The tag must match the one in buildRequest. The next line logs success without
            // waiting for any result.
            placeDetectionClient.a("com.jallador.placefencing.nearby_request"); // Removes previous registration if exists
            Logger.info("ElsaManager:stopPlaceFencing: removePlacefences successful! ");
        }
    }
}
