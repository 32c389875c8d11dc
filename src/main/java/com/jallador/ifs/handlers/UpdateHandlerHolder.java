package com.jallador.ifs.handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Holds the Handler that update-handler users register with the native managers. */
public class UpdateHandlerHolder {

    /** A main-thread Handler that hands each engine Message to its callback. */
    public static class CarpoolUpdateHandler extends Handler {
        public interface MessageCallback {
            void handleMessage(Message msg);
        }

        private MessageCallback callback;

        public CarpoolUpdateHandler() {
            super(Looper.getMainLooper());
        }

        public CarpoolUpdateHandler(MessageCallback callback) {
            this();
            this.callback = callback;
        }

        public void setCallback(MessageCallback callback) {
            this.callback = callback;
        }

        public void setMessageCallback(MessageCallback callback) {
            setCallback(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
