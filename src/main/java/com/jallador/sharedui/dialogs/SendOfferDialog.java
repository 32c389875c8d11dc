/*
 * Shows a slide-up confirmation sheet for sending or accepting a ride offer, with every label,
 * time and photo taken from an OfferDataSource. onCreate sets the layout and then runs three steps
 * in order: loadTimes copies the time bounds into fields, setupListeners wires the message field
 * and buttons, and bindViews fills the views, calling showTimeRange when needed, which reads the
 * copied fields. The selected count and the isIncoming flag decide which rows are visible, the
 * send button's colour and which analytics event name is used. Send hands the dialog itself to
 * SendOfferCallback.onSend, so the receiver can read getMessage, getFromTime and getToTime before
 * the sheet is dismissed.
 */
package com.jallador.sharedui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
import com.jallador.sharedui.views.CircleBitmapDrawable;
import com.jallador.sharedui.views.OvalButton;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SendOfferDialog extends Dialog {
    /**
     * Chosen time bounds in epoch milliseconds, as formatTime treats them. They stay at Java's
     * default 0 unless the offer has a time range, because loadTimes only fills them in that case.
     */
    private long toTime;
    private long fromTime;
    /**
     * Built once in the constructor and reused by every formatTime call.
     */
    private DateFormat timeFormat;
    private final OfferDataSource offer;
    private SendOfferCallback callback;
    private long minTime;
    private long maxTime;
    /**
     * Supplies all display text and state. Its getters are called again each time a view is bound
     * or an event is sent; only the four time bounds are copied into fields, by loadTimes.
     */
    public interface OfferDataSource {
        long getTime(TimeBound bound);
        String getTitle();
        String getPayTitle();
        String getPayText();
        String getTimeRangeTitle();
        boolean hasTimeRange();
        int getSelectedCount();
        String getPickupTitle();
        String getPickupText();
        String getDropOffTitle();
        String getDropOffText();
        String getMessageHint();
        String getPhotoUrl();
        String getGroupPickupTitle();
        String getGroupPickupText();
        boolean isIncoming();
        String getCancelText();
        String getSendText();
        String getOfferId();
        String getRankingId();
        String getPaySubtext();
    }
    /**
     * Keys for OfferDataSource.getTime; FROM is also read on its own when bindViews shows a single
     * time instead of a range.
     */
    public enum TimeBound {
        MIN, FROM, TO, MAX;
    }
    /**
     * onSend receives the dialog so that getMessage and the time getters can be read. Both
     * callbacks run before dismiss(), while the views still exist.
     */
    public interface SendOfferCallback {
        void onCancel();
        void onSend(SendOfferDialog dialog);
    }
    public SendOfferDialog(Context context, OfferDataSource offer, SendOfferCallback callback) {
        super(context, ResourceIds.StyleIds.SlideUpDialogWithKeyboard);
        this.offer = offer;
        this.callback = callback;
        // getTimeFormat follows the device's locale and 12/24-hour setting, and the formatter is
        // set to the default time zone read from Calendar.
        TimeZone tz = Calendar.getInstance().getTimeZone();
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        timeFormat.setTimeZone(tz);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.send_offer_dialog);
        // The order matters: loadTimes must set fromTime and toTime before bindViews can call
        // showTimeRange, and both later steps need the content view set just above.
        loadTimes();
        setupListeners();
        bindViews();
    }
    private void loadTimes() {
        if (offer.hasTimeRange()) {
            minTime = offer.getTime(TimeBound.MIN);
            maxTime = offer.getTime(TimeBound.MAX);
            fromTime = offer.getTime(TimeBound.FROM);
            toTime = offer.getTime(TimeBound.TO);
        }
    }
    private void setupListeners() {
        final ScrollView scroll = (ScrollView) findViewById(ResourceIds.IdRes.sendOfferScroll);
        final EditText text = (EditText) findViewById(ResourceIds.IdRes.sendOfferMessageText);
        text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press schedules the scroll. Returning false leaves the event
                // unhandled, so the EditText still processes the touch itself and can take focus.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Scroll to the bottom after a short delay so the message field stays visible.
                    scroll.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The target y is the full measured height of the scroll content,
                            // which brings the bottom edge into view.
                            scroll.smoothScrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
                        }
                    }, 300);
                }
                return false;
            }
        });
        text.setHint(offer.getMessageHint());
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The background switches between the empty and filled styles after every edit, so
                // clearing the field brings the empty look back.
                if (s.toString().isEmpty()) {
                    text.setBackgroundResource(ResourceIds.DrawableRes.message_bg_empty);
                } else {
                    text.setBackgroundResource(ResourceIds.DrawableRes.message_bg_full);
                }
            }
        });
        findViewById(ResourceIds.IdRes.sendOfferButtonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel logs a CANCEL action, calls onCancel and then dismisses. dismiss() does
                // not pass through the cancel() override, so no second BACK event is logged.
                EventBuilder.of(eventType())
                        .put(EventParam.OFFER_ID, offer.getOfferId())
                        .putElement(EventParam.ACTION, UiElement.CANCEL)
                        .put(EventParam.RANKING_ID, offer.getRankingId()).send();
                if (callback != null)
                    callback.onCancel();
                dismiss();
            }
        });
        findViewById(ResourceIds.IdRes.sendOfferButtonSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is ACCEPT for incoming offers and SEND otherwise. onSend runs before
                // dismiss() so the callback can still read the message field.
                EventBuilder.of(eventType())
                        .put(EventParam.OFFER_ID, offer.getOfferId())
                        .putElement(EventParam.ACTION, offer.isIncoming() ? UiElement.ACCEPT : UiElement.SEND)
                        .put(EventParam.RANKING_ID, offer.getRankingId()).send();
                if (callback != null)
                    callback.onSend(SendOfferDialog.this);
                dismiss();
            }
        });
        findViewById(ResourceIds.IdRes.sendOfferTouchOutside).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener does not check the action type, so the first touch event that
                // reaches this area logs BACK with the selected count and dismisses the dialog;
                // returning true consumes the event.
                EventBuilder.of(eventType())
                        .put(EventParam.OFFER_ID, offer.getOfferId())
                        .putElement(EventParam.ACTION, UiElement.BACK)
                        .putLong(EventParam.NUM_SELECTED, offer.getSelectedCount())
                        .put(EventParam.RANKING_ID, offer.getRankingId()).send();
                dismiss();
                return true;
            }
        });
    }
    private void bindViews() {
        ((TextView) findViewById(ResourceIds.IdRes.bottomSheetTitle)).setText(offer.getTitle());
        ((TextView) findViewById(ResourceIds.IdRes.sendOfferPayTitle)).setText(offer.getPayTitle());
        ((TextView) findViewById(ResourceIds.IdRes.sendOfferPayText)).setText(offer.getPayText());
        ((TextView) findViewById(ResourceIds.IdRes.sendOfferTimeRangeTitle)).setText(offer.getTimeRangeTitle());
        // A null subtext hides its row; any non-null value, even an empty one, shows it.
        String paySubtext = offer.getPaySubtext();
        if (paySubtext != null) {
            ((TextView) findViewById(ResourceIds.IdRes.sendOfferPaySubtext)).setText(paySubtext);
            findViewById(ResourceIds.IdRes.sendOfferPaySubtext).setVisibility(View.VISIBLE);
        } else {
            findViewById(ResourceIds.IdRes.sendOfferPaySubtext).setVisibility(View.GONE);
        }
        // With 0 or 1 selected and no time range, a single FROM time is formatted straight from
        // the data source. With 1 selected and a range, or with 2 or more selected, showTimeRange
        // formats the loaded fromTime and toTime. For example, count 1 with hasTimeRange true
        // gives a range, while count 1 with hasTimeRange false gives a single time.
        boolean areBothTimesShown = offer.hasTimeRange() && offer.getSelectedCount() == 1;
        if (!areBothTimesShown && offer.getSelectedCount() <= 1) {
            String timeText = formatTime(offer.getTime(TimeBound.FROM));
            ((TextView) findViewById(ResourceIds.IdRes.sendOfferTimeRangeText)).setText(timeText);
        } else {
            showTimeRange((TextView) findViewById(ResourceIds.IdRes.sendOfferTimeRangeText));
        }
        // For a group (more than one selected), the group pickup texts are used and the drop-off
        // and message rows are hidden.
        if (offer.getSelectedCount() > 1) {
            ((TextView) findViewById(ResourceIds.IdRes.sendOfferPickupTitle)).setText(offer.getGroupPickupTitle());
            ((TextView) findViewById(ResourceIds.IdRes.sendOfferPickupText)).setText(offer.getGroupPickupText());
            findViewById(ResourceIds.IdRes.sendOfferDropOffLayout).setVisibility(View.GONE);
            findViewById(ResourceIds.IdRes.sendOfferMessageLayout).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(ResourceIds.IdRes.sendOfferPickupTitle)).setText(offer.getPickupTitle());
            ((TextView) findViewById(ResourceIds.IdRes.sendOfferPickupText)).setText(offer.getPickupText());
            ((TextView) findViewById(ResourceIds.IdRes.sendOfferDropOffTitle)).setText(offer.getDropOffTitle());
            ((TextView) findViewById(ResourceIds.IdRes.sendOfferDropOffText)).setText(offer.getDropOffText());
        }
        // Asks the container to lay out again after its texts and the drop-off row's visibility
        // have changed.
        findViewById(ResourceIds.IdRes.pickupDropoffContainer).requestLayout();
        ((TextView) findViewById(ResourceIds.IdRes.sendOfferButtonCancelText)).setText(offer.getCancelText());
        ((TextView) findViewById(ResourceIds.IdRes.sendOfferButtonSendText)).setText(offer.getSendText());
        final ImageView messageImage = (ImageView) findViewById(ResourceIds.IdRes.sendOfferMessageImage);
        // The photo is requested at 40dp by 40dp. A null bitmap falls back to the placeholder
        // drawable, and both are wrapped in CircleBitmapDrawable.
        Localizer.getInstance().loadImage(offer.getPhotoUrl(), DisplayUtils.dpToPx(40), DisplayUtils.dpToPx(40), new Localizer.ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    messageImage.setImageDrawable(new CircleBitmapDrawable(bitmap, 0));
                } else {
                    messageImage.setImageDrawable(
                            new CircleBitmapDrawable(
                                    messageImage.getContext(), ResourceIds.DrawableRes.person_photo_placeholder, 0));
                }
            }
        });

        // Incoming offers get a green title and send button and always hide the message row.
        // Outgoing offers show the message row only for a single selection; a group has already
        // hidden it, and a count of 0 keeps the layout's default visibility.
        if (offer.isIncoming()) {
            int greenColor = getContext().getResources().getColor(ResourceIds.ColorRes.BottleGreen500);
            ((TextView) findViewById(ResourceIds.IdRes.bottomSheetTitle)).setTextColor(greenColor);
            OvalButton sendOfferButtonSend = (OvalButton) findViewById(ResourceIds.IdRes.sendOfferButtonSend);
            sendOfferButtonSend.setColor(greenColor);
            sendOfferButtonSend.setShadowColor(getContext().getResources().getColor(ResourceIds.ColorRes.BottleGreen500shadow));
            findViewById(ResourceIds.IdRes.sendOfferMessageLayout).setVisibility(View.GONE);
        } else {
            if (offer.getSelectedCount() == 1) {
                findViewById(ResourceIds.IdRes.sendOfferMessageLayout).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Incoming is checked before group size, so an incoming offer with 3 selected still logs
     * RW_CONFIRM_INCOMING_OFFER_CLICKED; only outgoing offers are split by count.
     */
    private EventName eventType() {
        return offer.isIncoming() ? EventName.RW_CONFIRM_INCOMING_OFFER_CLICKED :
                offer.getSelectedCount() > 1 ? EventName.RW_CONFIRM_GROUP_SEND_CLICKED :
                        EventName.RW_CONFIRM_SEND_OFFER_CLICKED;
    }
    @Override
    public void show() {
        // The shown event is logged only for a single selection, and before super.show() creates
        // and displays the dialog; group and empty selections are shown without it.
        if (offer.getSelectedCount() == 1) {
            EventBuilder.of(offer.isIncoming() ?
                    EventName.RW_CONFIRM_INCOMING_OFFER_SHOWN :
                    EventName.RW_CONFIRM_SEND_OFFER_SHOWN)
                    .put(EventParam.OFFER_ID, offer.getOfferId())
                    .put(EventParam.RANKING_ID, offer.getRankingId()).send();
        }
        super.show();
    }

    private String formatTime(long time) {
        return timeFormat.format(new Date(time));
    }
    /**
     * Uses the fields set by loadTimes rather than the data source, and passes both formatted
     * times into a localized two-argument template.
     */
    private void showTimeRange(TextView text) {
        String timeFrom = formatTime(fromTime);
        String timeTo = formatTime(toTime);
        String timeRange = null;
        if (timeFrom != null && timeTo != null) {
            timeRange = Localizer.getInstance().get(ResourceIds.StringRes.CUI_SEND_OFFER_DIALOG_TIME_RANGE_PS_PS, timeFrom, timeTo);
        }
        text.setText(timeRange);
    }
    /**
     * Returns the bound loaded in onCreate, or 0 if the offer has no time range or onCreate has
     * not run yet.
     */
    public long getFromTime() {
        return fromTime;
    }
    public long getToTime() {
        return toTime;
    }
    /**
     * Reads the live text of the message field, so it needs the content view set in onCreate; the
     * text is returned even when the message row is hidden.
     */
    public String getMessage() {
        return ((EditText) findViewById(ResourceIds.IdRes.sendOfferMessageText)).getText().toString();
    }
    /**
     * A back press or any other cancel logs a BACK action here before the normal cancel. The
     * buttons and the outside area call dismiss() instead and log their own events.
     */
    @Override
    public void cancel() {
        EventBuilder.of(eventType()).put(EventParam.OFFER_ID, offer.getOfferId())
                .putElement(EventParam.ACTION, UiElement.BACK)
                .put(EventParam.RANKING_ID, offer.getRankingId()).send();
        super.cancel();
    }
}
