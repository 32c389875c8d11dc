/*
 * Feeds a RecyclerView with a mixed schedule list: a header with a driving switch, open and
 * confirmed carpool cards, banners, a carpoolers row, spacers, an empty-history message and a
 * loader. Callers fill the shared items list through the add and insert methods. Each entry is a
 * RecyclerItem: its getViewType number picks the layout in onCreateViewHolder, and its bind fills
 * the recycled holder in onBindViewHolder. None of the add, insert, remove or clear methods notify
 * the view, so callers call refresh afterwards; only a banner's close button removes its own item
 * and notifies. Open cards share animationStartMs so every offers loader runs from one start time.
 */
package com.jallador.sharedui.offers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.jallador.sharedui.ConfigKeys;
import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.models.CarpoolLocation;
import com.jallador.sharedui.views.CardLinearLayout;
import com.jallador.sharedui.views.CarpoolerView;
import com.jallador.sharedui.views.CarpoolersContainer;
import com.jallador.sharedui.views.CirclePulseFrame;
import com.jallador.sharedui.views.HaloDrawable;
import com.jallador.sharedui.views.ProgressAnimation;
import com.jallador.sharedui.views.RidersImages;
import com.jallador.sharedui.views.SwitchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static com.jallador.sharedui.ResourceIds.ColorRes.*;
import static com.jallador.sharedui.ResourceIds.StringRes.*;

public class ScheduleAdapter extends RecyclerView.Adapter implements ShareCallback {
    /**
     * Pairs a kind code with a number for one card. Both card kinds switch on type and show count
     * as a badge or label. They read it without a null check, so getIndication must never return
     * null.
     */
    public static class Indication {
        final int type;
        final int count;

        public Indication(int type, int count) {
            this.type = type;
            this.count = count;
        }
    }

    /**
     * Data for the card of a still-open time window, read again on every bind. A null
     * canceledStatus hides the canceled label. Any other string is shown as it is, and when the
     * indication type is 0 or 1 it also tints the card red.
     */
    public interface OpenCarpoolItem extends Parcelable {
        boolean isCalculating();
        long getStartTimeMs();
        long getEndTimeMs();
        CarpoolLocation getOrigin();
        CarpoolLocation getDestination();
        List<String> getOffersImageUrls();
        String canceledStatus();
        Indication getIndication();
    }

    /**
     * Data for a confirmed carpool card. getStatus drives the card colors, the start text, the
     * leave-by line and the click analytics. getOffersImageUrls must not return null when the
     * indication type is not 3, because the rider images loop iterates it directly.
     */
    public interface ConfirmedCarpoolItem extends Parcelable {
        int getStatus();
        String getTitle();
        long getStartTimeMs();
        long getPickupTimeMs();
        CarpoolLocation getOrigin();
        CarpoolLocation getDestination();
        List<String> getOffersImageUrls();
        String getRidersFooter();
        int getOpenSeats();
        Indication getIndication();
        boolean isRated();
        boolean isEnded();
        String getStatusText();
    }

    /**
     * Each list entry. getViewType must return a number handled in onCreateViewHolder, and bind
     * casts the holder to the class created for that number, so the two must stay in step.
     */
    public interface RecyclerItem {
        int getViewType();
        void bind(RecyclerView.ViewHolder v);
    }


    /**
     * Views are looked up in field initializers, which Java runs right after super(v) has set
     * itemView, so every field is ready before the constructor body.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        CardLinearLayout background = (CardLinearLayout)itemView.findViewById(ResourceIds.IdRes.scheduleHeaderBg);
        TextView text1 = (TextView)itemView.findViewById(ResourceIds.IdRes.scheduleHeaderText1);
        TextView text2 = (TextView)itemView.findViewById(ResourceIds.IdRes.scheduleHeaderText2);
        TextView switchText = (TextView)itemView.findViewById(ResourceIds.IdRes.scheduleHeaderSwitchText);
        View switchTouch = itemView.findViewById(ResourceIds.IdRes.scheduleHeaderSwitchTouch);
        SwitchView switchView = (SwitchView)itemView.findViewById(ResourceIds.IdRes.scheduleHeaderSwitch);
        ProgressAnimation loader = (ProgressAnimation)itemView.findViewById(ResourceIds.IdRes.scheduleHeaderLoader);

        HeaderViewHolder(View v) {
            super(v);
        }
    }

    class OpenCardViewHolder extends RecyclerView.ViewHolder {
        final CardLinearLayout card;
        final TextView title;
        final TextView sub1;
        final ImageView sub1Arrow;
        final TextView sub2;
        final TextView numPeople;
        final TextView available;
        final TextView numMsgs;
        final CirclePulseFrame pulse;
        final TextView canceledText;
        final View offersLayout;
        final TextView textUnderImages;
        final RidersImages offers;

        public OpenCardViewHolder(View v) {
            super(v);
            card = (CardLinearLayout)v.findViewById(ResourceIds.IdRes.scheduleCardBackground);
            title = (TextView)v.findViewById(ResourceIds.IdRes.scheduleCardTitle);
            sub1 = (TextView)v.findViewById(ResourceIds.IdRes.scheduleCardSub1);
            sub1Arrow = (ImageView)v.findViewById(ResourceIds.IdRes.scheduleCardSubArrow);
            sub2 = (TextView)v.findViewById(ResourceIds.IdRes.scheduleCardSub2);
            numPeople = (TextView)v.findViewById(ResourceIds.IdRes.scheduleCardNumPeople);
            available = (TextView)v.findViewById(ResourceIds.IdRes.scheduleCardAvailable);
            numMsgs = (TextView)v.findViewById(ResourceIds.IdRes.scheduleCardNumMsgs);
            pulse = (CirclePulseFrame)v.findViewById(ResourceIds.IdRes.scheduleCardPulse);
            canceledText = (TextView)v.findViewById(ResourceIds.IdRes.scheduleCardCanceledText);
            offersLayout = v.findViewById(ResourceIds.IdRes.scheduleCardOffersLayout);
            textUnderImages = (TextView)v.findViewById(ResourceIds.IdRes.scheduleCardTextUnderImages);
            offers = (RidersImages)v.findViewById(ResourceIds.IdRes.scheduleCardOffers);
            // Stroke and shadow are fixed once per holder, so bind only clears and refills the
            // images.
            offers.setShadowDp(0);
            offers.setStrokeDp(1);
        }
    }

    /**
     * Receives card taps after the click analytics event is sent. When no listener is set, the
     * event and the callback are both skipped.
     */
    public interface ScheduleListener {
        void onOpenCardClicked(OpenCarpoolItem item);
        void onConfirmedCardClicked(ConfirmedCarpoolItem item);
    }

    /**
     * Shared start time of the offers loader animation, or -1 while none has begun. It is set by
     * the first calculating open card to bind and kept until resetAnimationStart, so later cards
     * and reattached holders join the same cycle.
     */
    private long animationStartMs = -1;
    /**
     * Set by insertOpenCard when an open card with indication type 0 or 1 is added, and cleared
     * only by clearItems.
     */
    private boolean hasOpenCards = false;
    ScheduleListener listener;

