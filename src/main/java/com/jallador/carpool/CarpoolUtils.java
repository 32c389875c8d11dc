/*
 * Static helpers for the carpool screens. They build confirmation dialogs, rider pickers and
 * rating flows, pass the user's choices on to CarpoolNativeManager, send analytics events, and
 * format ride, payment, bonus and referral texts. A few static fields hold process-wide state: the
 * cached carpool profile, its enabled flag, the update handler registered once for profile
 * changes, and whether the banner was dismissed. Many confirm dialogs here treat which == 1 as the
 * confirming button, log the choice and then call the engine. Replies to requests such as
 * reporting or rating arrive through CarpoolUpdateHandler instances, which are registered by
 * message type before the request is sent.
 */
package com.jallador.carpool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.Logger;
import com.jallador.MainActivity;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.ResManager;
import com.jallador.RightSideMenu;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.carpool.Controllers.PeopleChatActivity;
import com.jallador.carpool.Controllers.TimeslotController;
import com.jallador.carpool.models.CarpoolModel;
import com.jallador.carpool.models.OfferModel;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.carpool.onboarding_v2.OnboardingHostActivity;
import com.jallador.config.ConfigValues;
import com.jallador.ifs.handlers.UpdateHandlerHolder;
import com.jallador.ui.ActivityResultListener;
import com.jallador.ui.BaseActivity;
import com.jallador.ui.EditMapLocationActivity;
import com.jallador.messages.QuestionData;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.settings.SettingsCarpoolGroupActivity;
import com.jallador.settings.SettingsCarpoolSeatsActivity;
import com.jallador.settings.SettingsPaymentMegabloxActivity;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.animation.GridDialog;
import com.jallador.sharedui.dialogs.RideRatingDialog;
import com.jallador.sharedui.dialogs.RiderEndorseDialog;
import com.jallador.sharedui.models.CarpoolLocation;
import com.jallador.sharedui.models.CarpoolPriceBreakdown;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.models.DriveMatchLocationInfo;
import com.jallador.sharedui.models.RiderStateModel;
import com.jallador.sharedui.views.CarpoolersContainer;
import com.jallador.sharedui.views.CarpoolerView;
import com.jallador.sharedui.views.CircleBitmapDrawable;
import com.jallador.sharedui.views.CircleImageWithIcon;
import com.jallador.sharedui.views.HaloDrawable;
import com.jallador.sharedui.views.OvalButton;
import com.jallador.sharedui.views.RidersImages;
import com.jallador.sharedui.views.SettingsCarpoolGroupsContent;
import com.jallador.sharedui.offers.ScheduleAdapter;
import com.jallador.sharedui.offers.ShareCallback;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;
import com.jallador.utils.ImageLoader;
import com.jallador.view.text.WazeEditText;
import com.jallador.view.web.SimpleWebActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CarpoolUtils {

    /**
     * Created lazily by isCarpoolAvailable the first time it runs after app start. A non-null
     * value means the handler is already registered for UH_CARPOOL_USER and
     * UH_CARPOOL_PROFILE_UPDATED, so it is never registered twice.
     */
    private static UpdateHandlerHolder.CarpoolUpdateHandler microHandler = null;

    /**
     * Last profile received from the engine. Once it is set, isCarpoolAvailable answers from it
     * without asking the engine. Only updateHandler and reloadCarpoolProfile replace it, and
     * reloadCarpoolProfile may set it back to null.
     */
    private static CarpoolUserData carpoolProfile = null;
    /**
     * Enabled flag mirrored in the CarpoolState shared preferences under the key carpoolEnabled.
     * It is the answer of isCarpoolAvailable whenever no profile is cached, and updateHandler
     * compares against it so the preference is written only on a change.
     */
    private static boolean carpoolEnabled = false;

    /**
     * Runs for engine messages delivered to microHandler. On either profile message it fetches the
     * profile again. A null fetch is logged and leaves the cached profile untouched, so the older
     * profile stays in use.
     */
    private static UpdateHandlerHolder.CarpoolUpdateHandler.MessageCallback updateHandler = new UpdateHandlerHolder.CarpoolUpdateHandler.MessageCallback() {
        @Override
        public void handleMessage(Message msg) {
            Logger.debug("CarpoolUtils:handleMessage: received msg");
            if ((msg.what == CarpoolNativeManager.UH_CARPOOL_USER) ||
                    (msg.what == CarpoolNativeManager.UH_CARPOOL_PROFILE_UPDATED)) {
                Logger.debug("CarpoolUtils:handleMessage: received Profile msg");

                CarpoolUserData tempProfile = CarpoolNativeManager.getInstance().getCarpoolProfileNTV();
                if (tempProfile == null)
                {
                    Logger.error("CarpoolUtils: isCarpoolAvailable: Received NULL carpool profile from CPNM after UH_CARPOOL_USER");
                }
                else {
                    carpoolProfile = tempProfile;
                    Logger.notice("CarpoolUtils: isCarpoolAvailable: Received update for Carpool profile, is enabled="+carpoolProfile.isCarpoolEnabled());
                    // Writes the preference only when the enabled flag flips. Example: stored
                    // false and a new profile with true, so the preference becomes true and
                    // carpoolEnabled follows. An unchanged flag writes nothing.
                    if (carpoolEnabled != carpoolProfile.isCarpoolEnabled()) {
                        SharedPreferences mapState = AppService.getAppContext().getSharedPreferences("CarpoolState", Context.MODE_PRIVATE);
                        mapState.edit().putBoolean("carpoolEnabled", carpoolProfile.isCarpoolEnabled()).apply();
                        mapState.edit().commit();
                        carpoolEnabled = carpoolProfile.isCarpoolEnabled();
                        Logger.notice("CarpoolUtils: isCarpoolAvailable: Updated shared pref for Carpool Avail to " + carpoolEnabled);
                    }
                }
            }
        }
    };

    /**
     * Returns whether carpool is enabled for the user.
     *
     * The value comes from the cached carpool profile, from the engine once the app has
     * started (handlers are then registered for profile updates), or from shared preferences.
     */
    public static boolean isCarpoolAvailable() {
        // A cached profile always wins, and this method never clears it. Once it is non-null,
        // later calls never reach the engine again. Only the update handler or
        // reloadCarpoolProfile can replace it.
        if (carpoolProfile != null) {
            Logger.debug("CarpoolUtils: isCarpoolAvailable: Carpool profile already exists; returning "+carpoolProfile.isCarpoolEnabled());
            return carpoolProfile.isCarpoolEnabled();
        } else {
            if (NativeManager.IsAppStarted()) {
                // Register once for profile updates from the engine
                if (microHandler == null) {
                    Log.w("WAZE", "CarpoolUtils: isCarpoolAvailable: Initing microhandler and shared pref value");

                    SharedPreferences mapState = AppService.getAppContext().getSharedPreferences("CarpoolState", Context.MODE_PRIVATE);
                    // Seeds carpoolEnabled from the stored value before the handler exists. The
                    // handler's first change check then compares against the persisted flag rather
                    // than the field's initial false.
                    carpoolEnabled = mapState.getBoolean("carpoolEnabled", false);

                    microHandler = new UpdateHandlerHolder.CarpoolUpdateHandler(updateHandler);

                    Logger.debug("CarpoolUtils: isCarpoolAvailable: setting handlers");
                    CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_USER, microHandler);
                    CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_PROFILE_UPDATED, microHandler);
                }

                Logger.notice("CarpoolUtils: isCarpoolAvailable: Requesting Carpool profile from CPNM");
                // The fetch can return null. In that case the method falls through and answers
                // from carpoolEnabled, and the next call asks the engine again because the cache
                // is still empty.
                carpoolProfile = CarpoolNativeManager.getInstance().getCarpoolProfileNTV();
                if (carpoolProfile != null) {
                    Logger.notice("CarpoolUtils: isCarpoolAvailable: Carpool is enabled = "+carpoolProfile.isCarpoolEnabled());
                    return carpoolProfile.isCarpoolEnabled();
                }
            } else {
                // Before the app has started, rely on the value stored in shared preferences
                Log.w("WAZE", "CarpoolUtils: isCarpoolAvailable: Requesting Carpool enabled from shared pref");
                SharedPreferences mapState = AppService.getAppContext().getSharedPreferences("CarpoolState", Context.MODE_PRIVATE);
                carpoolEnabled = mapState.getBoolean("carpoolEnabled", false);
            }
        }

        Log.w("WAZE", "CarpoolUtils: isCarpoolAvailable: No carpool profile received - returning from shared pref: "+carpoolEnabled);
        return carpoolEnabled;
    }

    /**
     * Returns null whenever carpool is disabled, even when a disabled profile is cached.
     * isCarpoolAvailable runs first, so this call may also trigger the engine fetch and the
     * handler registration.
     */
    public static CarpoolUserData getCarpoolProfile() {
        if (!isCarpoolAvailable()) {
            Logger.notice("CarpoolUtils: getCarpoolProfile: Carpool not available");
            return null;
        }

        return carpoolProfile;
    }

    /**
     * Replaces the cache with the engine's answer whatever it is. A null answer empties the cache,
     * which makes the next isCarpoolAvailable call query the engine again.
     */
    public static void reloadCarpoolProfile() {
        carpoolProfile = CarpoolNativeManager.getInstance().getCarpoolProfileNTV();
    }


    /**
     * callback will get called with true if a Carpool was canceled, with false otherwise.
     *
     * @param carpool - carpool
     * @param context - context
     * @param callback - callback to call when dialog will end
     * @return the cancel dialog
     */
    public static Dialog showCancelRideDialog(CarpoolModel carpool, Activity activity,
                        Context context, NativeManager.Callback<Boolean> callback) {
        // Analytics is sent before any text is built. The message has three cases: a non-multipax
        // ride names its rider, exactly two active passengers names both, and any other passenger
        // count uses a generic string. A missing rider or first name falls back to string 879 in
        // each case.
        AnalyticsEvent.create("RW_RIDE_SCREEN_CLICKED").put("ACTION", "CANCEL_RIDE")
                .put("RIDE_ID", carpool.getSomeRideId()).put("DRIVE_ID", carpool.getId()).send();
        String text;
        if (!carpool.isMultipax()) {
            CarpoolUserData rider = carpool.getRider();
            String first_name = rider != null && rider.getFirstName() != null ? rider.getFirstName() : DisplayStrings.displayString(879);
            text = DisplayStrings.displayStringF(2919, first_name);
        } else if (carpool.getActivePax().size() == 2) {
            CarpoolUserData rider = carpool.getActivePax().get(0).getWazer();
            String first_name1 = rider != null && rider.getFirstName() != null ? rider.getFirstName() : DisplayStrings.displayString(879);
            rider = carpool.getActivePax().get(1).getWazer();
            String first_name2 = rider != null && rider.getFirstName() != null ? rider.getFirstName() : DisplayStrings.displayString(879);
            text = DisplayStrings.displayStringF(2920, first_name1, first_name2);
        } else {
            text = DisplayStrings.displayString(2921);
        }

        logCancelPopupShown(carpool);

        // The reason box is built here and handed to the dialog as custom content. Its text is
        // read only in the confirm branch and passed to cancelCarpool. The box is three lines
        // tall, wraps instead of scrolling, and the length filter caps it at 2000 characters.
        WazeEditText editText = new WazeEditText(context);
        editText.setBackgroundResource(R.drawable.input_box);
        if (carpool.isMultipax()) {
            editText.setHint(DisplayStrings.displayString(2923));
        } else {
            CarpoolUserData rider = carpool.getRider();
            String first_name = rider != null && rider.getFirstName() != null ? rider.getFirstName() : DisplayStrings.displayString(879);
            editText.setHint(DisplayStrings.displayStringF(2922, first_name));
        }
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE |
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editText.setHintTextColor(context.getResources().getColor(R.color.BlueWhaleLight));
        editText.setTextColor(context.getResources().getColor(R.color.Dark));
        editText.setFontType(4);
        editText.setLines(3);
        editText.setHorizontallyScrolling(false);
        editText.setMaxLines(3);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
        editText.setGravity(Gravity.TOP);

        FrameLayout.LayoutParams editTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        editTextParams.leftMargin = DisplayUtils.dp(12);
        editTextParams.rightMargin = DisplayUtils.dp(12);
        editTextParams.topMargin = DisplayUtils.dp(16);

        // Orientation is read once and also passed to the dialog builder. In landscape the rider
        // images are not added.
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        Dialog dialog = MsgBox.openConfirmDialogJavaCallback(DisplayStrings.displayString(2918), text,
                false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which == 1 is the cancel confirmation. The caller's callback hears the
                        // outcome before cancelCarpool is called, and it gets false for any other
                        // button.
                        AnalyticsEvent.create("RW_CANCELATION_POPUP_CLICKED").put("ACTION",
                                which == 1 ? "CANCEL_RIDE" : "BACK")
                                .put("RIDE_ID", carpool.getSomeRideId())
                                .put("DRIVE_ID", carpool.getId()).send();
                        if (callback != null) {
                            callback.onResult(which == 1);
                        }
                        if (which == 1) {
                            CarpoolUtils.cancelCarpool(editText.getText().toString(), carpool);
                        }
                    }
                }, DisplayStrings.displayString(2925), DisplayStrings.displayString(2924),
                -1, null, null, false, isPortrait, false, editText, editTextParams);

        // Rider images need at least one active passenger and portrait orientation.
        // styleCancelDialog then recolors the confirm button red.
        if (carpool.getActivePax().size() > 0 && isPortrait) {
            addRiderImagesToDialog(carpool, context, dialog, true);
        }

        styleCancelDialog(dialog);
        return dialog;
    }

    /**
     * Needs a dialog whose layout has an OvalButton with id confirmSend. Both the cancel dialog
     * and the remove-rider dialog use it. ADJUST_PAN pans the window when the keyboard opens, so
     * the focused reason box stays visible.
     */
    private static void styleCancelDialog(Dialog dialog) {
        OvalButton confirmButton = (OvalButton) dialog.findViewById(R.id.confirmSend);
        confirmButton.setColorRes(R.color.Red400);
        confirmButton.setShadowColorRes(R.color.Red400shadow);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Clears whatever the dialog put in confirmImageContainer and shows a RidersImages strip of
     * the active passengers' pictures, skipping entries with no rider or wazer. Clipping is turned
     * off on the container and on its parent because the optional sad cloud uses negative margins
     * (-4dp right, -2dp top) and would otherwise be cut at the container edge.
     */
    public static void addRiderImagesToDialog(CarpoolModel carpool, Context context, Dialog dialog, boolean addSadCloud) {
        FrameLayout imageContainer = (FrameLayout) dialog.findViewById(R.id.confirmImageContainer);
        imageContainer.removeAllViews();
        imageContainer.setForeground(null);
        imageContainer.setBackgroundDrawable(null);
        imageContainer.setVisibility(View.VISIBLE);
        imageContainer.setClipChildren(false);
        imageContainer.setClipToPadding(false);
        ViewGroup container = (ViewGroup) imageContainer.getParent();
        container.setClipChildren(false);
        container.setClipToPadding(false);
        RidersImages ridersImage = new RidersImages(context);
        ridersImage.setStrokeDp(4);
        ridersImage.setPlaceholderResId(R.drawable.rs_profilepic_placeholder);
        for (RiderStateModel rider : carpool.getActivePax()) {
            if (rider == null || rider.getWazer() == null) {
                continue;
            }
            ridersImage.addRiderImage(rider.getWazer().getImage());
        }
        FrameLayout.LayoutParams ridersParams = new FrameLayout.LayoutParams(0, DisplayUtils.dp(80));
        ridersParams.gravity = Gravity.CENTER;
        imageContainer.addView(ridersImage, ridersParams);

        if (addSadCloud) {
            ImageView sadCloud = new ImageView(context);
            sadCloud.setImageResource(R.drawable.carpool_sadcloud);
            FrameLayout.LayoutParams sadParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            sadParams.gravity = Gravity.TOP | Gravity.RIGHT;
            sadParams.rightMargin = -DisplayUtils.dp(4);
            sadParams.topMargin = -DisplayUtils.dp(2);
            imageContainer.addView(sadCloud, sadParams);
        }
    }

    /**
     * Shows a confirmation dialog for removing the rider from the carpool.
     *
     * @return the dialog, already shown, or null
     */
    public static Dialog showRemoveRiderDialog(CarpoolModel carpool, CarpoolUserData rider,
                                               Runnable afterCallback, Context context) {

        // A null rider or a missing first name falls back to string 879 in both title and body.
        // The rider id sent to analytics and to removeRiderFromCarpool is 0 when rider is null.
        String first_name = rider != null && rider.getFirstName() != null ? rider.getFirstName() : DisplayStrings.displayString(879);
        String title = DisplayStrings.displayStringF(5052, first_name);
        String text = DisplayStrings.displayStringF(5053, first_name);

        Dialog dialog = MsgBox.openConfirmDialogJavaCallback(title, text, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsEvent.create("RW_CONFIRM_REMOVE_RIDER_CLICKED")
                        .put("ACTION", which == 1 ? "REMOVE_RIDER" : "BACK")
                        .put("CARPOOL_ID", carpool.getId())
                        .put("RIDER_USER_ID", rider != null ? rider.getId() : 0L)
                        .send();
                // On confirm, afterCallback runs before the engine call, so callers can update
                // their UI first. showRemoveRiderConfirm passes true with a no-show reason; this
                // passes false and null.
                if (which == 1) {
                    if (afterCallback != null) {
                        afterCallback.run();
                    }
                    CarpoolNativeManager.getInstance().removeRiderFromCarpool(carpool.getId(), rider != null ? rider.getId() : 0L, false, null);
                }
            }
        }, DisplayStrings.displayString(5054), DisplayStrings.displayString(5055),
                -1, null, null, false, true, false, null, null);

        // Image loading, styling and showing all need the dialog, so a null dialog skips them and
        // is returned as it is.
        if (dialog != null) {
            boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // The rider's photo replaces the placeholder only in portrait, with a rider and with
            // active passengers. If the loader returns a null bitmap, the container is hidden.
            // Otherwise the image is resized to 48dp and drawn as a circle.
            if (rider != null && carpool.getActivePax().size() > 0 && isPortrait) {
                ImageView confirmImage = (ImageView) dialog.findViewById(R.id.confirmImage);
                confirmImage.setImageResource(R.drawable.ridecard_profilepic_placeholder);
                ImageLoader.getInstance().load(rider.photo_url,
                        new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onLoaded(final Bitmap bitmap, Object target, long startTime) {
                                if (bitmap == null) {
                                    dialog.findViewById(R.id.confirmImageContainer).setVisibility(View.GONE);
                                } else {
                                    confirmImage.getLayoutParams().height = DisplayUtils.dp(48);
                                    confirmImage.getLayoutParams().width = DisplayUtils.dp(48);
                                    confirmImage.setImageDrawable(new CircleBitmapDrawable(bitmap, 0));
                                    confirmImage.requestLayout();
                                }
                            }

                            @Override
                            public void onProgress(Object target, long startTime) {

                            }
                        }, null, DisplayUtils.dp(48), DisplayUtils.dp(48));
                // Set visible right after the load request. A later null bitmap from the loader
                // hides it again.
                dialog.findViewById(R.id.confirmImageContainer).setVisibility(View.VISIBLE);
            }

            styleCancelDialog(dialog);

            dialog.show();

            AnalyticsEvent.create("RW_CONFIRM_REMOVE_RIDER_SHOWN")
                    .put("CARPOOL_ID", carpool.getId())
                    .put("RIDER_USER_ID", rider != null ? rider.getId() : 0L)
                    .send();
        }
        return dialog;
    }


    /**
     * Classifies the popup by the time left. getTimeSec is in seconds, so it is scaled to
     * milliseconds before now is subtracted. Example: a ride at now plus 10 minutes gives 600000.
     * If getEarlyCancelTimeNTV returns 900000, the event is SHORT; at 600000 or below it is LONG.
     * A ride already in the past gives a negative value, which is SHORT whenever the threshold is
     * positive.
     */
    public static void logCancelPopupShown(CarpoolModel carpool) {
        Date now = new Date();
        long remainingTime = carpool.getTimeSec() * 1000L - now.getTime();
        if (remainingTime < CarpoolNativeManager.getInstance().getEarlyCancelTimeNTV()) {
            AnalyticsEvent.create("RW_CANCELATION_POPUP_SHOWN").put("TYPE", "SHORT")
                    .put("RIDE_ID", carpool.getSomeRideId()).put("DRIVE_ID", carpool.getId()).send();
        } else {
            AnalyticsEvent.create("RW_CANCELATION_POPUP_SHOWN").put("TYPE", "LONG")
                    .put("RIDE_ID", carpool.getSomeRideId()).put("DRIVE_ID", carpool.getId()).send();
        }
    }

    /**
     * Passes the ride id and the reason typed in the cancel dialog, which may be empty, straight
     * to the engine.
     */
    public static void cancelCarpool(String text, CarpoolModel carpool) {
        CarpoolNativeManager.getInstance().CancelCarpool(carpool.getId(), text);
    }

    /**
     * Only non-multipax rides log the cancel popup event. When the rider, wazer or name is missing
     * or empty, the title falls back to string 2812 and the removed id to 0. Otherwise the name
     * goes into the title and body, and the wazer id is the one removed.
     */
    public static void showRemoveRiderConfirm(final CarpoolModel carpool, RiderStateModel riderModel,
                                      final BaseActivity activity, final NativeManager.Callback<Boolean> callback) {
        if (!carpool.isMultipax()) {
            logCancelPopupShown(carpool);
        }
        CarpoolNativeManager.getInstance().configGetNoShowCancelReasonNTV();
        String title = DisplayStrings.displayString(2812);
        final long removeId;
        if (riderModel == null || riderModel.getWazer() == null || riderModel.getWazer().getName() == null || riderModel.getWazer().getName().isEmpty()) {
            removeId = 0l;
        } else {
            title = riderModel.getWazer().getName();
            removeId = riderModel.getWazer().getId();
        }

        // The body string differs between non-multipax rides (2621) and multipax rides (2622).
        // Both are formatted with the same title.
        String text = !carpool.isMultipax() ? DisplayStrings.displayStringF(2621, title) : DisplayStrings.displayStringF(2622, title);
        MsgBox.openConfirmDialogJavaCallback(DisplayStrings.displayStringF(2620, title), text, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsEvent.create("RW_CANCELATION_POPUP_CLICKED").put("ACTION", which == 1 ? "CANCEL_RIDE" : "BACK")
                        .put("RIDE_ID", carpool.getSomeRideId()).put("DRIVE_ID", carpool.getId()).send();
                if (callback != null) {
                    callback.onResult(which == 1);
                }
                // Confirm removes the rider with the no-show flag set and the reason read from the
                // engine at click time. The short progress popup follows only for non-multipax
                // rides and lasts 1000 ms.
                if (which == 1) {
                    CarpoolNativeManager.getInstance().removeRiderFromCarpool(carpool.getId(), removeId, true, CarpoolNativeManager.getInstance().configGetNoShowCancelReasonNTV());
                    if (!carpool.isMultipax()) {
                        showProgressThenDismiss(DisplayStrings.displayString(2625), 1000, activity);
                    }
                }
            }
        }, DisplayStrings.displayString(2623), DisplayStrings.displayString(2616), -1);
    }

    /**
     * Opens the feedback screen for the rider. In multipax rides without a given rider,
     * the user first chooses the rider.
     */
    public static void showRiderRatingOrFeedback(final CarpoolModel carpool, final CarpoolUserData rider,
                                         final HashMap<Long, RiderImageEntry> images,
                                         final BaseActivity activity, final Context context,
                                         boolean logAmplitudeEvent) {

        if (logAmplitudeEvent) {
            AnalyticsEvent.create("RW_RIDE_OPTION").put("ACTION", "FEEDBACK").put("DRIVE_ID", carpool.getId()).send();
        }
        AnalyticsHelper.logSimpleEvent("RW_RIDE_REPORT_PROBLEM_CLICKED");

        // All three branches open CarpoolFeedbackActivity for one rider id. With an activity the
        // result comes back under request code 1001; otherwise the intent is started from the
        // plain context and no result returns. Non-multipax rides use getRider(), multipax rides
        // with a given rider use that rider, and otherwise the chosen row index is passed to
        // getRider(int).
        if (!carpool.isMultipax()) {
            Intent intent = CarpoolFeedbackActivity.createIntent(context, carpool.getId(),
                    carpool.getRider().getId());
            if (activity != null) {
                activity.startActivityForResult(intent, 1001);
            } else {
                context.startActivity(intent);
            }
        } else if (rider != null) {
            Intent intent = CarpoolFeedbackActivity.createIntent(context, carpool.getId(),
                    rider.getId());
            if (activity != null) {
                activity.startActivityForResult(intent, 1001);
            } else {
                context.startActivity(intent);
            }
        } else {
            NativeManager.Callback<Integer> pickRider = new NativeManager.Callback<Integer>() {
                @Override
                public void onResult(Integer riderIdx) {
                    Intent intent = CarpoolFeedbackActivity.createIntent(context, carpool.getId(),
                            carpool.getRider(riderIdx).getId());
                    if (activity != null) {
                        activity.startActivityForResult(intent, 1001);
                    } else {
                        context.startActivity(intent);
                    }
                }
            };

            showChooseRiderSheet(context, carpool, images, pickRider, 1989, -1, false);
        }
    }

    /**
     * Returns false and shows the generic error when carpool is null. Otherwise the engine calls
     * run in order: the confirmed point (or a null id) is marked done first, then navigation moves
     * past it, then the time slot data is refreshed when the ride has one.
     */
    public static boolean confirmViaPointAndContinue(CarpoolModel carpool,
                                                            DriveMatchLocationInfo point) {
        if (carpool == null) {
            Logger.error("Manual rides: confirmViaPointAndContinue: ride is null! navigate to destination");
            showGenericError();
            return false;
        } else {
            CarpoolNativeManager cpnm = CarpoolNativeManager.getInstance();
            cpnm.UpdateLiveCarpoolDonePoint(carpool.getId(), point != null ? point.id : null);
            navigateToNextViaPoint(carpool, point);
            if (carpool.getTimeslotId() != null) {
                cpnm.refreshTimeSlotData(carpool.getTimeslotId());
            }
            return true;
        }
    }

    public static void navigateToNextViaPoint(CarpoolModel carpool,
                                                     DriveMatchLocationInfo confirmedPoint) {
        // Finds the confirmed point by id among via_points and targets the next index. Example
        // with three via points: confirming index 0 navigates to via point 1. Confirming index 2
        // gives 3, which equals the length, so the 2000 ms progress popup shows and navigation
        // goes to the destination. An id that is not found, or a null point, leaves the index at
        // 1.
        if (carpool != null) {
            CarpoolNativeManager cpnm = CarpoolNativeManager.getInstance();
            // Index of the point following the confirmed one; 1 when the confirmed point is unknown
            int pointIndex = 1;

            if (confirmedPoint != null) {
                DriveMatchLocationInfo[] viaPoints = carpool.getDrive_match_info().via_points;
                for (int i = 0; i < viaPoints.length; i++) {
                    if (confirmedPoint.id.equals(viaPoints[i].id)) {
                        pointIndex = i + 1;
                        break;
                    }
                }
            }

            if (pointIndex != carpool.getDrive_match_info().via_points.length) {
                Logger.debug("Manual rides - navigating to next point");
                cpnm.navigateToViaPoint(carpool.getId(), pointIndex);
            } else {
                Logger.debug("Manual rides - navigating to destination");
                CarpoolUtils.showProgressThenDismiss(DisplayStrings.displayString(3447), 2000, AppService.getActiveActivity());
                CarpoolNativeManager.getInstance().manualRideNavigateToDestination(carpool.getId(), true);
            }
        }
    }

    /**
     * Opens the progress popup, then closes it after millis through a delayed post on AppService's
     * main activity.
     */
    public static void showProgressThenDismiss(String messageDS, int millis, BaseActivity activity) {
        final NativeManager nativeManager = NativeManager.getInstance();
        nativeManager.OpenMainActivityProgressIconPopup(messageDS, "sign_up_big_v");
        AppService.getMainActivity().postDelayed(new Runnable() {
            @Override
            public void run() {
                nativeManager.CloseProgressPopup();
            }
        }, millis);
    }

    public static void showGenericError() {
        MsgBox.openMessageBoxFull(DisplayStrings.displayString(5239),
                DisplayStrings.displayString(5240), DisplayStrings.displayString(5241), -1, null);
    }

    /**
     * Config 21 is checked first and wins over 15. Under 21 only a non-null registration id on the
     * profile counts, and getCarpoolProfile returns null when carpool is off, which gives false.
     * With only 15 on, the cached payee must have a non-empty payout account name. With neither
     * on, the result is false.
     */
    public static boolean areBankDetailsAvailable() {
        boolean payoutFeature = ConfigManager.getInstance().getConfigValueBool(15);
        if (ConfigManager.getInstance().getConfigValueBool(21)) {
            CarpoolUserData cp = CarpoolUtils.getCarpoolProfile();
            return !(cp == null || cp.driver_payment_registration_id == null);
        } else if (payoutFeature) {
            CarpoolPayee payee = CarpoolNativeManager.getInstance().getCachedPayeeNTV();
            if (payee != null && payee.payout_account_name != null
                && !payee.payout_account_name.isEmpty()) {
                Logger.debug("areBankDetailsAvailable: bank details available from payee");
            } else {
                Logger.debug("areBankDetailsAvailable: bank details NOT available from payee");
                return false;
            }

        } else {
            // Payout feature not available
            return false;
        }

        return true;
    }

    /**
     * Follows the same config order as areBankDetailsAvailable. With 21 the cached balance string
     * is returned as it is. With only 15, the payee's unpaid balance is formatted in its currency,
     * or null is returned when there is no payee. With neither, the result is null.
     */
    public static String getBalanceString() {
        String unpaid_balance_str = null;

        boolean payoutFeature = ConfigManager.getInstance().getConfigValueBool(15);
        if (ConfigManager.getInstance().getConfigValueBool(21)) {
            unpaid_balance_str = CarpoolNativeManager.getInstance().getCachedBalance();
        } else if (payoutFeature) {
            CarpoolPayee payee = CarpoolNativeManager.getInstance().getCachedPayeeNTV();
            if (payee != null) {
                Logger.debug("areBankDetailsAvailable: bank details available from payee");
                unpaid_balance_str = CarpoolNativeManager.getInstance().centsToString(
                        null, payee.unpaid_balance, null, payee.currency_code, false);
            } else {
                Logger.debug("areBankDetailsAvailable: bank details NOT available from payee");
            }

        } else {
            // Payout feature not available
            return null;
        }

        return unpaid_balance_str;
    }

    /**
     * Tries three launches in turn: the installed app's launch intent, then a market URI for its
     * store listing, then the web store page. Each step runs only if the previous one threw, and
     * an exception from the last one reaches the caller.
     */
    public static void openRidewithApp(Activity activity) {
        try {
            activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.ridewith"));
        } catch (Exception exception) {
            // Launching failed, fall back to the store listing
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ridewith")));
            } catch (Exception exception2) {
                // No store app, try the web URL
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ridewith")));
            }
        }
    }

    /**
     * Builds a custom-scheme URI with an action and a timeslot_id query parameter. Any exception
     * from building or starting, such as no installed app handling the scheme, leaves success
     * false, so the caller learns whether the intent was started.
     */
    public static boolean openTimeSlotDeepLink(Activity activity, String timeslotId) {
        boolean success = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(new Uri.Builder().scheme("wazerider").path("//")
                    .appendQueryParameter("a", "open_time_slot")
                    .appendQueryParameter("timeslot_id", timeslotId)
                    .build());
            activity.startActivity(intent);
            success = true;
        } catch (Exception exception) {
            // No-op
        }
        return success;
    }

    /**
     * Four outcomes: ILS currency (case-insensitive) or not, crossed with config 21. With 21 on,
     * the fixed HTML strings 2665 or 2666 are used. With it off, template 2663 is filled with
     * config strings 19 and 20, or template 2664 with 17, 18 and 16, in that order. A null
     * currency takes the non-ILS branch.
     */
    public static Spanned getMegabloxPaymentText(String currency) {

        boolean payment_registration_enabled = ConfigManager.getInstance().getConfigValueBool(21);
        Logger.debug("Megablox payment string selection");

        if (currency != null && currency.equalsIgnoreCase("ILS")) {
        if (payment_registration_enabled) {
            return Html.fromHtml(DisplayStrings.displayString(2665));
        } else {
            return Html.fromHtml(String.format(DisplayStrings.displayString(2663),
                    ConfigManager.getInstance().getConfigValueString(19),
                    ConfigManager.getInstance().getConfigValueString(20)));
        }
    }
        else {
            if (payment_registration_enabled) {
                return Html.fromHtml(DisplayStrings.displayString(2666));
            } else {
                return Html.fromHtml(String.format(DisplayStrings.displayString(2664),
                        ConfigManager.getInstance().getConfigValueString(17),
                        ConfigManager.getInstance().getConfigValueString(18),
                        ConfigManager.getInstance().getConfigValueString(16)));
            }
        }
    }

    /**
     * make sure that driver is onboarded when starting carpool.
     *
     * Returns true if an error popup or the onboarding flow was shown.
     *
     * NOTE: if false is returned, no guarantees are made on driver state - may be onboarded or not.
     */
    public static boolean checkDriverOnboarding() {
        // isDriverOnboarded is read up to twice. A value of 0 shows the generic error and asks the
        // engine to refresh the profile. A value of 2 starts OnboardingHostActivity from the
        // active activity with EXTRA_ONBOARDING_FLOW 1, but only when isMatchFirstNTV is true.
        // Other values, or 2 without match-first, return false.
        if(CarpoolNativeManager.getInstance().isDriverOnboarded() == 0) {
            CarpoolUtils.showGenericError();
            CarpoolNativeManager.getInstance().refreshCarpoolProfile();
            return true;
        } else if(CarpoolNativeManager.getInstance().isDriverOnboarded() == 2) {
            if(CarpoolNativeManager.getInstance().isMatchFirstNTV()){
                Intent onboardingIntent = new Intent(AppService.getActiveActivity(), OnboardingHostActivity.class);
                onboardingIntent.putExtra("EXTRA_ONBOARDING_FLOW", 1);
                AppService.getActiveActivity().startActivity(onboardingIntent);
                return true;
            }
        }
        return false;
    }

    /**
     * Per-rider value stored in the HashMap keyed by rider id that several methods share.
     * loadRiderImage fills image, countUnreadMessages updates unreadCount, and
     * showChooseRiderSheet reads both. image may stay null when only the count is known.
     */
    public static class RiderImageEntry {
        public Drawable image;
        public int unreadCount;

        public RiderImageEntry() {
        }

        public RiderImageEntry(Drawable image, int unreadCount) {
            this.image = image;
            this.unreadCount = unreadCount;
        }
    }

    /**
     * Shows the list of problems to report about the rider.
     */
    static void reportRiderProblem(final BaseActivity activity, final String carpoolId, final CarpoolUserData rider, final int requestCode) {
        // textIds sets the row order of the sheet, and onItemClicked maps the clicked string id to
        // a report reason and an analytics label. Reasons are 6, 7 and 8 for 3613, 3614 and 3615,
        // so the second row (3615) sends 8. 3616 sends BLOCK with reason 0. The grid is hidden
        // before the report dialog opens, and requestCode and carpoolId pass through unchanged.
        AnalyticsEvent.create("RW_RIDER_PROFILE_CLICKED").put("ACTION", "REPORT_PROBLEM").put("RIDE_ID", carpoolId).send();

        final int textIds[] = new int[]{
                3613,
                3615,
                3614,
                3616,
        };

        final GridDialog dialog = new GridDialog(activity, DisplayStrings.displayString(3612),
                GridDialog.ListStyle.COLUMN_TEXT);
        dialog.setAdapter(new GridDialog.ListAdapter2() {

            @Override
            public int getCount() {
                return textIds.length;
            }

            @Override
            public void bindCell(int position, GridDialog.GridCell cell) {
                cell.setText(DisplayStrings.displayString(textIds[position]));
            }

            @Override
            public void onItemClicked(int position) {
                int reportReason = 0;
                String from = "";
                switch (textIds[position]) {
                    case 3613:
                        reportReason = 6;
                        from = "HARASSMENT";
                        break;
                    case 3614:
                        reportReason = 7;
                        from = "OFFENSIVE";
                        break;
                    case 3615:
                        reportReason = 8;
                        from = "FAKE";
                        break;
                    case 3616:
                        from = "BLOCK";
                        break;
                }
                AnalyticsEvent.create("RW_REPORT_USER_OPTION").put("ACTION", from).send();
                dialog.hide();
                CarpoolUtils.showBlockOrReportDialog(activity, rider, reportReason, textIds[position], requestCode, carpoolId);
            }
        });
        dialog.show();
    }

    /**
     * rider must be non-null, because its id is sent with the report.
     */
    public static void showBlockOrReportDialog(final BaseActivity activity, final CarpoolUserData rider, final int reportReason, int textId, final int requestCode, final String carpoolId) {
        // This isBlock comes from the chosen row and only makes the text required. The click
        // listener reads the dialog's checkbox into a new isBlock, which picks the reply type to
        // wait for and the block flag sent to reportUser.
        final boolean isBlock = textId == 3616;

        ReportRiderDialog dialog = new ReportRiderDialog(activity, rider);
        dialog.setSubtitle(DisplayStrings.displayString(textId));
        dialog.setRequireText(isBlock);
        dialog.setMaxLength(ConfigValues.getIntValue(47));
        dialog.setSendListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isBlock = dialog.isBlockChecked();
                String message = dialog.getMessage();
                final NativeManager nativeManager = NativeManager.getInstance();
                final CarpoolNativeManager carpoolNativeManager = CarpoolNativeManager.getInstance();

                // The reply races a 5000 ms timeout. Whichever runs first unregisters the handler
                // and closes the progress popup, and the reply path also removes the timer.
                // Success and timeout both show a popup for 2000 ms and then finish the activity
                // with RESULT_OK. A non-zero res instead shows an error box with a 5-second
                // timeout whose button finishes the activity.
                final UpdateHandlerHolder.CarpoolUpdateHandler callback = new UpdateHandlerHolder.CarpoolUpdateHandler();
                // Runs when no response arrives in time
                final Runnable failureTimer = new Runnable() {
                    @Override
                    public void run() {
                        carpoolNativeManager.unsetUpdateHandler(isBlock ? CarpoolNativeManager.UH_CARPOOL_BLOCK_USER_RES : CarpoolNativeManager.UH_CARPOOL_REPORT_USER_RES, callback);
                        nativeManager.CloseProgressPopup();
                        nativeManager.OpenProgressIconPopup(nativeManager.getLanguageString(2619), "sign_up_big_v");
                        AppService.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nativeManager.CloseProgressPopup();
                                activity.setResult(android.app.Activity.RESULT_OK);
                                activity.finish();
                            }
                        }, 2000L);
                    }
                };
                AppService.postDelayed(failureTimer, 5000L);
                callback.setMessageCallback(new UpdateHandlerHolder.CarpoolUpdateHandler.MessageCallback() {

                    @Override
                    public void handleMessage(Message msg) {
                        // Once the block or report result arrives, the timeout is cancelled and the
                        // handler unregisters itself, so the flow ends only once.
                        if (msg.what == CarpoolNativeManager.UH_CARPOOL_BLOCK_USER_RES || msg.what == CarpoolNativeManager.UH_CARPOOL_REPORT_USER_RES) {
                            AppService.removeCallbacks(failureTimer);
                            nativeManager.CloseProgressPopup();
                            carpoolNativeManager.unsetUpdateHandler(msg.what, callback);
                            int result = msg.getData().getInt("res");
                            if (result == 0) {
                                String text = nativeManager.getLanguageString(2618);
                                nativeManager.OpenProgressIconPopup(text, "sign_up_big_v");
                                callback.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        nativeManager.CloseProgressPopup();
                                        activity.setResult(android.app.Activity.RESULT_OK);
                                        activity.finish();
                                    }
                                }, 2000L);
                            } else {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.finish();
                                    }
                                };

                                MsgBox.openMessageBoxTimeout(nativeManager.getLanguageString(649), nativeManager.getLanguageString(482), 5, listener);
                            }

                        }
                    }
                });
                // The handler is registered before reportUser sends the request, so a reply cannot
                // arrive with no handler in place. The progress popup opened last is the one that
                // the reply and the timeout both close.
                carpoolNativeManager.setUpdateHandler(isBlock ? CarpoolNativeManager.UH_CARPOOL_BLOCK_USER_RES : CarpoolNativeManager.UH_CARPOOL_REPORT_USER_RES, callback);
                carpoolNativeManager.reportUser(rider.id, reportReason, message, isBlock, requestCode, carpoolId);
                nativeManager.OpenProgressPopup(nativeManager.getLanguageString(290));
            }
        });

        dialog.show();
    }

    /**
     * A null message falls back to string 482; the title is always string 649.
     */
    public static void showMessageBox(String message) {
        if (message == null) {
            message = DisplayStrings.displayString(482);
        }

        MsgBox.openMessageBox(DisplayStrings.displayString(649), message, false);
    }

    /**
     * Reads the cached payee and delegates, so the result depends on what the engine has cached.
     */
    public static boolean hasPaymentMeans(CarpoolUserData carpoolProfile, boolean isDriver) {
        CarpoolPayee payee = CarpoolNativeManager.getInstance().getCachedPayeeNTV();
        return hasPaymentMeansWithPayee(carpoolProfile, isDriver, payee);
    }

    /**
     * Config 21 requires an approved account and a registration id on the profile. Without 21,
     * feature 15 off gives false. Otherwise the payee is checked only for a non-driver with a
     * profile: a missing payee or an empty account name gives false. Drivers, and calls with a
     * null profile, pass. Example: isDriver true with a null payee returns true.
     */
    public static boolean hasPaymentMeansWithPayee(CarpoolUserData carpoolProfile, boolean isDriver, CarpoolPayee payee) {
        boolean payoutFeature = ConfigManager.getInstance().getConfigValueBool(15);
        if (ConfigManager.getInstance().getConfigValueBool(21)) {
            if (!carpoolProfile.driver_payment_account_approved || carpoolProfile.driver_payment_registration_id == null ) {
                return false;
            }
        } else if (!payoutFeature) {
            // Payout feature not available
            return false;
        } else if (carpoolProfile != null && !isDriver && (payee == null || payee.payout_account_name == null || payee.payout_account_name.isEmpty())) {
            Logger.debug("hasPaymentMeans: info not complete in payee");
            return false;
        } else {
            Logger.debug("hasPaymentMeans: setting bank details from payee");
        }

        return true;
    }

    /**
     * return the phone number of the logged in user, or null
     */
    public static String getPhoneIfLoggedIn() {
        String user_phone = null;
        MyWazeNativeManager mnm = MyWazeNativeManager.getInstance();
        if (mnm.getContactLoggedInNTV()) {
            user_phone = mnm.getPhoneNumberNTV();
            Logger.debug("getPhoneIfLoggedIn: User already logged in, phone is " + user_phone);
        } else
        {
            Logger.debug("getPhoneIfLoggedIn: User not logged in with phone, passing null for phone");
        }
        return user_phone;
    }

    /**
     * Full at rating ≥ starNumber, half at rating ≥ starNumber − 0.5, and empty below that. For rating 3.5,
     * star 3 is full, star 4 is half and star 5 is empty. For 3.4, star 4 is empty.
     */
    static void setStarImage(ImageView v, float rating, float starNumber) {
        v.setVisibility(View.VISIBLE);
        v.setImageResource(rating >= starNumber ? R.drawable.small_star_full
                : ((rating >= (starNumber - 0.5f)) ? R.drawable.small_star_half_full : R.drawable.small_star_empty));
    }

    /**
     * Four displays in priority order. A positive rating shows five stars and count string 1912.
     * No rating but some ratings hides the stars and uses 1911 with the count. Otherwise a
     * non-empty first name uses 1913, and anything else 2232. Only the first branch sets the
     * layout visible.
     */
    public static void showRiderRating(float rating, int numRatings, View layout, String firstName) {
        if (rating > 0) {
            layout.setVisibility(View.VISIBLE);
            setStarImage((ImageView) layout.findViewById(R.id.rideRequestRiderRatingStar1), rating, 1);
            setStarImage((ImageView) layout.findViewById(R.id.rideRequestRiderRatingStar2), rating, 2);
            setStarImage((ImageView) layout.findViewById(R.id.rideRequestRiderRatingStar3), rating, 3);
            setStarImage((ImageView) layout.findViewById(R.id.rideRequestRiderRatingStar4), rating, 4);
            setStarImage((ImageView) layout.findViewById(R.id.rideRequestRiderRatingStar5), rating, 5);
            TextView tv = (TextView) layout.findViewById(R.id.rideRequestRiderRatingText);
            tv.setText(DisplayStrings.displayStringF(1912, numRatings));
        } else if (numRatings > 0) {
            layout.findViewById(R.id.rideRequestRiderRatingStar1).setVisibility(View.GONE);
            layout.findViewById(R.id.rideRequestRiderRatingStar2).setVisibility(View.GONE);
            layout.findViewById(R.id.rideRequestRiderRatingStar3).setVisibility(View.GONE);
            layout.findViewById(R.id.rideRequestRiderRatingStar4).setVisibility(View.GONE);
            layout.findViewById(R.id.rideRequestRiderRatingStar5).setVisibility(View.GONE);
            TextView tv = (TextView) layout.findViewById(R.id.rideRequestRiderRatingText);
            tv.setText(DisplayStrings.displayStringF(1911, numRatings));
        } else if (firstName != null && !firstName.isEmpty()) {
            layout.findViewById(R.id.rideRequestRiderRatingStar1).setVisibility(View.GONE);
            layout.findViewById(R.id.rideRequestRiderRatingStar2).setVisibility(View.GONE);
            layout.findViewById(R.id.rideRequestRiderRatingStar3).setVisibility(View.GONE);
            layout.findViewById(R.id.rideRequestRiderRatingStar4).setVisibility(View.GONE);
            layout.findViewById(R.id.rideRequestRiderRatingStar5).setVisibility(View.GONE);
            TextView tv = (TextView) layout.findViewById(R.id.rideRequestRiderRatingText);
            tv.setText(DisplayStrings.displayStringF(1913, firstName));
        } else {
            layout.findViewById(R.id.rideRequestRiderRatingStar1).setVisibility(View.GONE);
            layout.findViewById(R.id.rideRequestRiderRatingStar2).setVisibility(View.GONE);
            layout.findViewById(R.id.rideRequestRiderRatingStar3).setVisibility(View.GONE);
            layout.findViewById(R.id.rideRequestRiderRatingStar4).setVisibility(View.GONE);
            layout.findViewById(R.id.rideRequestRiderRatingStar5).setVisibility(View.GONE);
            TextView tv = (TextView) layout.findViewById(R.id.rideRequestRiderRatingText);
            tv.setText(DisplayStrings.displayString(2232));
        }
    }

    /**
     * Sums the engine's unread counts over the active passengers and writes each count into
     * images. A rider with no entry yet gets a count-only entry. Passengers with no wazer are
     * skipped. Example: riders with 2 and 0 unread messages return 2, and both entries are
     * updated.
     */
    public static int countUnreadMessages(CarpoolModel carpool, HashMap<Long, RiderImageEntry> images) {
        int unreadCount = 0;
        for (int i = 0; i < carpool.getActivePax().size(); i++) {
            if (carpool.getActivePax().get(i).getWazer() == null) {
                Logger.error("CarpoolTripDialog: wazer is null in drive=" + carpool.getId() + "position=" + i);
                continue;
            }
            long wazerId = carpool.getActivePax().get(i).getWazer().getId();
            int num = CarpoolNativeManager.getInstance().getUnreadChatMessageCount(wazerId);
            unreadCount += num;
            if (images.containsKey(wazerId)) {
                images.get(wazerId).unreadCount = num;
            } else {
                Logger.error("CarpoolTripDialog: Internal error! missing rider image for ride in drive=" + carpool.getId() + "position=" + i);
                images.put(wazerId, new RiderImageEntry(null, num));
            }
        }
        return unreadCount;
    }

    /**
     * ACTION_DIAL opens the dialer with the ride's proxy number filled in; it does not place the
     * call. Multipax rides first ask for the rider with sheet title 1983 and then dial
     * getRide(index).
     */
    public static void callRider(final CarpoolModel carpool, final HashMap<Long, RiderImageEntry> images, final Activity activity) {
        Logger.debug("Manual rides: Calling rider");
        AnalyticsHelper.logEventWithText("RW_CONTACT_RIDER_CLICKED", "ACTION", "PHONE");
        if (!carpool.isMultipax()) {
            Uri number = Uri.parse("tel:" + carpool.getRide().getProxyNumber());
            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
            activity.startActivity(callIntent);
        } else {
            NativeManager.Callback<Integer> pickRider = new NativeManager.Callback<Integer>() {
                @Override
                public void onResult(Integer riderIdx) {
                    Uri number = Uri.parse("tel:" + carpool.getRide(riderIdx).getProxyNumber());
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                    activity.startActivity(callIntent);
                }
            };
            showChooseRiderSheet(activity, carpool, images, pickRider, 1983, -1, false);
        }
    }

    /**
     * A non-multipax ride opens CarpoolMessagingActivity with its rider as the rider extra.
     * Multipax rides show the picker with unread badges enabled (title 1981) and pass
     * getRider(index).
     */
    public static void messageRider(final CarpoolModel carpool, final HashMap<Long, RiderImageEntry> images, final String driveId, final Activity activity) {
        Logger.debug("CarpoolTripData: In app msg");
        AnalyticsEvent.create("RW_MEETUP_CLICK").put("ACTION", "IAM").put("DRIVE_ID", driveId).put("TYPE", "CARPOOL_PICKUP").send();
        if (!carpool.isMultipax()) {
            Intent intent = new Intent(activity, CarpoolMessagingActivity.class);
            intent.putExtra("rider", carpool.getRider());
            activity.startActivity(intent);
        } else {
            NativeManager.Callback<Integer> pickRider = new NativeManager.Callback<Integer>() {
                @Override
                public void onResult(Integer riderIdx) {
                    Intent intent = new Intent(activity, CarpoolMessagingActivity.class);
                    intent.putExtra("rider", carpool.getRider(riderIdx));
                    activity.startActivity(intent);
                }
            };
            showChooseRiderSheet(activity, carpool, images, pickRider, 1981, -1, true);
        }
    }


    /**
     * Each check logs and returns false: a null rider, config value 5 off, or a missing or empty
     * proxy number.
     */
    public static boolean canCallRider(RiderStateModel rider) {
        if (rider == null) {
            Logger.error("canCallRider: Rider is null");
            return false;
        }

        if (!ConfigValues.getBoolValue(5)) {
            Logger.error("canCallRider: config closed");
            return false;
        }

        if ((rider.getProxyNumber() == null) || (rider.getProxyNumber().isEmpty())) {
            Logger.error("canCallRider: Proxy number missing or empty");
            return false;
        }

        return true;
    }


    public static boolean isMessagingEnabled(RiderStateModel rider) {
        return CarpoolNativeManager.getInstance().isMessagingEnabled();
    }

    /**
     * Only state 1 counts as active.
     */
    public static boolean isStatusActive(int rideState) {
        return (rideState == 1);
    }

    /**
     * Maps ride states to display strings in groups. Any state not listed, negatives included,
     * falls to 2725. Example: 12 gives 2720 and 8 gives 2730. onReferralResult also passes
     * referral statuses here.
     */
    public static String getStatusText(int rideState) {
        String rideText;
        switch (rideState) {
            case 0:
            case 2:
            case 16:
            case 21:
                rideText = DisplayStrings.displayString(2719);
                break;
            case 3:
            case 12:
            case 15:
                rideText = DisplayStrings.displayString(2720);
                break;
            case 4:
            case 9:
            case 10:
                rideText = DisplayStrings.displayString(2724);
                break;
            case 6:
            case 18:
                rideText = DisplayStrings.displayString(2726);
                break;
            case 7:
            case 14:
                rideText = DisplayStrings.displayString(2722);
                break;
            case 8:
                rideText = DisplayStrings.displayString(2730);
                break;
            case 17:
                rideText = DisplayStrings.displayString(2723);
                break;
            case 20:
                rideText = DisplayStrings.displayString(2727);
                break;
            default:
                rideText = DisplayStrings.displayString(2725);
                break;
        }
        return rideText;
    }

    /**
     * A null carpool shows the generic error. The body names the rider only for non-multipax rides
     * with a non-empty rider name. Only YES starts navigation at via point 0 and refreshes the
     * time slot when the ride has one; NO and cancel only log analytics.
     */
    public static void confirmShareDriveAndStart(final CarpoolModel carpool) {
        if (carpool == null) {
            Logger.error("confirmShareDriveAndStartCarpool: carpool is null!");
            showGenericError();
        } else {
            final CarpoolNativeManager carpoolManager = CarpoolNativeManager.getInstance();
            final String driveId = carpool.getId();
            AnalyticsEvent.create("RW_CONFIRM_SHARE_ETA_SHOWN").put("DRIVE_ID", driveId).send();
            String bodyText = !carpool.isMultipax() && carpool.getRiderName() != null && !carpool.getRiderName().isEmpty() ?
                    DisplayStrings.displayStringF(3485, carpool.getRiderName())
                    : DisplayStrings.displayString(3484);
            MsgBox.openConfirmDialogJavaCallback(DisplayStrings.displayString(3483), bodyText, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 1) {
                                AnalyticsEvent.create("RW_CONFIRM_SHARE_ETA_CLICKED").put("ACTION", "YES").put("DRIVE_ID", driveId).send();
                                carpoolManager.navigateToViaPoint(carpool.getId(), 0);
                                if (carpool.getTimeslotId() != null) {
                                    carpoolManager.refreshTimeSlotData(carpool.getTimeslotId());
                                }
                            } else {
                                AnalyticsEvent.create("RW_CONFIRM_SHARE_ETA_CLICKED").put("ACTION", "NO").put("DRIVE_ID", driveId).send();
                            }
                        }
                    }, DisplayStrings.displayString(3486), DisplayStrings.displayString(3487), 0, null,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            AnalyticsEvent.create("RW_CONFIRM_SHARE_ETA_CLICKED").put("ACTION", "BACK").put("DRIVE_ID", driveId).send();
                        }
                    });
        }
    }

    /**
     * Lists carpool.getActivePax() one row per passenger, reports the tapped row index to
     * callback, then dismisses. Callers here pass that index to getRider or getRide. The row click
     * listener and onItemClicked both go through chooseRider, so the same event is logged either
     * way. labelFormatId -1 shows the bare name; any other id is a format applied to the name.
     */
    public static void showChooseRiderSheet(final Context context, final CarpoolModel carpool, final HashMap<Long, RiderImageEntry> images, final NativeManager.Callback<Integer> callback, int titleId, final int labelFormatId, final boolean showUnreadCount) {
        final List<RiderStateModel> activeRiders = carpool.getActivePax();
        AnalyticsEvent.create("RW_CHOOSE_RIDER_SHOWN").put("DRIVE_ID", carpool.getId()).put("NUM_RIDERS", activeRiders.size()).send();
        final GridDialog dialog = new GridDialog(context, DisplayStrings.displayString(titleId), null, 1, true, R.layout.bottom_sheet_row_item_with_badge);
        dialog.setAdapter(new GridDialog.GridRowRenderer() {
            @Override
            public boolean isRowEnabled(int position) {
                return true;
            }

            @Override
            public View getRowView(GridView grid, int position, View convertView) {
                // Rows are recycled: convertView is inflated only when null, and the image, label
                // and click listener are set again for each position so a reused view shows the
                // current rider.
                if (convertView == null) {
                    LayoutInflater layoutInflater = AppService.getActiveActivity().getLayoutInflater();
                    convertView = layoutInflater.inflate(R.layout.bottom_sheet_row_item_with_badge, grid, false);
                }

                CarpoolUserData rider = activeRiders.get(position).getWazer();
                final ImageView imageView = (ImageView) convertView.findViewById(R.id.bottomSheetItemImage);

                if (rider == null) {
                    imageView.setImageResource(R.drawable.rs_profilepic_placeholder);
                    ((TextView) convertView.findViewById(R.id.bottomSheetItemLabel)).setText(DisplayStrings.displayString(879));
                } else {
                    // Without a cached entry, the picture is loaded from the rider's URL into the
                    // row and the badge is hidden. With an entry, its drawable (or the
                    // placeholder) is shown, and the badge appears only when showUnreadCount is
                    // set and the count is above 0.
                    if (images == null || !images.containsKey(rider.getId())) {
                        imageView.setImageResource(R.drawable.rs_profilepic_placeholder);
                        String image_url = rider.getImage();
                        ImageLoader.getInstance().load(image_url, new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap, Object target, long startTime) {
                                HaloDrawable drawable = new HaloDrawable(bitmap, Color.TRANSPARENT, 2);
                                imageView.setImageDrawable(drawable);
                            }

                            @Override
                            public void onProgress(Object target, long startTime) {

                            }
                        }, null, imageView.getWidth(), imageView.getHeight(), null);
                        ((TextView) convertView.findViewById(R.id.bottomSheetItemUnreadBadge)).setVisibility(View.GONE);
                        if (labelFormatId == -1) {
                            ((TextView) convertView.findViewById(R.id.bottomSheetItemLabel)).setText(rider.getName());
                        } else {
                            String text = String.format(DisplayStrings.displayString(labelFormatId), rider.getName());
                            ((TextView) convertView.findViewById(R.id.bottomSheetItemLabel)).setText(text);
                        }
                    } else {
                        RiderImageEntry entry = images.get(rider.getId());
                        if (entry.image != null) {
                            imageView.setImageDrawable(entry.image);
                        } else {
                            imageView.setImageResource(R.drawable.rs_profilepic_placeholder);
                        }
                        TextView unreadView = (TextView) convertView.findViewById(R.id.bottomSheetItemUnreadBadge);
                        if (entry.unreadCount > 0 && showUnreadCount) {
                            // The count is formatted with the engine's locale, so its digits
                            // follow that locale.
                            unreadView.setText(String.format(NativeManager.getInstance().getLocale(), "%d", entry.unreadCount));
                            unreadView.setVisibility(View.VISIBLE);
                        } else {
                            unreadView.setVisibility(View.GONE);
                        }
                        if (labelFormatId == -1) {
                            ((TextView) convertView.findViewById(R.id.bottomSheetItemLabel)).setText(rider.getName());
                        } else {
                            String text = String.format(DisplayStrings.displayString(labelFormatId), rider.getName());
                            ((TextView) convertView.findViewById(R.id.bottomSheetItemLabel)).setText(text);
                        }
                    }
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseRider(position);
                    }
                });

                return convertView;
            }

            @Override
            public int getCount() {
                return activeRiders.size();
            }

            @Override
            public void bindCell(int position, GridDialog.GridCell cell) {
            }

            @Override
            public void onItemClicked(int position) {
                chooseRider(position);
            }

            private void chooseRider(int position) {
                // A missing rider or wazer logs an empty RIDER_USER_ID; the callback still gets
                // the position.
                String riderId = activeRiders.get(position) != null && activeRiders.get(position).getWazer() != null ? String.valueOf(activeRiders.get(position).getWazer().getId()) : "";
                AnalyticsEvent.create("RW_CHOOSE_RIDER_CLICKED")
                        .put("DRIVE_ID", carpool.getId()).put("ACTION", "CHOOSE")
                        .put("RIDER_IDX", position).put("RIDER_USER_ID", riderId).send();
                callback.onResult(position);
                dialog.dismiss();
            }

        });
        dialog.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AnalyticsEvent.create("RW_CHOOSE_RIDER_CLICKED").put("DRIVE_ID", carpool.getId()).put("ACTION", "CANCEL").send();
            }
        });
        dialog.show();
    }

    /**
     * The placeholder drawable goes into the view and the map before loading, so images has an
     * entry for the rider even when the URL is empty and loading is skipped. On load the view gets
     * a new halo drawable, and the map gets a separate one with halo width 0.
     */
    public static void loadRiderImage(final CarpoolUserData rider, final HashMap<Long, RiderImageEntry> images, final ImageView imageView, Bitmap placeholder, int unreadCount, final int haloWidth) {
        final HaloDrawable drawable = new HaloDrawable(placeholder, Color.TRANSPARENT, haloWidth);
        imageView.setImageDrawable(drawable);
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        images.put(rider.getId(), new RiderImageEntry(drawable, unreadCount));
        String mediaUrl = rider.getImage();
        if (mediaUrl == null || mediaUrl.isEmpty()) {
            Logger.error("CarpoolUtils:initRiderImagesAndMsgCounts: rider image is null or empty id=" + rider.getId());
            return;
        }
        ImageLoader.getInstance().load(mediaUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, Object target, long startTime) {
                HaloDrawable drawable = new HaloDrawable(bitmap, Color.TRANSPARENT, haloWidth);
                imageView.setImageDrawable(drawable);
                if (images != null) {
                    images.get(rider.getId()).image = new HaloDrawable(bitmap, Color.TRANSPARENT, 0);
                }
            }

            @Override
            public void onProgress(Object target, long startTime) {

            }
        }, null, DisplayUtils.dp(50), DisplayUtils.dp(50), null);
    }

    /**
     * Returns early when there are no active passengers or the ride count is zero. For each rider
     * position it skips null riders and riders already in images, so repeated calls don't reload.
     * Each load uses a throwaway ImageView; what lasts is the map entry, which carries the rider's
     * unread count. The placeholder bitmap is decoded once and shared by every entry.
     */
    public static void initRiderImagesAndMsgCounts(CarpoolModel carpool, final HashMap<Long, RiderImageEntry> images, final Context context, int placeholderResId, final int haloWidth) {
        if (carpool == null || carpool.getActivePax().size() == 0) {
            return;
        }
        int activeRiders = carpool.getRidesAmount();
        if (activeRiders == 0) {
            return;
        }
        CarpoolNativeManager nativeManager = CarpoolNativeManager.getInstance();
        Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(), placeholderResId);
        for (int position = 0; position < activeRiders; ++position) {
            final CarpoolUserData rider = carpool.getRider(position);
            if (rider == null) {
                Logger.error("initRiderImagesAndMsgCounts: rider is null in carpool=" + carpool.getId() + "position=" + position);
                continue;
            }
            if (images.containsKey(rider.getId())) {
                Logger.debug("initRiderImagesAndMsgCounts: rider " + rider.getId() + " already has an image");
                continue;
            }

            loadRiderImage(rider, images, new ImageView(context), placeholder, nativeManager.getUnreadChatMessageCount(rider.getId()), haloWidth);
        }
    }

    /**
     * Returns false only for states 0, 6, 7, 8 and 9. Any other value, including values not listed
     * anywhere here, returns true.
     */
    public static boolean isNonTerminalState(int carpoolState)
    {
        switch (carpoolState)
        {
            case 0:
            case 6:
            case 7:
            case 8:
            case 9:
                return false;

            default:
                return true;
        }
    }

    /**
     * Two models are the same ride when their ids are equal and both getRide() wazers have the
     * same id. Any null id, ride or wazer along the way gives false, and a null id on cp2 alone
     * fails through equals.
     */
    public static boolean isSameRide(CarpoolModel cp1, CarpoolModel cp2) {
        if (cp1 == null || cp2 == null || cp1.getId() == null || !cp1.getId().equals(cp2.getId())) {
            return false;
        }

        if (cp1.getRide() == null || cp2.getRide() == null) {
            return false;
        }

        if (cp1.getRide().getWazer() == null || cp2.getRide().getWazer() == null) {
            return false;
        }

        if (cp2.getRide().getWazer().getId() == cp1.getRide().getWazer().getId()) {
            return true;
        }

        return false;
    }

    /**
     * Both details and the first meetingId must be non-null; equals then treats a null second id
     * as different.
     */
    public static boolean isSamePickupMeeting(CarpoolNativeManager.CarpoolRidePickupMeetingDetails first, CarpoolNativeManager.CarpoolRidePickupMeetingDetails second) {
        return first != null && second != null && first.meetingId != null && first.meetingId.equals(second.meetingId);
    }

    /**
     * Home and work get their own strings. Any other place is formatted with getPlaceName, which
     * may be an empty string.
     */
    public static String getPlaceString(CarpoolLocation location) {
        if (location == null) {
            Logger.error("CarpoolUtils:getPlaceString: location is null");
            return "";
        }
        return location.isHome() ? DisplayStrings.displayString(5083) :
                location.isWork() ? DisplayStrings.displayString(5084) :
                        DisplayStrings.displayStringF(5085, getPlaceName(location));
    }

    public static String getPlaceAddress(CarpoolLocation location) {
        return location.address;
    }

    /**
     * The place name wins unless the location is home or work; the address comes next. If both are
     * missing or empty, the coordinates are logged and an empty string is returned.
     */
    public static String getPlaceName(CarpoolLocation location) {
        if (location.placeName != null && !location.placeName.isEmpty() && !location.isWork() && !location.isHome()) {
            return location.placeName;
        }
        if (location.address != null && !location.address.isEmpty()) {
            return location.address;
        }

        Logger.error("CarpoolUtils:getPlaceString: location (lat:lon) " + location.lat + ":" + location.lon + "has neither place name or address");
        return "";
    }

    /**
     * returns the index of the first carpool in the time slot whose state is 1, 2 or 3, or -1.
     */
    public static int findActiveCarpoolIndex(TimeSlotModel timeSlot) {
        // A null or empty array returns -1, and each entry must be non-null.
        CarpoolModel[] carpools = timeSlot.getCarpools();
        if (carpools != null && carpools.length > 0) {
            for (int i = 0; i < carpools.length; ++i) {
                if (carpools[i].getState() == 1
                        || carpools[i].getState() == 2
                        || carpools[i].getState() == 3) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * button2 is passed as the first button and button1 as the second. which == 0 only logs CLOSE.
     * Any other button opens the seat settings with request code 0 and then runs onClosed.
     * Cancelling logs BACK and does not run onClosed.
     */
    public static void showMultipaxIntro(final BaseActivity activity, final Runnable onClosed) {
        AnalyticsEvent.create("RW_MULTIPAX_INTRO_POPUP_SHOWN").send();
        String title = DisplayStrings.displayString(4077);
        String message = DisplayStrings.displayString(4078);
        String button1 = DisplayStrings.displayString(4079);
        String button2 = DisplayStrings.displayString(4080);

        Dialog dialog = MsgBox.openConfirmDialogJavaCallback(title, message, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsEvent.create("RW_MULTIPAX_INTRO_POPUP_CLICKED").put("ACTION", which == 0 ? "CLOSE" : "SETTINGS").send();
                if (which != 0) {
                    Intent intent = new Intent(activity, SettingsCarpoolSeatsActivity.class);
                    activity.startActivityForResult(intent, 0);
                    if (onClosed != null) {
                        onClosed.run();
                    }
                }
            }
        }, button2, button1, -1, "carpool_multipax_popup_illustration", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AnalyticsEvent.create("RW_MULTIPAX_INTRO_POPUP_CLICKED").put("ACTION", "BACK").send();
            }
        }, false, true, false);

        // The illustration is sized to its own bounds instead of the dialog's default image size.
        if (dialog != null) {
            ImageView image = (ImageView) dialog.findViewById(R.id.confirmImage);
            image.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            image.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }

    }

    /**
     * Hosts with a location get EditMapLocationActivity to move the pin; all others get the route
     * map. In the editor, the current pin, the original pin and the map center all start at the
     * same coordinates, and the result comes back under 1006 for pickup or 1007 for dropoff. The
     * allowed radius is config value 112, sent both as an extra and in analytics.
     */
    public static void openLocationOrRouteMap(CarpoolLocation location, String id, boolean isHost, boolean isThisMyCarpool, boolean isTypePickup, Activity activity, boolean isLiveRide, CarpoolModel model, OfferModel offer, long riderIdToHighlight) {
        // Show the location picker when editing is allowed, otherwise the route map
        if (isHost && location != null) {
            Intent mapIntent = new Intent(activity, EditMapLocationActivity.class);
            final int titleId = isTypePickup ? 4341 : 4342;
            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_LOCATION_PICKER_SHOWN)
                    .put(UiAnalytics.EventParam.CARPOOL_ID, id)
                    .putElement(UiAnalytics.EventParam.TYPE, isTypePickup ? UiAnalytics.UiElement.PICKUP : UiAnalytics.UiElement.DROPOFF)
                    .send();
            mapIntent.putExtra(EditMapLocationActivity.EXTRA_TITLE_ID, titleId);
            mapIntent.putExtra(EditMapLocationActivity.EXTRA_ITEM_ID, id);
            mapIntent.putExtra(EditMapLocationActivity.EXTRA_IS_PICKUP, isTypePickup);

            mapIntent.putExtra(EditMapLocationActivity.EXTRA_PIN_IMAGE, isTypePickup ? "map_pin_pickup" : "map_pin_dropoff");
            mapIntent.putExtra(EditMapLocationActivity.EXTRA_PIN_LON, location.lon);
            mapIntent.putExtra(EditMapLocationActivity.EXTRA_PIN_LAT, location.lat);

            mapIntent.putExtra(EditMapLocationActivity.EXTRA_ORIGINAL_PIN_IMAGE, isTypePickup ? "pickup_pin_grey" : "drop_off_pin_grey");
            mapIntent.putExtra(EditMapLocationActivity.EXTRA_ORIGINAL_LON, location.lon);
            mapIntent.putExtra(EditMapLocationActivity.EXTRA_ORIGINAL_LAT, location.lat);

            mapIntent.putExtra(EditMapLocationActivity.EXTRA_CENTER_LON, location.lon);
            mapIntent.putExtra(EditMapLocationActivity.EXTRA_CENTER_LAT, location.lat);
            int radius = ConfigManager.getInstance().getConfigValueInt(112);
            mapIntent.putExtra(EditMapLocationActivity.EXTRA_RADIUS, radius);
            mapIntent.putExtra(EditMapLocationActivity.EXTRA_SUBTITLE, DisplayStrings.displayStringF(4346, 100));
            mapIntent.putExtra(EditMapLocationActivity.EXTRA_QUESTION, DisplayStrings.displayString(isTypePickup ? 4343 : 4344));
            mapIntent.putExtra(EditMapLocationActivity.EXTRA_MODE, 1);

            AnalyticsEvent.create("RW_RIDE_SCREEN_CLICKED").put("ACTION", isTypePickup ? "EDIT_PICKUP" : "EDIT_DROPOFF").put("RIDE_ID", id).put("RADIUS", radius).put("LAT", location.lat).put("LON", location.lon).send();
            activity.startActivityForResult(mapIntent, isTypePickup ? 1006 : 1007);
        } else {
            // Location types 1 to 4 map to origin, pickup, dropoff and destination focus for
            // analytics. Any other type, or a null location, logs UNKNOWN. The route map result
            // returns under request code 1005.
            UiAnalytics.UiElement focusPoint = UiAnalytics.UiElement.UNKNOWN;
            if (location != null) {
                switch (location.getLocationType()) {
                    case 1:
                        focusPoint = UiAnalytics.UiElement.ORIGIN;
                        break;
                    case 2:
                        focusPoint = UiAnalytics.UiElement.PICKUP;
                        break;
                    case 3:
                        focusPoint = UiAnalytics.UiElement.DROPOFF;
                        break;
                    case 4:
                        focusPoint = UiAnalytics.UiElement.DESTINATION;
                        break;
                }
            }
            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_ROUTE_MAP_SCREEN_SHOWN)
                    .put(UiAnalytics.EventParam.CARPOOL_ID, id)
                    .putElement(UiAnalytics.EventParam.FOCUS, focusPoint)
                    .send();
            Intent intent = new Intent(activity, CarpoolRideDetailsMapActivity.class);
            intent.putExtra("ZoomTarget", location);
            intent.putExtra("title", DisplayStrings.displayString(1849));
            intent.putExtra("AllowEdit", isThisMyCarpool);
            intent.putExtra("IsCarpool", isLiveRide);
            intent.putExtra("MODEL_ID", id);
            intent.putExtra("carpool", model);
            intent.putExtra("offer", offer);
            intent.putExtra("riderToHighlight", riderIdToHighlight);
            activity.startActivityForResult(intent, 1005);
        }
    }

    /**
     * Mutable state for one rating session, passed through startRatingFlow and its helpers.
     * ratedRiderIndex walks the active passengers, ratings holds one entry per rider with -1 for
     * skipped, and microHandler is the caller's handler, registered for UH_CARPOOL_RATE_RIDER_RES
     * while a rating is sent.
     */
    public static class RatingFlow {

        final BaseActivity activity;
        final CarpoolModel model;
        int ratedRiderIndex = 0;
        int[] ratings;
        private UpdateHandlerHolder.CarpoolUpdateHandler microHandler;
        public final RatingFlowCallbacks callbacks;

        public RatingFlow(BaseActivity activity, CarpoolModel model, RatingFlowCallbacks callbacks, UpdateHandlerHolder.CarpoolUpdateHandler microHandler) {
            this.callbacks = callbacks;
            this.activity = activity;
            this.model = model;
            this.microHandler = microHandler;
        }
    }

    /**
     * onShow comes before a send, onDismiss and then onBack follow a failed send, and onSkip ends
     * a multipax flow in which every rider was skipped.
     */
    public interface RatingFlowCallbacks {
        void onBack();

        void onSkip();

        void onShow();

        void onDismiss();
    }

    /**
     * Shows one rating dialog for the rider at ratedRiderIndex and does nothing once the index
     * equals the rider count. ratings is allocated only at index 0. Multipax rides collect every
     * answer, recursing once per rider, and send them together. Example with three riders
     * answering 5, skip, 2: ratings becomes [5, -1, 2] and sendMultiRating runs. A single rider
     * rated 4 or more goes to the endorse dialog; a rating below 4 is sent with endorse type 0.
     */
    public static void startRatingFlow(final RatingFlow fs) {
        final int numRiders = fs.model.getRidesAmount();
        if (fs.ratedRiderIndex == numRiders) {
            return;
        }
        if (fs.ratedRiderIndex == 0) {
            fs.ratings = new int[numRiders];
        }
        RiderStateModel rider = fs.model.getActivePax().get(fs.ratedRiderIndex);
        RideRatingDialog dialog = new RideRatingDialog(fs.activity, fs.model.getId(), rider.getWazer().getFirstName(),
                new RideRatingDialog.RatingListener() {

                    @Override
                    public void onRate(final int rating) {
                        // Guards against a tap after the index has reached the end, which would
                        // otherwise write past the ratings array.
                        if (fs.ratedRiderIndex >= numRiders) {
                            Logger.error("startRatingFlow: ratedRiderNum out of bounds, " + fs.ratedRiderIndex + " >= " + numRiders);
                            return;
                        }
                        fs.ratings[fs.ratedRiderIndex] = rating;
                        if (fs.model.isMultipax()) {
                            ++fs.ratedRiderIndex;
                            if (fs.ratedRiderIndex == numRiders) {
                                sendMultiRating(fs);
                            } else {
                                startRatingFlow(fs);
                            }
                        } else if (rating >= 4) {
                            showRatingDialog(fs, rating);
                        } else {
                            sendRatingAndWait(fs, rating, 0);
                        }
                    }

                    @Override
                    public void onSkip() {
                        if (fs.ratedRiderIndex >= numRiders) {
                            Logger.error("CarpoolRideDetailsActivity: ratedRiderNum out of bounds, " + fs.ratedRiderIndex + " >= " + numRiders);
                            return;
                        }
                        // For a non-multipax ride a skip only records -1; nothing is sent and no
                        // callback runs here.
                        fs.ratings[fs.ratedRiderIndex] = -1;
                        if (fs.model.isMultipax()) {
                            ++fs.ratedRiderIndex;
                            if (fs.ratedRiderIndex == numRiders) {
                                sendMultiRating(fs);
                            } else {
                                startRatingFlow(fs);
                            }
                        }
                    }
                });
        dialog.show();
    }

    /**
     * The endorsement picked in RiderEndorseDialog is sent together with the star rating given
     * before it.
     */
    private static void showRatingDialog(final RatingFlow fs, final int rating) {
        RiderStateModel rider = fs.model.getActivePax().get(fs.ratedRiderIndex);
        RiderEndorseDialog dialog = new RiderEndorseDialog(fs.activity, rider.getWazer().getFirstName(),
                fs.model.getId(), new RiderEndorseDialog.RiderEndorseListener() {
            @Override
            public void onEndorsementSubmitted(int endorseType) {
                sendRatingAndWait(fs, rating, endorseType);
            }
        });
        dialog.show();
    }

    /**
     * Registers the rate-reply handler and calls onShow before sending. The index moves past the
     * rider before the send, so that rider already counts as rated. Only a failed send is handled
     * here: it dismisses, unregisters the handler and shows an error box with a 5-second timeout
     * whose button calls onBack. A successful reply goes to the registered handler.
     */
    private static void sendRatingAndWait(final RatingFlow fs, final int rating, int endorseType) {
        final CarpoolNativeManager cpnm = CarpoolNativeManager.getInstance();
        final NativeManager nativeManager = NativeManager.getInstance();
        cpnm.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_RATE_RIDER_RES, fs.microHandler);
        fs.callbacks.onShow();
        RiderStateModel rider = fs.model.getActivePax().get(fs.ratedRiderIndex);
        ++fs.ratedRiderIndex;
        cpnm.sendRating(fs.model, rider.getWazer(), rating, endorseType, new NativeManager.ResultCallback() {
            @Override
            public void onResult(boolean ok) {
                if (!ok) {
                    fs.callbacks.onDismiss();
                    cpnm.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_RATE_RIDER_RES, fs.microHandler);
                    DialogInterface.OnClickListener buttonCallback = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fs.callbacks.onBack();
                        }
                    };
                    MsgBox.openMessageBoxTimeout(nativeManager.getLanguageString(649), nativeManager.getLanguageString(482), 5, buttonCallback);
                }
            }
        });
    }

    /**
     * When every entry is -1, nothing is sent and onSkip runs. Otherwise the arrays line up by
     * position in getActivePax, so riderIds[i] goes with ratings[i], and endorse stays all zeros
     * because the multipax path never opens the endorse dialog. Failure handling matches
     * sendRatingAndWait.
     */
    private static void sendMultiRating(final RatingFlow fs) {
        boolean allSkipped = true;
        for (int r : fs.ratings) {
            if (r != -1) {
                allSkipped = false;
                break;
            }
        }
        if (allSkipped) {
            fs.callbacks.onSkip();
        } else {
            final CarpoolNativeManager cpnm = CarpoolNativeManager.getInstance();
            final NativeManager nativeManager = NativeManager.getInstance();
            cpnm.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_RATE_RIDER_RES, fs.microHandler);
            fs.callbacks.onShow();
            int[] endorse = new int[fs.ratings.length];
            long[] riderIds = new long[fs.ratings.length];
            for (int i = 0; i < riderIds.length; ++i) {
                RiderStateModel riderState = fs.model.getActivePax().get(i);
                riderIds[i] = riderState.getWazer().getId();
            }
            cpnm.sendMultiRating(fs.model, riderIds, fs.ratings, endorse, new NativeManager.ResultCallback() {
                @Override
                public void onResult(boolean ok) {
                    if (!ok) {
                        fs.callbacks.onDismiss();
                        cpnm.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_RATE_RIDER_RES, fs.microHandler);
                        DialogInterface.OnClickListener buttonCallback = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                fs.callbacks.onBack();
                            }
                        };
                        MsgBox.openMessageBoxTimeout(nativeManager.getLanguageString(649), nativeManager.getLanguageString(482), 5, buttonCallback);
                    }
                }
            });
        }
    }

    /**
     * Shows messagebox with a short timeout.
     * @param resErrId error code to be displayed in the text
     * @param logMessage message to be sent to log
     * @param callback listener passed to the message box
     */
    public static void showErrorWithTimeout(int resErrId, String logMessage, DialogInterface.OnClickListener callback) {
        showErrorWithTimeoutOpt(resErrId, logMessage, callback, true);
    }
    /**
     * Always logs; showDialog false suppresses the box. The box formats the error code into string
     * 5243 and times out after 5 seconds.
     */
    public static void showErrorWithTimeoutOpt(int resErrId, String logMessage, DialogInterface.OnClickListener callback, boolean showDialog) {
        Logger.error(logMessage);
        if (showDialog) {
            MsgBox.openMessageBoxTimeout(DisplayStrings.displayString(649), DisplayStrings.displayStringF(5243, resErrId), 5, callback);
        }
    }

    /**
     * which == 1 runs onCancelAll. Any other button, and a cancel, both run onBack, so both
     * runnables must be non-null.
     */
    public static void confirmCancelPending(final Runnable onCancelAll, final Runnable onBack) {
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CONFIRM_CANCEL_PENDING_SHOWN).send();
        MsgBox.getInstance().OpenConfirmDialogCustomTimeoutCbJava(DisplayStrings.displayString(5195),
                DisplayStrings.displayString(5196),
                false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CONFIRM_CANCEL_PENDING_CLICKED)
                                    .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CANCEL_ALL)
                                    .send();
                            onCancelAll.run();
                        } else {
                            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CONFIRM_CANCEL_PENDING_CLICKED)
                                    .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.BACK)
                                    .send();
                            onBack.run();
                        }
                    }
                }, DisplayStrings.displayString(5197),
                DisplayStrings.displayString(5198),
                -1, null, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CONFIRM_CANCEL_PENDING_CLICKED)
                                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.BACK)
                                .send();
                        onBack.run();
                    }
                });
    }

    /**
     * Walks from the main activity to the popup host to the right side menu and returns null at
     * the first missing link. getTimeSlotController adds one more null-safe step.
     */
    public static RightSideMenu getTimeSlotControllerHost() {
        MainActivity act = AppService.getMainActivity();
        if (act != null) {
            PopupHost ph = act.getPopupHost();
            if (ph != null) {
                return ph.getRightSideMenu();
            }
        }

        return null;
    }
    public static TimeslotController getTimeSlotController() {
        RightSideMenu rsm = getTimeSlotControllerHost();
        return rsm != null ? rsm.getTimeSlotController() : null;
    }

    /**
     * Set when the user closes the banner with X. From then on showCarpoolBanner does nothing for
     * the rest of the process, since nothing in this class resets it.
     */
    private static boolean encouragementDismissed = false;

    /**
     * Logs the display, resolves the question's image through getEncImagePathNTV and
     * ResManager.GetEncBitmap, and hands the texts, colors and two actions to callback.addBanner.
     * The card action acts only on a non-empty deep link: a link containing the scheme prefix
     * checked below goes to ACTION_VIEW, and anything else opens SimpleWebActivity with the link
     * as webViewURL and request code 0.
     */
    public static void showCarpoolBanner(final QuestionData question, final ShareCallback callback, final BaseActivity activity, final String view) {
        if (encouragementDismissed) {
            return;
        }
        if (question == null) {
            return;
        }
        AnalyticsEvent.create("ENCOURAGEMENT_DISPLAYED")
                .put("VIEW", view)
                .put("TYPE", "CARPOOL_BANNER")
                .put("ID", question.QuestionID)
                .put("KEY", question.Key)
                .send();
        String imagePath = NativeManager.getInstance().getEncImagePathNTV(question.ImageUrl);
        Bitmap image = ResManager.GetEncBitmap(imagePath);
        callback.addBanner(question.Text, question.Subtitle, image, null, question.profileImageUrl, null, question.bannerBackgroundRgb, question.bannerMessageRgb, question.bannerSubTitleRgb, question.dismissible, new Runnable() {
            @Override
            public void run() {
                AnalyticsEvent.create("ENCOURAGEMENT_CLICKED_BUTTON")
                        .put("BUTTON", "CARD")
                        .put("VIEW", view)
                        .put("TYPE", "CARPOOL_BANNER")
                        .put("ID", question.QuestionID)
                        .put("KEY", question.Key)
                        .send();
                if (question.bannerActionDeepLink != null && !question.bannerActionDeepLink.isEmpty()) {
                    if (question.bannerActionDeepLink.contains("waze://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(question.bannerActionDeepLink));
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, SimpleWebActivity.class);
                        intent.putExtra("webViewURL", question.bannerActionDeepLink);
                        activity.startActivityForResult(intent, 0);
                    }

                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                encouragementDismissed = true;
                AnalyticsEvent.create("ENCOURAGEMENT_CLICKED_BUTTON")
                        .put("BUTTON", "X")
                        .put("VIEW", view)
                        .put("TYPE", "CARPOOL_BANNER")
                        .put("ID", question.QuestionID)
                        .put("KEY", question.Key)
                        .send();
            }
        });
    }

    /**
     * Only carpoolers whose wazer is present and whose wazer id equals user_id are shown; a null
     * or empty array adds nothing. The adapter gets config value 123 as its limit. Tapping an
     * image opens that carpooler's schedule dialog, and the other click opens PeopleChatActivity.
     */
    public static void showCarpoolers(MyCarpooler[] carpoolers, ScheduleAdapter adapter, final BaseActivity activity) {
        //Carpoolers control
        if (carpoolers != null && carpoolers.length > 0) {
            List<CarpoolerView.CarpoolerInfo> carpoolerInfos = new ArrayList<>(carpoolers.length);
            for (MyCarpooler carpooler : carpoolers) {
                if (carpooler.wazer != null && carpooler.wazer.id == carpooler.user_id) {
                    carpoolerInfos.add(new CarpoolerItem(carpooler));
                }
            }
            int limit = ConfigValues.getIntValue(123);
            adapter.addCarpoolers(carpoolerInfos, new CarpoolersContainer.ImageClickListener() {
                @Override
                public void onImageClicked(CarpoolerView.CarpoolerInfo info) {
                    CarpoolScheduleDialogs.show(((CarpoolerItem) info).carpooler, activity);
                }
            }, limit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // show list
                    Intent intent = new Intent(activity, PeopleChatActivity.class);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Adapts a carpooler to CarpoolerView.CarpoolerInfo. Name, image and id come from the wazer,
     * which must be non-null, and the other answers are fixed. The wazer constructor builds a
     * carpooler with user_id equal to wazer.id, which passes the filter in showCarpoolers.
     */
    public static class CarpoolerItem implements CarpoolerView.CarpoolerInfo {
        public final MyCarpooler carpooler;

        public CarpoolerItem(MyCarpooler carpooler) {
            this.carpooler = carpooler;
        }

        public CarpoolerItem(CarpoolUserData wazer) {
            this.carpooler = new MyCarpooler();
            this.carpooler.user_id = wazer.id;
            this.carpooler.wazer = wazer;
        }

        @Override
        public String getCarpoolerName() {
            return carpooler.wazer.getFirstName();
        }

        @Override
        public String getCarpoolerImageUrl() {
            return carpooler.wazer.getImage();
        }

        @Override
        public long getUserId() {
            return carpooler.wazer.id;
        }

        @Override
        public boolean wasPickedUp() {
            return false;
        }

        @Override
        public boolean isOkToCall() {
            return false;
        }

        @Override
        public int getCarpoolerType() {
            return -4;
        }

        @Override
        public boolean shouldDrawAttention() {
            return false;
        }

        @Override
        public boolean isMe() {
            return false;
        }

        public CarpoolUserData getCarpoolUserData() {
            return carpooler.wazer;
        }
    }

    /**
     * onReferralResult reports (false, false) on failure, (false, true) when onboarding is needed,
     * and (true, false) once a referral dialog was opened or acknowledged.
     */
    public interface ReferralCallback {
        void onResult(boolean showHomePage, boolean launchOnboarding);
    }

    /**
     * Returns a user friendly string if bonus should be applied
     * Otherwise returns null
     */
    public static String getOfferBonusString(Context context, OfferModel offerModel) {
        return buildBonusRewardString(context, offerModel.incentiveType, offerModel.incentiveItem);

    }

    public static String getRideBonusString(Context context, CarpoolModel carpoolModel) {
        return buildBonusRewardString(context, carpoolModel.incentiveType, carpoolModel.incentiveItem);
    }

    /**
     * Returns a text only for a pricing item of type 2 with subtype 101 or 102, a non-zero amount
     * and a currency code. Example: subtype 101, 250 minor units, USD, so centsToString formats
     * 250 and string 1943 wraps it. Subtype 103 leaves messageId 0 and returns null, as does any
     * other incentive type.
     */
    private static String buildBonusRewardString(Context context, int incentiveType, CarpoolPriceBreakdown.PriceBreakdownLine item) {

        Logger.debug("getBonusRewardString, incentiveType = " + incentiveType + (item == null ? " no incentive item" : " itemtype = " + item.type));

        int messageId = 0;
        int amount;
        String currencyCode;

        if (incentiveType == OfferModel.INCENTIVE_TYPE_PRICING_ITEM &&
                item != null && item.type == 2) {
            Logger.debug("getBonusRewardString subtype = " + item.subType);

            if (item.subType == 101) {

                messageId = 1943;
            } else if (item.subType == 102) {

                messageId = 1938;
            }

            amount = item.price_minor_units;
            currencyCode = item.currency_code;
        } else {
            amount = 0;
            currencyCode = null;
        }

        if (messageId !=0 && amount != 0 && currencyCode != null && !currencyCode.isEmpty()) {

            // Got a valid reward balance message - display it

            String str = CarpoolNativeManager.getInstance().centsToString(context, amount, null, currencyCode, true);
            return DisplayStrings.displayStringF(messageId, str);
        }

        return null;

    }

    public interface BooleanCallback {
        void onConfirm(boolean registered);
    }

    // Callback gets true if the user completed payment setup (or may snooze), false otherwise
    private static void showSetUpPaymentsPopup(final boolean snoozable, final BooleanCallback callback) {
        // The body shows the cached balance only when it contains a non-zero digit: 12.50 matches
        // and 0.00 does not, so a zero or missing balance uses string 5368. snoozable picks the
        // analytics names, the first button label and what the second button reports.
        final CarpoolNativeManager nm = CarpoolNativeManager.getInstance();
        AnalyticsEvent.create(snoozable ? "RW_SET_UP_PAYMENTS_SNOOZABLE_POPUP_SHOWN" : "RW_SET_UP_PAYMENTS_BLOCKING_POPUP_SHOWN").send();
        String balance = DisplayStrings.displayString(5368);
        String currentBalance = nm.getCachedBalance();
        if (currentBalance != null && currentBalance.matches(".*[1-9].*")) {
            // balance has a non-zero digit
            balance = String.format(DisplayStrings.displayString(5369), currentBalance);
        }
        Dialog dialog = MsgBox.openConfirmDialogJavaCallback(DisplayStrings.displayString(5364),
                balance,
                true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String analyticsEvent = snoozable ? "RW_SET_UP_PAYMENTS_SNOOZABLE_POPUP_CLICKED" : "RW_SET_UP_PAYMENTS_BLOCKING_POPUP_CLICKED";
                        // which == 0 opens payment settings under request code 25050 and waits:
                        // result code 2002 reports true and any other result false. The listener
                        // removes itself through a post rather than inside its own callback. The
                        // other button reports snoozable, so remind-me-later counts as true and a
                        // blocking cancel as false.
                        if (which == 0) {
                            AnalyticsEvent.create(analyticsEvent).put("ACTION", "SET_UP").send();
                            final BaseActivity host = AppService.getActiveActivity();
                            Intent intent = new Intent(host, SettingsPaymentMegabloxActivity.class);
                            host.addActivityResultCallback(new ActivityResultListener() {

                                @Override
                                public void onActivityResult(BaseActivity a, int requestCode, int resultCode, Intent data) {
                                    if (requestCode == 25050) {
                                        if (resultCode == 2002) {
                                            Logger.debug("OfferActivity: Extra checks for payments completed successfully");

                                            callback.onConfirm(true);
                                        } else {
                                            Logger.debug("OfferActivity: Extra checks for payments were not completed, rc=" + resultCode);

                                            callback.onConfirm(false);
                                        }
                                        final ActivityResultListener self = this;
                                        host.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                host.removeActivityResultCallback(self);
                                            }
                                        });
                                    }
                                }
                            });
                            host.startActivityForResult(intent, 25050);
                        } else {
                            AnalyticsEvent.create(analyticsEvent).put("ACTION", snoozable ? "REMIND_ME_LATER" : "CANCEL").send();
                            callback.onConfirm(snoozable);
                        }
                    }
                }, DisplayStrings.displayString(snoozable ? 5365 : 5366),
                DisplayStrings.displayString(5367),
                -1, "g_pay_popup_logo", null, true, true, false);
        // The logo is sized to its own bounds instead of the dialog's default image size.
        ImageView image = (ImageView) dialog.findViewById(R.id.confirmImage);
        ViewGroup.LayoutParams imageParams = image.getLayoutParams();
        imageParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        imageParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        image.setLayoutParams(imageParams);
    }

    /** Calls callback with true if payment registration is not required or already done.
     * Otherwise asks the registration status and, if registration is pending or incomplete,
     * shows the set up payments popup, which reports the result to the callback.
     * */
    public static void ensurePaymentsSetup(final BooleanCallback callback, String[] missingRequiredFields) {
        // Answers true without asking when config 21 is off, when no profile exists or when the
        // account is approved. Otherwise a progress popup covers the status request. Status 2
        // shows the blocking popup, 3 the snoozable one, and any other status confirms true.
        CarpoolNativeManager nm = CarpoolNativeManager.getInstance();

        if (!ConfigManager.getInstance().getConfigValueBool(21)) {
            callback.onConfirm(true);
            return;
        }

        CarpoolUserData carpoolProfile = nm.getCarpoolProfileNTV();
        if (carpoolProfile == null) {
            callback.onConfirm(true);
            return;
        }

        if (carpoolProfile.driver_payment_account_approved) {
            callback.onConfirm(true);
            return;
        }

        NativeManager.getInstance().OpenProgressPopup(null);
        nm.getPaymentRegistrationStatus(missingRequiredFields, new CarpoolNativeManager.RegistrationStatusCallback() {
            @Override
            public void onStatus(int registrationStatus) {
                NativeManager.getInstance().CloseProgressPopup();
                if (registrationStatus != 2 && registrationStatus != 3) {
                    callback.onConfirm(true);
                } else {
                    CarpoolUtils.showSetUpPaymentsPopup(registrationStatus == 3, callback);
                }
            }
        });
    }

    /**
     * Rows are the via points in order plus the destination last, so getCount is length + 1.
     * Riders are indexed by wazer id so that each via point's pickup and dropoff id lists can be
     * turned into names and pictures. Every row tap dismisses, starts the matching navigation and
     * then calls callback.onDone, even when row 0 only opens the share confirmation.
     */
    public static GridDialog showNavigationSheet(final BaseActivity activity, final CarpoolModel carpool, final TimeSlotModel timeSlot, final CarpoolNativeManager.DoneCallback callback) {
        List<RiderStateModel> activeRiders = carpool.getActivePax();
        final LongSparseArray<RiderStateModel> riders = new LongSparseArray<>(activeRiders.size());
        for (RiderStateModel rider : activeRiders) {
            riders.put(rider.getWazer().id, rider);
        }
        final DriveMatchLocationInfo[] viaPoints = carpool.getDrive_match_info().via_points;

        final CarpoolLocation destination = timeSlot.getDestination();
        final GridDialog dialog = new GridDialog(activity, DisplayStrings.displayString(2628), null, 1, true, R.layout.bottom_sheet_row_item_rider_images);
        dialog.setAdapter(new GridDialog.GridRowRenderer() {
            @Override
            public boolean isRowEnabled(int position) {
                return true;
            }

            @Override
            public View getRowView(GridView grid, int position, View convertView) {
                if (convertView == null) {
                    LayoutInflater layoutInflater = activity.getLayoutInflater();
                    convertView = layoutInflater.inflate(R.layout.bottom_sheet_row_item_rider_images, grid, false);
                }

                // The position equal to the via point count is the destination row, which shows
                // the destination's place name and a fixed icon.
                if (position == viaPoints.length) {
                    // Destination
                    ((TextView) convertView.findViewById(R.id.bottomSheetItemLabel)).setText(destination.placeName);
                    RidersImages ridersImages = (RidersImages) convertView.findViewById(R.id.bottomSheetItemRidersImages);
                    ridersImages.clear();
                    ridersImages.addResourceImage(R.drawable.destination_list_icon_big);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chooseRow(position);
                        }
                    });
                } else {
                    // Via point
                    DriveMatchLocationInfo point = viaPoints[position];
                    // The title depends on which lists are non-empty. Both gives 5034 with dropoff
                    // names first, only pickups gives 5032, only dropoffs gives 5033, and neither
                    // gives an empty title.
                    String pickupNames = namesOf(point.pickup_rider_ids);
                    String dropoffNames = namesOf(point.dropoff_rider_ids);
                    String title;
                    if (pickupNames != null && dropoffNames != null) {
                        title = DisplayStrings.displayStringF(5034, dropoffNames, pickupNames);
                    } else if (pickupNames != null) {
                        title = DisplayStrings.displayStringF(5032, pickupNames);
                    } else if (dropoffNames != null) {
                        title = DisplayStrings.displayStringF(5033, dropoffNames);
                    } else {
                        title = "";
                    }
                    ((TextView) convertView.findViewById(R.id.bottomSheetItemLabel)).setText(title);
                    TextView subtitleView = (TextView) convertView.findViewById(R.id.bottomSheetItemSubtitle);
                    // The subtitle is hidden when the point has no description and made visible
                    // again otherwise, since the row view may be recycled.
                    String address = point.location.getDescription();
                    if (address == null || address.isEmpty()) {
                        subtitleView.setVisibility(View.GONE);
                    } else {
                        subtitleView.setText(address);
                        subtitleView.setVisibility(View.VISIBLE);
                    }

                    RidersImages ridersImages = (RidersImages) convertView.findViewById(R.id.bottomSheetItemRidersImages);
                    ridersImages.clear();
                    ridersImages.setShadowDp(1);
                    ridersImages.setStrokeDp(0);
                    addRiderImages(point.pickup_rider_ids, ridersImages);
                    addRiderImages(point.dropoff_rider_ids, ridersImages);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chooseRow(position);
                        }
                    });
                }
                return convertView;
            }

            private String namesOf(long[] riderIds) {
                if (riderIds == null || riderIds.length == 0) {
                    return null;
                }
                String[] names = new String[riderIds.length];
                for (int i = 0; i < riderIds.length; ++i) {
                    // Every id in a point's lists must be among the active passengers, because the
                    // lookup is by wazer id; the name used is given_name.
                    names[i] = riders.get(riderIds[i]).getWazer().given_name;
                }
                return joinNames(names);
            }

            private void addRiderImages(long[] riderIds, RidersImages ridersImages) {
                if (riderIds == null || riderIds.length == 0) {
                    return;
                }
                for (long riderId : riderIds) {
                    ridersImages.addRiderImage(riders.get(riderId).getWazer().getImage());
                }
            }

            @Override
            public int getCount() {
                return viaPoints.length + 1; // via points and destination
            }

            @Override
            public void bindCell(int position, GridDialog.GridCell cell) {
            }

            @Override
            public void onItemClicked(int position) {
                chooseRow(position);
            }

            // Row 0 is the first via point, but it goes through confirmShareDriveAndStart, which
            // navigates to via point 0 only after YES. Rows 1 to length-1 navigate directly, and
            // the last row navigates to the destination with false.
            private void chooseRow(int position) {
                dialog.dismiss();
                CarpoolNativeManager cpnm = CarpoolNativeManager.getInstance();
                if (position == 0) {
                    CarpoolUtils.confirmShareDriveAndStart(carpool);
                } else if (position < viaPoints.length) {
                    cpnm.navigateToViaPoint(carpool.getId(), position);
                } else {
                    // position == viaPoints.length
                    cpnm.manualRideNavigateToDestination(carpool.getId(), false);
                }
                if (callback != null) {
                    callback.onDone();
                }
            }

        });
        dialog.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // nothing
            }
        });
        dialog.show();
        AnalyticsEvent.create("RW_NAVIGATION_AS_SHOWN").send();
        return dialog;
    }

    /**
     * Joins names with separator 5036 between items and 5037 before the last one. Example: [A, B,
     * C] gives A, 5036, B, 5037, C. [A, B] uses only 5037, a single name has no separator, and an
     * empty array gives an empty string.
     */
    public static String joinNames(String[] names) {
        final StringBuilder result = new StringBuilder();
        for (int i = 0; i < names.length; ++i) {
            if (i > 0) {
                if (i == names.length - 1) {
                    result.append(DisplayStrings.displayString(5037));
                } else {
                    result.append(DisplayStrings.displayString(5036));
                }
            }
            result.append(names[i]);
        }
        return result.toString();
    }

    /**
     * Show a dialog and run callbacks on the result of a referral activation/applying a referral.
     */
    public static void onReferralResult(final Context context, final String referralCode, final boolean suppressFailures, CarpoolNativeManager.CarpoolReferralResult result, ReferralCallback onAfterReferral) {
        // A null result counts as status -1. The flow fails unless the status is 1 or 13, or the
        // result is a non-public group referral with config 745 on. Failure closes the progress
        // popup, shows the status text unless suppressFailures is set, and reports (false, false).
        final int status = result == null ? -1 : result.status;
        final boolean joinGroup = result != null && !result.is_public && result.group_id != null && !result.group_id.isEmpty() && ConfigManager.getInstance().getConfigValueBool(745);

        Logger.info("onReferralResult: status = " + status);

        if (status != 1 &&
                status != 13 &&
                !joinGroup) {
            NativeManager.getInstance().CloseProgressPopup();
            if (!suppressFailures) {
                MsgBox.getInstance().OpenMessageBoxTimeoutJavaCb(getStatusText(status), null, DisplayStrings.displayString(511), 5, null, AppService.getAppContext().getResources().getDrawable(R.drawable.blocked_coupon_error_illustration));
            }
            onAfterReferral.onResult(false, false);
            return;
        }

        // Only onboarding value 1 continues. Otherwise the caller is told to launch onboarding,
        // and a refresh_user action is posted to the engine.
        boolean isDriverOnboarded = CarpoolNativeManager.getInstance().isDriverOnboarded() == 1;
        if (!isDriverOnboarded) {
            Logger.info("onReferralResult: not onboarded");
            onAfterReferral.onResult(false, true);
            NativeManager.Post(new Runnable() {
                @Override
                public void run() {
                    NativeManager.getInstance().ExecuteActionNTV("refresh_user");
                }
            });
            return;
        }

        // imageSize is 100dp in pixels: density 2.625 gives 262.5, which rounds to 263.
        // amount_micros divided by 10000 gives minor units, so 5000000 micros is passed to
        // centsToString as 500. Zero leaves amountFormatted null.
        int imageSize = Math.round(context.getResources().getDisplayMetrics().density * 100);
        final String currencyCode = result.currency_code;
        CarpoolNativeManager cm = CarpoolNativeManager.getInstance();
        final String amountFormatted = result.amount_micros == 0 ? null : cm.centsToString(context, result.amount_micros / 10000L, null, currencyCode, false);
        // Group path: fetch the group, then the referee picture, and only then show the join
        // dialog. A fetch error or null details shows the default error and reports (false,
        // false). The text depends on status 1 with or without an amount, and is 5664 otherwise.
        // Join adds the current profile as a member and opens the group settings with the returned
        // details; cancel only logs. The callback gets (true, false) once the dialog is opened,
        // before any button is pressed.
        if (joinGroup) {
            CarpoolNativeManager.getInstance().getGroupMembers(result.group_id, new CarpoolNativeManager.CarpoolGroupCallback() {
                @Override
                public void onGroup(int error, final CarpoolNativeManager.CarpoolGroupDetails details) {
                    if (error != 0 || details == null) {
                        CarpoolUtils.showMessageBox(null);
                        onAfterReferral.onResult(false, false);
                        return;
                    }
                    final String groupName = details.name;
                    final int groupIcon = SettingsCarpoolGroupsContent.getIconResource(details.icon_id);
                    final String title = DisplayStrings.displayStringF(5659, result.referee_name, groupName);
                    final String text = status == 1
                            ? (amountFormatted == null
                            ? DisplayStrings.displayStringF(5663)
                            : DisplayStrings.displayStringF(5662, amountFormatted))
                            : DisplayStrings.displayString(5664);
                    String buttonOk = DisplayStrings.displayString(5665);
                    String buttonCancel = DisplayStrings.displayString(5666);

                    final String imgURL = result.referee_image_url;
                    ImageLoader.getInstance().load(imgURL, (Bitmap) null,
                            new ImageLoader.ImageLoadTarget() {
                                @Override
                                public void onImage(Bitmap img) {
                                    NativeManager.getInstance().CloseProgressPopup();
                                    UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_JOIN_GROUP_POPUP_SHOWN)
                                            .put(UiAnalytics.EventParam.REFERRAL_CODE, referralCode)
                                            .send();
                                    MsgBox.openConfirmDialogJavaCallbackBitmap(title, text, true, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (which == 1) {
                                                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_JOIN_GROUP_POPUP_CLICKED)
                                                                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.JOIN)
                                                                .put(UiAnalytics.EventParam.REFERRAL_CODE, referralCode)
                                                                .send();
                                                        CarpoolNativeManager cm = CarpoolNativeManager.getInstance();
                                                        cm.addGroupMember(details.id, CarpoolUtils.getCarpoolProfile().id,
                                                                new CarpoolNativeManager.CarpoolGroupCallback() {
                                                                    @Override
                                                                    public void onGroup(int error, CarpoolNativeManager.CarpoolGroupDetails extraDetails) {
                                                                        if (error != 0) {
                                                                            CarpoolUtils.showMessageBox(null);
                                                                        } else {
                                                                            Intent intent = new Intent(context, SettingsCarpoolGroupActivity.class);
                                                                            intent.putExtra("group", extraDetails);
                                                                            context.startActivity(intent);
                                                                        }
                                                                    }
                                                                });
                                                    } else {
                                                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_JOIN_GROUP_POPUP_CLICKED)
                                                                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CANCEL)
                                                                .put(UiAnalytics.EventParam.REFERRAL_CODE, referralCode)
                                                                .send();
                                                    }
                                                }
                                            }, buttonOk, buttonCancel, -1, null, null, false, false, false,
                                            img == null ? null
                                                    : new CircleImageWithIcon(context, img, groupIcon),
                                            img == null ? null
                                                    : new FrameLayout.LayoutParams(imageSize, imageSize, Gravity.CENTER_HORIZONTAL),
                                            true, true);
                                    onAfterReferral.onResult(true, false);
                                }
                            });
                }
            });
        } else if (result.is_public) {
            NativeManager.getInstance().CloseProgressPopup();
            String title = DisplayStrings.displayString(2731);
            String body = DisplayStrings.displayStringF(2732, amountFormatted);
            String ok = DisplayStrings.displayString(2733);
            MsgBox.getInstance().OpenMessageBoxTimeoutJavaCb(title, body, ok, 5, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onAfterReferral.onResult(true, false);
                }
            });
        } else {
            // A non-public referral without a group: the title names the referee and includes the
            // amount when there is one. As in the group path, the referee image is framed in a
            // CircleImageWithIcon only when it loaded; with a null image the dialog shows no
            // picture.
            final String imgURL = result.referee_image_url;
            ImageLoader.getInstance().load(imgURL, (Bitmap) null,
                    new ImageLoader.ImageLoadTarget() {
                        @Override
                        public void onImage(Bitmap img) {
                            NativeManager.getInstance().CloseProgressPopup();
                            String title;
                            if (amountFormatted == null) {
                                title = DisplayStrings.displayStringF(4639, result.referee_name);
                            } else {
                                title = DisplayStrings.displayStringF(4638, result.referee_name, amountFormatted);
                            }
                            String text = DisplayStrings.displayString(4640);
                            String buttonOk = DisplayStrings.displayString(4641);
                            MsgBox.openConfirmDialogJavaCallbackBitmap(title, text, true, null,
                                    buttonOk, null, -1, null, null, false, false, false,
                                    img == null ? null
                                            : new CircleImageWithIcon(context, img, R.drawable.referral_join_car),
                                    img == null ? null
                                            : new FrameLayout.LayoutParams(imageSize, imageSize, Gravity.CENTER_HORIZONTAL),
                                    true, true);
                            onAfterReferral.onResult(true, false);
                        }
                    });
        }
    }
}
