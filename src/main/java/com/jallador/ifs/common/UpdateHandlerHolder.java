package com.jallador.ifs.common;

import android.os.Handler;
import android.os.Message;

/** Update handlers that pass the engine's messages on to a callback. */
public class UpdateHandlerHolder {
    /** A Handler whose messages reach its MessageCallback. */
    public static class CarpoolUpdateHandler extends Handler {
        public interface MessageCallback {
            void handleMessage(Message msg);
        }

        private final MessageCallback callback;

        public CarpoolUpdateHandler(MessageCallback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            callback.handleMessage(msg);
        }
    }
}
