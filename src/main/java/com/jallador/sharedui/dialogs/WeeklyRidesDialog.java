/*
 * Shows a slide-up sheet where the user picks the weekdays to ride with one partner in two
 * directions, and reports each choice to analytics and to a RideListener. onCreate inflates the
 * layout and wires the buttons in setUpViews. It then waits for the first global layout to bind
 * RideData into the name, photo and two DaySelectView rows, and to set up the send button. A tap
 * on a day goes through onDaySelected, which logs an event and, depending on the day's state,
 * opens a small GridDialog or a short-lived message, then recomputes the send button. Events built
 * through withRideParams carry the RideData counts whenever rideData is set.
 */
package com.jallador.sharedui.dialogs;

import static com.jallador.sharedui.ResourceIds.StringRes.CUI_WEEKLY_RIDES_CLOSE;
import static com.jallador.sharedui.ResourceIds.StringRes.CUI_WEEKLY_RIDES_CONFIRMED_ACTION_VIEW;
import static com.jallador.sharedui.ResourceIds.StringRes.CUI_WEEKLY_RIDES_DRIVER_TITLE;
import static com.jallador.sharedui.ResourceIds.StringRes.CUI_WEEKLY_RIDES_NEXT_ONE;
import static com.jallador.sharedui.ResourceIds.StringRes.CUI_WEEKLY_RIDES_NEXT_PD;
import static com.jallador.sharedui.ResourceIds.StringRes.CUI_WEEKLY_RIDES_OFFER_ACTION_VIEW;
import static com.jallador.sharedui.ResourceIds.StringRes.CUI_WEEKLY_RIDES_REASON_DISABLED;
import static com.jallador.sharedui.ResourceIds.StringRes.CUI_WEEKLY_RIDES_SUB_1;
import static com.jallador.sharedui.ResourceIds.StringRes.CUI_WEEKLY_RIDES_SUB_2;
import static com.jallador.sharedui.ResourceIds.StringRes.GENERIC_WEEKDAY_EVENING_PS;
import static com.jallador.sharedui.ResourceIds.StringRes.GENERIC_WEEKDAY_MORNING_PS;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics.EventBuilder;
import com.jallador.sharedui.UiAnalytics.EventName;
import com.jallador.sharedui.UiAnalytics.EventParam;
import com.jallador.sharedui.UiAnalytics.UiElement;
import com.jallador.sharedui.animation.GridDialog;
import com.jallador.sharedui.views.CircleBitmapDrawable;
import com.jallador.sharedui.views.CircleToggleView;
import com.jallador.sharedui.views.DaySelectView;

import java.util.Calendar;

/**
 * A sheet dialog presenting the days of the week for the home-to-work and work-to-home
 * directions, letting the user select the days they wish to ride.
 */
public class WeeklyRidesDialog extends Dialog {

    /**
     * Work-to-home row, reported as direction 2. It stays null until bindData runs, and
     * updateSendButton and the send handler dereference it.
     */
    private DaySelectView workToHomeDays;
    /**
     * Home-to-work row, reported as direction 1. Like workToHomeDays, it is assigned only in
     * bindData.
     */
    private DaySelectView homeToWorkDays;
    /**
     * Starts gone and transparent, and fades in and out opposite to closeButton as days are
     * enabled or disabled.
     */
    private View sendButton;
    private View closeButton;
    /**
     * Source of the labels, slot states and analytics counts. bindData dereferences it without a
     * check, while withRideParams tolerates null.
     */
    private RideData rideData;
    private RideListener listener;

    /**
     * Only stores the data; nothing is bound until the content view exists and has been laid out
     * in onCreate.
     */
    public WeeklyRidesDialog(Context context, RideData data, RideListener listener) {
        super(context, ResourceIds.StyleIds.SlideUpDialogWithKeyboard);
        this.rideData = data;
        this.listener = listener;
    }

