/*
 * Handles intents on the IntentService worker thread and turns place-fencing intents into
 * analytics events. onHandleIntent logs the action and dispatches on it, and handlePlaceFencing
 * reads the event from the intent with b_2.a. It builds one JSON payload per string in c() and
 * sends one "PLACE_FENCING_ALERT" event for each. NativeManager.IsAppStarted() chooses the path:
 * Logger and event.send() when it is true, android.util.Log and sendWithContext on the base
 * context when it is false.
 */
package com.jallador.elsa;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.places.a.b_2;
import com.jallador.Logger;
import com.jallador.NativeManager;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.utils.EventReporter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ElsaNotificationIntentService extends IntentService {

    /**
     * The name is passed to IntentService, which uses it for its worker thread.
     */
    public ElsaNotificationIntentService(String name) {
        super(name);
    }

    /**
     * The system creates a manifest-declared service through a no-argument constructor, so this
     * one supplies a fixed thread name.
     */
    public ElsaNotificationIntentService() {
        super("ElsaNotificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (NativeManager.IsAppStarted()) {
                Logger.debug("ElsaNotificationIntentService:onHandleIntent - action: " + action +
                        "; intent: " + intent.toString());
            } else {
                // A report is sent only when the native side has not started, before the action is
                // logged.
                EventReporter.report(this, "ELSA_UPDATE");
                Log.d("NAVAPP", "ElsaNotificationIntentService:onHandleIntent - action: " + action +
                        "; intent: " + intent.toString());
            }

            switch (intent.getAction()) {
                // This string must equal the action that PlaceFencingManager.buildPendingIntent
                // sets, or these intents fall to the default branch.
                case "com.android.ACTION_PLACE_FENCING":
                    handlePlaceFencing(intent);
                    break;
                default:
                    if (NativeManager.IsAppStarted()) {
                        Logger.error("ElsaNotificationIntentService:onHandleIntent - Unknown action");
                    } else {
                        Log.e("NAVAPP", "ElsaNotificationIntentService:onHandleIntent - Unknown action");
                    }
                    break;
            }
        }
    }

    private void handlePlaceFencing(Intent intent) {
        b_2 placefencingEvent = b_2.a(intent);
        if (NativeManager.IsAppStarted()) {
            Logger.debug("ElsaPlacesUpdateReceiver: placefencingEvent:" + ((placefencingEvent != null) ? placefencingEvent.b() : "null"));
        } else {
            Log.e("NAVAPP", "ElsaPlacesUpdateReceiver: placefencingEvent:" + ((placefencingEvent != null) ? placefencingEvent.b() : "null"));
        }
        // A null event or an empty c() ends handling without sending anything.
        if (placefencingEvent == null || placefencingEvent.c().isEmpty()) {
            return;
        }

        for (String placeId : placefencingEvent.c()) {

            // The transition is the same for every place id, yet it is recomputed on each pass.
            String transition = transitionName(placefencingEvent.a());
            // Hours, minutes and seconds are joined with hyphens, not colons.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss");
            Date time = Calendar.getInstance().getTime();
            String informationDate = formatter.format(time);
            long now = System.currentTimeMillis();
            // The "Z" pattern gives the local UTC offset in the form "+0200".
            SimpleDateFormat sdf = new SimpleDateFormat("Z");
            String currentTZ = sdf.format(time);

            String json;
            try {
                JSONObject data = new JSONObject();
                data.put("date", informationDate);
                data.put("now", now);
                data.put("TZ", currentTZ);
                data.put("placeId", placeId);
                data.put("transition", transition);
                data.put("requestId", placefencingEvent.b());

                json = data.toString();
                // Every comma is swapped, including any comma inside a value: {"a":1,"b":2}
                // becomes {"a":1;"b":2}.
                json = json.replaceAll(",", ";");
            } catch (Exception e) {
                if (NativeManager.IsAppStarted()) {
                    Logger.exception("ElsaPlacesUpdateReceiver: Exception occurred when trying to create json", e);
                } else {
                    Log.e("NAVAPP", "ElsaPlacesUpdateReceiver: Exception occurred when trying to create json", e);
                }
                // Returning here also skips every remaining place id, not just the one that
                // failed.
                return;
            }

            AnalyticsEvent event = AnalyticsEvent.create("PLACE_FENCING_ALERT").addParam("JSON", json);
            if (NativeManager.IsAppStarted()) {
                Logger.debug("ElsaPlacesUpdateReceiver: sending stat with places: " + json);
                event.send();
            } else {
                Log.e("NAVAPP", "ElsaPlacesUpdateReceiver: sending stat with places: " + json);
                event.sendWithContext(this.getBaseContext(), true);
            }
        }

    }

    /**
     * Maps 4 to DWELL, 1 to ENTER and 2 to EXIT; any other value gives "unexpected transition" and
     * never null.
     */
    private static String transitionName(int transition) {
        String name = null;
        switch (transition) {
            case 4:
                name = "PLACE_FENCE_DWELL";
                break;
            case 1:
                name = "PLACE_FENCE_ENTER";
                break;
            case 2:
                name = "PLACE_FENCE_EXIT";
                break;
            default:
                name = "unexpected transition";

        }
        return name;
    }
}
