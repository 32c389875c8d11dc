/*
 * Drives the SOS report form on the map screen. openSosReport presses the report button and then
 * the SOS menu item. The tests check the form's labels and selector, the emergency providers list,
 * sending, cancelling an active SOS, and the subtype and comment that go with the report. The
 * engine's realtime alerts hold the sent alert under type 15, which is read back with getMyAlert.
 * The asserted labels are compared as the text keys that the form shows.
 */
package com.jallador.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.engine.RealtimeAlerts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SosReportTest {
    /**
     * Set in setUp; the form and its buttons live in this activity's layout.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    /** The map's report button, then the menu's SOS item: the form over the map. */
    private void openSosReport() {
        main.findViewById(R.id.mainReportButton).performClick();
        main.findViewById(R.id.reportMenuSos).performClick();
        TestSupport.idle();
    }

    /**
     * Reads the text of the text view with the given id under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void sentSosReachesTheEngineAndEmergencyCallListsItsHelp() {
        openSosReport();
        // Before any SOS is active, the send button shows the report label.
        assertEquals("REPORT SOS REPORT BUTTON LABEL", text(main.findViewById(R.id.mainLayout), R.id.reportSendText));
        // Emergency help, and a roadside service: three buttons.
        ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(R.id.reportGenericSelectorArea)).getChildAt(0);
        assertEquals(3, row.getChildCount());

        // The middle button opens the providers list for a result; that screen is built from the
        // captured intent.
        row.getChildAt(1).performClick();
        Intent list = shadowOf(main).getNextStartedActivityForResult().intent;
        SOSProvidersListActivity screen = Robolectric.buildActivity(SOSProvidersListActivity.class, list).setup().get();
        TestSupport.idle();
        ViewGroup providers = (ViewGroup) screen.findViewById(R.id.sosProvidersContainer);
        // Three providers are shown: the first is named Police and the second's number is 101.
        assertEquals(3, providers.getChildCount());
        assertEquals("Police", text(providers.getChildAt(0), R.id.sosProviderName));
        assertEquals("101", text(providers.getChildAt(1), R.id.sosProviderPhone));
        providers.getChildAt(0).findViewById(R.id.sosProviderAction).performClick();
        // Acting on the first provider starts a dial intent with its number, tel:100.
        assertEquals("tel:100", shadowOf(screen).getNextStartedActivity().getDataString());

        // Sending stores the user's alert under type 15, with subtype 4 in this case, and removes
        // the report menu from the screen.
        main.findViewById(R.id.reportSend).performClick();
        TestSupport.idle();
        RealtimeAlerts.Alert sos = NativeEngine.get().alerts().getMyAlert(15);
        assertNotNull(sos);
        assertEquals(4, sos.subtype);
        assertNull(main.findViewById(R.id.reportMenuItems));
    }

    @Test
    public void anActiveSosIsCancelledFromTheForm() {
        openSosReport();
        main.findViewById(R.id.reportSend).performClick();
        TestSupport.idle();

        // The form pulses while the alert is up (the pulse restarts itself): no idling until it closes.
        main.findViewById(R.id.mainReportButton).performClick();
        main.findViewById(R.id.reportMenuSos).performClick();
        // With an alert up, the form offers to unreport and disables the subtype button; sending
        // then removes the alert.
        assertEquals("REPORT SOS UNREPORT BUTTON LABEL", text(main.findViewById(R.id.mainLayout), R.id.reportSendText));
        assertEquals(false, main.findViewById(R.id.reportGenericButton).isEnabled());
        main.findViewById(R.id.reportSend).performClick();
        TestSupport.idle();
        assertNull(NativeEngine.get().alerts().getMyAlert(15));
    }

    @Test
    public void theChosenSubtypeAndCommentGoWithTheReport() {
        openSosReport();
        // The header button opens a comment dialog whose view is an edit text; OK keeps the typed
        // text as the alert's description.
        main.findViewById(R.id.reportEditTextHeaderButton).performClick();
        android.app.AlertDialog comment = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(comment).getView()).setText("Out of fuel");
        comment.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        main.findViewById(R.id.reportGenericButton).performClick();
        // The subtype button lists the choices. Item 0 sets the label to the empty tank key, and
        // the alert's subtype to 1.
        shadowOf((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("SOS REPORT FELLOW WAZERS EMPTY TANK", text(main.findViewById(R.id.mainLayout), R.id.reportGenericButtonText));

        main.findViewById(R.id.reportSend).performClick();
        TestSupport.idle();
        RealtimeAlerts.Alert sos = NativeEngine.get().alerts().getMyAlert(15);
        assertEquals(1, sos.subtype);
        assertEquals("Out of fuel", sos.description);
    }
}
