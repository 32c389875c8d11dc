/*
 * An abstract Fragment that shows one carpool offer as a scrollable sheet, fills its views from an
 * Offer, and passes user actions on to subclass hooks. The offer arrives through setOffer or is
 * restored from saved state, and onCreateView inflates the layout and calls bindOffer. bindOffer
 * fills every section: title, carpooler details, time, payment, route, buttons, car and last
 * message. Most click handlers send an RW_OFFER_SHEET_CLICKED analytics event carrying the offer's
 * ranking id before calling an abstract method. Scroll callbacks pin and shrink a copy of the
 * title, and touch handling lets the user drag the sheet down or tap above it to slide it out,
 * which ends in onDismissed. The offer field, the touch flags and pendingAction are shared by all
 * of these paths.
 */
package com.jallador.sharedui.offers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds.ColorRes;
import com.jallador.sharedui.ResourceIds.DrawableRes;
import com.jallador.sharedui.ResourceIds.IdRes;
import com.jallador.sharedui.ResourceIds.LayoutRes;
import com.jallador.sharedui.ResourceIds.StringRes;
import com.jallador.sharedui.UiAnalytics.EventBuilder;
import com.jallador.sharedui.dialogs.PriceBreakdownDialog;
import com.jallador.sharedui.views.CarpoolerView;
import com.jallador.sharedui.views.CarpoolersContainer;
import com.jallador.sharedui.views.CircleBitmapDrawable;
import com.jallador.sharedui.views.ColoredCar;
import com.jallador.sharedui.views.GroupTagListView;
import com.jallador.sharedui.views.ObservableScrollView;
import com.jallador.sharedui.views.OvalButton;
import com.jallador.sharedui.views.RouteView;
import com.jallador.sharedui.views.StarRatingView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static com.jallador.sharedui.UiAnalytics.EventName.RW_OFFER_SHEET_CLICKED;
import static com.jallador.sharedui.UiAnalytics.EventParam.ACTION;
import static com.jallador.sharedui.UiAnalytics.EventParam.RANKING_ID;
import static com.jallador.sharedui.UiAnalytics.UiElement.ADDRESS;
import static com.jallador.sharedui.UiAnalytics.UiElement.EDIT_ADDRESS_DROPOFF;
import static com.jallador.sharedui.UiAnalytics.UiElement.EDIT_ADDRESS_PICKUP;
import static com.jallador.sharedui.UiAnalytics.UiElement.IAM;
import static com.jallador.sharedui.UiAnalytics.UiElement.MINI_MAP;
import static com.jallador.sharedui.UiAnalytics.UiElement.OFFER;
import static com.jallador.sharedui.UiAnalytics.UiElement.PRICE_BREAKDOWN;
import static com.jallador.sharedui.UiAnalytics.UiElement.PRICE_EDIT;
import static com.jallador.sharedui.UiAnalytics.UiElement.PROFILE;
import static com.jallador.sharedui.UiAnalytics.UiElement.REJECT;
import static com.jallador.sharedui.UiAnalytics.UiElement.RIDER;
import static com.jallador.sharedui.UiAnalytics.UiElement.TIME_EDIT;
import static com.jallador.sharedui.ConfigKeys.ConfigKey.CONFIG_VALUE_CARPOOL_SHOW_AVAILABLE_SEATS;
import static com.jallador.sharedui.ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_WALKING_TIME_LIMIT_MIN;

/**
 * The offer sheet ui.
 */
public abstract class OfferSheet extends Fragment implements View.OnTouchListener, Dismissible, ObservableScrollView.OnScrollListener {
    /**
     * Scroll distance past the sheet's top margin over which the pinned title's shadow fades in,
     * computed once in pixels when the class loads.
     */
    private final static float fadeDistance = DisplayUtils.dpToPx(5);
    /**
     * Scroll distance, after the fade, over which the pinned title shrinks from 27 to 17 dip and
     * moves from the left to the centre.
     */
    private final static float titleShrinkDistance = DisplayUtils.dpToPx(25);
    /**
     * Downward drag length at which the computed alpha reaches 0; a release dismisses once the
     * drag passes 75% of this length.
     */
    private final static float dismissDistance = DisplayUtils.dpToPx(120);
    /**
     * Runs once at the end of onCreateView, after all views and listeners are set up, and is then
     * cleared so a later view re-creation does not run it again.
     */
    Runnable pendingAction;
    /**
     * May be null; bindOffer does nothing while it is null, and it is written to and read from the
     * saved-state bundle under the same key.
     */
    protected Offer offer;

    private ObservableScrollView scrollView;
    /**
     * Top margin of the sheet layout, read at creation; touches above it in scroll coordinates
     * dismiss the sheet, and scroll offsets beyond it drive the pinned title.
     */
    private int layoutTopMargin;
    private View offerLayout;
    /**
     * The clone container, its shadow and its text form a copy of the title that appears only once
     * the sheet has scrolled past its top margin.
     */
    private View titleCloneContainer;
    private View titleCloneShadow;
    private TextView titleClone;
    /**
     * Reassigned on every bindOffer call; protected so subclasses can change the shown price.
     */
    protected TextView paymentText;

