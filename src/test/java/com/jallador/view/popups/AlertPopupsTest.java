/*
 * Robolectric tests for the popups that enter the map's swipe set: alert cards, comment cards,
 * like and reply cards, shared-drive cards and server questions. Events come in through the
 * NativeManager and RTAlertsNativeManager entry points or go straight into the test engine. After
 * the main looper is idled, the tests find the cards in the PopUpSwipeFragment by class. Results
 * are read back from the engine's alerts, its analytics log, its abuse reports and the intents
 * that the cards start.
 */
package com.jallador.view.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.PopUpSwipeFragment;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.engine.RealtimeAlerts;
import com.jallador.rtalerts.RTAlertsComments;
import com.jallador.rtalerts.RTAlertsNativeManager;
import com.jallador.rtalerts.RTAlertsAlertData;
import com.jallador.navigate.social.ShareDrivingFriendsActivity;
import com.jallador.user.FriendUserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The popups that the engine puts in the map's swipe set, and what they send back. */
@RunWith(RobolectricTestRunner.class)
public class AlertPopupsTest {
    /**
     * The controller is kept so that the rotation test can push a configuration change through it.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> screen;
    private MainActivity main;
    private PopUpSwipeFragment swipe;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        screen = TestSupport.startMainScreen();
        main = screen.get();
        swipe = main.getPopupHost().getSwipePopUps();
    }

    /**
     * startPopUps must return true, showing the queued set, before a card of the given type can be
     * looked up.
     */
    private BasePopup shown(Class<?> type) {
        assertTrue(swipe.startPopUps());
        return swipe.findPopUpByClass(type);
    }

