/*
 * Drives the carpool screens, built as Robolectric activities, against the engine's carpool
 * backend. It covers the profile refresh and saved enabled switch, rider messaging and the chat
 * list, creating and leaving groups, the invite code, ride history, reporting a rider, getting
 * paid as a guest, and joining a group by coupon code. setUp starts a fresh process, starts the
 * app and keeps the backend, so each test can change server-side state and check it afterwards.
 * Replies arrive through callbacks, dialogs or new activities, so the main queue is idled between
 * each action and its check.
 */
package com.jallador.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.CarpoolBackend;
import com.jallador.engine.NativeEngine;
import com.jallador.settings.SettingsCarpoolGroupActivity;
import com.jallador.settings.SettingsCarpoolGroupsActivity;
import com.jallador.settings.SettingsCarpoolInviteActivity;
import com.jallador.sharedui.views.SettingsCarpoolGroupsContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The carpool screens reached from the side panel and the carpool settings, against the backend's state. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolScreensTest {
    /**
     * Taken from the engine after startApp. Tests seed and inspect server-side state through it.
     */
    private CarpoolBackend backend;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startApp();
        backend = NativeEngine.get().carpool();
    }

    @Test
    public void theCachedProfileFollowsTheBackendOnARefreshAndTheSwitchIsKeptForTheNextLaunch() {
        android.content.SharedPreferences saved = RuntimeEnvironment.getApplication()
                .getSharedPreferences("CarpoolState", android.content.Context.MODE_PRIVATE);
        assertEquals(2, CarpoolUtils.getCarpoolProfile().onboardingState);
        // Changing the backend alone leaves the cached profile at 2. Only refreshCarpoolProfile,
        // once the queue is idled, pulls in the new value 1.
        backend.setProfile("onboardingState", "1");
        assertEquals(2, CarpoolUtils.getCarpoolProfile().onboardingState);
        CarpoolNativeManager.getInstance().refreshCarpoolProfile();
        TestSupport.idle();
        assertEquals(1, CarpoolUtils.getCarpoolProfile().onboardingState);
        // The refresh also writes the enabled switch to the CarpoolState preferences, where it is
        // kept for the next launch.
        assertTrue(saved.getBoolean("carpoolEnabled", false));

        backend.setProfile("carpoolEnabled", "no");
        CarpoolNativeManager.getInstance().refreshCarpoolProfile();
        TestSupport.idle();
        assertEquals(null, CarpoolUtils.getCarpoolProfile());
        // With carpoolEnabled set to no, the cached profile becomes null. The default of true in
        // getBoolean proves that false was actually written.
        assertFalse(saved.getBoolean("carpoolEnabled", true));
    }

    @Test
    public void aMessageSentToARiderIsInTheConversationAndTheChatList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarpoolMessagingActivity.class)
                .putExtra("rider", CarpoolNativeManager.getInstance().getRiderById(2002));
        CarpoolMessagingActivity chat = Robolectric.buildActivity(CarpoolMessagingActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.carpoolMessageInput)).setText("On my way");
        chat.findViewById(R.id.carpoolMessageSend).performClick();
        TestSupport.idle();

        LinearLayout messages = chat.findViewById(R.id.carpoolMessagesList);
        assertEquals(1, messages.getChildCount());
        // The row shows a sender prefix before the text, so only the suffix is matched.
        assertTrue(((TextView) messages.getChildAt(0)).getText().toString().endsWith(": On my way"));
        assertEquals("On my way", CarpoolNativeManager.getInstance().getLastCarpoolUserMessage(2002));

        com.jallador.carpool.Controllers.PeopleChatActivity people = Robolectric.buildActivity(
                com.jallador.carpool.Controllers.PeopleChatActivity.class).setup().get();
        TestSupport.idle();
        android.support.v7.widget.RecyclerView list = people.findViewById(R.id.contactsRecycler);
        // the section headers and the two chats (Omer's, newest, and Noa's)
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void aGroupCreatedIsListedAndLeavingItTakesTheUserOut() {
        SettingsCarpoolGroupsActivity groups = Robolectric.buildActivity(SettingsCarpoolGroupsActivity.class).setup().get();
        // A one-element array lets the anonymous callback hand back the created group.
        final SettingsCarpoolGroupsContent.Group[] created = new SettingsCarpoolGroupsContent.Group[1];
        groups.createGroup("Night shift", 2, new SettingsCarpoolGroupsContent.CreateCallback() {
            @Override
            public void onResult(int errorCode, SettingsCarpoolGroupsContent.Group group) {
                // This assertion only runs if the callback does. Reading created[0] below would
                // fail if it never ran.
                assertEquals(0, errorCode);
                created[0] = group;
            }
        });
        TestSupport.idle();
        assertEquals("Night shift", created[0].getName());
        assertTrue(backend.getGroupIds().contains(created[0].getId()));

        Intent page = new Intent(RuntimeEnvironment.getApplication(), SettingsCarpoolGroupActivity.class)
                .putExtra("group", CarpoolNativeManager.getInstance().groupDetails(created[0].getId()));
        SettingsCarpoolGroupActivity group = Robolectric.buildActivity(SettingsCarpoolGroupActivity.class, page).setup().get();
        TestSupport.idle();
        // After the leave and an idle, the group's id must be gone from the backend.
        group.leaveGroup2(new com.jallador.sharedui.views.SettingsCarpoolGroupContent.GroupResultListener() {
            @Override
            public void onGroupResult(int error, SettingsCarpoolGroupsContent.Group g) {
                assertEquals(0, error);
            }
        });
        TestSupport.idle();
        assertFalse(backend.getGroupIds().contains(created[0].getId()));
    }

    @Test
    public void theInvitePageShowsACodeTheServersKnow() {
        SettingsCarpoolInviteActivity invite = Robolectric.buildActivity(SettingsCarpoolInviteActivity.class).setup().get();
        TestSupport.idle();
        String shown = ((TextView) invite.findViewById(R.id.inviteCodeText)).getText().toString();
        // The code is the last space-separated word of the shown text: a text ending in " XYZ123"
        // gives XYZ123. The backend's record for that code holds the user id at index 2.
        String code = shown.substring(shown.lastIndexOf(' ') + 1);
        assertNotNull(backend.getCode(code));
        assertEquals(String.valueOf(backend.getUserId()), backend.getCode(code)[2]);
        assertTrue(invite.findViewById(R.id.inviteSendButton).isEnabled());
    }

    @Test
    public void thePastWeeksRidesAreInTheHistory() {
        com.jallador.carpool.Controllers.CarpoolHistoryActivity history = Robolectric.buildActivity(com.jallador.carpool.Controllers.CarpoolHistoryActivity.class).setup().get();
        TestSupport.idle();
        com.jallador.sharedui.offers.ScheduleAdapter adapter = (com.jallador.sharedui.offers.ScheduleAdapter)
                ((android.support.v7.widget.RecyclerView) history.findViewById(R.id.historyRecycler)).getAdapter();
        // At least two past rides must be listed. The first confirmed timeslot is then opened as a
        // card, which must put the completed-ride fragment in the full-screen container.
        assertTrue(adapter.getItemCount() >= 2);
        history.onConfirmedCardClicked(new com.jallador.carpool.models.CarpoolHistoryItemModel(
                CarpoolNativeManager.getInstance().timeslots(true)[0], java.text.DateFormat.getDateInstance()));
        TestSupport.idle();
        android.app.Fragment detail = history.getFragmentManager().findFragmentById(R.id.container_fullscreen);
        assertTrue(detail instanceof com.jallador.carpool.Controllers.CarpoolCompletedRideController);
    }

    @Test
    public void aRiderReportedFromTheProfileReachesTheServers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarpoolRiderProfileActivity.class)
                .putExtra("CarpoolUserData", CarpoolNativeManager.getInstance().getRiderById(2001));
        CarpoolRiderProfileActivity profile = Robolectric.buildActivity(CarpoolRiderProfileActivity.class, intent).setup().get();
        profile.findViewById(R.id.riderProfileReport).performClick();
        TestSupport.idle();
        com.jallador.sharedui.animation.GridDialog reasons = (com.jallador.sharedui.animation.GridDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The reasons dialog is walked by position: its content's first child is the sheet, and
        // the first cell in the sheet's second child is clicked.
        android.view.ViewGroup sheet = (android.view.ViewGroup) ((android.view.ViewGroup) reasons.getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0);
        ((android.view.ViewGroup) sheet.getChildAt(1)).getChildAt(0).performClick();
        TestSupport.idle();
        ReportRiderDialog report = (ReportRiderDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.repRiderTextBox)).setText("Was rude");
        report.findViewById(R.id.confirmSend).performClick();
        TestSupport.idle();
        assertEquals(1, backend.getReports().size());
        // The backend's single report line starts with the rider id 2001 and ends with the typed
        // text.
        assertTrue(backend.getReports().get(0).startsWith("report 2001 6 Was rude"));
    }

    @Test
    public void gettingPaidAsAGuestAsksToAddAnAccount() {
        com.jallador.settings.SettingsCarpoolPaymentsActivity payments = Robolectric.buildActivity(
                com.jallador.settings.SettingsCarpoolPaymentsActivity.class).setup().get();
        // The view tree is walked by position: the content's first child, then its ScrollView at
        // index 1, and the last row inside it is the get-paid entry.
        LinearLayout page = (LinearLayout) ((android.view.ViewGroup) payments.findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout rows = (LinearLayout) ((android.widget.ScrollView) page.getChildAt(1)).getChildAt(0);
        android.view.View getPaid = rows.getChildAt(rows.getChildCount() - 1);
        TestSupport.tap(getPaid);
        com.jallador.settings.SettingsPaymentMegabloxActivity setUp = Robolectric.buildActivity(
                com.jallador.settings.SettingsPaymentMegabloxActivity.class,
                org.robolectric.Shadows.shadowOf(payments).getNextStartedActivity()).setup().get();
        // The setup page asks for sign-in for a result. The sign-in activity is created, and its
        // result code and intent are fed back to the setup page.
        Intent signIn = org.robolectric.Shadows.shadowOf(setUp).getNextStartedActivityForResult().intent;
        GoogleSignInActivity google = Robolectric.buildActivity(GoogleSignInActivity.class, signIn).create().get();
        org.robolectric.Shadows.shadowOf(setUp).receiveResult(signIn, org.robolectric.Shadows.shadowOf(google).getResultCode(),
                org.robolectric.Shadows.shadowOf(google).getResultIntent());
        // The main looper runs up to ten seconds so the sign-in reply and its dialog can arrive.
        // The dialog's message must match display string 5383.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        TextView asked = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(com.jallador.strings.DisplayStrings.displayString(5383), asked.getText().toString());
    }

    @Test
    public void aGroupsCodeEnteredAsACouponJoinsTheGroup() {
        backend.setProfile("onboardingState", "1");
        com.jallador.ConfigManager.getInstance().setConfigValueBool(745, true);
        com.jallador.settings.SettingsCarpoolCouponsActivity coupons = Robolectric.buildActivity(
                com.jallador.settings.SettingsCarpoolCouponsActivity.class).setup().get();
        coupons.findViewById(R.id.couponsButtonLayout).performClick();
        android.app.AlertDialog enter = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.LinearLayout frame = (android.widget.LinearLayout) org.robolectric.Shadows.shadowOf(enter).getView();
        android.view.View send = enter.findViewById(R.id.confirmSend);
        // an empty code can't be sent
        assertTrue(send.isShown() && !send.isEnabled());
        ((EditText) frame.getChildAt(1)).setText("OFFICE7");
        // A typed code enables send.
        assertTrue(send.isEnabled());
        send.performClick();
        // the referrer's photo loads in the background before the join prompt shows
        for (int i = 0; i < 500 && (org.robolectric.shadows.ShadowDialog.getLatestDialog() == enter
                || org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            TestSupport.idle();
        }
        android.app.AlertDialog join = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Accepting the join prompt adds the user, who must be the last member of the office
        // group.
        join.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        long[] members = backend.getMembers("office");
        assertEquals(backend.getUserId(), members[members.length - 1]);
    }
}