    /**
     * Touch state: dragging and dragStartY follow a drag that began while the scroll position was
     * 0, and dismissing is set once and never reset, so the slide-out runs at most once per
     * instance.
     */
    boolean touching = false;
    boolean dragging = false;
    boolean dismissing = false;
    float dragStartY = 0;

    /**
     * Stores the offer and rebinds at once if the fragment is attached; if the view does not exist
     * yet, bindOffer returns early and onCreateView binds the stored offer later.
     */
    public void setOffer(Offer offer) {
        this.offer = offer;
        Activity activity = getActivity();
        if (activity != null) {
            bindOffer(activity, getView());
        }
    }

    /**
     * Inflates the sheet, registers this fragment as scroll and touch listener, binds the offer
     * and wires the buttons. Edit handlers, edit hints and the incoming-offer button colour are
     * set only here, so they reflect the offer present when the view is created; bindOffer does
     * not touch them.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.offer_layout, container, false);
        scrollView = (ObservableScrollView) view.findViewById(IdRes.offerScrollView);
        scrollView.setOnScrollListener(this);
        scrollView.setOnTouchListener(this);
        offerLayout = view.findViewById(IdRes.offerLayout);
        View buttonsView = view.findViewById(IdRes.offerButtons);
        // This cast assumes the sheet layout sits in a FrameLayout and throws ClassCastException
        // otherwise.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) offerLayout.getLayoutParams();
        layoutTopMargin = layoutParams.topMargin;
        titleCloneContainer = view.findViewById(IdRes.offerTitleCloneContainer);
        titleCloneShadow = view.findViewById(IdRes.offerTitleCloneShadow);
        titleClone = (TextView) view.findViewById(IdRes.offerTitleClone);

        // The offer is restored under the key that onSaveInstanceState writes; the initial layout
        // setup runs only on a fresh creation, not on restore.
        if (savedInstanceState != null) {
            offer = savedInstanceState.getParcelable(OfferSheet.class.getCanonicalName() + ".oi");
        } else {
            DisplayUtils.setupInitialLayout(view, buttonsView, offerLayout);
        }

        // With no offer at creation, only the secondary and map listeners below are installed.
        if (offer != null) {
            bindOffer(inflater.getContext(), view);
            // The subclass decides whether the price is editable; if so, the payment area becomes
            // clickable and the edit hint gets its localized text, otherwise the hint is hidden.
            if (canEditPrice()) {
                view.findViewById(IdRes.offerPaymentContainer).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBuilder.of(RW_OFFER_SHEET_CLICKED)
                                .putElement(ACTION, PRICE_EDIT)
                                .put(RANKING_ID, offer.getRankingId())
                                .send();
                        onEditPrice();
                    }
                });
                view.findViewById(IdRes.offerPaymentEdit).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(IdRes.offerPaymentEditText)).setText(Localizer.getInstance().getString(StringRes.CUI_OFFER_PRICE_EDIT));
            } else {
                view.findViewById(IdRes.offerPaymentEdit).setVisibility(View.GONE);
            }
            // Same pattern as the price: tapping the time row logs TIME_EDIT and calls onEditTime
            // when the subclass allows it.
            if (canEditTime()) {
                view.findViewById(IdRes.offerTimeLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBuilder.of(RW_OFFER_SHEET_CLICKED)
                                .putElement(ACTION, TIME_EDIT)
                                .put(RANKING_ID, offer.getRankingId())
                                .send();
                        onEditTime();
                    }
                });
                view.findViewById(IdRes.offerTimeEdit).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(IdRes.offerTimeEditText)).setText(Localizer.getInstance().getString(StringRes.CUI_OFFER_TIME_EDIT));
            } else {
                view.findViewById(IdRes.offerTimeEdit).setVisibility(View.GONE);
            }
            // The primary button calls onPrimaryAction with the current offer and sends no
            // analytics event.
            OvalButton button = (OvalButton) view.findViewById(IdRes.offerButtonMain);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPrimaryAction(offer);
                }
            });
            // Runs after bindOffer, which colours the button blue for any offer that is not
            // outgoing, so on first creation an incoming offer ends up green; a rebind through
            // setOffer applies only bindOffer's colours.
            if (offer.isIncoming()) {
                button.setColor(getResources().getColor(ColorRes.BottleGreen500));
                button.setShadowColor(getResources().getColor(ColorRes.BottleGreen500shadow));
            }
        }
        // Installed even without an offer; it reads the offer field at click time, and bindOffer
        // controls the button's visibility.
        view.findViewById(IdRes.offerButtonSecond).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBuilder.of(RW_OFFER_SHEET_CLICKED)
                        .putElement(ACTION, REJECT)
                        .put(RANKING_ID, offer.getRankingId())
                        .send();
                onSecondaryAction(offer);
            }
        });
        TextView seeOnMap = (TextView) view.findViewById(IdRes.offerRouteSeeOnMap);
        seeOnMap.setText(Localizer.getInstance().getString(StringRes.CUI_STOP_POINTS_SEE_ON_MAP));
        seeOnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBuilder.of(RW_OFFER_SHEET_CLICKED)
                        .putElement(ACTION, MINI_MAP)
                        .put(RANKING_ID, offer.getRankingId())
                        .send();
                onMapClicked();
            }
        });

        // Runs after every listener is installed, so the action can rely on a fully bound view.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }

        return view;
    }

    /**
     * Fills all offer views and returns early when either the offer or the view is null. The
     * captured view is used by the image and last-message callbacks, which may run later.
     */
    private void bindOffer(Context context, final View view) {
        if (offer != null &&  view != null) {
            TextView title = (TextView) view.findViewById(IdRes.offerTitle);
            TextView cloneTitle = (TextView) view.findViewById(IdRes.offerTitleClone);
            String offerName = offer.getName();
            Localizer localizer = Localizer.getInstance();
            String titleString;
            // Incoming is checked first, so an incoming offer that also reports outgoing gets an
            // incoming title; offers that are neither use the offer-a-ride title.
            if (offer.isIncoming()) {
                if (offer.isJoiningCarpool()) {
                    titleString = localizer.getString(StringRes.CARPOOL_INCOMING_OFFER_JOIN_TITLE_PS, new Object[]{offerName});
                } else {
                    titleString = localizer.getString(StringRes.CARPOOL_INCOMING_OFFER_TITLE_PS, new Object[]{offerName});
                }
            } else if (offer.isOutgoing()){
                titleString = localizer.getString(StringRes.CARPOOL_OUTGOING_OFFER_TITLE_PS, new Object[]{offerName});
            } else {
                titleString = localizer.getString(StringRes.CARPOOL_OFFER_A_RIDE_TITLE_PS, new Object[]{offerName});
            }
            title.setText(titleString);
            // The pinned copy shows the same text so the title reads the same once it is pinned.
            cloneTitle.setText(titleString);
            // A single-rider offer shows name, photo, rating and detail lines, while a multi-rider
            // offer shows a column of carpoolers instead.
            if (!offer.isMultipax()) {
                view.findViewById(IdRes.offerCarpoolerDetails).setVisibility(View.VISIBLE);
                view.findViewById(IdRes.offerMultipaxCarpoolers).setVisibility(View.GONE);
                ((TextView) view.findViewById(IdRes.offerName)).setText(offerName);

                // Loads the photo at 40 by 40 dp asynchronously; a null bitmap falls back to the
                // placeholder drawable, both drawn as circles.
                localizer.loadImage(offer.getImageUrl(), DisplayUtils.dpToPx(40), DisplayUtils.dpToPx(40), new Localizer.ImageCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            ((ImageView) view.findViewById(IdRes.offerImage)).setImageDrawable(new CircleBitmapDrawable(bitmap, 0));
                        } else {
                            ((ImageView) view.findViewById(IdRes.offerImage)).setImageDrawable(new CircleBitmapDrawable(view.getContext(), DrawableRes.person_photo_placeholder, 0));
                        }
                    }
                });
                ((StarRatingView) view.findViewById(IdRes.offerCardStars)).setRating(offer.getRating(), offer.getNumRides(), offerName, offer.isNew());

