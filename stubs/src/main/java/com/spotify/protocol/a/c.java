// Stand-in for the music app remote protocol: the answer to one call. The result is handed to
// the result callback, a failure to the error callback, whichever comes first.
package com.spotify.protocol.a;

import com.spotify.protocol.types.b_2;

public class c<T> {
    public interface a_2<T> {
        void a(T value);
    }

    private p<T> result;
    private a_2<T> resultCallback;
    private g errorCallback;

    public c(b_2.a_2 requestId) {
    }

    public void a(p<T> result) {
        this.result = result;
        if (result.ok && resultCallback != null) {
            resultCallback.a(result.value);
        } else if (!result.ok && errorCallback != null) {
            errorCallback.a(result.error);
        }
    }

    public void b(Throwable error) {
        a(p.<T>a(error));
    }

    public c<T> a(a_2<T> callback) {
        resultCallback = callback;
        if (result != null && result.ok) {
            callback.a(result.value);
        }
        return this;
    }

    public c<T> a(g callback) {
        errorCallback = callback;
        if (result != null && !result.ok) {
            callback.a(result.error);
        }
        return this;
    }
}