    @Test
    public void alertLikeCountsOnceInTheEngineAndACommentIsWrittenThere() {
        assertTrue(swipe.addAlertPopUp(RTAlertsNativeManager.getInstance().getAlert(1), 0, 0, "Herzl St", 0));
        BasePopup popup = shown(AlertPopUp.class);
        // The like button sends one like. Afterwards the engine holds 4 likes for alert 1 and the
        // button is disabled, so a second tap cannot count again.
        popup.findViewById(R.id.genTakeOverRight1Button).performClick();
        TestSupport.idle();
        assertEquals(4, NativeEngine.get().alerts().getAlert(1).thumbsUp);
        assertFalse(popup.findViewById(R.id.genTakeOverRight1Button).isEnabled());
        assertTrue(NativeEngine.get().getAnalytics().contains("ALERT_POPUP_ACTION|2|LIKE"));

        popup.findViewById(R.id.genTakeOverRight2Button).performClick();
        TestSupport.idle();
        // The comments button starts RTAlertsComments. The test builds its intent into a real
        // activity so that the add-comment flow can run.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(RTAlertsComments.class.getName(), opened.getComponent().getClassName());
        RTAlertsComments comments = Robolectric.buildActivity(RTAlertsComments.class, opened).setup().get();
        comments.findViewById(R.id.rtalertsCommentsAdd).performClick();
        android.app.Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.editTextBox)).setText("Cleared at 9 ");
        // The text was typed with a trailing space. The engine stores it trimmed, as the new
        // comment at index 2, after the alert's earlier comments.
        box.findViewById(R.id.confirmSend).performClick();
        assertFalse(box.isShowing());
        assertEquals("Cleared at 9", NativeEngine.get().alerts().getAlert(1).comments.get(2).text);
    }

    @Test
    public void aTappedAlertOpensItsCardAndCommentsAndBackClosesThem() {
        // Opening alert 1 as if it had been tapped on the map puts both its action card and its
        // comment card in the set. The action card is the one on screen.
        NativeManager.getInstance().openAlertPopups(1);
        TestSupport.idle();
        BasePopup card = swipe.findPopUpByClass(AlertActionPopUp.class);
        assertEquals(AlertActionPopUp.class, card.getClass());
        assertTrue(card.isShown());
        assertNotNull(swipe.findPopUpByClass(RTAlertCommentPopup.class));
        // A single Back empties the whole set, not just the card that is shown.
        main.onBackPressed();
        assertFalse(swipe.hasPopUps());

        // Alert 3 opens as a plain alert card, with no comment card next to it.
        NativeManager.getInstance().openAlertPopups(3);
        TestSupport.idle();
        assertEquals(AlertPopUp.class, swipe.findPopUpByClass(AlertPopUp.class).getClass());
        assertNull(swipe.findPopUpByClass(RTAlertCommentPopup.class));
    }

    @Test
    public void commentReportsAbuse() {
        // The comment at index 1 of alert 1 is queued. Its second button files an abuse report,
        // which the engine records as the string checked below.
        swipe.addCommentPopUp(RTAlertsNativeManager.getInstance().getComments(1)[1], "me", 0);
        shown(RTAlertCommentPopup.class).findViewById(R.id.popup2Button2).performClick();
        TestSupport.idle();
        assertTrue(NativeEngine.get().alerts().getAbuseReports().contains("1/1002"));
    }

    /** Taps the card's first button as a user can: shown and enabled. */
    private Intent tapCard(Class<?> type) {
        // Returns the activity that the card's first button started, or null if it started none.
        TestSupport.tap(swipe.findPopUpByClass(type).findViewById(R.id.popup2Button1));
        TestSupport.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void anotherUsersLikeOnTheUsersReportCountsAndItsCardRepliesInTheComments() {
        NativeManager.getInstance().sendReportNTV(3, 0, "Object on road", "Box on the shoulder");
        RealtimeAlerts.Alert mine = NativeEngine.get().alerts().getMyAlert(3);
        // This is a like from another user on the report just sent. The report is found through
        // getMyAlert with the same first argument, 3, that sendReportNTV used.
        NativeEngine.get().alerts().thumbsUpReceived(mine.id, 0, "blue_fox", "happy");
        TestSupport.idle();
        assertEquals(1, mine.thumbsUp);
        // The like card's second line repeats the report's description.
        assertEquals("Box on the shoulder", ((TextView) swipe.findPopUpByClass(ThumbsUpPopup.class).findViewById(R.id.popup2Line2)).getText().toString());
        Intent comments = tapCard(ThumbsUpPopup.class);
        // The card opens the comments of the user's own alert, which is passed serialized in the
        // "alert" extra.
        assertEquals(mine.id, ((RTAlertsAlertData) comments.getSerializableExtra("alert")).mID);
    }

    @Test
    public void anotherUsersLikeOnTheUsersCommentOpensTheReplyCard() {
        RTAlertsNativeManager.getInstance().postComment(3, "Still in the left lane");
        // The like names alert 3 and the id of the comment just posted, which is its first
        // comment, so a reply card appears.
        NativeEngine.get().alerts().thumbsUpReceived(3, NativeEngine.get().alerts().getAlert(3).comments.get(0).id, "road_owl", "ok");
        TestSupport.idle();
        assertEquals("Still in the left lane", ((TextView) swipe.findPopUpByClass(ThumbsUpReplyPopUp.class).findViewById(R.id.popup2Line3)).getText().toString());
        assertEquals(3, ((RTAlertsAlertData) tapCard(ThumbsUpReplyPopUp.class).getSerializableExtra("alert")).mID);
    }

    @Test
    public void aFriendSharingADriveOpensItsCardAndTheFriendsScreenOfTheMeeting() {
        // Friend 3001 shares a drive under meeting id m42. The card's button then opens the
        // friends screen with that meeting and the friend's user data.
        NativeEngine.get().friendSharesDrive(3001, 1, "m42", "Herzl St", 600);
        TestSupport.idle();
        Intent friends = tapCard(ShareDrivePopup.class);
        assertEquals(ShareDrivingFriendsActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals("m42", friends.getStringExtra("meeting"));
        assertEquals("Noa Katz", ((FriendUserData) friends.getSerializableExtra("user")).getName());
    }

    @Test
    public void sharedDrivesShowTheirAgeAndARemovedFriendsShareOpensNothing() {
        for (int friend : new int[] {3001, 3003}) {
            NativeEngine.get().friendSharesDrive(friend, 1, "m" + friend, "Herzl St", 600);
            TestSupport.idle();
            // A share made a moment ago shows an age of 0 min. Back clears the set before the next
            // friend's share.
            assertEquals("0 min", ((TextView) swipe.findPopUpByClass(ShareDrivePopup.class).findViewById(R.id.popup2Time)).getText().toString());
            main.onBackPressed();
        }
        NativeEngine.get().friendSharesDrive(3002, 1, "m3002", "Herzl St", 600);
        TestSupport.idle();
        // The share from friend 3002 must leave the set empty.
        assertFalse(swipe.hasPopUps());
    }

    private int moodShown(Class<?> card) {
        android.widget.ImageView mood = (android.widget.ImageView) swipe.findPopUpByClass(card).findViewById(R.id.popup2Mood);
        assertTrue(mood.isShown());
        // First checks that the mood icon is on screen, then returns the resource id that its
        // drawable was created from.
        return shadowOf(mood.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void likesShowTheirSendersMoods() {
        NativeManager.getInstance().sendReportNTV(3, 0, "Object on road", "Box on the shoulder");
        RTAlertsNativeManager.getInstance().postComment(3, "Still in the left lane");
        NativeEngine.get().alerts().thumbsUpReceived(NativeEngine.get().alerts().getMyAlert(3).id, 0, "blue_fox", "happy");
        // The report's like carries "happy" and the comment's like carries "sad", so each card
        // must show its own sender's mood.
        NativeEngine.get().alerts().thumbsUpReceived(3, NativeEngine.get().alerts().getAlert(3).comments.get(0).id, "road_owl", "sad");
        TestSupport.idle();
        assertEquals(R.drawable.mood_happy, moodShown(ThumbsUpPopup.class));
        assertEquals(R.drawable.mood_sad, moodShown(ThumbsUpReplyPopUp.class));
    }

    @Test
    public void aClosedSetLeavesNothingOverTheMap() {
        NativeManager.getInstance().sendReportNTV(3, 0, "Object on road", "Box on the shoulder");
        int mine = NativeEngine.get().alerts().getMyAlert(3).id;
        for (String from : new String[] {"blue_fox", "road_owl", "lane_cat"}) {
            // Three likes from three senders produce a set of several cards, and the set shows the
            // page indicator.
            NativeEngine.get().alerts().thumbsUpReceived(mine, 0, from, "happy");
        }
        TestSupport.idle();
        android.view.View indicator = swipe.getView().findViewById(R.id.swipePopupsIndicator);
        assertTrue(indicator.isShown());
        main.onBackPressed();
        assertFalse(indicator.isShown());
        // After the set has been closed, a new like opens a fresh card, even when it comes from an
        // earlier sender.
        NativeEngine.get().alerts().thumbsUpReceived(mine, 0, "blue_fox", "happy");
        TestSupport.idle();
        assertTrue(swipe.findPopUpByClass(ThumbsUpPopup.class).isShown());
    }

    @Test
    public void aQuestionFromTheServersOpensInTheSetAndItsButtonHandsItsLinkToTheEngine() {
        NativeEngine.get().askQuestion(1);
        TestSupport.idle();
        TestSupport.tap(swipe.findPopUpByClass(QuestionPopup.class).findViewById(R.id.actionButton1));
        TestSupport.idle();
        // The question's first button hands its link to the engine, logs the action and closes the
        // set.
        assertTrue(NativeEngine.get().getAnalytics().contains("URL|app://rate?good"));
        assertTrue(NativeEngine.get().getAnalytics().contains("ALERT_POPUP_ACTION|0|GOOD"));
        assertFalse(swipe.hasPopUps());
    }

    @Test
    public void aTurnOfTheScreenLaysTheQuestionOutAgain() {
        NativeEngine.get().askQuestion(1);
        TestSupport.idle();
        TextView title = (TextView) swipe.findPopUpByClass(QuestionPopup.class).findViewById(R.id.title);
        // setQualifiers changes the resources' configuration, and configurationChange then
        // delivers it to the activity. The title fetched before the change must now allow 2 lines,
        // so the open card is laid out again in place.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(2, title.getMaxLines());
    }
}