    /**
     * Replaces the receiver of every callback. Each call site checks for null, so passing null
     * silences the callbacks.
     */
    public void setListener(RideListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the views first, then defers binding until the sheet's first layout pass.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.weekly_rides_sheet);
        setUpViews();

        final View layout = findViewById(ResourceIds.IdRes.weeklyRidesLayout);
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so bindData runs only once from here; later
                // rebinds go through setRideData.
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                bindData();
                updateSendButton();
            }
        });
    }

    /**
     * Logs the shown event after the dialog is actually on screen, with the current ride counts.
     */
    @Override
    public void show() {
        super.show();
        withRideParams(EventBuilder.of(EventName.RW_RECENT_PARTNER_WEEK_SHOWN)).send();
    }

    /**
     * Looks up the fixed controls and attaches their handlers; the day rows are wired later in
     * bindData.
     */
    private void setUpViews() {
        ScrollView scroll = (ScrollView) findViewById(ResourceIds.IdRes.weeklyRidesScrollView);
        sendButton = findViewById(ResourceIds.IdRes.weeklyRidesButtonSend);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle the case ride request is sent without a selection
                if (!homeToWorkDays.hasEnabledDay() && !workToHomeDays.hasEnabledDay()) {
                    // With nothing selected the tap is ignored: no event is logged and the sheet
                    // stays open.
                    return;
                }
                withRideParams(EventBuilder.of(EventName.RW_RECENT_PARTNER_WEEK_CLICKED))
                        .putElement(EventParam.ACTION, UiElement.NEXT).send();
                if (listener != null) {
                    // The listener gets this dialog before dismiss, so it can still read
                    // getSelectedDays.
                    listener.onSendClicked(WeeklyRidesDialog.this);
                }
                dismiss();
            }
        });
        // Hidden and at alpha 0, so the first call to updateSendButton that finds an enabled day
        // takes its fade-in path.
        sendButton.setVisibility(View.GONE);
        sendButton.setAlpha(0);

        closeButton = findViewById(ResourceIds.IdRes.weeklyRidesButtonClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withRideParams(EventBuilder.of(EventName.RW_RECENT_PARTNER_WEEK_CLICKED))
                        .putElement(EventParam.ACTION, UiElement.CANCEL).send();
                if (listener != null) {
                    listener.onDismissed();
                }
                dismiss();
            }
        });

        // Any touch on the area outside the sheet, starting with its first event, logs BACK,
        // notifies onDismissed and closes the sheet.
        View background = findViewById(ResourceIds.IdRes.weeklyRidesTouchOutside);
        background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                withRideParams(EventBuilder.of(EventName.RW_RECENT_PARTNER_WEEK_CLICKED))
                        .putElement(EventParam.ACTION, UiElement.BACK).send();
                if (listener != null) {
                    listener.onDismissed();
                }
                dismiss();
                return true; // Stop event propagation
            }
        });

        View image = findViewById(ResourceIds.IdRes.weeklyRidesImage);
        // Unlike close and send, the photo and chat taps only notify the listener and leave the
        // sheet open.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withRideParams(EventBuilder.of(EventName.RW_RECENT_PARTNER_WEEK_CLICKED))
                        .putElement(EventParam.ACTION, UiElement.USER_IMAGE).send();
                if (listener != null) {
                    listener.onImageClicked();
                }
            }
        });

        View chatButton= findViewById(ResourceIds.IdRes.weeklyRidesChatButton);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withRideParams(EventBuilder.of(EventName.RW_RECENT_PARTNER_WEEK_CLICKED))
                        .putElement(EventParam.ACTION, UiElement.CHAT).send();
                if (listener != null) {
                    listener.onChatClicked();
                }
            }
        });
    }

    /**
     * Rebinds the views at once, so it needs the content view set by onCreate. It does not call
     * updateSendButton, so the send label keeps the old count until the next day tap.
     */
    public void setRideData(RideData data) {
        rideData = data;
        bindData();
    }

    /**
     * Fills the static texts, starts the photo load and gives both day rows their states and click
     * routing. Every call creates new click listeners that replace the old ones.
     */
    private void bindData() {
        Localizer localizer = Localizer.getInstance();
        
        String name = rideData.getPartnerName();
        ((TextView) findViewById(ResourceIds.IdRes.weeklyRidesName)).setText(name);
        String title = localizer.getString(CUI_WEEKLY_RIDES_DRIVER_TITLE);
        ((TextView) findViewById(ResourceIds.IdRes.weeklyRidesSubtitleText)).setText(title);
        ((TextView) findViewById(ResourceIds.IdRes.weeklyRidesHomeToWorkTitle)).setText(
                localizer.getString(CUI_WEEKLY_RIDES_SUB_1));
        ((TextView) findViewById(ResourceIds.IdRes.weeklyRidesWorkToHomeTitle)).setText(
                localizer.getString(CUI_WEEKLY_RIDES_SUB_2));
        ((TextView) findViewById(ResourceIds.IdRes.weeklyRidesButtonCloseText))
                .setText(localizer.getString(CUI_WEEKLY_RIDES_CLOSE));
        final ImageView photo = (ImageView) findViewById(ResourceIds.IdRes.weeklyRidesImage);
        // Requests a 40dp square image. The callback may arrive later; a null bitmap falls back to
        // the round placeholder.
        localizer.loadImage(rideData.getPhotoUrl(), DisplayUtils.dpToPx(40), DisplayUtils.dpToPx(
                40), new Localizer.ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap image) {
                if (image != null) {
                    photo.setImageDrawable(new CircleBitmapDrawable(image, 0));
                } else {
                    photo.setImageDrawable(new CircleBitmapDrawable(photo.getContext(),
                            ResourceIds.DrawableRes.person_photo_placeholder, 0));
                }
            }
        });

        homeToWorkDays = (DaySelectView) findViewById(ResourceIds.IdRes.weeklyRidesHomeToWorkDayContainer);
        // Both rows use the same first weekday from RideData, so their columns line up.
        homeToWorkDays.setFirstDayOfWeek(rideData.getFirstDayOfWeek());
        // Each state click is forwarded to onDaySelected, tagged with direction 1 for this row.
        homeToWorkDays.setDayStates(rideData.getHomeToWorkSlots(), new CircleToggleView.StateClickListener() {
            @Override
            public void onStateClicked(int state, int day) {
                onDaySelected(state, day, 1);
            }
        });
        workToHomeDays = (DaySelectView) findViewById(ResourceIds.IdRes.weeklyRidesWorkToHomeDayContainer);
        workToHomeDays.setFirstDayOfWeek(rideData.getFirstDayOfWeek());
        // Same wiring as the home-to-work row, tagged with direction 2.
        workToHomeDays.setDayStates(rideData.getWorkToHomeSlots(), new CircleToggleView.StateClickListener() {
            @Override
            public void onStateClicked(int state, int day) {
                onDaySelected(state, day, 2);
            }
        });
    }

    /**
     * Callback interface for the choices made in the sheet dialog by the user
     */
    public static interface RideListener {
        /**
         * Each callback is invoked only after its analytics event has been sent.
         */
        void onImageClicked();

        void onChatClicked();

        /**
         * Receives the dialog so the handler can call getSelectedDays before the sheet closes.
         */
        void onSendClicked(WeeklyRidesDialog dialog);

        /**
         * day and direction are the same values that onDaySelected received, and that
         * getSlotDescription also takes.
         */
        void onOfferViewed(int day, int direction);

        void onRideViewed(int day, int direction);

        void onDismissed();
    }

    /**
     * Supplies everything the sheet shows. The five counts feed only the analytics parameters.
     */
    public static interface RideData {
        public String getPartnerName();

        public String getPhotoUrl();

        public int getFirstDayOfWeek();

        /**
         * direction is 1 or 2. dayIndex is 0-based, counted from Sunday.
         */
        public String getSlotDescription(int direction, int dayIndex);

        /**
         * One state per day, handed unchanged to DaySelectView.setDayStates for this direction.
         */
        public int[] getHomeToWorkSlots();

        public int[] getWorkToHomeSlots();

        public int getTotalCount();
        public int getIncomingCount();
        public int getConfirmedCount();
        public int getDisabledCount();
        public int getOutgoingCount();
    }

    /**
     * Chooses the reaction by the clicked state, then always recomputes the send button, so ON and
     * OFF toggles update its label. CONFIRMED logs only the event sent inside showConfirmedDialog.
     */
    public void onDaySelected(int state, int dayIndex, int direction) {
        if (state == CircleToggleView.STATE_CONFIRMED) {
            String label = formatSlotLabel(direction, dayIndex);
            showConfirmedDialog(label, dayIndex, direction);
        } else if (state == CircleToggleView.STATE_DISABLED) {
            withRideParams(EventBuilder.of(EventName.RW_RECENT_PARTNER_WEEK_CLICKED))
                    .putElement(EventParam.ACTION, UiElement.DISABLED_TIME_SLOT).send();
            // A per-slot explanation is preferred; if it is null or empty, the generic disabled
            // reason is shown instead.
            String message = rideData.getSlotDescription(direction, dayIndex);
            if (message == null || message.isEmpty()) {
                message = Localizer.getInstance().getString(CUI_WEEKLY_RIDES_REASON_DISABLED);
            }
            // A cancelable message that closes itself 2000 ms later through a callback posted on
            // the scroll view; the user may close it sooner.
            final ProgressBarDialog dialog = new ProgressBarDialog(getContext(), message, 0);
            dialog.setWrapContent(true);
            dialog.setCancelable(true);
            dialog.show();
            findViewById(ResourceIds.IdRes.weeklyRidesScrollView).postDelayed(new Runnable() {
                public void run() {
                    dialog.dismiss();
                }
            }, 2000);
        } else if (state == CircleToggleView.STATE_OFFERED) {
            // An offered slot opens the pending menu, and a pending slot opens the offer menu.
            // Both first log PENDING_TIME_SLOT.
            withRideParams(EventBuilder.of(EventName.RW_RECENT_PARTNER_WEEK_CLICKED))
                    .putElement(EventParam.ACTION, UiElement.PENDING_TIME_SLOT).send();
            String label = formatSlotLabel(direction, dayIndex);
            showPendingDialog(label, dayIndex, direction);
        } else if (state == CircleToggleView.STATE_PENDING) {
            withRideParams(EventBuilder.of(EventName.RW_RECENT_PARTNER_WEEK_CLICKED))
                    .putElement(EventParam.ACTION, UiElement.PENDING_TIME_SLOT).send();
            String label = formatSlotLabel(direction, dayIndex);
            showOfferDialog(label, dayIndex, direction);
        } else if (state == CircleToggleView.STATE_ON) {
            // ON and OFF only log here; the toggle itself is handled inside the day view.
            withRideParams(EventBuilder.of(EventName.RW_RECENT_PARTNER_WEEK_CLICKED))
                    .putElement(EventParam.ACTION, UiElement.SELECT_TIME_SLOT).send();
        } else if (state == CircleToggleView.STATE_OFF) {
            withRideParams(EventBuilder.of(EventName.RW_RECENT_PARTNER_WEEK_CLICKED))
                    .putElement(EventParam.ACTION, UiElement.DESELECT_TIME_SLOT).send();
        }
        updateSendButton();
    }

    /**
     * Shows the send button when either row has an enabled day, otherwise restores the close
     * button. For example, 2 home-to-work days plus 1 work-to-home day give 3, which is formatted
     * into NEXT_PD; exactly 1 uses NEXT_ONE.
     */
    public void updateSendButton() {
        boolean showButton = homeToWorkDays.hasEnabledDay() || workToHomeDays.hasEnabledDay();
        if (showButton) {
            // The fade-in starts only when the button is not already fully shown, so repeated taps
            // do not restart it.
            if (sendButton.getAlpha() < 1 || sendButton.getVisibility() != View.VISIBLE) {
                sendButton.clearAnimation();
                // Clearing the listener keeps the hide path's listener from setting the button to
                // GONE after this fade-in.
                sendButton.animate().alpha(1).setListener(null);
                sendButton.setVisibility(View.VISIBLE);
                // The close button fades out 100 ms later, so the two buttons cross-fade.
                closeButton.animate().alpha(0).setStartDelay(100);
            }
            int numRides = homeToWorkDays.countEnabledDays() + workToHomeDays.countEnabledDays();
            if (numRides == 1) {
                ((TextView) findViewById(ResourceIds.IdRes.weeklyRidesButtonSendText))
                        .setText(Localizer.getInstance().getString(CUI_WEEKLY_RIDES_NEXT_ONE));
            } else {
                ((TextView) findViewById(ResourceIds.IdRes.weeklyRidesButtonSendText))
                        .setText(Localizer.getInstance().getString(CUI_WEEKLY_RIDES_NEXT_PD,
                                new Object[] {numRides}));
            }
        } else {
            // The fade-out starts only from the fully shown state.
            if (sendButton.getAlpha() == 1 && sendButton.getVisibility() == View.VISIBLE) {
                sendButton.clearAnimation();
                sendButton.animate().alpha(0).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // nothing
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Turning GONE only after the fade keeps the button visible while it
                        // becomes transparent.
                        sendButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled fade-out, for example one cut off by a new fade-in, still
                        // leaves the button GONE; the fade-in path sets it VISIBLE again after
                        // starting its animation.
                        sendButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // nothing
                    }
                });
                closeButton.animate().alpha(1).setStartDelay(100);
            }
        }
    }

    /**
     * Adds the incoming, confirmed, disabled, outgoing and total counts as longs and returns the
     * same builder for chaining. When rideData is null, the event is sent without counts.
     */
    private EventBuilder withRideParams(EventBuilder builder) {
        if (rideData != null) {
            builder
                    .putLong(EventParam.INCOMING, rideData.getIncomingCount())
                    .putLong(EventParam.CONFIRMED, rideData.getConfirmedCount())
                    .putLong(EventParam.DISABLED, rideData.getDisabledCount())
                    .putLong(EventParam.OUTGOING, rideData.getOutgoingCount())
                    .putLong(EventParam.TOTAL, rideData.getTotalCount());
        }
        return builder;
    }

    /**
     * Reached through Dialog cancellation rather than the close button, which calls dismiss
     * directly. It logs CANCEL before closing and notifies onDismissed afterwards.
     */
    @Override
    public void cancel() {
        withRideParams(EventBuilder.of(EventName.RW_RECENT_PARTNER_WEEK_CLICKED))
                .putElement(EventParam.ACTION, UiElement.CANCEL).send();
        super.cancel();
        if (listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * Index 0 holds the home-to-work selection and index 1 the work-to-home selection. The rows
     * are looked up by id again rather than read from the fields.
     */
    public boolean[][] getSelectedDays() {
        DaySelectView homeToWorkDays = (DaySelectView) findViewById(
                ResourceIds.IdRes.weeklyRidesHomeToWorkDayContainer);
        DaySelectView workToHomeDays = (DaySelectView) findViewById(
                ResourceIds.IdRes.weeklyRidesWorkToHomeDayContainer);
        return new boolean[][] {
                homeToWorkDays.getSelectedDays(), workToHomeDays.getSelectedDays()
        };
    }

    /**
     * Direction 1 picks the morning template and any other value the evening one. Day index 0 is
     * Sunday and Calendar.SUNDAY is 1, hence day+1. For example, index 3 sets DAY_OF_WEEK to 4,
     * Wednesday, within the current week of the calendar.
     */
    private String formatSlotLabel(int direction, int day) {
        int labelId = direction == 1
                ? GENERIC_WEEKDAY_MORNING_PS : GENERIC_WEEKDAY_EVENING_PS;
        String label = Localizer.getInstance().getString(labelId);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, day+1);
        // The localized template must contain a format specifier that takes the formatted date.
        return String.format(label, DisplayUtils.formatDate(calendar.getTimeInMillis()));
    }
    
    /**
     * One-row menu titled with the slot label. Tapping the row closes it, logs VIEW_RIDE and calls
     * onRideViewed. Its events carry no ride counts.
     */
    private void showConfirmedDialog(String label, final int dayIndex, final int direction) {
        EventBuilder.of(EventName.RW_RECENT_PARTNER_TIME_SLOT_AS_SHOWN)
                .putElement(EventParam.STATUS, UiElement.CONFIRMED).send();
        final String[] texts = new String[] {
                Localizer.getInstance().getString(CUI_WEEKLY_RIDES_CONFIRMED_ACTION_VIEW)
        };
        final GridDialog dialog = new GridDialog(getContext(), label, GridDialog.ListStyle.COLUMN_TEXT);
        dialog.setAdapter(new GridDialog.ListAdapter() {
            @Override
            public int getCount() {
                return texts.length;
            }

            @Override
            public void bindCell(int position, GridDialog.GridCell cell) {
                cell.setText(texts[position]);
            }

            @Override
            public void onItemClick(int position) {
                dialog.dismiss();
                EventBuilder.of(EventName.RW_RECENT_PARTNER_TIME_SLOT_AS_CLICKED)
                        .putElement(EventParam.ACTION, UiElement.VIEW_RIDE).send();
                if (listener != null) {
                    listener.onRideViewed(dayIndex, direction);
                }
            }
        });
        dialog.show();
    }

    /**
     * One-row menu logged with status INCOMING. Row 0 closes it, logs VIEW_OFFER and calls
     * onOfferViewed.
     */
    private void showOfferDialog(String label, final int dayIndex, final int direction) {
        EventBuilder.of(EventName.RW_RECENT_PARTNER_TIME_SLOT_AS_SHOWN)
                .putElement(EventParam.STATUS, UiElement.INCOMING).send();
        final String[] texts = new String[] {
                Localizer.getInstance().getString(CUI_WEEKLY_RIDES_OFFER_ACTION_VIEW),
        };
        final GridDialog dialog = new GridDialog(getContext(), label, GridDialog.ListStyle.COLUMN_TEXT);
        dialog.setAdapter(new GridDialog.ListAdapter() {
            @Override
            public int getCount() {
                return texts.length;
            }

            @Override
            public void bindCell(int position, GridDialog.GridCell cell) {
                cell.setText(texts[position]);
            }

            @Override
            public void onItemClick(int position) {
                dialog.dismiss();
                switch (position) {
                    case 0:
                        EventBuilder.of(EventName.RW_RECENT_PARTNER_TIME_SLOT_AS_CLICKED)
                                .putElement(EventParam.ACTION, UiElement.VIEW_OFFER).send();
                        if (listener != null) {
                            listener.onOfferViewed(dayIndex, direction);
                        }
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Logged with status PENDING. It reuses the offer action text, and row 0 behaves exactly as in
     * showOfferDialog.
     */
    private void showPendingDialog(String label, final int dayIndex, final int direction) {
        EventBuilder.of(EventName.RW_RECENT_PARTNER_TIME_SLOT_AS_SHOWN)
                .putElement(EventParam.STATUS, UiElement.PENDING).send();
        final String[] texts = new String[] {
                Localizer.getInstance().getString(CUI_WEEKLY_RIDES_OFFER_ACTION_VIEW)
        };
        final GridDialog dialog = new GridDialog(getContext(), label, GridDialog.ListStyle.COLUMN_TEXT);
        dialog.setAdapter(new GridDialog.ListAdapter() {
            @Override
            public int getCount() {
                return texts.length;
            }

            @Override
            public void bindCell(int position, GridDialog.GridCell cell) {
                cell.setText(texts[position]);
            }

            @Override
            public void onItemClick(int position) {
                dialog.dismiss();
                switch (position) {
                    case 0:
                        EventBuilder.of(EventName.RW_RECENT_PARTNER_TIME_SLOT_AS_CLICKED)
                                .putElement(EventParam.ACTION, UiElement.VIEW_OFFER).send();
                        if (listener != null) {
                            listener.onOfferViewed(dayIndex, direction);
                        }
                        break;
                    case 1:
                        EventBuilder.of(EventName.RW_RECENT_PARTNER_TIME_SLOT_AS_CLICKED)
                                .putElement(EventParam.ACTION, UiElement.CANCEL).send();
                        break;
                }
            }
        });
        dialog.show();
    }

    // The same, under the names that the app's screens call.
    public void setRideListener(RideListener listener) {
        setListener(listener);
    }
}
