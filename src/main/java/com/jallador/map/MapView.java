/*
 * onTouchEvent, on the UI thread, records pointer samples in the shared queue and posts
 * drainEvents to the engine thread, which folds them into one drag offset and asks for a redraw;
 * both sides lock the queue while they use it. Tasks given before the view is attached wait in a
 * list and run once the surface is ready; tasks given later run at once.
 */
package com.jallador.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jallador.NativeManager;
import com.jallador.ifs.callbacks.AppStartedCallback;
import com.jallador.navigate.NavigateNativeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The map canvas. The engine draws the map; this view is the plain surface it draws on. Touches
 * go into the pointer-event queue, which the engine thread drains: a drag moves the map. Work
 * waiting for the surface runs once it is ready.
 */
public class MapView extends View implements MapRenderer {
    private final EventQueue events = new EventQueue();
    private final List<Runnable> onReady = new ArrayList<>();
    private boolean surfaceReady;
    private boolean handleTouch;
    private boolean paused;
    private int lastX;
    private int lastY;

    /**
     * Sums only the movement between consecutive samples that count as moves. Example: with the
     * last point at (100,200), moves to (110,205) then (120,210) give dx 20 and dy 10. Every
     * sample, moving or not, resets the last point, so a new touch-down starts the next drag from
     * itself instead of jumping from where the previous gesture ended.
     */
    private final Runnable drainEvents = new Runnable() {
        @Override
        public void run() {
            int dx = 0;
            int dy = 0;
            synchronized (events) {
                for (EventQueue.PointerEvent event = events.dequeue(); event != null; event = events.dequeue()) {
                    if (event.moved) {
                        dx += event.screenX - lastX;
                        dy += event.screenY - lastY;
                    }
                    lastX = event.screenX;
                    lastY = event.screenY;
                }
            }
            // A drain that finds an empty queue, such as one posted after an earlier drain already
            // took its samples, sends nothing.
            if (dx != 0 || dy != 0) {
                NavigateNativeManager.instance().locationPickerCanvasDragged(dx, dy);
                requestRender();
            }
        }
    };

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xffdfe6d8);
    }

    public void setHandleTouch(boolean handleTouch) {
        this.handleTouch = handleTouch;
    }

    /** The callback runs once the surface is ready and the engine has started. */
    public void registerAppStartedCallback(final AppStartedCallback callback) {
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                NativeManager.registerOnAppStartedEvent(callback);
            }
        });
    }

    private void runWhenReady(Runnable task) {
        if (surfaceReady) {
            task.run();
        } else {
            onReady.add(task);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onSurfaceReady();
    }

    @Override
    public void onSurfaceReady() {
        surfaceReady = true;
        // The flag is set before the tasks run, and the loop walks a copy, so a task that calls
        // runWhenReady runs straight away without changing the list being walked.
        List<Runnable> tasks = new ArrayList<>(onReady);
        onReady.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!handleTouch || paused) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        synchronized (events) {
            events.enqueue(new EventQueue.PointerEvent((int) event.getX(), (int) event.getY(),
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL,
                    action == MotionEvent.ACTION_MOVE));
        }
        queueEvent(drainEvents);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /** The work runs on the engine thread. */
    @Override
    public void queueEvent(Runnable runnable) {
        NativeManager.Post(runnable);
    }

    @Override
    public void requestRender() {
        // postInvalidate may be called off the UI thread, which is where drainEvents calls this.
        postInvalidate();
    }

    public void onPause() {
        paused = true;
        synchronized (events) {
            // Clearing drops samples not yet drained, so a drain that is already posted moves
            // nothing.
            events.clear();
        }
    }

    public void onResume() {
        paused = false;
        requestRender();
    }
}