                // Counts the optional lines shown: carpooled-before, by-line, highlight and free
                // text together fill at most two slots, in that order. For example,
                // carpooled-before plus a by-line hides the highlight and free text. Last-seen is
                // added without the cap, and the count then only decides the spacer.
                int linesUsed = 0;
                TextView carpooledBefore = (TextView) view.findViewById(IdRes.offerCarpooledBefore);
                if (offer.carpooledBefore()) {
                    carpooledBefore.setText(localizer.getString(StringRes.RIDER_CARPOOLED_BEFORE));
                    carpooledBefore.setVisibility(View.VISIBLE);
                    linesUsed++;
                } else {
                    carpooledBefore.setVisibility(View.GONE);
                }

                String byLine = offer.getByLine();
                // Null or empty strings hide the line, as does a full two-line budget.
                if (byLine != null && !byLine.isEmpty() && linesUsed < 2) {
                    ((TextView) view.findViewById(IdRes.offerByLine)).setText(byLine);
                    view.findViewById(IdRes.offerByLine).setVisibility(View.VISIBLE);
                    linesUsed++;
                } else {
                    view.findViewById(IdRes.offerByLine).setVisibility(View.GONE);
                }

                String highlight = offer.getHighlight();
                if (highlight != null && !highlight.isEmpty() && linesUsed < 2) {
                    ((TextView) view.findViewById(IdRes.offerHighlight)).setText(highlight);
                    view.findViewById(IdRes.offerHighlight).setVisibility(View.VISIBLE);
                    linesUsed++;
                } else {
                    view.findViewById(IdRes.offerHighlight).setVisibility(View.GONE);
                }

                String freeText = offer.getFreeText();
                if (freeText != null && !freeText.isEmpty() && linesUsed < 2) {
                    ((TextView) view.findViewById(IdRes.offerFreeText)).setText(freeText);
                    view.findViewById(IdRes.offerFreeText).setVisibility(View.VISIBLE);
                    linesUsed++;
                } else {
                    view.findViewById(IdRes.offerFreeText).setVisibility(View.GONE);
                }

