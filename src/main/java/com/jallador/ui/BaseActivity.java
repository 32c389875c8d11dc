package com.jallador.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jallador.AppService;
import com.jallador.NativeManager;

import java.util.ArrayList;
import java.util.List;

import java.util.ArrayList;
import java.util.List;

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

    /** Hear this screen's activity results (rows of a settings page, quick settings). */
    protected final List<ActivityResultListener> mActivityResultCallbacks = new ArrayList<>();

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
        List<Runnable> tasks = new ArrayList<>(nextResumeTasks);
        nextResumeTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    private final List<Runnable> nextResumeTasks = new ArrayList<>();

    /** Runs the task when this screen next comes back to the front. */
    public void addRunnableForNextResume(Runnable task) {
        nextResumeTasks.add(task);
    }

    /** Whether the map on this screen takes the back key before the screen does. */
    public boolean shouldMapHandleBack() {
        return false;
    }

    /** Tells the engine the user touched this screen. */
    public void logScreenTouch() {
        NativeManager.getInstance().logAnalytics("SCREEN_TOUCH", "SCREEN", getClass().getSimpleName());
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

    public void addActivityResultCallback(ActivityResultListener listener) {
        mActivityResultCallbacks.add(listener);
    }

    public void removeActivityResultCallback(ActivityResultListener listener) {
        mActivityResultCallbacks.remove(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityResultListener listener : new ArrayList<>(mActivityResultCallbacks)) {
            listener.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /** Screens that also show on a car's screen say so. */
    protected boolean isVanagonCompatible() {
        return false;
    }

    /** True while the car-screen toolbar is over this screen; the phone shows none. */
    public boolean isShowingVanagonToolbar() {
        return false;
    }

    /** Brings the screen back to its resumed look after a dialog on a car screen. */
    public void callResume() {
        if (!isFinishing()) {
            onResume();
        }
    }

    /** The user's account data, when the engine answers getMyWazeData for this screen. */
    public void SetMyWazeData(com.jallador.mywaze.MyWazeAccount account) {
    }

    /** The car screen was resumed while this screen is the active one. */
    public void onCarResumed() {
    }

    public void showPopup(String title, String text, int seconds) {
        showPopup(title, text, seconds, null, false);
    }

    /**
     * The result of a wait: the progress popup gives way to a message, closed by its button or
     * after the seconds (0: by the button only); then the callback runs, and the screen closes
     * when asked.
     */
    public void showPopup(String title, String text, int seconds, final Runnable callback, final boolean close) {
        com.jallador.NativeManager.getInstance().CloseProgressPopup();
        com.jallador.MsgBox.openMessageBoxTimeout(title, text, seconds, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.run();
                }
                if (close) {
                    finish();
                }
            }
        });
    }

    /** The screen's content view. */
    public android.view.View getRootView() {
        return findViewById(android.R.id.content);
    }
}
