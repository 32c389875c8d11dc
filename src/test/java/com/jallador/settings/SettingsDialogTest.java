/*
 * Checks the single-choice dialog that SettingsUtils.setupSelectionSetting attaches to a
 * WazeSettingsView row. join wires the row to config key 360 through an index provider and a
 * listener. open taps the row and lays out the dialog's list so its item views exist. The tests
 * then either pick an option or cancel. Key 360 holds an entry of VALUES, and the row and dialog
 * show the LABELS entry at the same index.
 */
package com.jallador.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jallador.ConfigManager;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.ui.WazeRadioView;
import com.jallador.sharedui.views.WazeSettingsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** The single-choice settings dialog, opened from a settings row as the social page joins it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {
    /**
     * Parallel arrays: index i pairs a shown label with its stored value, so "Nobody" at index 2
     * stores "none".
     */
    private static final String[] LABELS = { "Everyone", "Friends", "Nobody" };
    private static final String[] VALUES = { "all", "friends", "none" };

    private Activity activity;
    private WazeSettingsView row;
    /**
     * Counts onCancel calls across both cancel paths in the second test.
     */
    private final int[] cancels = new int[1];

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startEngine();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        row = new WazeSettingsView(activity);
        // Stores "friends", so the row and the dialog start on index 1.
        ConfigManager.getInstance().setConfigValueString(360, "friends");
    }

    // As the social page does: the row shows the stored option; a pick stores its value.
    private void join(SettingsSelectionListener listener) {
        SettingsUtils.setupSelectionSetting(row, new SettingsUtils.IndexProvider() {
            @Override
            public int getSelectedIndex() {
                // Maps the stored value back to its position in VALUES; "friends" gives 1.
                return ConfigManager.getOptionIndex(VALUES, ConfigManager.getInstance().getConfigValueString(360), 0);
            }
        }, 172, LABELS, VALUES, listener);
    }

    private SettingsSelectionListener storing() {
        return new SettingsSelectionListener() {
            @Override
            public void onOptionSelected(int index) {
                // Writes the picked value and sets the row's text itself; index 2 stores "none"
                // and shows "Nobody".
                ConfigManager.getInstance().setConfigValueString(360, VALUES[index]);
                row.setValueText(LABELS[index]);
            }
        };
    }

    private Dialog open() {
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.settingsDialogList);
        // A ListView creates its child views only during layout. Without measure and layout,
        // getChildAt would return null in the tests.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return dialog;
    }

    /** Lets the views' animations end, so that none runs on into the next test. */
    @After
    public void endAnimations() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void pickingAnOptionStoresItAndClosesTheDialog() {
        join(storing());
        assertEquals("Friends", row.getValueText().toString());

        Dialog dialog = open();
        assertEquals("POPHUP REPORTS",
                ((TextView) dialog.findViewById(R.id.settingsDialogTitle)).getText().toString());
        ListView list = dialog.findViewById(R.id.settingsDialogList);
        assertEquals(3, list.getAdapter().getCount());
        View second = list.getChildAt(1);
        assertEquals("Friends", ((TextView) second.findViewById(R.id.settingsDialogItemText)).getText().toString());
        assertTrue(((WazeRadioView) second.findViewById(R.id.settingsDialogItemRadio)).isSelected());
        // The last row, index 2, has its separator hidden.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.settingsDialogItemSeparator).getVisibility());

        list.performItemClick(list.getChildAt(2), 2, 2);
        // The click does not close the dialog at once. It closes only after the main looper runs
        // 200 ms on, and by then the store and the row text reflect index 2.
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertFalse(dialog.isShowing());
        assertEquals("none", ConfigManager.getInstance().getConfigValueString(360));
        assertEquals("Nobody", row.getValueText().toString());
    }

    private class CancellingListener implements SettingsSelectionListener, SettingsCancelListener {
        @Override
        public void onOptionSelected(int index) {
            // Any pick fails the test, so the unchanged "friends" at the end shows that neither
            // cancel went through a selection.
            throw new AssertionError("no pick expected");
        }

        @Override
        public void onCancel() {
            cancels[0]++;
        }
    }

    @Test
    public void aTouchOutsideTheFrameCancelsAndBackCancelsOnce() {
        join(new CancellingListener());
        Dialog dialog = open();
        long now = SystemClock.uptimeMillis();
        // A down event at (-50, -50) lies outside the dialog's frame; one such touch must close
        // the dialog and count one cancel.
        dialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -50, -50, 0));
        assertFalse(dialog.isShowing());
        assertEquals(1, cancels[0]);

        dialog = open();
        // cancel() is what the back key calls on a cancelable dialog. It must add exactly one more
        // cancel, for a total of 2.
        dialog.cancel();
        TestSupport.idle();
        assertEquals(2, cancels[0]);
        assertEquals("friends", ConfigManager.getInstance().getConfigValueString(360));
    }
}
