/*
 * Keeps at most one SMS receiver registered at a time, through static register and unregister
 * calls guarded by the class lock. Each received broadcast is scanned for a code, and the first
 * one found goes to the engine as the sign-in PIN.
 */
package com.jallador.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.jallador.NativeManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** While a phone sign-in waits for its code, reads the code from the SMS and sends it on. */
public class SmsReceiver extends BroadcastReceiver {
    private static SmsReceiver registered;
    /**
     * Matches a run of 4 to 6 digits standing alone: "code 48213 here" gives "48213", while a
     * 7-digit run gives no match.
     */
    private static final Pattern CODE = Pattern.compile("\\b(\\d{4,6})\\b");

    public static synchronized void register(Context context) {
        if (registered == null) {
            registered = new SmsReceiver();
            context.registerReceiver(registered, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        }
    }

    public static synchronized void unregister(Context context) {
        if (registered != null) {
            context.unregisterReceiver(registered);
            registered = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stops at the first message that has a code, so any later messages in the same broadcast
        // are ignored.
        for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Matcher code = CODE.matcher(sms.getMessageBody());
            if (code.find()) {
                NativeManager.getInstance().AuthPin(code.group(1));
                return;
            }
        }
    }
}
