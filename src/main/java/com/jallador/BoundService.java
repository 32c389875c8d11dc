/*
 * Holds one bound partner's Messenger and the package of its running session, and sends that
 * partner session and navigation state as Messages, each kind with its own what code and Bundle
 * keys. onBind stores the bind intent and its "client" extra, startSession records the package,
 * and every sender builds a Bundle and goes through send. send drops the message unless both the
 * client and the session package are set, and onUnbind clears all three fields. The static
 * instance is set in onCreate and cleared in onDestroy, so other code can reach the running
 * service.
 */
package com.jallador;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.jallador.sdk.SdkConfiguration;

/**
 * The service that a transportation partner (the older partner interface) binds. The bind
 * intent carries the partner's wishes (TransportationInfo) and its Messenger ("client"), which
 * gets the session and navigation messages while a session for its package runs.
 */
public class BoundService extends Service {
    private static BoundService instance;

    private Intent bindIntent;
    private Messenger client;
    private String sessionPackage;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The intent is kept so getTransportationInfo can build the partner's wishes from it
        // later; a later onBind replaces both it and the client.
        bindIntent = intent;
        client = intent.getParcelableExtra("client");
        // The returned Binder has no interface of its own: the partner is reached only through the
        // Messenger it passed in.
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bindIntent = null;
        client = null;
        sessionPackage = null;
        // Returning false asks for no onRebind call on later binds.
        return false;
    }

    public static BoundService getInstance() {
        return instance;
    }

    /** The bound partner's wishes, or null while none is bound. */
    public static TransportationInfo getTransportationInfo(MainActivity activity) {
        // Null while the service is not running or nothing is bound; otherwise each call builds a
        // new TransportationInfo from the stored intent.
        return instance == null || instance.bindIntent == null ? null
                : new TransportationInfo(activity, instance.bindIntent);
    }

    public void startSession(int packageIndex, SdkConfiguration config) {
        // packageIndex picks from config.PackageNames, so index 1 names the second package; an
        // index outside the array throws.
        sessionPackage = config.PackageNames[packageIndex];
    }

    public void stopSession(String packageName) {
        // Only the running session's package stops it, and other names are ignored. The disconnect
        // goes out before sessionPackage is cleared, because send drops every message once it is
        // null.
        if (packageName.equals(sessionPackage)) {
            sendConnected(false);
            sessionPackage = null;
        }
    }

    public void sendConnected(boolean connected) {
        Bundle data = new Bundle();
        data.putBoolean("isConnected", connected);
        send(701, data);
    }

    public void sendInstruction(int instruction) {
        sendInt(702, "instruction", instruction);
    }

    public void sendEta(int minutes) {
        sendInt(703, "etaMinutes", minutes);
    }

    public void sendRoundaboutExit(int exitNumber) {
        sendInt(704, "exitNumber", exitNumber);
    }

    public void sendDistance(int meters, String text) {
        Bundle data = new Bundle();
        data.putInt("distanceMeters", meters);
        data.putString("distanceString", text);
        send(705, data);
    }

    public void sendLeftHandTraffic(boolean leftHand) {
        Bundle data = new Bundle();
        data.putBoolean("isLeftHandTraffic", leftHand);
        send(706, data);
    }

    public void sendRemainingDistance(int meters) {
        sendInt(707, "remainingDistanceMeters", meters);
    }

    public void sendStreetName(String streetName) {
        Bundle data = new Bundle();
        data.putString("streetName", streetName);
        send(709, data);
    }

    public void sendNavigating(boolean navigating) {
        Bundle data = new Bundle();
        data.putBoolean("isNavigating", navigating);
        send(710, data);
    }

    private void sendInt(int what, String key, int value) {
        Bundle data = new Bundle();
        data.putInt(key, value);
        send(what, data);
    }

    /** Only the partner whose session runs hears anything. */
    private void send(int what, Bundle data) {
        if (client == null || sessionPackage == null) {
            return;
        }
        // The target handler is null because the Messenger delivers the message to the partner's
        // own handler.
        Message message = Message.obtain(null, what);
        message.setData(data);
        try {
            client.send(message);
        } catch (RemoteException e) {
            // The failure is only logged and the message is lost; client and session stay set, so
            // later sends try again.
            Logger.warning("BoundService: partner gone: " + sessionPackage);
        }
    }
}
