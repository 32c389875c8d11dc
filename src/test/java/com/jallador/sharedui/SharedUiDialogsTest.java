package com.jallador.sharedui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jallador.MainActivity;
import com.jallador.TestSupport;
import com.jallador.sharedui.animation.GridDialog;
import com.jallador.sharedui.dialogs.ConfirmedUserActionSheet;
import com.jallador.sharedui.dialogs.ProgressBarDialog;
import com.jallador.sharedui.dialogs.RideRatingDialog;
import com.jallador.sharedui.dialogs.StarRatingAnim;
import com.jallador.sharedui.dialogs.TimeSlotOverflowMenu;
import com.jallador.sharedui.dialogs.UserActionDialog;
import com.jallador.sharedui.views.CheckBoxView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The library's dialogs and widgets, opened on the map screen as the app's screens open them. */
@RunWith(RobolectricTestRunner.class)
public class SharedUiDialogsTest {
    private Activity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startEngine();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void rideRatingReportsTheStarsTouched() {
        RideRatingDialog dialog = new RideRatingDialog(activity, "ride1", "Dana", new RideRatingDialog.RatingListener() {
            @Override
            public void onRate(int rating) {
                heard.add("rate " + rating);
            }

            @Override
            public void onSkip() {
                heard.add("skip");
            }
        });
        dialog.show();
        TestSupport.idle();
        View rate = dialog.findViewById(ResourceIds.IdRes.rideRequestRateButton);
        assertEquals(View.GONE, rate.getVisibility());

        StarRatingAnim stars = (StarRatingAnim) dialog.findViewById(ResourceIds.IdRes.rideRequestStars);
        touch(stars, stars.getWidth() * 0.7f);
        assertEquals(4, stars.getRating());
        assertEquals(View.VISIBLE, rate.getVisibility());
        assertTrue(!dialog.findViewById(ResourceIds.IdRes.rideRequestSkipButton).isEnabled());

        rate.performClick();
        dialog.cancel();
        assertEquals("[rate 4]", heard.toString());
    }

    @Test
    public void userActionsReportTheirIdsWhateverTheirRow() {
        UserActionDialog dialog = new UserActionDialog(activity, true, false, true, false, new UserActionDialog.UserActionListener() {
            @Override
            public void onActionSelected(int actionId) {
                heard.add("action " + actionId);
            }
        });
        List<GridDialog.GridCell> cells = show(dialog);
        assertEquals(2, cells.size());
        cells.get(0).performClick();
        assertEquals("[action 1]", heard.toString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void confirmedRiderSheetOffersEveryRow() {
        ConfirmedUserActionSheet sheet = new ConfirmedUserActionSheet(activity, "Dana Rider", null, false, false, new ConfirmedUserActionSheet.UserActionListener() {
            @Override
            public void onActionSelected(int index) {
                heard.add("row " + index);
            }
        });
        List<GridDialog.GridCell> cells = show(sheet);
        assertEquals(4, cells.size());
        cells.get(3).performClick();
        assertEquals("[row 3]", heard.toString());
    }

    @Test
    public void overflowMenuIgnoresADisabledEdit() {
        TimeSlotOverflowMenu menu = new TimeSlotOverflowMenu(activity, true, 0, true, new TimeSlotOverflowMenu.TimeSlotOverflowListener() {
            @Override
            public void onMute() {
                heard.add("mute");
            }

            @Override
            public void onUnmute() {
                heard.add("unmute");
            }

            @Override
            public void onEdit() {
                heard.add("edit");
            }

            @Override
            public void onFilter() {
                heard.add("filter");
            }
        });
        List<GridDialog.GridCell> cells = show(menu);
        cells.get(1).performClick();
        assertTrue(!menu.isShowing());
        assertEquals("[]", heard.toString());
        cells = show(menu);
        cells.get(0).performClick();
        assertEquals("[mute]", heard.toString());
    }

    @Test
    public void checkBoxTellsItsListenerTheNewState() {
        CheckBoxView box = new CheckBoxView(activity);
        box.setOnChecked(new CheckBoxView.CheckedListener() {
            @Override
            public void onChecked(boolean value) {
                heard.add("checked " + value);
            }
        });
        box.toggle();
        box.toggle();
        assertEquals("[checked true, checked false]", heard.toString());
    }

    @Test
    public void progressDialogShowsItsSpinnerUntilDismissed() {
        ProgressBarDialog dialog = new ProgressBarDialog(activity, "Saving", 0);
        dialog.show();
        TestSupport.idle();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(ResourceIds.IdRes.progress_bar_dlg_animation).getVisibility());
        dialog.dismiss();
        TestSupport.idle();
        assertTrue(!dialog.isShowing());
    }

    private static List<GridDialog.GridCell> show(Dialog dialog) {
        dialog.show();
        TestSupport.idle();
        List<GridDialog.GridCell> cells = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), cells);
        return cells;
    }

    private static void collect(View view, List<GridDialog.GridCell> cells) {
        if (view instanceof GridDialog.GridCell) {
            cells.add((GridDialog.GridCell) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }

    private static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0);
        view.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0);
        view.dispatchTouchEvent(up);
        TestSupport.idle();
    }
}
