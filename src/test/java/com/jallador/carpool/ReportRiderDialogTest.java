/*
 * Builds the report-rider dialog directly for a rider with id 2001, requiring text and allowing up
 * to 100 characters. The test then checks three things: send stays disabled until text is entered,
 * clicking it reaches the given listener, and the block option is still checked afterwards.
 */
package com.jallador.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.sharedui.models.CarpoolUserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportRiderDialogTest {
    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    @Test
    public void blockingNeedsTextBeforeItCanBeSentAndKeepsBlockOn() {
        MainActivity activity = TestSupport.startApp();
        CarpoolUserData rider = new CarpoolUserData();
        rider.id = 2001;
        rider.given_name = "Noa";
        ReportRiderDialog dialog = new ReportRiderDialog(activity, rider);
        // With text required, an empty box must keep send disabled.
        dialog.setRequireText(true);
        dialog.setMaxLength(100);
        // A one-element final array lets the anonymous listener record the click.
        final boolean[] sent = new boolean[1];
        dialog.setSendListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sent[0] = true;
            }
        });
        dialog.show();
        // Shows the dialog and idles the looper so its views are ready before they are read.
        TestSupport.idle();

        // The block text is visible from the start, before anything is typed.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.repRiderBlockText).getVisibility());
        View send = dialog.findViewById(R.id.confirmSend);
        assertFalse(send.isEnabled());
        ((EditText) dialog.findViewById(R.id.repRiderTextBox)).setText("Was rude");
        // Setting the text alone enables send, with no extra event needed.
        assertTrue(send.isEnabled());
        send.performClick();
        assertTrue(sent[0]);
        // Sending does not clear the block choice.
        assertTrue(dialog.isBlockChecked());
    }
}
