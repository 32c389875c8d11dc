/*
 * Robolectric tests for the inbox screen: selecting messages, marking them read, deleting them,
 * and the select-all toggle with its bottom bar. setUp starts the app, sets an inbox badge of 2,
 * opens the inbox activity and refreshes once. refresh idles the looper, then measures and lays
 * out the list at 480 by 800, so that the rows exist as children after each change. Checks read
 * both the rows and the engine's inbox records.
 */
package com.jallador.inbox;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;

import com.jallador.InboxActivity;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    private InboxActivity inbox;
    private InboxRecycler list;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startApp();
        // The badge is set before the inbox opens; the first test expects it to read 0 once the
        // inbox has been shown.
        NativeEngine.get().setUser("inboxBadge", "2");
        inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        list = (InboxRecycler) inbox.findViewById(R.id.inboxRecycler);
        refresh();
    }

    private void refresh() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The list is not attached to a real window, so without this explicit measure and layout
        // it has no child rows to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private CheckBox row(int index) {
        // Rows are the list's children in screen order, each a CheckBox labelled with its message;
        // the index is the laid-out position.
        return (CheckBox) list.getChildAt(index);
    }

    @Test
    public void selectedMessagesAreMarkedReadOrDeleted() {
        assertEquals(3, list.getChildCount());
        assertEquals("Noa: Welcome aboard", row(0).getText().toString());
        assertEquals(0, InboxNativeManager.getInstance().getBadge());

        View bar = inbox.findViewById(R.id.inboxBottomBarContainer);
        row(0).performClick();
        // Checking a single row is enough to show the bar with the action buttons.
        assertEquals(View.VISIBLE, bar.getVisibility());
        inbox.findViewById(R.id.btnMarkAsRead).performClick();
        refresh();
        // Only the first record, the one selected, is marked read.
        assertEquals("no", NativeEngine.get().getRecords("inbox").get(0).get("unread"));

        inbox.findViewById(R.id.btnSelectAll).performClick();
        inbox.findViewById(R.id.btnDeleteSelected).performClick();
        refresh();
        assertEquals(0, NativeEngine.get().getRecords("inbox").size());
        // Deleting every message leaves nothing selected, so the bar hides.
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void selectAllTogglesAndUnselectingHidesTheBar() {
        inbox.findViewById(R.id.btnSelectAll).performClick();
        refresh();
        assertEquals(true, list.isAllSelected());
        // Select-all changes its own label to the select-none text.
        assertEquals("SELECT NONE", ((android.widget.TextView) inbox.findViewById(R.id.lblSelectAll)).getText().toString());
        inbox.findViewById(R.id.btnSelectAll).performClick();
        refresh();
        assertEquals(false, row(1).isChecked());
        // A second tap clears every check, and the bar hides again.
        assertEquals(View.GONE, inbox.findViewById(R.id.inboxBottomBarContainer).getVisibility());
    }
}
