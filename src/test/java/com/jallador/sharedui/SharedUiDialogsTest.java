/*
 * Opens each shared dialog or widget on a freshly started map screen, works it as a user would,
 * and checks what its listener hears. Every listener appends a short line to heard. Each test
 * compares heard.toString() with the expected sequence, so both the values and their order matter.
 * Dialogs are shown, then TestSupport.idle() runs queued work before views are looked up. Grid
 * dialogs are read through show and cells, which gather their GridCell views in layout order, and
 * the star bar is driven with touch.
 */
package com.jallador.sharedui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.TestSupport;
import com.jallador.sharedui.animation.GridDialog;
import com.jallador.sharedui.offers.Dismissible;
import com.jallador.sharedui.offers.ScheduleInfo;
import com.jallador.sharedui.dialogs.ConfirmedUserActionSheet;
import com.jallador.sharedui.dialogs.PriceBreakdownDialog;
import com.jallador.sharedui.dialogs.ProgressBarDialog;
import com.jallador.sharedui.dialogs.RideRatingDialog;
import com.jallador.sharedui.dialogs.RiderEndorseDialog;
import com.jallador.sharedui.dialogs.SendOfferDialog;
import com.jallador.sharedui.dialogs.StarRatingAnim;
import com.jallador.sharedui.dialogs.TimeSlotOverflowMenu;
import com.jallador.sharedui.dialogs.UserActionDialog;
import com.jallador.sharedui.dialogs.WeeklyRidesDialog;
import com.jallador.sharedui.views.CheckBoxView;
import com.jallador.sharedui.views.CircleToggleView;
import com.jallador.sharedui.views.RadioButtonView;
import com.jallador.sharedui.views.WazeSettingsTextField;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.sharedui.views.WazeSwitchView2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The library's dialogs and widgets, opened on the map screen as the app's screens open them. */
@RunWith(RobolectricTestRunner.class)
public class SharedUiDialogsTest {
    private Activity activity;
    /**
     * Callback log for one test; JUnit makes a new instance per test, so it starts empty each
     * time.
     */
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
        // The rate button stays hidden until a rating exists.
        assertEquals(View.GONE, rate.getVisibility());

        StarRatingAnim stars = (StarRatingAnim) dialog.findViewById(ResourceIds.IdRes.rideRequestStars);
        // A tap at 70% of the star bar's width is expected to set rating 4, show the rate button
        // and disable skip.
        touch(stars, stars.getWidth() * 0.7f);
        assertEquals(4, stars.getRating());
        assertEquals(View.VISIBLE, rate.getVisibility());
        assertTrue(!dialog.findViewById(ResourceIds.IdRes.rideRequestSkipButton).isEnabled());