                String lastSeen = offer.getLastSeen();
                // Last-seen ignores the two-line budget and is shown whenever it is non-empty.
                if (lastSeen != null && !lastSeen.isEmpty()) {
                    ((TextView) view.findViewById(IdRes.offerLastSeen)).setText(lastSeen);
                    view.findViewById(IdRes.offerLastSeen).setVisibility(View.VISIBLE);
                    linesUsed++;
                } else {
                    view.findViewById(IdRes.offerLastSeen).setVisibility(View.GONE);
                }

                // The spacer is shown only when at least one detail line is visible.
                if (linesUsed == 0) {
                    view.findViewById(IdRes.offerSpace).setVisibility(View.GONE);
                } else {
                    view.findViewById(IdRes.offerSpace).setVisibility(View.VISIBLE);
                }

                List<String> groups = offer.getSharedGroups();
                // A null or empty group list hides the tag list.
                if (groups != null && groups.size() != 0) {
                    view.findViewById(IdRes.groupTagList).setVisibility(View.VISIBLE);
                    ((GroupTagListView) view.findViewById(IdRes.groupTagList)).setData(offer.getSharedGroups());
                } else {
                    view.findViewById(IdRes.groupTagList).setVisibility(View.GONE);
                }
            } else {
                view.findViewById(IdRes.offerCarpoolerDetails).setVisibility(View.GONE);
                CarpoolersContainer carpoolersColumn = (CarpoolersContainer) view.findViewById(IdRes.offerMultipaxCarpoolers);
                carpoolersColumn.setVisibility(View.VISIBLE);

                List<CarpoolerView.CarpoolerInfo> carpoolers = offer.getCarpoolers();

                // Placeholders are turned off and the column is cleared before filling it, on
                // every bind.
                carpoolersColumn.setAddPlaceholders(false);
                carpoolersColumn.clearOffers();
                carpoolersColumn.setOnImageClicked(new CarpoolersContainer.ImageClickListener() {
                    @Override
                    public void onImageClicked(CarpoolerView.CarpoolerInfo info) {
                        // Taps on the user's own entry are ignored, so onCarpoolerClicked never
                        // receives it from here.
                        if (!info.isMe()) {
                            EventBuilder.of(RW_OFFER_SHEET_CLICKED)
                                    .putElement(ACTION, RIDER)
                                    .put(RANKING_ID, offer.getRankingId())
                                    .send();
                            onCarpoolerClicked(info);
                        }
                    }
                });

                carpoolersColumn.showCarpoolers(carpoolers, OFFER);
                // Empty seats are drawn only when the config flag is on and the count is positive;
                // a count of 0 or less adds nothing.
                boolean showEmptySeats = localizer.getBoolean(CONFIG_VALUE_CARPOOL_SHOW_AVAILABLE_SEATS);
                int emptySeats = offer.getEmptySeats();
                if (emptySeats > 0 && showEmptySeats) {
                    carpoolersColumn.addEmptySeat(emptySeats, false);
                }
            }

            ((TextView) view.findViewById(IdRes.offerTimePickupTitle)).setText(getTimeTitle());
            ((TextView) view.findViewById(IdRes.offerTimePickup)).setText(getPickupTimeText(view.getContext()));
            ((TextView) view.findViewById(IdRes.offerButtonMainText)).setText(offer.getButtonString());

            // Both message views start hidden; bindLastMessage shows one of them when the
            // asynchronous result arrives.
            view.findViewById(IdRes.offerMessageLayout).setVisibility(View.GONE);
            view.findViewById(IdRes.offerMessageButton).setVisibility(View.GONE);
            offer.getLastMessage(new Localizer.Callback<LastMessage>() {
                @Override
                public void onResult(LastMessage lastMessage) {
                    bindLastMessage(lastMessage, view);
                }
            });

            ((TextView) view.findViewById(IdRes.offerPaymentTitle)).setText(localizer.getString(StringRes.CARPOOL_OFFER_PAYMENT_TITLE));
            paymentText = ((TextView) view.findViewById(IdRes.offerPayment));
            paymentText.setText(offer.getPayment(context));
            // A non-null original price is shown struck through next to the current price; null
            // hides it.
            String originalPaymentText = offer.getOriginalPayment(context);
            if (originalPaymentText == null) {
                view.findViewById(IdRes.offerPaymentOrig).setVisibility(View.GONE);
            } else {
                view.findViewById(IdRes.offerPaymentOrig).setVisibility(View.VISIBLE);
                TextView originalPayment = ((TextView) view.findViewById(IdRes.offerPaymentOrig));
                originalPayment.setPaintFlags(originalPayment.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                originalPayment.setText(originalPaymentText);
            }
            String paymentDisclaimerText = offer.getPaymentComment();
            // A null comment hides the disclaimer. An icon resource of 0 clears its drawables, and
            // any other value is placed at the end side on API 17 and later, or at the right side
            // before that.
            if (paymentDisclaimerText == null) {
                view.findViewById(IdRes.offerPaymentDisclaimer).setVisibility(View.GONE);
            } else {
                TextView paymentDisclaimer = (TextView) view.findViewById(IdRes.offerPaymentDisclaimer);
                paymentDisclaimer.setVisibility(View.VISIBLE);
                paymentDisclaimer.setText(paymentDisclaimerText);
                int resourceId = offer.getPaymentCommentIconResourceId();
                if (resourceId == 0) {
                    paymentDisclaimer.setCompoundDrawables(null, null, null, null);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        paymentDisclaimer.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resourceId, 0);
                    } else {
                        paymentDisclaimer.setCompoundDrawablesWithIntrinsicBounds(0, 0, resourceId, 0);
                    }
                }
            }
            // At the legal maximum, an explanatory comment and a learn-more link are shown; the
            // link calls onPriceLearnMore.
            if (offer.isAtLegalMaximum()) {
                TextView paymentComment = (TextView) view.findViewById(IdRes.offerPaymentComment);
                TextView paymentLink = (TextView) view.findViewById(IdRes.offerPaymentLink);
                paymentComment.setVisibility(View.VISIBLE);
                paymentLink.setVisibility(View.VISIBLE);
                paymentComment.setText(Localizer.getInstance().getString(StringRes.CARPOOL_OFFER_PRICE_COMMENT, new Object[0]));
                paymentLink.setText(Localizer.getInstance().getString(StringRes.CARPOOL_OFFER_PRICE_LEARN_MORE, new Object[0]));
                paymentLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPriceLearnMore();
                    }
                });
            } else {
                view.findViewById(IdRes.offerPaymentComment).setVisibility(View.GONE);
                view.findViewById(IdRes.offerPaymentLink).setVisibility(View.GONE);
            }
            OvalButton button = (OvalButton) view.findViewById(IdRes.offerButtonMain);
            // Outgoing offers get a white button with red text, a fixed ARGB shadow literal, and a
            // subtitle; all other offers get a blue button with white text and no subtitle.
            if (offer.isOutgoing()) {
                button.setColorRes(ColorRes.White);
                button.setShadowColor(0x77000000);
                ((TextView) view.findViewById(IdRes.offerButtonMainText)).setTextColor(getResources().getColor(ColorRes.Red400));
                view.findViewById(IdRes.offerSentSubtitle).setVisibility(View.VISIBLE);
                // The seen time is shown only when the offer is both opted in and seen; otherwise
                // the sent time is shown without the seen icon.
                if (offer.isOfferSeenOptedIn() && offer.isOfferSeen()) {
                    ((TextView) view.findViewById(IdRes.offerSentSubtitleText)).setText(localizer.getString(StringRes.CARPOOL_OUTGOING_OFFER_SEEN_PS, new Object[]{offer.getOfferSeenTimeString(context)}));
                    view.findViewById(IdRes.offerSentSubtitleImage).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) view.findViewById(IdRes.offerSentSubtitleText)).setText(localizer.getString(StringRes.CARPOOL_OUTGOING_OFFER_SENT_PS, new Object[]{offer.getOfferSentTimeString(context)}));
                    view.findViewById(IdRes.offerSentSubtitleImage).setVisibility(View.GONE);
                }
            } else {
                button.setColorRes(ColorRes.Blue500);
                button.setShadowColor(getResources().getColor(ColorRes.Blue500shadow));
                ((TextView) view.findViewById(IdRes.offerButtonMainText)).setTextColor(getResources().getColor(ColorRes.White));
                view.findViewById(IdRes.offerSentSubtitle).setVisibility(View.GONE);
            }

            // Load route
            ((TextView) view.findViewById(IdRes.offerDetour)).setText(getDetourText());
            RouteView route = (RouteView) view.findViewById(IdRes.offerRoute);
            route.setStops(offer.getStops());
            // Tapping a stop logs ADDRESS; tapping its edit control logs the pickup or drop-off
            // edit element, chosen by the stop flag.
            route.setOnRouteViewClicked(new RouteView.StopListener() {
                @Override
                public void onStopClicked(RouteView.StopFlags flag) {
                    EventBuilder.of(RW_OFFER_SHEET_CLICKED)
                            .putElement(ACTION, ADDRESS)
                            .put(RANKING_ID, offer.getRankingId())
                            .send();
                    OfferSheet.this.onStopClicked(flag);
                }

                @Override
                public void onStopEditClicked(RouteView.StopFlags flag) {
                    EventBuilder.of(RW_OFFER_SHEET_CLICKED)
                            .putElement(ACTION, flag.isPickup() ? EDIT_ADDRESS_PICKUP : EDIT_ADDRESS_DROPOFF)
                            .put(RANKING_ID, offer.getRankingId())
                            .send();
                    onEditStop(flag);
                }
            });
            // The breakdown details row is shown only when a breakdown exists; tapping it opens a
            // dialog built from the hosting activity.
            final ScheduleInfo priceBreakdown = offer.getPriceBreakdown();
            View paymentDetails = view.findViewById(IdRes.offerPaymentDetails);
            if (priceBreakdown != null) {
                paymentDetails.setVisibility(View.VISIBLE);
                paymentDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBuilder.of(RW_OFFER_SHEET_CLICKED)
                                .putElement(ACTION, PRICE_BREAKDOWN)
                                .put(RANKING_ID, offer.getRankingId())
                                .send();
                        PriceBreakdownDialog pbd = new PriceBreakdownDialog(getActivity(), priceBreakdown, OfferSheet.this);
                        pbd.show();
                    }
                });
            } else {
                paymentDetails.setVisibility(View.GONE);
            }

            // A null secondary label hides both the secondary button and its spacer.
            if (offer.getSecondaryButtonString() == null) {
                view.findViewById(IdRes.offerButtonSecond).setVisibility(View.GONE);
                view.findViewById(IdRes.offerButtonSpace).setVisibility(View.GONE);
            } else {
                view.findViewById(IdRes.offerButtonSecond).setVisibility(View.VISIBLE);
                view.findViewById(IdRes.offerButtonSpace).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(IdRes.offerButtonSecondText)).setText(offer.getSecondaryButtonString());
            }

            final String carString = offer.getCarString();
            // The car row is hidden when there is no car string or when the pair carpooled before;
            // a car colour of 0 hides only the car icon.
            if (carString == null || offer.carpooledBefore()) {
                view.findViewById(IdRes.offerCarLayout).setVisibility(View.GONE);
            } else {
                view.findViewById(IdRes.offerCarLayout).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(IdRes.offerCarText)).setText(carString);
                int carColor = offer.getCarColor();
                if (carColor != 0) {
                    ((ColoredCar) view.findViewById(IdRes.offerCarImage)).setColor(carColor);
                    view.findViewById(IdRes.offerCarImage).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(IdRes.offerCarImage).setVisibility(View.GONE);
                }
            }
            // The profile area passes null to onCarpoolerClicked, unlike the multi-rider column,
            // which passes the tapped entry.
            view.findViewById(IdRes.offerProfile).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBuilder.of(RW_OFFER_SHEET_CLICKED)
                            .putElement(ACTION, PROFILE)
                            .put(RANKING_ID, offer.getRankingId())
                            .send();
                    onCarpoolerClicked(null);
                }
            });
        }
    }

    /**
     * A null message hides the preview and shows the message button, but only for incoming or
     * outgoing offers. A non-null message fills the preview and shows the badge only when the
     * unread count is positive. The click handler is attached to whichever view was chosen.
     */
    private void bindLastMessage(LastMessage lastMessage, final View view) {
        View clickView;
        if (lastMessage == null) {
            view.findViewById(IdRes.offerMessageLayout).setVisibility(View.GONE);
            clickView = view.findViewById(IdRes.offerMessageButton);
            if (offer.isIncoming() || offer.isOutgoing()) {
                clickView.setVisibility(View.VISIBLE);
            }
        } else {
            view.findViewById(IdRes.offerMessageButton).setVisibility(View.GONE);
            clickView = view.findViewById(IdRes.offerMessageLayout);
            clickView.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(IdRes.iamText)).setText(lastMessage.text);
            ((TextView) view.findViewById(IdRes.iamTime)).setText(lastMessage.time);
            if (lastMessage.unreadCount > 0) {
                view.findViewById(IdRes.iamBadge).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(IdRes.iamBadgeText)).setText("" + lastMessage.unreadCount);
            } else {
                view.findViewById(IdRes.iamBadge).setVisibility(View.GONE);
            }
        }
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBuilder.of(RW_OFFER_SHEET_CLICKED)
                        .putElement(ACTION, IAM)
                        .put(RANKING_ID, offer.getRankingId())
                        .send();
                onMessageClicked();
            }
        });
    }

    /**
     * Stores the offer under the key that onCreateView reads back, so a recreated fragment rebinds
     * the same offer.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(OfferSheet.class.getCanonicalName() + ".oi", offer);
    }

    /**
     * Drives the pinned title from the scroll offset y in three phases. Assuming 1 px per dp and a
     * margin of 100: at y 102 the shadow alpha is 0.4 and the size is 27. At y 115, progress is
     * (115-100-5)/25 = 0.4, giving size 23 and bias 0.2. At y 140, progress is 1.4, which clamps
     * to size 17 and bias 0.5. At y 100 or less the copy is hidden.
     */
    @Override
    public void onScrolled(ObservableScrollView view, int x, int y, int oldX, int oldY) {
        if (y > layoutTopMargin) {
            titleCloneContainer.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleClone.getLayoutParams();
            if (y - layoutTopMargin > fadeDistance) {
                titleCloneShadow.setAlpha(1.f);
                float progress = (y - layoutTopMargin - fadeDistance) / titleShrinkDistance;
                if (progress >= 1) {
                    titleClone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    params.horizontalBias = 0.5f;
                } else {
                    titleClone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27 - 10 * progress);
                    params.horizontalBias = progress * 0.5f;
                }
            } else {
                float progress = (y - layoutTopMargin) / fadeDistance;
                titleCloneShadow.setAlpha(progress);
                titleClone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
                params.horizontalBias = 0;
            }
            // The changed horizontal bias takes effect only once the params are set again.
            titleClone.setLayoutParams(params);
        } else {
            titleCloneContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true to consume the event when it starts a dismissal or moves the sheet. Upward
     * moves and moves while scrolled are not consumed, so the scroll view still scrolls.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean done = false;
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            // Adding the scroll offset converts the touch into content coordinates, so a tap is
            // "above the layout" only in the empty space over the sheet.
            if (y + scrollView.getScrollY() < layoutTopMargin) {
                // Clicked above layout, dismiss
                slideOutAndDismiss();
                done = true;
            }
        } else {
            View view = getView();
            if (view == null) return false;
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Dragging starts only at scroll position 0: the first move records the start
                // point, and later downward moves shift the sheet by the distance dragged. Once
                // scrolled, any drag is reset.
                if (scrollView.getScrollY() == 0) {
                    // We can drag
                    if (!dragging) {
                        dragStartY = y;
                        dragging = true;
                    } else if (y > dragStartY) {
                        float delta = y - dragStartY;
                        // A drag longer than dismissDistance gives a negative alpha and dismisses
                        // at once. For example, 150 px against 120 gives -0.25.
                        float alpha = 1 - delta / dismissDistance;
                        if (alpha < 0) {
                            slideOutAndDismiss();
                        } else if (alpha >= 1) {
                            offerLayout.setTranslationY(0);
                        } else {
                            offerLayout.setTranslationY(delta > 0 ? delta : delta / 2);
                        }
                        done = true;
                    }
                } else {
                    dragging = false;
                    offerLayout.setTranslationY(0);
                    dragStartY = 0;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touching = false;
                if (dragging) {
                    // On release, alpha below 0.25 means more than 75% of dismissDistance was
                    // dragged. With 120 px, a 100 px drag gives about 0.17 and dismisses, while a
                    // 60 px drag gives 0.5 and snaps back over 100 ms.
                    float delta = y - dragStartY;
                    float alpha = 1 - delta / dismissDistance;
                    if (alpha < 0.25f) {
                        slideOutAndDismiss();
                    } else {
                        dragging = false;
                        dragStartY = 0;
                        offerLayout.animate().translationY(0).setDuration(100);
                    }
                }

            }
        }

        return done;
    }

    /**
     * onDismissed fires only when the slide-out animation ends; if the view is gone, animateOut
     * starts nothing and onDismissed is not called.
     */
    private void slideOutAndDismiss() {
        // Called from touch handling when the user wants to dismiss; runs only once.
        if (!dismissing) {
            dismissing = true;
            animateOut(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    onDismissed(OfferSheet.this);
                }
            });
        }
    }

    /**
     * Slides the sheet down by its measured height over 250 ms and fades the title copy in 50 ms.
     * The whole view fades during the last 50 ms, after a 200 ms delay. The end listener is
     * attached only to the slide.
     */
    public void animateOut(Animator.AnimatorListener endListener) {
        View view = getView();
        if (view != null) {
            offerLayout.animate().translationY(offerLayout.getMeasuredHeight()).setDuration(250).setListener(endListener).start();
            titleCloneContainer.animate().alpha(0).setDuration(50).start();
            view.animate().alpha(0).setDuration(50).setStartDelay(200).start();
        }
    }

    /**
     * Fades the whole view over 200 ms and runs the callback when the fade ends. Without a view,
     * the callback runs at once, and a null callback is skipped.
     */
    public void fadeOut(final Runnable callback) {
        View view = getView();
        if (view != null) {
            view.animate().alpha(0).setDuration(200).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (callback != null) {
                        callback.run();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            if (callback != null) {
                callback.run();
            }
        }
    }

    /**
     * The data the sheet reads. It is Parcelable so it can be put in the saved-state bundle.
     * Strings that are null or empty hide their rows as noted in bindOffer, and the pickup window
     * values are epoch milliseconds passed to Date.
     */
    public interface Offer extends Parcelable {
        String getName();
        String getImageUrl();
        float getRating();
        String getByLine();
        String getHighlight();
        String getFreeText();
        String getLastSeen();
        String getButtonString();
        List<String> getSharedGroups();
        String getCarString();
        /**
         * A value of 0 hides the car icon.
         */
        int getCarColor();
        String getPayment(Context context);
        ArrayList<RouteView.Stop> getStops();
        String getSecondaryButtonString();
        boolean carpooledBefore();
        boolean isMultipax();
        boolean isIncoming();
        boolean isJoiningCarpool();
        boolean isOutgoing();
        List<CarpoolerView.CarpoolerInfo> getCarpoolers();
        int getEmptySeats();
        String getRankingId();
        int getNumRides();
        boolean isNew();
        /**
         * A value of 0 means no disclaimer icon.
         */
        int getPaymentCommentIconResourceId();
        String getPaymentComment();
        String getOriginalPayment(Context context);
        boolean isAtLegalMaximum();
        long getDetourMs();
        long getPickupWindowEndMs();
        long getPickupWindowStartMs();
        ScheduleInfo getPriceBreakdown();
        boolean isOfferSeen();
        boolean isOfferSeenOptedIn();
        String getOfferSentTimeString(Context context);
        String getOfferSeenTimeString(Context context);
        /**
         * Delivers its result through the callback, possibly later; a null result means there is
         * no message to preview.
         */
        void getLastMessage(Localizer.Callback<LastMessage> callback);
    }

    /**
     * Preview data for the message row; a positive unreadCount shows the badge with that number.
     */
    public static class LastMessage {
        public String text; public String time; public int unreadCount;
    }

    /**
     * Incoming offers use the incoming title, and every other offer, outgoing or not, uses the
     * outgoing title. The offer must be non-null.
     */
    public String getTimeTitle() {
        Localizer localizer = Localizer.getInstance();
        return offer.isIncoming() ? localizer.getString(StringRes.CARPOOL_INCOMING_OFFER_TIME_TITLE) : localizer.getString(StringRes.CARPOOL_OUTGOING_OFFER_TIME_TITLE);
    }

    /**
     * Joining offers show a fixed no-change text. Otherwise times use the device's 12 or 24 hour
     * setting and default time zone. Equal window ends give a single time, such as a start equal
     * to the end at 08:30. Different ends are put into the localized range pattern, and the day of
     * the window start is prefixed through the day-time pattern.
     */
    public String getPickupTimeText(Context context) {
        String ret;
        Localizer localizer = Localizer.getInstance();
        if (offer.isJoiningCarpool()) {
            ret = localizer.getString(StringRes.CARPOOL_OFFER_TIME_NO_CHANGE);
        } else {
            String ts;
            Calendar calendar = Calendar.getInstance();
            TimeZone tz = calendar.getTimeZone();
            DateFormat dateFormat = android.text.format.DateFormat.getTimeFormat(context);
            dateFormat.setTimeZone(tz);
            long pickupWindowStartTime = offer.getPickupWindowStartMs();
            long pickupWindowEndTime = offer.getPickupWindowEndMs();
            if (pickupWindowStartTime == pickupWindowEndTime) {
                ts = dateFormat.format(new Date(pickupWindowStartTime));
            } else {
                String format = localizer.getString(StringRes.CARPOOL_OFFER_TIME_VALUE_PS_PS);
                ts = String.format(localizer.getLocale(), format,
                        dateFormat.format(new Date(pickupWindowStartTime)),
                        dateFormat.format(new Date(pickupWindowEndTime)));
            }
            String day = DisplayUtils.formatDay(pickupWindowStartTime);
            ret = String.format(localizer.getString(StringRes.CARPOOL_OFFER_DAY_TIME_PS_PS), day, ts);
        }
        return ret;
    }

    /**
     * Adding 30,000 ms before truncating rounds to the nearest minute: 29,000 ms gives 0 and the
     * less-than-a-minute text, 89,000 gives 1, and 150,000 gives 3. A walking limit of 0 disables
     * the cap; with a limit of 10, 12 minutes shows as more than 10. The result is wrapped in the
     * detour title.
     */
    public String getDetourText() {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(offer.getDetourMs() + 30000);
        Localizer localizer = Localizer.getInstance();
        long walkingLimit = localizer.getLong(CONFIG_VALUE_CARPOOL_WALKING_TIME_LIMIT_MIN);
        String walkingTime;
        if (minutes < 1) {
            walkingTime = localizer.getString(StringRes.RIDER_OFFER_WALKING_TIME_LESS_THAN_1_MIN);
        } else if (minutes == 1) {
            walkingTime = localizer.getString(StringRes.RIDER_OFFER_WALKING_TIME_1_MIN);
        } else if (walkingLimit != 0 && minutes > walkingLimit) {
            walkingTime = localizer.getString(StringRes.RIDER_OFFER_WALKING_TIME_MORE_THAN_PD, new Object[]{walkingLimit});
        } else {
            walkingTime = localizer.getString(StringRes.RIDER_OFFER_WALKING_TIME_PD, new Object[]{minutes});
        }
        return localizer.getString(StringRes.DRIVER_OFFER_DETUOR_TIME_TITLE_PS, new Object[]{walkingTime});
    }

    /**
     * Empty by default; called only from the legal-maximum learn-more link, so overriding it is
     * optional.
     */
    protected void onPriceLearnMore() {}

    /**
     * Hooks for subclasses: the click handlers call most of these after sending their analytics
     * event, and onDismissed is called after the slide-out animation. canEditPrice and canEditTime
     * are queried only in onCreateView.
     */
    protected abstract void onEditTime();
    protected abstract void onPrimaryAction(Offer offer);
    protected abstract void onDismissed(OfferSheet fragment);
    protected abstract void onStopClicked(RouteView.StopFlags flag);
    protected abstract void onCarpoolerClicked(CarpoolerView.CarpoolerInfo info);
    protected abstract void onSecondaryAction(Offer offer);
    protected abstract void onEditStop(RouteView.StopFlags flag);
    protected abstract boolean canEditPrice();
    protected abstract boolean canEditTime();
    protected abstract void onEditPrice();
    protected abstract void onMessageClicked();
    protected abstract void onMapClicked();
}
