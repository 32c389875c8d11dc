package com.jallador.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jallador.AppService;

/**
 * The base of the app's screens: a Handler whose messages reach myHandleMessage, posting on the
 * UI thread, and the life-cycle state that AppService reads to know the active screen.
 */
public abstract class BaseActivity extends Activity {
    protected final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return myHandleMessage(msg);
        }
    });

    private boolean alive;
    private boolean running;

    /** Engine and screen messages for this screen; true when handled. */
    protected boolean myHandleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alive = true;
        AppService.setActiveActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        running = true;
        AppService.setActiveActivity(this);
    }

    @Override
    protected void onPause() {
        running = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        alive = false;
        mHandler.removeCallbacksAndMessages(null);
        AppService.onActivityDestroyed(this);
        super.onDestroy();
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isRunning() {
        return running;
    }

    public void post(Runnable task) {
        mHandler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        mHandler.postDelayed(task, delayMillis);
    }

    public void cancel(Runnable task) {
        mHandler.removeCallbacks(task);
    }

    /** The user's account data, when the engine answers getMyWazeData for this screen. */
    public void SetMyWazeData(com.jallador.mywaze.MyWazeAccount account) {
    }
}
