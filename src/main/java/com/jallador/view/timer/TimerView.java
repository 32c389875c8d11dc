/*
 * Shows a countdown as a shrinking ring and a whole-seconds label, configured from layout
 * attributes or setDuration. start records the start time and posts a runnable that runs every 125
 * ms on the view's handler. Each run recomputes the fraction left from the wall clock, updates
 * both children and reschedules itself. When time runs out it hides the view, sets finished and
 * clicks the parent. cancel instead hides the view and makes the next tick stop rescheduling.
 */
package com.jallador.view.timer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallador.R;

import java.util.Date;

public class TimerView extends RelativeLayout {

    private LayoutInflater inflater;
    private TextView timeText;
    private TimerCircle circle;
    /**
     * Bound to the looper of the thread that constructs the view, which is where the ticks run.
     */
    private Handler handler = new Handler();
    private Date startTime;
    private int duration = -1;
    protected boolean cancelled = false;
    protected boolean finished = false;
    private boolean showText = true;
    private Runnable tickRunnable = new Runnable(){
        @Override
        public void run(){
            long now = System.currentTimeMillis();

            // Duration is in seconds. t is the fraction left, clamped at 0. With duration 10 and
            // 2.5 s elapsed, t is 0.75 and secondsLeft is 8 whole seconds.
            float t = 1-((now-startTime.getTime())/(duration*1000f));
            if (t < 0)
                t = 0;

            // Integer division truncates the elapsed seconds, so with duration 10 and 9.9 s
            // elapsed this is 1. It reaches 0 on the same tick that t does, so hiding and
            // finishing coincide.
            int secondsLeft = duration - (int)((now-startTime.getTime())/1000);

            if (secondsLeft <= 0)
                TimerView.this.setVisibility(GONE);

            timeText.setText(""+secondsLeft);
            circle.setRatio(t);
            circle.invalidate();

            if (!cancelled) {
                if (t > 0) {
                    handler.postDelayed(this, 125);
                } else {
                    finished = true;
                    ((View)getParent()).performClick();
                }
            }
            else
                TimerView.this.setVisibility(GONE);
        }
    };


    public TimerView(Context context, AttributeSet attrs) {
        super(context,attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimerView);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.timer, this);

        circle = findViewById(R.id.timerCircle);
        timeText = findViewById(R.id.timerText);

        // Styled attributes are read by index. Index 0 is the duration in seconds and defaults to
        // -1, index 1 toggles the label, and index 2, if present, sets the ring colour.
        duration = a.getInt(0,-1);
        showText = a.getBoolean(1,showText);
        if (a.hasValue(2))
            circle.setColor(a.getColor(2,0));
        a.recycle();

        if ( !this.isInEditMode() ) {
            // Outside the layout editor, a missing or non-positive duration hides the timer until
            // setDuration supplies a positive one.
            if (duration <= 0 || cancelled)
                setVisibility(GONE);
        }

        timeText.setText(""+duration);

        timeText.setVisibility(showText?VISIBLE:GONE);

        circle.invalidate();
    }

    public TimerView setDuration(int seconds) {
        duration = seconds;

        if (duration > 0 && !cancelled)
            setVisibility(VISIBLE);
        return this;
    }

    public void setDarkTheme() {
        timeText = findViewById(R.id.timerText);
        timeText.setTextColor(Color.WHITE);
        ImageView imv = findViewById(R.id.timerBg);
        imv.setImageResource(R.drawable.timer_bg_dark);
    }

    public TimerView cancel() {
        cancelled = true;
        setVisibility(GONE);
        return this;
    }

    public TimerView start() {
        startTime = new Date();
        // tickRunnable reads startTime, so it is posted here only after startTime is set.
        handler.postDelayed(tickRunnable,0);
        return this;
    }

    public TimerView resume() {
        // Only clears the flag; it neither shows the view nor posts a tick.
        cancelled = false;
        return this;
    }

    public void setTimeColor(int timerColor) {
        circle.setColor(timerColor);
    }
}