    public void setListener(ScheduleListener listener) {
        this.listener = listener;
    }

    /**
     * Header row with the driving switch. setCompact, updateState and setDriving change only the
     * fields. The change shows on the next bind, which the caller triggers through refresh.
     */
    public class HeaderItem implements RecyclerItem {
        String title;
        String subtitle;
        boolean showSwitch;
        boolean isDriving;
        boolean isCompact;
        boolean isActive;
        ToggleListener toggleListener;

        HeaderItem(String title, String subtitle, boolean showSwitch, boolean isCompact, boolean isDriving, boolean isActive, ToggleListener toggleListener) {
            this.title = title;
            this.subtitle = subtitle;
            this.showSwitch = showSwitch;
            this.isDriving = isDriving;
            this.isCompact = isCompact;
            this.isActive = isActive;
            this.toggleListener = toggleListener;
        }

        public void setCompact(boolean compact) {
            isCompact = compact;
        }

        @Override
        public int getViewType() {
            return 1;
        }

        @Override
        public void bind(RecyclerView.ViewHolder vh) {
            HeaderViewHolder hvh = (HeaderViewHolder)vh;
            hvh.text1.setText(title);
            hvh.text2.setText(subtitle);

            Resources res = hvh.itemView.getResources();

            // With neither a switch nor an active loader, the whole switch area is hidden and only
            // the first two corners are rounded, whatever isCompact holds.
            if (!showSwitch && !isActive) {
                hvh.switchTouch.setVisibility(View.GONE);
                hvh.switchText.setVisibility(View.GONE);
                hvh.background.setCornerRadiiDp(8, 8, 0, 0);
            } else {
                hvh.switchTouch.setVisibility(View.VISIBLE);
                hvh.switchText.setVisibility(View.VISIBLE);

                // The switch and the loader share one slot. For example, after updateState(true,
                // true) showSwitch is false, so the loader shows and the switch is gone.
                hvh.switchView.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
                hvh.loader.setVisibility(isActive && !showSwitch ? View.VISIBLE : View.GONE);

                if (isDriving) {
                    hvh.switchText.setText(Localizer.getInstance().getString(CUI_SCHEDULE_HEADER_DRIVING));
                    hvh.switchText.setTextColor(res.getColor(BottleGreen500));
                } else {
                    hvh.switchText.setText(Localizer.getInstance().getString(CUI_SCHEDULE_HEADER_NOT_DRIVING));
                    hvh.switchText.setTextColor(res.getColor(Dark700));
                }

                // A compact header rounds all four corners at 8 dp. Otherwise only the first two
                // are rounded, as in the hidden-switch case.
                if (isCompact) {
                    hvh.background.setCornerRadiiDp(8, 8, 8, 8);
                } else {
                    hvh.background.setCornerRadiiDp(8, 8, 0, 0);
                }

                // Set without animation, so a rebind shows the stored state directly instead of
                // animating to it.
                hvh.switchView.setValueWithoutAnimation(isDriving);

                // isDriving is read at tap time, not at bind time. The event records
                // TOGGLE_WINDOW_OFF while driving and TOGGLE_WINDOW_ON otherwise. The listener
                // then gets the opposite value, but this item's own isDriving changes only through
                // setDriving.
                hvh.switchTouch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_WEEKLY_VIEW_CLICKED)
                                .putElement(UiAnalytics.EventParam.ACTION, isDriving ? UiAnalytics.UiElement.TOGGLE_WINDOW_OFF : UiAnalytics.UiElement.TOGGLE_WINDOW_ON)
                                .send();
                        toggleListener.onToggle(HeaderItem.this, !isDriving);
                    }
                });

                // While active, every bind hides the loader icon and starts the spinner.
                // onViewAttachedToWindow restarts the spinner after reattachment if the loader
                // reports that it is animating.
                if (isActive) {
                    hvh.loader.hideIcon();
                    hvh.loader.startSpinner();
                }
            }
        }

        /**
         * Being active always turns the switch off. showSwitch is true only when allowSwitch is
         * true and active is false; for example, active false with allowSwitch true shows the
         * switch.
         */
        public void updateState(boolean active, boolean allowSwitch) {
            isActive = active;
            showSwitch = allowSwitch && !isActive;
        }

        public void setDriving(boolean isDriving) {
            this.isDriving = isDriving;
        }

        public boolean isActive() {
            return isActive;
        }
    }

    /**
     * Card for one open time window. isCompact rounds the first two corners and isOffersHidden the
     * last two. headerClickListener is used at most once and then cleared.
     */
    class OpenCardItem implements RecyclerItem {
        final OpenCarpoolItem item;
        final boolean isCompact;
        final boolean isOffersHidden;
        HeaderClickListener headerClickListener = null;

        OpenCardItem(OpenCarpoolItem item, boolean isCompact, boolean isOffersHidden, HeaderClickListener headerClickListener) {
            this.item = item;
            this.isCompact = isCompact;
            this.isOffersHidden = isOffersHidden;
            this.headerClickListener = headerClickListener;
        }

        /**
         * Reads the clock on each call. While the window's end is still ahead, the title is the
         * start and end times in the range format. Once it has passed, only a morning or evening
         * label, chosen from the start time, goes into the passed format. A card rebound later can
         * therefore change from a range to the label.
         */
        String formatTimeRange(Context appContext) {
            final long endTime = item.getEndTimeMs();
            String text;
            if (endTime > System.currentTimeMillis()) {
                String start = DisplayUtils.formatTime(appContext, item.getStartTimeMs());
                String end = DisplayUtils.formatTime(appContext, endTime);
                text = Localizer.getInstance().formatString(SCHEDULE_ITEM_TIME_PS_PS, start, end);
            } else {
                String day = DisplayUtils.isMorning(item.getStartTimeMs()) ? Localizer.getInstance().getString(SCHEDULE_ITEM_TIME_PASSED_MORNING) : Localizer.getInstance().getString(SCHEDULE_ITEM_TIME_PASSED_EVENING);
                text = Localizer.getInstance().formatString(SCHEDULE_ITEM_TIME_PASSED_PS, day);
            }
            return text;
        }

        @Override
        public int getViewType() {
            return 2;
        }

        @Override
        public void bind(RecyclerView.ViewHolder vh) {
            final OpenCardViewHolder ovh = (OpenCardViewHolder)vh;
            ovh.title.setText(formatTimeRange(vh.itemView.getContext()));
            CarpoolLocation origin = item.getOrigin();
            bindLocation(ovh.sub1, origin);
            CarpoolLocation destination = item.getDestination();
            bindLocation(ovh.sub2, destination);

            // Reset on every bind because case 2 shows this view with a count, and a recycled
            // holder keeps whatever size it had before.
            ovh.numPeople.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

            final String canceledStatus = item.canceledStatus();

            Localizer uiStrings = Localizer.getInstance();
            if (canceledStatus == null) {
                ovh.canceledText.setVisibility(View.GONE);
            } else {
                ovh.canceledText.setVisibility(View.VISIBLE);
                ovh.canceledText.setText(canceledStatus);
            }

            // Example: compact with offers hidden gives 8, 8, 8, 8; not compact with offers shown
            // gives all zeros; compact with offers shown gives 8, 8, 0, 0.
            ovh.card.setCornerRadiiDp(isCompact ? 8 : 0, isCompact ? 8 : 0, isOffersHidden ? 8 : 0, isOffersHidden ? 8 : 0);

            final Indication indication = item.getIndication();
            Resources res = ovh.itemView.getContext().getResources();
            // Each branch sets the colors and the visibility of every optional view because
            // holders are reused between cards of different types. A branch that skipped one would
            // keep the previous card's state.
            switch (indication.type) {
                // potential matches, or no indication
                case 1:
                case 0:
                    // A canceled window differs only in card color, Red100 instead of White, with
                    // the same text and arrow colors.
                    if (canceledStatus == null) {
                        ovh.card.setCardBackgroundColor(res.getColor(White));
                        ovh.title.setTextColor(res.getColor(Dark900));
                        ovh.sub1.setTextColor(res.getColor(Dark800));
                        ovh.sub1Arrow.setColorFilter(res.getColor(Dark800));
                        ovh.sub2.setTextColor(res.getColor(Dark800));
                    } else {
                        ovh.card.setCardBackgroundColor(res.getColor(Red100));
                        ovh.title.setTextColor(res.getColor(Dark900));
                        ovh.sub1.setTextColor(res.getColor(Dark800));
                        ovh.sub1Arrow.setColorFilter(res.getColor(Dark800));
                        ovh.sub2.setTextColor(res.getColor(Dark800));
                    }

                    ovh.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    ovh.pulse.setVisibility(View.GONE);
                    List<String> offersImageUrls = item.getOffersImageUrls();
                    // The offers row appears when there are image URLs or the window is still
                    // calculating. A calculating window with no URLs shows the loader alone.
                    if ((offersImageUrls != null && !offersImageUrls.isEmpty()) || item.isCalculating()) {
                        ovh.offersLayout.setVisibility(View.VISIBLE);
                        ovh.offers.setVisibility(View.VISIBLE);
                        ovh.textUnderImages.setVisibility(View.VISIBLE);
                        ovh.numPeople.setVisibility(View.GONE);
                        ovh.available.setVisibility(View.GONE);

                        // Cleared first because the RidersImages of a recycled holder still holds
                        // the previous card's images, badge or loader.
                        ovh.offers.clear();

                        ArrayList<String> toDraw = new ArrayList<>(4);
                        final int maxIcons = 4;
                        // Pick the images at random, seeded by the start time of this offer window
                        Random random = new Random(item.getStartTimeMs());
                        // At most four icons are drawn. When indication.count is above four, one
                        // slot is kept for the overflow badge, so only three are drawn. Each
                        // picked URL is removed from the list that getOffersImageUrls returned, so
                        // none is drawn twice, and the loop stops early when the list runs out.
                        while (toDraw.size() < maxIcons && (indication.count <= maxIcons || toDraw.size() < maxIcons - 1) && offersImageUrls != null && !offersImageUrls.isEmpty()) {
                            int i = random.nextInt(offersImageUrls.size());
                            toDraw.add(offersImageUrls.remove(i));
                        }

                        for (String url : toDraw) {
                            ovh.offers.addRiderImage(url);
                        }

                        if (item.isCalculating()) {
                            // The first calculating card to bind fixes the shared start, and later
                            // cards reuse it, so their loaders stay in phase until
                            // resetAnimationStart.
                            if (animationStartMs < 0)
                                animationStartMs = System.currentTimeMillis();
                            ovh.offers.addLoader(animationStartMs);
                        } else {
                            // Example: count 7 with three drawn gives a badge of 4. Count 3 with
                            // three drawn gives 0, so no badge. Count 6 with only two URLs gives a
                            // badge of 4.
                            final int remaining = indication.count - toDraw.size();
                            if (remaining > 0) {
                                ovh.offers.addOverflowBadge(remaining);
                            }
                        }

                        ovh.textUnderImages.setText(Localizer.getInstance().getString(OFFERS_LIST_TIMESLOT_RIDERS));
                        ovh.numPeople.setVisibility(View.GONE);
                        ovh.available.setVisibility(View.GONE);
                    } else {
                        // With no images and no running calculation, the card shows only the
                        // no-matches text.
                        ovh.offersLayout.setVisibility(View.GONE);
                        ovh.offers.setVisibility(View.GONE);
                        ovh.textUnderImages.setVisibility(View.GONE);
                        ovh.numPeople.setVisibility(View.GONE);
                        ovh.available.setVisibility(View.VISIBLE);
                        ovh.available.setText(Localizer.getInstance().getString(OFFERS_LIST_TIMESLOT_NO_MATCHES));
                    }
                    break;
                // Shows only the pulse circle, with the count in numMsgs. The people count, the
                // available label and the offers row are hidden.
                case 3:
                    ovh.card.setCardBackgroundColor(res.getColor(White));
                    ovh.title.setTextColor(res.getColor(Dark900));
                    ovh.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    ovh.sub1.setTextColor(res.getColor(Dark800));
                    ovh.sub1Arrow.setColorFilter(res.getColor(Dark800));
                    ovh.sub2.setTextColor(res.getColor(Dark800));
                    ovh.numPeople.setVisibility(View.GONE);
                    ovh.available.setVisibility(View.GONE);
                    ovh.pulse.setVisibility(View.VISIBLE);
                    ovh.offersLayout.setVisibility(View.GONE);
                    ovh.offers.setVisibility(View.GONE);
                    ovh.textUnderImages.setVisibility(View.GONE);
                    ovh.numMsgs.setText("" + indication.count);
                    ovh.pulse.setActive(true);
                    break;
                // Shows the count in numPeople, with the sent icon after it and 4 dp of padding,
                // above the offers-sent label. The pulse and the offers row are hidden.
                case 2:
                    ovh.card.setCardBackgroundColor(res.getColor(White));
                    ovh.title.setTextColor(res.getColor(Dark900));
                    ovh.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    ovh.sub1.setTextColor(res.getColor(Dark800));
                    ovh.sub1Arrow.setColorFilter(res.getColor(Dark800));
                    ovh.sub2.setTextColor(res.getColor(Dark800));
                    ovh.numPeople.setVisibility(View.VISIBLE);
                    ovh.available.setVisibility(View.VISIBLE);
                    ovh.pulse.setVisibility(View.GONE);
                    ovh.offersLayout.setVisibility(View.GONE);
                    ovh.offers.setVisibility(View.GONE);
                    ovh.textUnderImages.setVisibility(View.GONE);
                    ovh.numPeople.setText("" + indication.count);
                    ovh.numPeople.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceIds.DrawableRes.offers_sent_icon, 0);
                    ovh.numPeople.setCompoundDrawablePadding(DisplayUtils.dpToPx(4));
                    ovh.available.setText(uiStrings.getString(CUI_SCHEDULE_OFFERS_SENT));
                    break;
                // All text and the arrow turn blue-grey 300 on a blue-grey 100 card, and every
                // optional view is hidden.
                case 4:
                    ovh.card.setCardBackgroundColor(res.getColor(BlueGrey100));
                    ovh.title.setTextColor(res.getColor(BlueGrey300));
                    ovh.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    ovh.sub1.setTextColor(res.getColor(BlueGrey300));
                    ovh.sub1Arrow.setColorFilter(res.getColor(BlueGrey300));
                    ovh.sub2.setTextColor(res.getColor(BlueGrey300));
                    ovh.numPeople.setVisibility(View.GONE);
                    ovh.available.setVisibility(View.GONE);
                    ovh.pulse.setVisibility(View.GONE);
                    ovh.offersLayout.setVisibility(View.GONE);
                    ovh.offers.setVisibility(View.GONE);
                    ovh.textUnderImages.setVisibility(View.GONE);
                    break;
                // Same hidden extras as case 4, but on a white card with Dark400 text and a
                // smaller 14 dp title.
                case 5:
                    ovh.card.setCardBackgroundColor(res.getColor(White));
                    ovh.title.setTextColor(res.getColor(Dark400));
                    ovh.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    ovh.sub1.setTextColor(res.getColor(Dark400));
                    ovh.sub1Arrow.setColorFilter(res.getColor(Dark400));
                    ovh.sub2.setTextColor(res.getColor(Dark400));
                    ovh.numPeople.setVisibility(View.GONE);
                    ovh.available.setVisibility(View.GONE);
                    ovh.pulse.setVisibility(View.GONE);
                    ovh.offersLayout.setVisibility(View.GONE);
                    ovh.offers.setVisibility(View.GONE);
                    ovh.textUnderImages.setVisibility(View.GONE);
                    break;
                // Any type not listed gets a blue-grey 100 card with darker blue-grey text and no
                // extras.
                default:
                    ovh.card.setCardBackgroundColor(res.getColor(BlueGrey100));
                    ovh.title.setTextColor(res.getColor(BlueGrey800));
                    ovh.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    ovh.sub1.setTextColor(res.getColor(BlueGrey700));
                    ovh.sub1Arrow.setColorFilter(res.getColor(BlueGrey700));
                    ovh.sub2.setTextColor(res.getColor(BlueGrey700));
                    ovh.numPeople.setVisibility(View.GONE);
                    ovh.available.setVisibility(View.GONE);
                    ovh.pulse.setVisibility(View.GONE);
                    ovh.offersLayout.setVisibility(View.GONE);
                    ovh.offers.setVisibility(View.GONE);
                    ovh.textUnderImages.setVisibility(View.GONE);
                    break;
            }

            // listener is read at tap time, so a later setListener still applies to bound cards.
            // The event carries the current title text from formatTimeRange and indication.count.
            // Types 0 and 5 fall to NONE in the element mapping.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        UiAnalytics.UiElement elem;
                        switch (indication.type) {
                            case 2:
                                elem = UiAnalytics.UiElement.OUTGOING;
                                break;
                            case 3:
                                elem = UiAnalytics.UiElement.IAM;
                                break;
                            case 1:
                                elem = UiAnalytics.UiElement.POTENTIAL;
                                break;
                            case 4:
                                elem = UiAnalytics.UiElement.DISABLED;
                                break;
                            default:
                                elem = UiAnalytics.UiElement.NONE;
                        }
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_WEEKLY_VIEW_CLICKED)
                                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.WINDOW)
                                .put(UiAnalytics.EventParam.WINDOW, formatTimeRange(v.getContext()))
                                .putElement(UiAnalytics.EventParam.DISPLAYED_INFO, elem)
                                .putLong(UiAnalytics.EventParam.NUM_USERS, indication.count)
                                .send();
                        listener.onOpenCardClicked(item);
                    }
                }
            });

            // Handed the title view once, on the first bind only
            if (headerClickListener != null) {
                headerClickListener.onClick(ovh.title);
                // Clearing the field makes later binds of this same item skip the call. A new item
                // built by insertOpenCard carries its own listener again.
                headerClickListener = null;
            }
        }
    }

    /**
     * Blank spacer row. minHeight is in pixels, as addSpace passes it, and becomes the view's
     * minimum height.
     */
    class SpaceItem implements RecyclerItem {
        final int minHeight;

        SpaceItem(int minHeight) {
            this.minHeight = minHeight;
        }

        @Override
        public int getViewType() {
            return 4;
        }

        @Override
        public void bind(RecyclerView.ViewHolder vh) {
            final SpaceViewHolder svh = (SpaceViewHolder)vh;
            svh.itemView.setMinimumHeight(minHeight);
        }
    }

    class SpaceViewHolder extends RecyclerView.ViewHolder {
        public SpaceViewHolder(View v) {
            super(v);
        }
    }

    private final LayoutInflater inflater;
    /**
     * The single source for position, count and view type. The add, insert, remove and clear
     * methods and a banner's close button all change it directly.
     */
    final ArrayList<RecyclerItem> items;

    public ScheduleAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        this.items = new ArrayList<>();
    }

    public interface ToggleListener {
        void onToggle(HeaderItem item, boolean isDriving);
    }

    /**
     * The new header is compact exactly when not driving and starts inactive. It is appended and
     * returned, so the caller can later update it and find its index.
     */
    public HeaderItem addHeader(String text1, String text2, boolean showToggle, boolean isDriving, ToggleListener toggleListener) {
        HeaderItem item = new HeaderItem(text1, text2, showToggle, !isDriving, isDriving, false, toggleListener);
        items.add(item);
        return item;
    }

    /**
     * Uses ArrayList.indexOf, so -1 means the item is not in the list. None of the item classes
     * here override equals, so the match is by identity.
     */
    public int indexOfItem(RecyclerItem item) {
        return items.indexOf(item);
    }

    /**
     * Removes by position and throws IndexOutOfBoundsException outside 0 to size - 1. The view is
     * not notified.
     */
    public void removeItem(int index) {
        items.remove(index);
    }

    class CarpoolersViewHolder extends RecyclerView.ViewHolder {
        /**
         * Placeholder image, text color and placeholder filling are set once per holder in the
         * constructor. Bind only supplies the carpoolers and the click handling.
         */
        CarpoolersContainer carpoolers = (CarpoolersContainer)itemView.findViewById(ResourceIds.IdRes.scheduleCarpoolers);
        CarpoolersViewHolder(View v) {
            super(v);
            carpoolers.setPlaceHolderResId(ResourceIds.DrawableRes.carpooler_image_place_blue);
            carpoolers.setTextColor(itemView.getResources().getColor(BlueGrey700));
            carpoolers.setAddPlaceholders(true);
        }
    }

    /**
     * Row of carpooler images with an optional see-all button.
     */
    class CarpoolersItem implements RecyclerItem {
        private final List<CarpoolerView.CarpoolerInfo> carpoolers;
        private final CarpoolersContainer.ImageClickListener imageClickListener;
        private final int seeAllCount;
        private final View.OnClickListener seeAllListener;

        CarpoolersItem(List<CarpoolerView.CarpoolerInfo> carpoolers, CarpoolersContainer.ImageClickListener imageClickListener, int seeAllCount, View.OnClickListener seeAllListener) {
            this.carpoolers = carpoolers;
            this.imageClickListener = imageClickListener;
            this.seeAllCount = seeAllCount;
            this.seeAllListener = seeAllListener;
        }

        @Override
        public int getViewType() {
            return 8;
        }

        @Override
        public void bind(final RecyclerView.ViewHolder vh) {
            final CarpoolersViewHolder cvh = (CarpoolersViewHolder)vh;

            // The see-all button is set only when seeAllCount is positive, with the localized
            // label and the caller's listener.
            if (seeAllCount > 0) {
                String seeAll = Localizer.getInstance().getString(CUI_MY_CARPOOLERS_SEE_ALL);
                cvh.carpoolers.setSeeAllButton(seeAllCount, seeAll, seeAllListener);
            }

            // Previous entries are cleared before the new list is shown, because the container may
            // come from a recycled holder.
            cvh.carpoolers.clearOffers();
            cvh.carpoolers.setOnImageClicked(imageClickListener);
            cvh.carpoolers.showCarpoolers(carpoolers, UiAnalytics.UiElement.RECENT);
        }
    }

    class EmptyHistoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView bodyText;

        public EmptyHistoryViewHolder(View v) {
            super(v);
            this.titleText = (TextView)v.findViewById(ResourceIds.IdRes.historyEmptyTitle);
            this.bodyText = (TextView)v.findViewById(ResourceIds.IdRes.historyEmptyText1);
        }
    }

    /**
     * Empty-history message; title and body are shown as given.
     */
    class EmptyHistoryItem implements RecyclerItem {
        private final String title;
        private final String body;

        EmptyHistoryItem(String title, String body) {
            this.title = title;
            this.body = body;
        }

        @Override
        public int getViewType() {
            return 5;
        }

        @Override
        public void bind(RecyclerView.ViewHolder vh) {
            EmptyHistoryViewHolder evh = (EmptyHistoryViewHolder)vh;
            evh.titleText.setText(title);
            evh.bodyText.setText(body);
        }
    }


    class LoadingViewHolder extends RecyclerView.ViewHolder {
        public final ProgressAnimation loadingBar;
        public final TextView loadingText;

        public LoadingViewHolder(View v) {
            super(v);
            this.loadingBar = (ProgressAnimation)v.findViewById(ResourceIds.IdRes.loadingProgressBar);
            this.loadingText = (TextView)v.findViewById(ResourceIds.IdRes.loadingText);
        }
    }

    /**
     * Loader row. A null or empty text hides the caption and leaves only the spinner.
     */
    class LoadingItem implements RecyclerItem {
        private final String text;

        LoadingItem(String text) {
            this.text = text;
        }

        @Override
        public int getViewType() {
            return 9;
        }

        @Override
        public void bind(RecyclerView.ViewHolder vh) {
            LoadingViewHolder ivh = (LoadingViewHolder)vh;

            if (text == null || text.isEmpty()) {
                ivh.loadingText.setVisibility(View.GONE);
            } else {
                ivh.loadingText.setText(text);
                ivh.loadingText.setVisibility(View.VISIBLE);
            }
            // The spinner is started on every bind, whether or not the caption is shown.
            ivh.loadingBar.startSpinner();
        }
    }

    class ConfirmedCardViewHolder extends RecyclerView.ViewHolder {
        final CardLinearLayout card;
        final ImageView checkMark;
        final View statusLayout;
        final TextView status;
        final TextView title;
        final TextView leaveBy;
        final TextView sub1;
        final ImageView sub1Arrow;
        final TextView sub2;
        final RidersImages riders;
        final TextView textUnderImages;
        final TextView numMsgs;
        final CirclePulseFrame pulse;
        final TextView price;

        public ConfirmedCardViewHolder(View v) {
            super(v);
            card = (CardLinearLayout)v.findViewById(ResourceIds.IdRes.scheduleCardBg);
            checkMark = (ImageView)v.findViewById(ResourceIds.IdRes.scheduleCardCheckMark);
            statusLayout = v.findViewById(ResourceIds.IdRes.scheduleCardStatusLayout);
            status = (TextView)v.findViewById(ResourceIds.IdRes.scheduleCardStatus);
            title = (TextView)v.findViewById(ResourceIds.IdRes.scheduleCardTitle);
            leaveBy = (TextView)v.findViewById(ResourceIds.IdRes.scheduleCardLeaveBy);
            sub1 = (TextView)v.findViewById(ResourceIds.IdRes.scheduleCardSub1);
            sub1Arrow = (ImageView)v.findViewById(ResourceIds.IdRes.scheduleCardSubArrow);
            sub2 = (TextView)v.findViewById(ResourceIds.IdRes.scheduleCardSub2);
            riders = (RidersImages)v.findViewById(ResourceIds.IdRes.scheduleCardRiders);
            // Stroke and shadow are set once per holder, so bind only clears and refills the
            // images.
            riders.setStrokeDp(1);
            riders.setShadowDp(0);
            textUnderImages = (TextView)v.findViewById(ResourceIds.IdRes.scheduleCardTextUnderImages);
            numMsgs = (TextView)v.findViewById(ResourceIds.IdRes.scheduleCardNumMsgs);
            pulse = (CirclePulseFrame)v.findViewById(ResourceIds.IdRes.scheduleCardPulse);
            price = (TextView)v.findViewById(ResourceIds.IdRes.lblPrice);
        }
    }

    /**
     * Card for one confirmed carpool. roundTop sets the first two corner radii and roundBottom the
     * last two, each 8 dp or 0.
     */
    class ConfirmedCardItem implements RecyclerItem {
        final ConfirmedCarpoolItem item;
        private final boolean roundTop;
        private final boolean roundBottom;

        ConfirmedCardItem(ConfirmedCarpoolItem item, boolean top, boolean bottom) {
            this.item = item;
            this.roundTop = top;
            this.roundBottom = bottom;
        }

        @Override
        public int getViewType() {
            return 3;
        }

        String formatStartText(Context appContext) {
            // status 5: completed carpool
            if (item.getStatus() == 5) {
                // Status 5 and not rated shows the rate text; rated but not ended shows the ended
                // text. Rated and ended falls through to the start time, like every other status.
                if (!item.isRated()) {
                    return Localizer.getInstance().getString(SCHEDULE_CARPOOL_STATUS_RATE);
                } else if (!item.isEnded()) {
                    return Localizer.getInstance().getString(SCHEDULE_CARPOOL_STATUS_ENDED);
                }
            }
            return DisplayUtils.formatTime(appContext, item.getStartTimeMs());
        }

        /**
         * Only statuses 1 and 2 get a leave-by line with the formatted pickup time. Every other
         * status returns null, and bind turns that into a hidden view.
         */
        String formatPickupText(Context appContext) {
            String text = null;
            switch (item.getStatus()) {
                case 1:
                case 2:
                    String time = DisplayUtils.formatTime(appContext, item.getPickupTimeMs());
                    text = Localizer.getInstance().formatString(SCHEDULE_CARPOOL_PICKUP_LEAVE_BY_PS, time);
                    break;
            }

            return text;
        }

        @Override
        public void bind(RecyclerView.ViewHolder vh) {
            final Localizer locs = Localizer.getInstance();
            final ConfirmedCardViewHolder cvh = (ConfirmedCardViewHolder)vh;

            cvh.status.setText(item.getTitle());
            cvh.title.setText(formatStartText(vh.itemView.getContext()));

            final String leaveBy = formatPickupText(vh.itemView.getContext());
            if (leaveBy != null) {
                cvh.leaveBy.setVisibility(View.VISIBLE);
                cvh.leaveBy.setText(leaveBy);
            } else {
                cvh.leaveBy.setVisibility(View.GONE);
            }

            // The status text fills the price label only for ended carpools. TextUtils.isEmpty
            // treats null as empty, so a null or empty text hides the label.
            if (item.isEnded() && !TextUtils.isEmpty(item.getStatusText())) {
                cvh.price.setVisibility(View.VISIBLE);
                cvh.price.setText(item.getStatusText());
            } else {
                cvh.price.setVisibility(View.GONE);
            }

            final CarpoolLocation origin = item.getOrigin();
            bindLocation(cvh.sub1, origin);
            final CarpoolLocation dest = item.getDestination();
            bindLocation(cvh.sub2, dest);

            cvh.card.setCornerRadiiDp(roundTop ? 8 : 0, roundTop ? 8 : 0, roundBottom ? 8 : 0, roundBottom ? 8 : 0);

            // Java requires dimColor to be definitely assigned before use. Every branch, including
            // default, assigns it, and the value then colors all texts and the arrow.
            int dimColor;
            Resources res = cvh.itemView.getResources();
            switch (item.getStatus()) {
                // Written first, but the default is still taken only for statuses without their
                // own case, such as 0 or anything above 5.
                default:
                    cvh.card.setCardBackgroundColor(res.getColor(BlueGrey100));
                    dimColor = res.getColor(BlueGrey800);
                    cvh.checkMark.setVisibility(View.GONE);
                    cvh.status.setVisibility(View.GONE);
                    break;
                case 5:
                    cvh.card.setCardBackgroundColor(res.getColor(BlueGrey50));
                    dimColor = res.getColor(BlueGrey800);
                    cvh.checkMark.setVisibility(View.GONE);
                    cvh.status.setVisibility(View.GONE);
                    break;
                // Status 1 shows the check image. Statuses 2 and 3 show the dot, and 4 shows the
                // status title without an icon.
                case 1:
                    cvh.card.setCardBackgroundColor(res.getColor(BottleGreen500));
                    dimColor = res.getColor(White);
                    cvh.checkMark.setImageResource(ResourceIds.DrawableRes.carpool_confirmed_card_v);
                    cvh.checkMark.setVisibility(View.VISIBLE);
                    cvh.status.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    cvh.card.setCardBackgroundColor(res.getColor(Green500));
                    dimColor = res.getColor(White);
                    cvh.checkMark.setImageResource(ResourceIds.DrawableRes.carpool_live_card_dot);
                    cvh.checkMark.setVisibility(View.VISIBLE);
                    cvh.status.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    cvh.card.setCardBackgroundColor(res.getColor(Green500));
                    dimColor = res.getColor(White);
                    cvh.checkMark.setImageResource(ResourceIds.DrawableRes.carpool_live_card_dot);
                    cvh.checkMark.setVisibility(View.VISIBLE);
                    cvh.status.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    cvh.card.setCardBackgroundColor(res.getColor(WinterBlue500));
                    dimColor = res.getColor(White);
                    cvh.checkMark.setVisibility(View.GONE);
                    cvh.status.setVisibility(View.VISIBLE);
                    break;
            }

            cvh.status.setTextColor(dimColor);
            cvh.title.setTextColor(dimColor);
            cvh.leaveBy.setTextColor(dimColor);
            cvh.sub1.setTextColor(dimColor);
            cvh.sub1Arrow.setColorFilter(dimColor);
            cvh.sub2.setTextColor(dimColor);

            final Indication indication = item.getIndication();
            // Type 3 replaces the rider images with the pulse circle and count. Any other type
            // shows the riders.
            if (indication.type == 3) {
                cvh.pulse.setVisibility(View.VISIBLE);
                cvh.riders.setVisibility(View.GONE);
                cvh.textUnderImages.setVisibility(View.GONE);
                cvh.numMsgs.setText("" + indication.count);
                cvh.pulse.setActive(true);
            } else {
                cvh.pulse.setVisibility(View.GONE);
                cvh.riders.setVisibility(View.VISIBLE);
                // Only type 2 shows the sent-offers line beneath the images, tinted with the
                // card's text color.
                if (indication.type != 2) {
                    cvh.textUnderImages.setVisibility(View.GONE);
                } else {
                    cvh.textUnderImages.setVisibility(View.VISIBLE);
                    cvh.textUnderImages.setTextColor(dimColor);
                    // From API 17 the icon is set as a start drawable, so it moves to the right
                    // side in right-to-left layouts. Older versions always place it on the left.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                        cvh.textUnderImages.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceIds.DrawableRes.confirmed_sent_offers_icon, 0, 0, 0);
                    } else {
                        cvh.textUnderImages.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.DrawableRes.confirmed_sent_offers_icon, 0, 0, 0);
                    }
                    cvh.textUnderImages.setCompoundDrawablePadding(DisplayUtils.dpToPx(4));
                    // Uses the localizer's locale for the number. Example: count 1 gives the
                    // number followed by the singular label and count 3 the plural. A count of 0
                    // also takes the singular, since only counts above 1 use the plural.
                    String numOffersText = String.format(locs.getLocale(), "%d %s", indication.count,
                            locs.getString(indication.count > 1 ? CUI_SCHEDULE_OFFERS_SENT : CUI_SCHEDULE_OFFER_SENT));
                    cvh.textUnderImages.setText(numOffersText);
                }

                // Cleared before refilling because the holder may carry another card's badges,
                // images and footer.
                cvh.riders.clear();
                final List<String> imageUrls = item.getOffersImageUrls();
                final String footer = item.getRidersFooter();
                int freeSeats = item.getOpenSeats();
                // Plus badges appear only for status 1 with the adding-riders config flag enabled.
                final boolean canAddMore = item.getStatus() == 1 && locs.isConfigEnabled(ConfigKeys.ConfigKey.CONFIG_VALUE_CARPOOL_ALLOW_ADDING_RIDERS);

                if (canAddMore) {
                    // Adds one badge per open seat, ahead of the rider images. For example, 2 open
                    // seats give two plus badges; zero or a negative value gives none.
                    while (freeSeats > 0) {
                        cvh.riders.addPlusBadge();
                        --freeSeats;
                    }
                }

                for (String url : imageUrls) {
                    cvh.riders.addRiderImage(url);
                }

                // The footer goes after the images and only when it is not null.
                if (footer != null) {
                    cvh.riders.addRiderFooter(footer, true);
                }
            }

            // Statuses 1, 2 and 5 map to CONFIRMED, LIVE and COMPLETED, and all others log NONE.
            // The window value is the card's start text, so for a completed unrated carpool it is
            // the rate text rather than a time.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        UiAnalytics.UiElement elem;
                        switch (item.getStatus()) {
                            case 1:
                                elem = UiAnalytics.UiElement.CONFIRMED;
                                break;
                            case 2:
                                elem = UiAnalytics.UiElement.LIVE;
                                break;
                            case 5:
                                elem = UiAnalytics.UiElement.COMPLETED;
                                break;
                            default:
                                elem = UiAnalytics.UiElement.NONE;
                        }
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_WEEKLY_VIEW_CLICKED)
                                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.WINDOW)
                                .put(UiAnalytics.EventParam.WINDOW, formatStartText(v.getContext()))
                                .putElement(UiAnalytics.EventParam.DISPLAYED_INFO, elem)
                                .send();
                        listener.onConfirmedCardClicked(item);
                    }
                }
            });
        }
    }

    /**
     * Holder for view type 6, whose single text view is found in a field initializer after
     * super(v).
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView text = (TextView)itemView.findViewById(ResourceIds.IdRes.scheduleText);
        TextViewHolder(View v) {
            super(v);
        }
    }

    class OffersBannerViewHolder extends RecyclerView.ViewHolder {
        CardLinearLayout card = (CardLinearLayout)itemView.findViewById(ResourceIds.IdRes.offersBannerCard);
        TextView primaryText = (TextView)itemView.findViewById(ResourceIds.IdRes.offersBannerPrimary);
        TextView secondaryText = (TextView)itemView.findViewById(ResourceIds.IdRes.offersBannerSecondary);
        ImageView image = (ImageView)itemView.findViewById(ResourceIds.IdRes.offersBannerImage);
        ImageView close = (ImageView)itemView.findViewById(ResourceIds.IdRes.offersBannerClose);
        OffersBannerViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Banner card with HTML title and subtitle, an image from a bitmap or a URL, and optional tap
     * and dismiss actions.
     */
    class BannerItem implements RecyclerItem {
        final Spanned title;
        final Spanned subtitle;
        final Bitmap image;
        final String imageUrl;
        final String fallbackImageUrl;
        final String closeIconName;
        final int backgroundColor;
        final int titleColor;
        final int subtitleColor;
        final boolean dismissible;
        final Runnable onClick;
        final Runnable onDismiss;

        BannerItem(String title, String subtitle, Bitmap image, String imageUrl, String fallbackImageUrl, String closeIconName, int backgroundColor, int titleColor, int subtitleColor, boolean dismissible, Runnable onClick, Runnable onDismiss) {
            // HTML is parsed once here rather than on every bind. A null title or subtitle stays
            // null, and a null subtitle hides the second line.
            this.title = title != null ? Html.fromHtml(title) : null;
            this.subtitle = subtitle != null ? Html.fromHtml(subtitle) : null;
            this.image = image;
            this.imageUrl = imageUrl;
            this.fallbackImageUrl = fallbackImageUrl;
            this.closeIconName = closeIconName;
            this.backgroundColor = backgroundColor;
            this.titleColor = titleColor;
            this.subtitleColor = subtitleColor;
            this.dismissible = dismissible;
            this.onClick = onClick;
            this.onDismiss = onDismiss;
        }

        @Override
        public int getViewType() {
            return 7;
        }

        @Override
        public void bind(RecyclerView.ViewHolder vh) {
            final OffersBannerViewHolder ovh = (OffersBannerViewHolder)vh;

            // backgroundColor, titleColor and subtitleColor are color values, not resource ids,
            // since they go straight to the color setters.
            ovh.card.setCardBackgroundColor(backgroundColor);
            if (onClick != null) {
                ovh.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClick.run();
                    }
                });
            } else {
                // Clearing the listener keeps a recycled card from running another banner's
                // action.
                ovh.card.setOnClickListener(null);
            }

            // The old image is cleared and the view is tagged with this item before any load
            // starts. Each load callback checks the tag, so a result that arrives after the holder
            // was rebound to another banner is dropped.
            ovh.image.setImageDrawable(null);
            ovh.image.setTag(this);
            // Priority is a given bitmap, then imageUrl, then fallbackImageUrl. With none of them
            // the image stays empty. Both loads request 60 by 60 dp.
            if (image != null) {
                ovh.image.setImageBitmap(image);
            } else if (imageUrl != null) {
                Localizer.getInstance().loadImage(imageUrl, DisplayUtils.dpToPx(60), DisplayUtils.dpToPx(60), new Localizer.ImageCallback() {
                    @Override
                    public void onImageLoaded(Bitmap result) {
                        // A failed primary load leaves the image empty; only the fallback path
                        // draws a placeholder.
                        if (result != null && ovh.image.getTag() == BannerItem.this) {
                            ovh.image.setImageBitmap(result);
                        }
                    }
                });
            } else if (fallbackImageUrl != null) {
                Localizer.getInstance().loadImage(fallbackImageUrl, DisplayUtils.dpToPx(60), DisplayUtils.dpToPx(60), new Localizer.ImageCallback() {
                    @Override
                    public void onImageLoaded(Bitmap result) {
                        if (ovh.image.getTag() != BannerItem.this) {
                            return;
                        }
                        // The fallback result, or the person placeholder when loading fails, is
                        // wrapped in a HaloDrawable.
                        if (result != null) {
                            HaloDrawable mascotDrawable = new HaloDrawable(result, 0, 2);
                            ovh.image.setImageDrawable(mascotDrawable);
                        } else {
                            HaloDrawable mascotDrawable = new HaloDrawable(ovh.image.getContext(), ResourceIds.DrawableRes.person_photo_placeholder, 0, 2, 2);
                            ovh.image.setImageDrawable(mascotDrawable);
                        }
                    }
                });
            }

            ovh.primaryText.setText(title);
            ovh.primaryText.setTextColor(titleColor);
            if (subtitle == null) {
                ovh.secondaryText.setVisibility(View.GONE);
            } else {
                ovh.secondaryText.setVisibility(View.VISIBLE);
                ovh.secondaryText.setText(subtitle);
                ovh.secondaryText.setTextColor(subtitleColor);
            }

            if (dismissible) {
                ovh.close.setVisibility(View.VISIBLE);
                // A named close icon is resolved through OffersAdapter.getDrawableId; otherwise
                // the default close drawable is used.
                if (closeIconName != null) {
                    ovh.close.setImageDrawable(vh.itemView.getResources().getDrawable(OffersAdapter.getDrawableId(closeIconName)));
                } else {
                    ovh.close.setImageResource(ResourceIds.DrawableRes.banner_close);
                }
                ovh.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onDismiss runs first, if set. The banner then leaves the shared list by
                        // identity, and the whole list is redrawn.
                        if (onDismiss != null)
                            onDismiss.run();
                        items.remove(BannerItem.this);
                        notifyDataSetChanged();
                    }
                });
            } else {
                ovh.close.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Colors and callbacks are stored as given, and the BannerItem constructor parses the HTML.
     * Like the other add methods, it does not notify the view.
     */
    @Override
    public void addBanner(String title, String body, Bitmap image, String imageUrl, String fallbackImageUrl, String closeIconName, int backgroundColor, int titleColor, int subtitleColor,
                          boolean dismissible, Runnable onClick, Runnable onDismiss) {
        // Banners from addBanner are always appended at the end of the list.
        items.add(new BannerItem(title, body, image, imageUrl, fallbackImageUrl, closeIconName, backgroundColor, titleColor, subtitleColor, dismissible, onClick, onDismiss));
    }

    /**
     * Maps each view type to its holder: 1 header, 2 open card, 3 confirmed card, 4 a Space built
     * in code, 5 empty history, 6 text, 7 banner, 8 carpoolers, 9 loader. These numbers must match
     * the getViewType values of the items.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder v = null;
        if (viewType == 1) {
            View root = inflater.inflate(ResourceIds.LayoutRes.schedule_header, parent, false);
            v = new HeaderViewHolder(root);
        } else if (viewType == 2) {
            View root = inflater.inflate(ResourceIds.LayoutRes.schedule_card_open, parent, false);
            v = new OpenCardViewHolder(root);
        } else if (viewType == 3) {
            View root = inflater.inflate(ResourceIds.LayoutRes.schedule_card_set, parent, false);
            v = new ConfirmedCardViewHolder(root);
        } else if (viewType == 4) {
            // The spacer needs no layout file; its height comes from SpaceItem.bind.
            Space space = new Space(parent.getContext());
            v = new SpaceViewHolder(space);
        } else if (viewType == 5) {
            View root = inflater.inflate(ResourceIds.LayoutRes.history_empty, parent, false);
            v = new EmptyHistoryViewHolder(root);
        } else if (viewType == 6) {
            View root = inflater.inflate(ResourceIds.LayoutRes.schedule_text, parent, false);
            v =new TextViewHolder(root);
        } else if (viewType == 8) {
            View root = inflater.inflate(ResourceIds.LayoutRes.schedule_carpoolers, parent, false);
            v = new CarpoolersViewHolder(root);
        } else if (viewType == 7) {
            View root = inflater.inflate(ResourceIds.LayoutRes.offers_banner, parent, false);
            v = new OffersBannerViewHolder(root);
        } else if (viewType == 9) {
            View root = inflater.inflate(ResourceIds.LayoutRes.schedule_loader, parent, false);
            v = new LoadingViewHolder(root);
        }

        return v;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, int position) {
        // getItemViewType gave the view type of this same item, so the holder is the class that
        // the item's bind casts to.
        final RecyclerItem item = items.get(position);
        item.bind(v);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder vh) {
        // Open cards resync their loader to the shared start time when they come back on screen.
        // Headers restart the spinner only when the loader reports that it is animating.
        if (vh instanceof OpenCardViewHolder) {
            OpenCardViewHolder ovh = (OpenCardViewHolder)vh;
            ovh.offers.updateLoader(animationStartMs);
        } else if (vh instanceof HeaderViewHolder) {
            HeaderViewHolder hvh = (HeaderViewHolder)vh;
            if (hvh.loader.isAnimating())
                hvh.loader.startSpinner();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * Appended at the end. A seeAllCount of 0 or less shows no see-all button.
     */
    public void addCarpoolers(List<CarpoolerView.CarpoolerInfo> carpoolers, CarpoolersContainer.ImageClickListener imageClickListener, int seeAllCount, View.OnClickListener seeAllListener) {
        CarpoolersItem item = new CarpoolersItem(carpoolers, imageClickListener, seeAllCount, seeAllListener);
        items.add(item);
    }

    public interface HeaderClickListener {
        void onClick(View v);
    }

    public void addOpenCard(OpenCarpoolItem item, boolean isCompact, boolean isOffersHidden, HeaderClickListener headerClickListener) {
        // Appends by inserting at the current size.
        insertOpenCard(item, isCompact, isOffersHidden, headerClickListener, items.size());
    }

    public void insertOpenCard(OpenCarpoolItem item, boolean isCompact, boolean isOffersHidden, HeaderClickListener headerClickListener, int offset) {
        // offset must be between 0 and the current size, or ArrayList.add throws
        // IndexOutOfBoundsException. The view is not notified.
        OpenCardItem openItem = new OpenCardItem(item, isCompact, isOffersHidden, headerClickListener);
        final Indication indication = item.getIndication();
        // Only types 0 and 1 set the flag. Other types leave it as it was, and only clearItems
        // turns it back off.
        if (!hasOpenCards && (indication.type == 1 || indication.type == 0))
            hasOpenCards = true;
        items.add(offset, openItem);
    }

    public void addConfirmedCard(ConfirmedCarpoolItem item, boolean roundTop, boolean roundBottom) {
        ConfirmedCardItem confirmedItem = new ConfirmedCardItem(item, roundTop, roundBottom);
        items.add(confirmedItem);
    }

    /**
     * Height in pixels, used as the spacer's minimum.
     */
    public void addSpace(int minimumHeightInPx) {
        SpaceItem space = new SpaceItem(minimumHeightInPx);
        items.add(space);
    }

    public void addEmptyHistory(String text1, String text2) {
        EmptyHistoryItem empty = new EmptyHistoryItem(text1, text2);
        items.add(empty);
    }

    /**
     * A null or empty text shows the spinner alone.
     */
    public void addLoader(String loaderText) {
        LoadingItem loader = new LoadingItem(loaderText);
        items.add(loader);
    }

    public void clearItems() {
        // Resets the open-card flag along with the list. animationStartMs is left as it is and has
        // its own reset.
        items.clear();
        hasOpenCards = false;
    }

    public boolean isLoaderOnly() {
        // True only for exactly one item that is a loader; an empty list gives false.
        return items.size() == 1 && (items.get(0) instanceof LoadingItem);
    }

    public void resetAnimationStart() {
        // Back to -1, so the next calculating open card to bind starts a fresh shared animation.
        animationStartMs = -1;
    }

    /**
     * Home or work shows the localized label, sized to its text with weight 0. Any other place
     * shows its address, or the place name when the address is empty, with width 0 and weight 1 so
     * it fills the rest of the row. The view's layout params are cast, so its parent must be a
     * LinearLayout, and address must not be null.
     */
    private void bindLocation(TextView sub, CarpoolLocation overrideLocation) {
        if (overrideLocation.isHome() || overrideLocation.isWork()) {
            // A location flagged as both home and work gets the work label, since isWork decides
            // the choice.
            sub.setText(Localizer.getInstance().getString(overrideLocation.isWork() ? NAVLIST_WORK : NAVLIST_HOME));
            sub.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((LinearLayout.LayoutParams)sub.getLayoutParams()).weight = 0;
        } else {
            sub.setText(overrideLocation.address.isEmpty() ? overrideLocation.placeName : overrideLocation.address);
            sub.getLayoutParams().width = 0;
            ((LinearLayout.LayoutParams)sub.getLayoutParams()).weight = 1;
        }
    }

    // The same, under the names that the app's screens call.
    public boolean isShowingLoader() {
        return isLoaderOnly();
    }

    public void resetAnimation() {
        resetAnimationStart();
    }

    public void refresh() {
        // Redraws every row. It is needed after any add, insert, remove or clear, because those
        // change only the list.
        notifyDataSetChanged();
    }
}
