/*
 * Draws a grey horizontal line across its middle and an orange dot for each event, placed by the
 * event's percentage along the route. Events arrive either directly through setEvents or from the
 * native manager, whose result is posted to the view's thread before it is stored. Each update
 * redraws the view, and a null array is kept as an empty one, so drawing needs no null check.
 */
package com.jallador.view.navbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.jallador.main.navigate.EventOnRoute;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.routes.AlternativeRoute;

/** A route's line with a mark for each alert along it. */
public class EventsOnRouteView extends android.widget.FrameLayout {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private EventOnRoute[] events = new EventOnRoute[0];

    public EventsOnRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xff9aa0a6);
        eventPaint.setColor(0xffe8710a);
        // FrameLayout skips onDraw by default, so without this neither the line nor the dots would
        // appear.
        setWillNotDraw(false);
    }

    /** Starts with no events, as the ETA panel's card does before a route is bound. */
    public void init() {
        reset();
    }

    public void reset() {
        setEvents(null, null);
    }

    /** Fetches the alerts on the current route from the engine. */
    public void getEventsOnRoute() {
        DriveToNativeManager.getInstance().getEventsOnRoute(new DriveToNativeManager.EventsOnRouteListener() {
            @Override
            public void onComplete(final EventOnRoute[] found) {
                // The result is handed to the view's thread through post before setEvents touches
                // the view.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setEvents(found, null);
                    }
                });
            }
        });
    }

    public void setEvents(EventOnRoute[] events, AlternativeRoute route) {
        this.events = events == null ? new EventOnRoute[0] : events;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(0, y, getWidth(), y, linePaint);
        for (EventOnRoute event : events) {
            // An event at percentage 25 on a 400 px wide view is drawn at x 100; the dot's radius
            // is a quarter of the view's height.
            canvas.drawCircle(getWidth() * event.percentage / 100f, y, getHeight() / 4f, eventPaint);
        }
    }
}
