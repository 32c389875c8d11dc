/*
 * Robolectric tests for the settings widgets. Each test builds a widget directly on a bare
 * activity and gives it options. It then drives the widget through clicks, touch events or focus
 * and reads its child views back by id. Values that the widgets' listeners report are collected in
 * one list, and the tests check both the number of entries and their values. After each test the
 * main looper is idled so that no animation started in one test carries over into the next.
 */
package com.jallador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The card selectors and the sliding selector that settings rows are built from. */
@RunWith(RobolectricTestRunner.class)
public class SettingsWidgetsTest {
    private Activity activity;
    /**
     * Listener callbacks append to this list. JUnit creates a new test instance for each method,
     * so the list starts empty in every test.
     */
    private final List<Integer> picked = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        // A plain Activity set up through its lifecycle serves as the widgets' context. Only the
        // focus test attaches a widget to it as content.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Lets the views' animations end, so that none runs on into the next test. */
    @After
    public void endAnimations() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void aCardSelectorShowsTheCardsItWasGivenAndReportsTheTappedOne() {
        HorizontalCardSelector selector = new HorizontalCardSelector(activity);
        selector.setOption("Day", new ColorDrawable(1), new ColorDrawable(2), 0);
        selector.setOption("Night", new ColorDrawable(1), new ColorDrawable(2), 1);
        // The third card slot is never filled here. The check below shows that it stays GONE even
        // after a call for index 3.
        selector.setOption("Out of range", new ColorDrawable(1), new ColorDrawable(2), 3);
        selector.setOnItemPicked(new HorizontalCardSelector.OnCardPickedListener() {
            @Override
            public void onCardPicked(int index) {
                picked.add(index);
            }
        });
        View day = selector.findViewById(R.id.option1);
        View night = selector.findViewById(R.id.option2);
        assertEquals(View.VISIBLE, night.getVisibility());
        assertEquals(View.GONE, selector.findViewById(R.id.option3).getVisibility());

        // The first card is selected before the click, so the click changes the selection and both
        // cards' selected flags can be checked.
        selector.setSelected(0);
        night.performClick();
        assertTrue(night.isSelected());
        assertFalse(day.isSelected());
        // The listener received the tapped card's index, 1, as its first pick.
        assertEquals(1, (int) picked.get(0));
    }

    @Test
    public void aScrollingSelectorSetUpBeforeSelectionShowsTheChosenCardsText() {
        HorizontalScrollCardSelector selector = new HorizontalScrollCardSelector(activity);
        for (int i = 0; i < 4; i++) {
            selector.addItem("Type " + i, "About type " + i, new ColorDrawable(1), new ColorDrawable(2));
        }
        // This test covers setupViews running before setSelected. With that order, the description
        // shown must be the one for index 2, the third item added.
        selector.setupViews();
        selector.setSelected(2);
        assertEquals("About type 2", ((TextView) selector.findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void theSlidingSelectorSnapsToTheNearestOptionOnRelease() {
        SelectorView selector = new SelectorView(activity);
        selector.setOptions(new String[] { "mi", "km" });
        assertEquals(View.GONE, selector.findViewById(R.id.option3).getVisibility());
        selector.setOptions(new String[] { "Off", "Alerts", "On" });
        assertEquals(View.VISIBLE, selector.findViewById(R.id.option3).getVisibility());
        selector.setValueListener(new SelectorView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                picked.add(value);
            }
        });
        // The down event at x = 30 starts the drag, and the value is read after each release. A
        // release at x = 110 snaps to index 1, the middle of the three options. A release at x =
        // 400 snaps to index 2, the last option.
        selector.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 10, 0));
        selector.onTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 110, 10, 0));
        assertEquals(1, selector.getValue());
        selector.onTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 400, 10, 0));
        assertEquals(2, selector.getValue());
        // Two entries mean the listener fired once for each of the two releases.
        assertEquals(2, picked.size());
    }

    @Test
    public void fadingEditBoxTurnsOpaqueWhileFocused() {
        EditBoxFadeBg box = new EditBoxFadeBg(activity);
        activity.setContentView(box);
        // While the box is unfocused, its background alpha is 89 out of 255.
        assertEquals(89, box.getBackground().getAlpha());
        box.requestFocus();
        // One second of looper time lets the fade to full opacity finish before the alpha is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(255, box.getBackground().getAlpha());
    }
}
