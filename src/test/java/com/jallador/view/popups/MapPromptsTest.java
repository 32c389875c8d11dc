/*
 * Robolectric tests for the prompts, bubbles and dialogs that the engine opens over the map
 * screen, and for how Back closes them step by step. Each test starts from a fresh app, calls a
 * NativeManager entry point as the engine would and idles the main looper. It finds the view by
 * type with MapPopupsTest.find, then taps it, presses Back or waits for its timer to run out.
 * Results are read from the engine's analytics, its sent-to-users log, config values, started
 * intents and the views' visibility. The user-bubble tests write small PNG files and poll while
 * pictures load off the main thread. They check that a bubble reopened for another user shows
 * neither the earlier picture nor the earlier details button.
 */
package com.jallador.view.popups;

import static com.jallador.view.popups.MapPopupsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.PopUpSwipeFragment;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.AddressPreviewActivity;
import com.jallador.reports.NearbyGasStationsActivity;
import com.jallador.rtalerts.RTAlertsAlertData;
import com.jallador.user.UserData;
import com.jallador.share.UserDetailsActivity;
import com.jallador.view.dialogs.ParkingFeedbackDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The prompts and bubbles that the engine opens over the map screen, and Back on the map's popups. */
@RunWith(RobolectricTestRunner.class)
public class MapPromptsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    /**
     * The main layout is the root that is searched for the prompts.
     */
    private View layer() {
        return main.findViewById(R.id.mainLayout);
    }

    @Test
    public void dueToTickerReroutesOnItsButtonAndClosesOnBack() {
        // Opens the due-to ticker with its text, passing false as the second argument.
        NativeManager.getInstance().openDueToPopup("Accident ahead", false);
        TestSupport.idle();
        DueToPopup dueTo = find(layer(), DueToPopup.class);
        assertEquals("Accident ahead", ((TextView) dueTo.findViewById(R.id.genNotificationText)).getText().toString());
        // dueToShowing is a static flag on PopupHost, read from the class. The friends control is
        // hidden while the ticker is up.
        assertTrue(PopupHost.dueToShowing);
        assertEquals(View.GONE, main.findViewById(R.id.friendsControls).getVisibility());

        dueTo.findViewById(R.id.genNotificationButton1).performClick();
        TestSupport.idle();
        // The button logs its click with the ticker's text as the type, and it also logs a coupon
        // entry.
        assertTrue(NativeEngine.get().getAnalytics().contains("DUE_TO_POPUP_BUTTON_CLICK|TYPE=Accident ahead"));
        assertTrue(NativeEngine.get().getAnalytics().contains("NAVIGATE_MAIN_GET_COUPON"));

        // Back closes the ticker first, clears the flag and brings back the friends control
        // without finishing the screen.
        main.onBackPressed();
        assertNull(find(layer(), DueToPopup.class));
        assertFalse(PopupHost.dueToShowing);
        assertEquals(View.VISIBLE, main.findViewById(R.id.friendsControls).getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void gasPricePromptClosesWhenItsTimerEndsAndOpensTheStationsOnUpdate() throws InterruptedException {
        // With 1 as its last argument, the prompt is gone after 1.1 seconds of wall time followed
        // by one second of looper time. The second open uses 30, so that prompt stays until its
        // button is pressed.
        NativeManager.getInstance().openGasPricePopup(7, 2, 1);
        TestSupport.idle();
        assertNotNull(find(layer(), UpdateGasPopup.class));
        // The timer counts on the wall clock, which the looper's idling does not move.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(find(layer(), UpdateGasPopup.class));
        // The timed-out prompt logs POPUP_ANSWER with 4, the prompt id 7 and the second argument
        // 2. Pressing update below logs 3 instead.
        assertTrue(NativeEngine.get().getAnalytics().contains("POPUP_ANSWER|4|7|2"));

        NativeManager.getInstance().openGasPricePopup(8, 2, 30);
        TestSupport.idle();
        find(layer(), UpdateGasPopup.class).findViewById(R.id.UpdatePopUpButton).performClick();
        TestSupport.idle();
        assertNull(find(layer(), UpdateGasPopup.class));
        assertTrue(NativeEngine.get().getAnalytics().contains("POPUP_ANSWER|3|8|2"));
        // Pressing update also opens the nearby gas stations screen.
        assertEquals(NearbyGasStationsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gasPricePromptTurnedOffComesNoMore() {
        NativeManager.getInstance().openGasPricePopup(7, 2, 30);
        TestSupport.idle();
        UpdateGasPopup popup = find(layer(), UpdateGasPopup.class);
        ((CheckBox) popup.findViewById(R.id.UpdatePriceNeverShow)).setChecked(true);
        // Closing the prompt with never-show checked turns it off, so the next open shows nothing,
        // even with a new id and no idling in between.
        popup.findViewById(R.id.CloseButton).performClick();
        NativeManager.getInstance().openGasPricePopup(9, 2, 30);
        TestSupport.idle();
        assertNull(find(layer(), UpdateGasPopup.class));
    }

    @Test
    public void backClosesTheSwipeSetBeforeTheMapScreen() {
        PopUpSwipeFragment swipe = main.getPopupHost().getSwipePopUps();
        RTAlertsAlertData police = new RTAlertsAlertData();
        police.mTitle = "Police";
        assertTrue(swipe.addAlertPopUp(police, 0, 0, "Main St", 0));
        assertTrue(swipe.startPopUps());

        // The first Back only empties the swipe set. The second Back, with nothing left open,
        // finishes the map screen.
        main.onBackPressed();
        assertFalse(swipe.hasPopUps());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesTheCarGasSettingsAndTheReportMenuBeforeTheMapScreen() {
        NativeManager.getInstance().openCarGasSettingsPopup();
        TestSupport.idle();
        CarGasSettingsPopup popup = find(layer(), CarGasSettingsPopup.class);
        // The popup opens on its vehicle-type page. The first Back returns it to the settings
        // page, and the second Back hides the popup.
        main.onBackPressed();
        TestSupport.idle();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.settingsContainer).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.vehicleTypeContainer).getVisibility());
        main.onBackPressed();
        TestSupport.idle();
        assertEquals(View.GONE, popup.getVisibility());

        main.findViewById(R.id.mainReportButton).performClick();
        // After the SOS item, Back returns to the menu items. A second Back removes the menu from
        // the layout, so its items' view can no longer be found.
        main.findViewById(R.id.reportMenuSos).performClick();
        main.onBackPressed();
        assertTrue(main.findViewById(R.id.reportMenuItems).isShown());
        main.onBackPressed();
        assertNull(main.findViewById(R.id.reportMenuItems));
        assertFalse(main.isFinishing());
    }

    @Test
    public void parkingFeedbackSendsTheAnswerWithTheParking() {
        // Parking p17 is detected now, with the time in seconds. The feedback dialog appears and
        // logs that it was displayed.
        NativeManager.getInstance().onParkingDetected("p17", System.currentTimeMillis() / 1000);
        TestSupport.idle();
        ParkingFeedbackDialog dialog = (ParkingFeedbackDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(NativeEngine.get().getAnalytics().contains("PARKING_DETECTION_FEEDBACK_DISPLAYED|PARKING_ID=p17"));

        // The cell at index 2 of the dialog's grid answers BAD. Tapping it closes the dialog and
        // logs the choice along with the parking id.
        find(dialog.getWindow().getDecorView(), GridLayout.class).getChildAt(2).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(NativeEngine.get().getAnalytics().contains("PARKING_DETECTION_FEEDBACK_CLICKED|SELECTED=BAD|PARKING_ID=p17"));
    }

    @Test
    public void carGasPopupSavesTheVehicleForGoodAndCloses() {
        NativeManager.getInstance().openCarGasSettingsPopup();
        TestSupport.idle();
        CarGasSettingsPopup popup = find(layer(), CarGasSettingsPopup.class);
        ViewGroup vehicles = (ViewGroup) popup.findViewById(R.id.carTypeOptionsContainer);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.vehicleTypeContainer).getVisibility());
        // Each option is followed by its separator.
        assertEquals(6, vehicles.getChildCount());
        // With 6 children alternating option and separator, there are three options, and index 2
        // is the second option.
        vehicles.getChildAt(2).performClick();
        popup.findViewById(R.id.btnVehicleTypeSave).performClick();
        TestSupport.idle();
        // Saving writes the choice to two config entries, logs the selection and hides the popup.
        assertEquals("TAXI", ConfigManager.getInstance().getConfigValueString(275));
        assertEquals("TAXI", ConfigManager.getInstance().getConfigValueString(502));
        assertTrue(NativeEngine.get().getAnalytics().contains("VEHICLE_TYPE_SELECTED|TYPE|THIS_DRIVE_ONLY|CHANGE_FROM=TAXI|FALSE|PRIVATE"));
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void userBubbleSendsAMessageAndABeepAndOpensAFriendsDetails() {
        UserData user = new UserData();
        user.mID = 3001;
        user.mNickName = "Noa";
        user.mContactID = 11;
        // This path does not exist, so no picture is loaded for this user.
        user.mImageURL = "/no/such/picture.png";
        user.mAllowPing = true;
        user.mSpeedStr = "40 km/h";
        // The bubble is opened at point 200, 300 and is searched for under the map view.
        NativeManager.getInstance().openUserPopup(user, 200, 300);
        TestSupport.idle();
        UserPopup popup = find(main.getLayoutManager().getMapView(), UserPopup.class);
        assertTrue(popup.isShown());
        assertEquals("Noa", ((TextView) popup.findViewById(R.id.UserPopUpName)).getText().toString());
        assertEquals("40 km/h", ((TextView) popup.findViewById(R.id.SpeedLabel)).getText().toString());

        // The left button opens a text box dialog. Confirming sends its text to the user, logged
        // as id|text, and closes the dialog.
        popup.findViewById(R.id.buttonLeft).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextBox)).setText("Thanks for the report");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmSend).performClick();
        assertTrue(NativeEngine.get().getSentToUsers().contains("3001|Thanks for the report"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A friend of the user's (same contact) gets the details button.
        View info = popup.findViewById(R.id.userDetailsInfo);
        assertEquals(View.VISIBLE, info.getVisibility());
        info.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), details.getComponent().getClassName());

        // The bubble is opened again before the right button is tried.
        NativeManager.getInstance().openUserPopup(user, 200, 300);
        TestSupport.idle();
        popup.findViewById(R.id.buttonRight).performClick();
        // Within one second of looper time, the beep is sent and the bubble closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(NativeEngine.get().getSentToUsers().contains("3001|BEEP"));
        assertFalse(popup.isShown());
    }

    @Test
    public void userBubbleOfAStrangerAfterAFriendHasNoDetailsButton() {
        UserData friend = new UserData();
        friend.mID = 3001;
        friend.mContactID = 11;
        friend.mImageURL = "/no/such/picture.png";
        NativeManager.getInstance().openUserPopup(friend, 200, 300);
        TestSupport.idle();
        UserPopup popup = find(main.getLayoutManager().getMapView(), UserPopup.class);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.userDetailsInfo).getVisibility());

        UserData stranger = new UserData();
        stranger.mID = 4001;
        stranger.mContactID = 99;
        NativeManager.getInstance().openUserPopup(stranger, 200, 300);
        TestSupport.idle();
        // Reopened for a user with a different contact id, the same bubble view hides the details
        // button again.
        assertEquals(View.GONE, popup.findViewById(R.id.userDetailsInfo).getVisibility());
    }

    private File picture(String name) throws Exception {
        File picture = new File(main.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a 48×48 ARGB bitmap as PNG. Try-with-resources closes the stream before the
            // path is used.
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    @Test
    public void userBubbleWithoutAPictureAfterOneWithAPictureShowsNone() throws Exception {
        File picture = picture("noa.png");
        UserData withPicture = new UserData();
        withPicture.mID = 3001;
        withPicture.mImageURL = picture.getPath();
        NativeManager.getInstance().openUserPopup(withPicture, 200, 300);
        TestSupport.idle();
        UserPopup popup = find(main.getLayoutManager().getMapView(), UserPopup.class);
        ImageView profile = (ImageView) popup.findViewById(R.id.userDetailsFrieldProfile);
        // The picture is read off the main thread.
        for (int i = 0; i < 100 && profile.getDrawable() == null; i++) {
            // Up to 100 rounds of a 10 ms sleep plus an idle, about one second in total, give the
            // background read time to post its result.
            Thread.sleep(10);
            TestSupport.idle();
        }
        assertNotNull(profile.getDrawable());

        UserData withoutPicture = new UserData();
        withoutPicture.mID = 4001;
        NativeManager.getInstance().openUserPopup(withoutPicture, 200, 300);
        TestSupport.idle();
        // A user without a picture clears the drawable left by the previous user.
        assertNull(profile.getDrawable());
    }

    @Test
    public void userBubbleTakesThePictureAndFriendsOnlyOfTheUserStillShown() throws Exception {
        File picture = picture("maya.png");
        UserData stranger = new UserData();
        stranger.mID = 4001;
        stranger.mContactID = 99;
        stranger.mImageURL = picture.getPath();
        final UserData friend = new UserData();
        friend.mID = 3001;
        friend.mContactID = 11;
        // A friend without a picture is shown before the stranger's picture and friend list arrive.
        NativeManager.getInstance().openUserPopup(stranger, 200, 300);
        NativeManager.getInstance().openUserPopup(friend, 200, 300);
        // About half a second of sleeping and idling lets both opens and any background reads
        // settle.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        UserPopup popup = find(main.getLayoutManager().getMapView(), UserPopup.class);
        // The picture loaded for the stranger's earlier open must not appear on the friend's
        // bubble, and the details button stays hidden.
        assertNull(((ImageView) popup.findViewById(R.id.userDetailsFrieldProfile)).getDrawable());
        assertEquals(View.GONE, popup.findViewById(R.id.userDetailsInfo).getVisibility());

        // Back and a tap on the closing bubble's user close it for good before the friend list arrives.
        friend.mImageURL = picture.getPath();
        NativeManager.getInstance().openUserPopup(friend, 200, 300);
        // Back and the reopen run inside one posted task, so nothing runs between them. Afterwards
        // the bubble must stay closed, with no details button.
        AppService.post(new Runnable() {
            @Override
            public void run() {
                main.onBackPressed();
                NativeManager.getInstance().openUserPopup(friend, 200, 300);
            }
        });
        TestSupport.idle();
        assertFalse(popup.isShown());
        assertEquals(View.GONE, popup.findViewById(R.id.userDetailsInfo).getVisibility());
    }

    @Test
    public void youAreHereBubbleSharesThePlaceAndOpensItsPreview() {
        AddressItem place = new AddressItem(0, 34780000, 32070000, "Rothschild Blvd", "12 Rothschild Blvd, Tel Aviv");
        // Opens the you-are-here bubble for the place at point 200, 300.
        NativeManager.getInstance().openYouAreHerePopup(place, 200, 300);
        TestSupport.idle();
        YouAreHerePopUp bubble = find(layer(), YouAreHerePopUp.class);
        assertTrue(bubble.isPopupShown());
        assertEquals("12 Rothschild Blvd, Tel Aviv", ((TextView) bubble.findViewById(R.id.lblUserLocation)).getText().toString());

        bubble.findViewById(R.id.btnSendLocation).performClick();
        TestSupport.idle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share goes through a chooser. Its text is in the wrapped intent's EXTRA_TEXT, which
        // must start with the place title and a space.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Rothschild Blvd ") && text.contains("/h"));

        // The bubble is opened again before its info button is tried. The info tap opens the
        // address preview, with the place as its parcelable extra.
        NativeManager.getInstance().openYouAreHerePopup(place, 200, 300);
        TestSupport.idle();
        bubble.findViewById(R.id.imgInfoButton).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(AddressPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("Rothschild Blvd", ((AddressItem) preview.getParcelableExtra("AddressItem")).getTitle());
    }

    @Test
    public void youAreHereBubbleShowsItsControlsWhenItsDetailsAreTapped() {
        // Config 503 is set to true before the bubble opens. With it set, the send button stays
        // hidden until the details are tapped.
        ConfigManager.getInstance().setConfigValueBool(503, true);
        AddressItem place = new AddressItem(0, 34780000, 32070000, "Rothschild Blvd", "12 Rothschild Blvd, Tel Aviv");
        NativeManager.getInstance().openYouAreHerePopup(place, 200, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        YouAreHerePopUp bubble = find(layer(), YouAreHerePopUp.class);
        assertFalse(bubble.findViewById(R.id.btnSendLocation).isShown());

        // A tap on the details area, made as a user would make it, shows the controls and logs the
        // first-time bubble tap.
        TestSupport.tap(bubble.findViewById(R.id.detailsContainer));
        TestSupport.idle();
        assertTrue(bubble.findViewById(R.id.btnSendLocation).isShown());
        assertTrue(NativeEngine.get().getAnalytics().contains(
                "CAR_TYPE_BUBBLE_TAPPED|TYPE|ACTION=BUBBLE_TYPE_FIRST_TIME|BUBBLE_ACTION_YOU_ARE_HERE"));
    }

    @Test
    public void rideShareTickerNamesTheRiderAndClosesOnATouch() {
        com.jallador.user.FriendUserData friend = new com.jallador.user.FriendUserData();
        friend.mName = "Noa";
        friend.mImageURL = "/no/such/picture.png";
        NativeManager.getInstance().openRideSharePopup(2, 1, friend);
        TestSupport.idle();
        RideSharePopup ticker = find(layer(), RideSharePopup.class);
        // The text is display string 1640 formatted with the friend's name, and the row of buttons
        // is hidden.
        assertEquals(com.jallador.strings.DisplayStrings.displayStringF(1640, "Noa"),
                ((TextView) ticker.findViewById(R.id.genNotificationText)).getText().toString());
        assertEquals(View.GONE, ticker.findViewById(R.id.genNotificationButtonsLinearLayout).getVisibility());

        // A single ACTION_DOWN on the ticker is enough to close it.
        ticker.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        TestSupport.idle();
        assertNull(find(layer(), RideSharePopup.class));
    }

    @Test
    public void photoDialogOpensOverTheMapAndClosesOnATouchBesideThePhoto() {
        // This file URL does not exist.
        NativeManager.getInstance().openPhotoDialog("file:///no/such/photo.jpg");
        TestSupport.idle();
        android.app.Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo instanceof com.jallador.view.dialogs.PhotoDialog && photo.isShowing());
        // Clicking the view around the photo closes the dialog.
        photo.findViewById(R.id.forMarginesOnly).performClick();
        assertFalse(photo.isShowing());
    }
}
