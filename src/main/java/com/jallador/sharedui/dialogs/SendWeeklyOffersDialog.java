/*
 * Shows a confirmation sheet for sending weekly ride offers. It holds a price row that can switch
 * to a free-ride text, one row per offer slot grouped under label headers, an avatar and an
 * optional message. onCreate inflates the layout, setUpViews wires the buttons and switch, and
 * populateSummary fills the price row and slot list; the free-switch handler relies on
 * priceValueView, which populateSummary assigns in that same onCreate. Each slot row opens
 * TimeRangeDialog2 and writes the picked times back into the caller's OfferSlot. Send passes the
 * dialog to SendOffersListener.onSend so the caller can read getMessage and isFreeRideSelected.
 */
package com.jallador.sharedui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.views.CircleBitmapDrawable;
import com.jallador.sharedui.views.SwitchView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SendWeeklyOffersDialog extends Dialog {
    private final WeeklyOffersData offerData;
    private SendOffersListener listener;
    private TextView priceValueView;
    private SwitchView freeSwitch;
    private DateFormat timeFormat;
    private String[] weekdayNames;

    public SendWeeklyOffersDialog(Context ctx, WeeklyOffersData offerData, SendOffersListener listener) {
        super(ctx, ResourceIds.StyleIds.SlideUpDialogWithKeyboard);
        this.offerData = offerData;
        this.listener = listener;
        TimeZone tz = Calendar.getInstance().getTimeZone();
        // Times follow the context's 12/24-hour setting in the default time zone, while weekday
        // names come from the Localizer's locale.
        timeFormat = android.text.format.DateFormat.getTimeFormat(ctx);
        timeFormat.setTimeZone(tz);
        // getShortWeekdays is indexed by the Calendar day constants, SUNDAY = 1 through SATURDAY =
        // 7, with index 0 empty; appendDayRange depends on this layout.
        weekdayNames = new DateFormatSymbols(Localizer.getInstance().getLocale()).getShortWeekdays();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RECENT_PARTNER_CONFIRM_SEND_SHOWN).send();
        setContentView(ResourceIds.LayoutRes.send_weekly_offers_dialog);
        setUpViews();
        // Runs after setUpViews and still inside onCreate, so priceValueView is set before the
        // dialog can deliver a click on the free row.
        populateSummary();
    }

    private void setUpViews() {
        final ScrollView scrollView = (ScrollView)findViewById(ResourceIds.IdRes.sendWeeklyOffersScroll);
        final EditText messageText = (EditText)findViewById(ResourceIds.IdRes.sendWeeklyOffersMessageText);
        messageText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press acts, and returning false below leaves the EditText's own
                // touch handling in place.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // scroll to the bottom after a short delay
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Scrolls to the full content height so the message box ends up in
                            // view; posting with a delay runs the scroll after this touch has been
                            // processed.
                            scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getMeasuredHeight());
                        }
                    }, 300);
                    UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RECENT_PARTNER_CONFIRM_SEND_CLICKED)
                            .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.MESSAGE_BOX)
                            .putLong(UiAnalytics.EventParam.NUM_OFFERS, offerData.getOfferCount()).send();
                }
                return false;
            }
        });
        messageText.setHint(Localizer.getInstance().getString(ResourceIds.StringRes.CONFIRMATION_SHEET_OUTGOING_MESSAGE_PLACEHOLDER));
        messageText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The background tracks whether the box holds any text and switches on every edit.
                if (s.toString().isEmpty())
                    messageText.setBackgroundResource(ResourceIds.DrawableRes.message_bg_empty);
                else
                    messageText.setBackgroundResource(ResourceIds.DrawableRes.message_bg_full);
            }
        });
        findViewById(ResourceIds.IdRes.sendWeeklyOffersButtonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RECENT_PARTNER_CONFIRM_SEND_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CANCEL)
                        .putLong(UiAnalytics.EventParam.NUM_OFFERS, offerData.getOfferCount()).send();
                if (listener != null)
                    listener.onCancelled();
                // Uses dismiss rather than cancel, so the cancel() override below does not log a
                // second CANCEL event.
                dismiss();
            }
        });
        findViewById(ResourceIds.IdRes.sendWeeklyOffersButtonSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RECENT_PARTNER_CONFIRM_SEND_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.SEND)
                        .putLong(UiAnalytics.EventParam.NUM_OFFERS, offerData.getOfferCount()).send();
                // Passes the dialog itself, before dismiss, so the listener can read getMessage
                // and isFreeRideSelected.
                if (listener != null)
                    listener.onSend(SendWeeklyOffersDialog.this);
                dismiss();
            }
        });

        findViewById(ResourceIds.IdRes.sendWeeklyOffersTouchOutside).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Fires on the first touch event of any kind in the outside area, not only a
                // press, and is logged as BACK; returning true consumes it.
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RECENT_PARTNER_CONFIRM_SEND_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.BACK)
                        .putLong(UiAnalytics.EventParam.NUM_OFFERS, offerData.getOfferCount()).send();
                dismiss();
                return true;
            }
        });

        // The price row reuses the changeable-value layout that slot rows also use, and its edit
        // button is hidden here because no edit handler is attached to the price.
        findViewById(ResourceIds.IdRes.sendWeeklyOffersPriceLayout).findViewById(ResourceIds.IdRes.changeableValueButton).setVisibility(View.GONE);

        Localizer localizer = Localizer.getInstance();
        ((TextView)findViewById(ResourceIds.IdRes.sendWeeklyOffersButtonCancelText)).setText(
                localizer.getString(ResourceIds.StringRes.CUI_WEEKLY_RIDES_CONFIRMATION_SHEET_CANCEL));
        ((TextView)findViewById(ResourceIds.IdRes.sendWeeklyOffersButtonSendText)).setText(
                localizer.getString(ResourceIds.StringRes.CUI_WEEKLY_RIDES_CONFIRMATION_SHEET_SEND));
        String noteText = localizer.getString(ResourceIds.StringRes.CUI_WEEKLY_RIDES_CONFIRMATION_SHEET_NOTE);
        // The note is optional: a null or empty localized string hides the view instead of leaving
        // a blank line.
        if (noteText != null && !noteText.isEmpty()) {
            ((TextView)findViewById(ResourceIds.IdRes.sendWeeklyOffersNote)).setText(noteText);
        } else {
            findViewById(ResourceIds.IdRes.sendWeeklyOffersNote).setVisibility(View.GONE);
        }

        freeSwitch = (SwitchView)findViewById(ResourceIds.IdRes.sendWeeklyOffersFreeSwitch);
        findViewById(ResourceIds.IdRes.sendWeeklyOffersFreeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RECENT_PARTNER_CONFIRM_SEND_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.OFFER_FREE_RIDE)
                        .putLong(UiAnalytics.EventParam.NUM_OFFERS, offerData.getOfferCount()).send();
                // Tapping anywhere on the row toggles the switch, and the price text follows the
                // new state; this checked state is what isFreeRideSelected reports later.
                freeSwitch.toggle();
                if (freeSwitch.isChecked())
                    priceValueView.setText(offerData.getFreeRideText());
                else
                    priceValueView.setText(offerData.getPriceText());
            }
        });
    }

    private void populateSummary() {
        Localizer localizer = Localizer.getInstance();
        int offerCount = offerData.getOfferCount();
        // Exactly one offer picks the singular strings; any other count, 0 included, uses the
        // plural ones with the count formatted into the title.
        if (offerCount == 1) {
            ((TextView)findViewById(ResourceIds.IdRes.sendWeeklyOffersTitle)).setText(localizer.getString(ResourceIds.StringRes.CUI_WEEKLY_RIDES_CONFIRMATION_SEND_OFFER));
            ((TextView)findViewById(ResourceIds.IdRes.sendWeeklyOffersFreeText)).setText(localizer.getString(ResourceIds.StringRes.CUI_WEEKLY_RIDES_CONFIRMATION_SHEET_FREE_RIDE));
        } else {
            ((TextView)findViewById(ResourceIds.IdRes.sendWeeklyOffersTitle)).setText(localizer.formatString(ResourceIds.StringRes.CUI_WEEKLY_RIDES_CONFIRMATION_SEND_OFFERS_PD, offerCount));
            ((TextView)findViewById(ResourceIds.IdRes.sendWeeklyOffersFreeText)).setText(localizer.getString(ResourceIds.StringRes.CUI_WEEKLY_RIDES_CONFIRMATION_SHEET_FREE_RIDES));
        }

        View priceLayout = findViewById(ResourceIds.IdRes.sendWeeklyOffersPriceLayout);
        ((TextView)priceLayout.findViewById(ResourceIds.IdRes.changeableValueTitle)).setText(
                localizer.getString(ResourceIds.StringRes.CUI_WEEKLY_RIDES_CONFIRMATION_YOU_GET));
        // Kept in a field because the free-switch handler swaps its text later.
        priceValueView = (TextView)priceLayout.findViewById(ResourceIds.IdRes.changeableValueText);
        priceValueView.setText(offerData.getPriceText());

        LayoutInflater inflater = getLayoutInflater();
        LinearLayout groupsLayout = (LinearLayout)findViewById(ResourceIds.IdRes.sendWeeklyOffersGroups);
        // Clears the container so that populating again does not duplicate rows.
        groupsLayout.removeAllViews();

        // A header is added whenever a slot's label differs from the previous slot's, so only
        // consecutive slots share one: labels A, A, B, A give headers A, B, A. Starting from the
        // empty string means a leading slot with an empty label gets no header, and labels must be
        // non-null for equals.
        String lastGroup = "";
        for (OfferSlot offerSlot : offerData.getOfferSlots()) {
            if (!offerSlot.label.equals(lastGroup)) {
                TextView groupHeader = (TextView)inflater.inflate(ResourceIds.LayoutRes.changeable_value_groups_container, groupsLayout, false);
                groupHeader.setText(localizer.formatString(ResourceIds.StringRes.CUI_WEEKLY_RIDES_CONFIRMATION_HEADER_TO_PS, offerSlot.label));
                groupsLayout.addView(groupHeader);
                lastGroup = offerSlot.label;
            }
            // attachToRoot false gives the row the container's layout params while it is bound,
            // before it is added.
            View v = inflater.inflate(ResourceIds.LayoutRes.changeable_value_layout, groupsLayout, false);
            bindOfferSlot(v, offerSlot);
            groupsLayout.addView(v);
            // Passing the root with no flag attaches the separator at once, so one follows every
            // slot, the last included.
            inflater.inflate(ResourceIds.LayoutRes.changeable_value_sep, groupsLayout);
        }

        final ImageView messageImage = (ImageView)findViewById(ResourceIds.IdRes.sendWeeklyOffersMessageImage);
        // The avatar is requested at 40dp square; a null bitmap falls back to the placeholder
        // photo, and both are drawn as circles.
        localizer.loadImage(offerData.getAvatarUrl(), DisplayUtils.dpToPx(40), DisplayUtils.dpToPx(40), new Localizer.ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                if (bitmap != null)
                    messageImage.setImageDrawable(new CircleBitmapDrawable(bitmap, 0));
                else
                    messageImage.setImageDrawable(
                            new CircleBitmapDrawable(messageImage.getContext(), ResourceIds.DrawableRes.person_photo_placeholder, 0));
            }
        });
    }

    private void bindOfferSlot(View slotView, final OfferSlot slot) {
        StringBuilder builder = new StringBuilder();
        // Splits the selected days into runs of consecutive indices. dayRangeStart is the first
        // day of the open run, or -1 when none is open, and each run is closed, end exclusive, at
        // the next unselected day. For days F,T,T,T,F,T,F this calls appendDayRange(1,4) and then
        // (5,6), giving "Mon - Wed, Fri" with English names.
        int dayRangeStart = -1;
        boolean first = true;
        // Reads days[0] through days[6], so the array needs at least seven entries; index 0 is
        // shown as weekdayNames[1].
        for (int i = 0; i < 7; i++) {
            if (slot.days[i]) {
                if (dayRangeStart < 0) {
                    dayRangeStart = i;
                }
            } else {
                if (dayRangeStart >= 0) {
                    if (!first)
                        builder.append(", ");
                    appendDayRange(builder, dayRangeStart, i);
                    dayRangeStart = -1;
                    first = false;
                }
            }
        }
        // A run still open after index 6 reaches the end of the week and is closed with end 7.
        if (dayRangeStart >= 0) {
            if (!first)
                builder.append(", ");
            appendDayRange(builder, dayRangeStart, 7);
        }
        ((TextView)slotView.findViewById(ResourceIds.IdRes.changeableValueTitle)).setText(builder.toString());
        ((TextView)slotView.findViewById(ResourceIds.IdRes.changeableValueButtonText)).setText(Localizer.getInstance().
                getString(ResourceIds.StringRes.CUI_WEEKLY_RIDES_CONFIRMATION_EDIT));

        final TextView timeView = (TextView)slotView.findViewById(ResourceIds.IdRes.changeableValueText);
        showTimeRange(timeView, slot);

        slotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RECENT_PARTNER_CONFIRM_SEND_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CHANGE_TIMES)
                        .putLong(UiAnalytics.EventParam.NUM_OFFERS, offerData.getOfferCount()).send();
                // Passes the original bounds and the current start and end. The callback writes
                // straight into this OfferSlot's timeRange, so edits land in the object taken from
                // getOfferSlots, and only this row's text is refreshed.
                TimeRangeDialog2 timeRangeDialog = new TimeRangeDialog2(getContext(), slot.timeRange.originalStart, slot.timeRange.originalEnd,
                        slot.timeRange.start, slot.timeRange.end, new TimeRangeDialog2.OnTimeRangeChangedListener() {
                    @Override
                    public void onTimeRangeChanged(long start, long end) {
                        slot.timeRange.start = start;
                        slot.timeRange.end = end;
                        showTimeRange(timeView, slot);
                    }
                });
                timeRangeDialog.show();
            }
        });
    }

    private void appendDayRange(StringBuilder builder, int start, int end) {
        // does not handle wrapping day ranges
        int endIndex = end - 1;
        if (start == endIndex) {
            // single day
            builder.append(weekdayNames[start + 1]); // +1, since first weekday is empty in DateFormatSymbols
        } else if (start == endIndex - 1) {
            // two days, need comma
            builder.append(weekdayNames[start + 1]);
            builder.append(", ");
            builder.append(weekdayNames[endIndex + 1]);
        } else {
            // three or more days, use a dash
            builder.append(weekdayNames[start + 1]);
            builder.append(" - ");
            builder.append(weekdayNames[endIndex + 1]);
        }
    }

    private String formatTime(long time) {
        // Times are epoch milliseconds, rendered with the context's time format in the default
        // time zone.
        return timeFormat.format(new Date(time));
    }

    private void showTimeRange(TextView timeView, OfferSlot slot) {
        String startTime = formatTime(slot.timeRange.start);
        String endTime = formatTime(slot.timeRange.end);
        String value = null;
        // If either side is null, setText(null) clears the view instead of showing a partial
        // range.
        if (startTime != null && endTime != null) {
            value = Localizer.getInstance().formatString(ResourceIds.StringRes.CUI_SEND_OFFER_DIALOG_TIME_RANGE_PS_PS, startTime, endTime);
        }
        timeView.setText(value);
    }

    public String getMessage() {
        // Returns the text as typed at call time, possibly empty; the layout must already be
        // inflated by onCreate.
        return ((EditText)findViewById(ResourceIds.IdRes.sendWeeklyOffersMessageText)).getText().toString();
    }

    public boolean isFreeRideSelected() {
        // freeSwitch is assigned in setUpViews, so this needs onCreate to have run first.
        return freeSwitch.isChecked();
    }

    @Override
    public void cancel() {
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RECENT_PARTNER_CONFIRM_SEND_CLICKED)
                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CANCEL)
                .putLong(UiAnalytics.EventParam.NUM_OFFERS, offerData.getOfferCount()).send();
        super.cancel();
    }

    /**
     * The sheet shows the price and free-ride texts exactly as given and reads getOfferSlots once
     * per population, in list order.
     */
    public interface WeeklyOffersData {
        String getPriceText();
        String getFreeRideText();
        String getAvatarUrl();
        List<OfferSlot> getOfferSlots();
        /**
         * @return The number of offers; also reported to analytics.
         */
        int getOfferCount();
    }

    /**
     * onCancelled comes only from the Cancel button; outside touches and cancel() close the dialog
     * without calling the listener.
     */
    public interface SendOffersListener {
        void onCancelled();
        void onSend(SendWeeklyOffersDialog dialog);
    }

    /**
     * A mutable holder shared with the caller: label groups rows under headers, days has one flag
     * per weekday from index 0, and timeRange is edited in place by the row's time dialog.
     */
    public static class OfferSlot {
        public String label;
        public boolean[] days;
        public TimeRange timeRange;
    }

    /**
     * Values are epoch milliseconds. originalStart and originalEnd go to TimeRangeDialog2 as its
     * first pair, and only start and end are overwritten when a new range is picked.
     */
    public static class TimeRange {
        public long originalStart, originalEnd;
        public long start, end;
    }
}
