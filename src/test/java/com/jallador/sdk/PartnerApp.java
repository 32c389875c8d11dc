package com.jallador.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for a partner app, another program: it binds the SDK service with its token as a
 * partner does (the binder call by hand), keeps every message the app sends it and sends its
 * own.
 */
final class PartnerApp {
    final String packageName;
    final String token;
    final List<Message> received = new ArrayList<>();
    private final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            received.add(Message.obtain(msg));
        }
    });
    Messenger app;

    PartnerApp(String packageName, String token) {
        this.packageName = packageName;
        this.token = token;
    }

    /** Binds the SDK service and calls connect(token, extras, messenger) through its binder. */
    Messenger connect(Bundle extras) throws RemoteException {
        IBinder binder = Robolectric.buildService(SdkService.class).create().get().onBind(new Intent());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setNameForUid(Binder.getCallingUid(), packageName);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.jallador.sdk.ISdkService");
        data.writeString(token);
        data.writeInt(1);
        extras.writeToParcel(data, 0);
        data.writeInt(1);
        client.writeToParcel(data, 0);
        binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        reply.readException();
        app = reply.readInt() != 0 ? Messenger.CREATOR.createFromParcel(reply) : null;
        return app;
    }

    void send(int what, Bundle data) throws RemoteException {
        data.putString("token", token);
        Message message = Message.obtain(null, what);
        message.setData(data);
        app.send(message);
    }

    /** The last message of that kind the app sent, or null. */
    Message last(int what) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).what == what) {
                return received.get(i);
            }
        }
        return null;
    }
}