        // Rating and then canceling reports only the rate; the cancel adds no skip line.
        rate.performClick();
        dialog.cancel();
        assertEquals("[rate 4]", heard.toString());
    }

    @Test
    public void riderEndorsementReportsTheChoiceOrNoneWhenCanceled() {
        RiderEndorseDialog.RiderEndorseListener listener = new RiderEndorseDialog.RiderEndorseListener() {
            @Override
            public void onEndorsementSubmitted(int value) {
                heard.add("endorse " + value);
            }
        };
        RiderEndorseDialog dialog = new RiderEndorseDialog(activity, "Dana", "ride1", listener);
        dialog.show();
        TestSupport.idle();
        ViewGroup choices = (ViewGroup) dialog.findViewById(ResourceIds.IdRes.rideRequestEndorsements);
        // Clicking the second endorsement and submitting reports value 2. A second dialog,
        // canceled with no choice, reports 0, so cancel still calls onEndorsementSubmitted.
        choices.getChildAt(1).performClick();
        dialog.findViewById(ResourceIds.IdRes.riderEndorseButton).performClick();
        RiderEndorseDialog canceled = new RiderEndorseDialog(activity, "Dana", "ride1", listener);
        canceled.show();
        TestSupport.idle();
        canceled.cancel();
        TestSupport.idle();
        assertEquals("[endorse 2, endorse 0]", heard.toString());
    }

    @Test
    public void weeklyRidesOpensAConfirmedDaysRide() {
        // Seven slots per direction; only home-to-work day 3 is confirmed, and every other slot is
        // 0.
        final int[] homeToWork = new int[7];
        homeToWork[3] = CircleToggleView.STATE_CONFIRMED;
        WeeklyRidesDialog.RideData data = new WeeklyRidesDialog.RideData() {
            public String getPartnerName() { return "Dana"; }
            public String getPhotoUrl() { return null; }
            public int getFirstDayOfWeek() { return 1; }
            public String getSlotDescription(int incoming, int dayIndex) { return null; }
            public int[] getHomeToWorkSlots() { return homeToWork; }
            public int[] getWorkToHomeSlots() { return new int[7]; }
            public int getTotalCount() { return 1; }
            public int getIncomingCount() { return 0; }
            public int getConfirmedCount() { return 1; }
            public int getDisabledCount() { return 0; }
            public int getOutgoingCount() { return 0; }
        };
        WeeklyRidesDialog dialog = new WeeklyRidesDialog(activity, data, new WeeklyRidesDialog.RideListener() {
            public void onImageClicked() { }
            public void onChatClicked() { }
            public void onSendClicked(WeeklyRidesDialog d) { }
            public void onOfferViewed(int day, int direction) { heard.add("offer " + day + "/" + direction); }
            public void onRideViewed(int day, int direction) { heard.add("ride " + day + "/" + direction); }
            public void onDismissed() { }
        });
        dialog.show();
        TestSupport.idle();
        ViewGroup days = (ViewGroup) dialog.findViewById(ResourceIds.IdRes.weeklyRidesHomeToWorkDayContainer);
        // Day views are matched by their getIndex value, not by child position.
        for (int i = 0; i < days.getChildCount(); i++) {
            if (((CircleToggleView) days.getChildAt(i)).getIndex() == 3) {
                days.getChildAt(i).performClick();
            }
        }
        // Clicking a confirmed day opens a separate grid dialog, found as the latest shown dialog.
        // Its single cell reports the ride for day 3 and direction 1.
        List<GridDialog.GridCell> cells = cells(ShadowDialog.getLatestDialog());
        assertEquals(1, cells.size());
        cells.get(0).performClick();
        assertEquals("[ride 3/1]", heard.toString());
    }

    @Test
    public void sendOfferHandsOnTheMessageOrTheCancel() {
        // A dynamic proxy answers every String getter with its own method name, every int with 1,
        // every long with 0 and anything else with false, so the offer data needs no hand-written
        // getters.
        SendOfferDialog.OfferDataSource offer = (SendOfferDialog.OfferDataSource) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {SendOfferDialog.OfferDataSource.class},
                (proxy, method, args) -> method.getReturnType() == String.class ? method.getName()
                        : method.getReturnType() == int.class ? 1
                        : method.getReturnType() == long.class ? 0L : false);
        SendOfferDialog.SendOfferCallback callback = new SendOfferDialog.SendOfferCallback() {
            @Override
            public void onCancel() {
                heard.add("cancel");
            }

            @Override
            public void onSend(SendOfferDialog dialog) {
                heard.add("send " + dialog.getMessage());
            }
        };
        SendOfferDialog dialog = new SendOfferDialog(activity, offer, callback);
        dialog.show();
        TestSupport.idle();
        ((EditText) dialog.findViewById(ResourceIds.IdRes.sendOfferMessageText)).setText("See you at 8");
        // Send passes the dialog itself to onSend, so getMessage returns the typed text; a second
        // dialog is used for the cancel case.
        dialog.findViewById(ResourceIds.IdRes.sendOfferButtonSend).performClick();
        SendOfferDialog other = new SendOfferDialog(activity, offer, callback);
        other.show();
        TestSupport.idle();
        other.findViewById(ResourceIds.IdRes.sendOfferButtonCancel).performClick();
        assertEquals("[send See you at 8, cancel]", heard.toString());
    }

    @Test
    public void userActionsReportTheirIdsWhateverTheirRow() {
        // With these flags the dialog shows two cells. The first reports action id 1, and the
        // dialog closes after the choice.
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
        // With no photo and both flags false, the sheet still shows four rows, and a click reports
        // that row's index.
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
        // Clicking cell 1, the edit entry, closes the menu and calls no listener method. The same
        // menu is then shown again, and its cell 0 reports mute.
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
        // The box starts unchecked, so two toggles report true and then false.
        box.toggle();
        box.toggle();
        assertEquals("[checked true, checked false]", heard.toString());
    }

    @Test
    public void settingsSwitchAndRadioTellTheirListenerTheNewState() {
        WazeSettingsView.CheckedListener listener = new WazeSettingsView.CheckedListener() {
            @Override
            public void onChecked(boolean checked) {
                heard.add("checked " + checked);
            }
        };
        WazeSwitchView2 switchView = new WazeSwitchView2(activity);
        // The value is set before the listener is attached, so only the toggle to false is heard.
        // The radio starts unchecked, and its toggle reports true to the same listener.
        switchView.setValue(true);
        switchView.setOnChecked(listener);
        switchView.toggle();
        RadioButtonView radio = new RadioButtonView(activity);
        radio.setOnChecked(listener);
        radio.toggle();
        assertEquals("[checked false, checked true]", heard.toString());
    }

    @Test
    public void settingsTextFieldReportsEditsAndClears() {
        WazeSettingsTextField field = new WazeSettingsTextField(activity);
        field.setOnValueImmediateChanged(new WazeSettingsTextField.ValueChangeListener() {
            @Override
            public void onValueChanged(WazeSettingsTextField sender, Editable data) {
                heard.add("'" + data + "'");
            }
        });
        // setText reports the new text at once and shows the clear icon. Clicking that icon
        // empties the field, hides the icon and reports the empty text.
        field.setText("Dana");
        View clear = field.findViewById(ResourceIds.IdRes.right_icon);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", field.getText());
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals("['Dana', '']", heard.toString());
    }

    @Test
    public void priceBreakdownListsEachLineAboveTheBonus() {
        ScheduleInfo info = new ScheduleInfo();
        // One ordinary line and one total line.
        info.users = new ScheduleInfo.ScheduleUser[] {line("Ride", "$5", false), line("Total", "$7", true)};
        PriceBreakdownDialog dialog = new PriceBreakdownDialog(activity, info, new Dismissible() {
            @Override
            public void dismiss() {
                heard.add("dismissed");
            }

            @Override
            public String getLabel() {
                return "Bonus $2";
            }
        });
        dialog.show();
        TestSupport.idle();
        TextView bonus = (TextView) dialog.findViewById(ResourceIds.IdRes.priceBreakdownBonus);
        ViewGroup lines = (ViewGroup) bonus.getParent();
        // The lines sit in the bonus view's own parent, just above it, in array order. The
        // expected texts show that the ordinary line's header ends in spaces that the total line's
        // header lacks.
        int at = lines.indexOfChild(bonus);
        assertEquals("Ride  $5", lineText(lines.getChildAt(at - 2)));
        assertEquals("Total$7", lineText(lines.getChildAt(at - 1)));
        assertEquals("Bonus $2", bonus.getText().toString());
        // Clicking the legal text calls the Dismissible's dismiss.
        dialog.findViewById(ResourceIds.IdRes.priceBreakdownLegal).performClick();
        assertEquals("[dismissed]", heard.toString());
    }

    private static ScheduleInfo.ScheduleUser line(String name, String amount, boolean total) {
        ScheduleInfo.ScheduleUser user = new ScheduleInfo.ScheduleUser();
        user.name = name;
        user.amount = amount;
        user.isTotal = total;
        return user;
    }

    private static String lineText(View line) {
        return ((TextView) line.findViewById(ResourceIds.IdRes.priceBreakdownLineHeader)).getText().toString()
                + ((TextView) line.findViewById(ResourceIds.IdRes.priceBreakdownLineAmount)).getText();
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

    @Test
    public void progressDialogIsDismissedFromAWorkerThread() throws InterruptedException {
        // Wrapping the activity in a theme wrapper with theme 0 gives the dialog a context that is
        // not the activity itself.
        final ProgressBarDialog dialog = new ProgressBarDialog(new android.view.ContextThemeWrapper(activity, 0), "Saving", 0);
        dialog.show();
        TestSupport.idle();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Dismiss is called off the main thread. After join, idle runs whatever that call
                // posted to the main looper before the check.
                dialog.dismiss();
            }
        });
        worker.start();
        worker.join();
        TestSupport.idle();
        assertTrue(!dialog.isShowing());
    }

    /**
     * Shows the dialog, runs queued work so that its views exist, then returns its cells.
     */
    private static List<GridDialog.GridCell> show(Dialog dialog) {
        dialog.show();
        TestSupport.idle();
        return cells(dialog);
    }

    private static List<GridDialog.GridCell> cells(Dialog dialog) {
        List<GridDialog.GridCell> cells = new ArrayList<>();
        // A depth-first walk from the decor view, so the list follows layout order, which the
        // index-based clicks depend on.
        collect(dialog.getWindow().getDecorView(), cells);
        return cells;
    }

    private static void collect(View view, List<GridDialog.GridCell> cells) {
        // A GridCell is taken whole, and its children are not searched.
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
        // A down and an up at the same point and time, at y 10 inside the view, form a tap; idle
        // then lets the view's posted updates run.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0);
        view.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0);
        view.dispatchTouchEvent(up);
        TestSupport.idle();
    }
}
