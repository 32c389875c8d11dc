/*
 * Shows a ride activation screen whose content comes from abstract getters that a subclass
 * implements. onCreateView inflates the layout and calls populateViews. populateViews fills the
 * route, time, title and badge, builds a face pile and one card per offer from getOffers, and
 * routes the offer, see-more and back buttons to the abstract click hooks. The expanded field is
 * shared by the description's click listener, the hide button and populateViews, so the collapsed
 * or expanded state is kept when populateViews runs again. Repeat calls clear the face pile and
 * the card list before refilling them.
 */
package com.jallador.sharedui.offers;

import android.animation.LayoutTransition;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.R;
import com.jallador.sharedui.views.HaloDrawable;
import com.jallador.sharedui.views.RidersImages;
import com.jallador.sharedui.views.StarRatingView;

import java.util.Locale;

/**
 * See activation_screen_fragment layout.
 */
public abstract class ActivationFragment extends Fragment {
    /**
     * Null until onCreateView runs; populateViews does nothing while it is null.
     */
    private View rootView;
    /**
     * True while the offer cards are shown in place of the collapsed summary; the description tap
     * sets it and the hide button clears it.
     */
    private boolean expanded;
    /**
     * Decoded for the first card and reused for every later card of this fragment.
     */
    private Bitmap placeholderBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activation_screen_fragment, container, false);
        populateViews();
        return rootView;
    }

    /**
     * A subclass can call this again after its data changes to refresh the screen; each call
     * rereads every getter, including getOffers.
     */
    protected void populateViews() {
        if (rootView == null) return;

        final View originAndDestination = rootView.findViewById(R.id.activationOriginAndDestination);
        final TextView origin = (TextView) rootView.findViewById(R.id.activationOrigin);
        final TextView destination = (TextView) rootView.findViewById(R.id.activationDestination);
        origin.setText(getOriginText());
        destination.setText(getDestinationText());

        // Labels with a fixed width are left alone; only the others may be shrunk to fit.
        if (!isOriginFixed() || !isDestinationFixed()) {
            originAndDestination.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself first, so the width check runs once, after the
                    // first layout of the row.
                    originAndDestination.removeOnLayoutChangeListener(this);
                    int totalWidth = originAndDestination.findViewById(R.id.activationLocationArrow).getWidth() + originAndDestination.findViewById(R.id.activationOrigin).getWidth() + originAndDestination.findViewById(R.id.activationDestination).getWidth();
                    // When the arrow plus both labels are wider than the row, each label that is
                    // not fixed gets width 0 and weight 1. The non-fixed labels then split
                    // whatever space the row has left instead of pushing past its edge.
                    if (totalWidth > originAndDestination.getWidth()) {
                        if (!isOriginFixed()) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) origin.getLayoutParams();
                            params.width = 0;
                            params.weight = 1;
                            origin.setLayoutParams(params);
                        }
                        if (!isDestinationFixed()) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) destination.getLayoutParams();
                            params.width = 0;
                            params.weight = 1;
                            destination.setLayoutParams(params);
                        }
                    }
                }
            });
        }

        ((TextView) rootView.findViewById(R.id.activationDateAndTime)).setText(String.format(Locale.getDefault(), "%s, %s - %s",
                DisplayUtils.formatDay(getStartTime()),
                DisplayUtils.formatTime(rootView.getContext(), getStartTime()),
                DisplayUtils.formatTime(rootView.getContext(), getEndTime())));

        ((TextView) rootView.findViewById(R.id.activationTitle)).setText(getTitle());
        ((TextView) rootView.findViewById(R.id.activationSummaryCardBadgeText)).setText(getBadgeText());

        RidersImages ridersImages = (RidersImages) rootView.findViewById(R.id.activationCarpoolerImage);
        ridersImages.setStrokeDp(1);
        ridersImages.setShadowDp(0);
        ridersImages.clear();

        final ActivationOffer[] offers = getOffers();
        // Six offers fit as six faces; any other count shows at most five, leaving a sixth slot
        // for the overflow badge. For 3 offers this gives 3 faces, for 6 it gives 6 faces and no
        // badge, and for 8 it gives 5 faces.
        int facePileLimit = offers.length == 6 ? 6 : Math.min(offers.length, 5);
        int showCountMax = Math.min(offers.length, facePileLimit);
        for (int i = 0; i < showCountMax; i++) {
            ridersImages.addRiderImage(offers[i].imageUrl);
        }
        // The badge counts the offers that have no face: for 8 offers it shows 8 - 6 + 1 = 3,
        // which matches the 5 faces drawn.
        if (offers.length > 6) {
            ridersImages.addOverflowBadge(offers.length - 6 + 1);
        }

        // The layout has to give this card a LayoutTransition, since the result of
        // getLayoutTransition is used without a null check.
        ViewGroup summaryCard = ((ViewGroup) rootView.findViewById(R.id.activationSummaryCard));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // disable the start delay of CHANGE_DISAPPEARING animations
            summaryCard.getLayoutTransition().setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        }

        final View collapsedLayout = rootView.findViewById(R.id.activationAnimateLayout1);
        final View expandedLayout = rootView.findViewById(R.id.activationAnimateLayout2);
        // Applying the stored flag here keeps the chosen section when populateViews runs again.
        expandedLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        collapsedLayout.setVisibility(expanded ? View.GONE : View.VISIBLE);

        final TextView description = ((TextView) rootView.findViewById(R.id.activationDescription));
        Localizer localizer = Localizer.getInstance();
        String seeDetails = localizer.getString(R.string.ACTIVATION_SCREEN_SEE_DETAILS);
        // The see-details text is appended after a space so the span can cover exactly its last
        // characters. For a description "Ride" and link "More", the text "Ride More" has length 9
        // and the span covers 5 to 9.
        SpannableString descriptionFull = new SpannableString(getDescription() + " " + seeDetails);
        descriptionFull.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A tap on the link goes to the description's click listener below.
                description.performClick();
            }
        }, descriptionFull.length() - seeDetails.length(), descriptionFull.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        description.setText(descriptionFull);
        // A tap anywhere on the description, or on the link, swaps in the expanded layout with the
        // offer cards.
        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = true;
                collapsedLayout.setVisibility(View.GONE);
                expandedLayout.setVisibility(View.VISIBLE);
            }
        });

        LinearLayout offerCardsLayout = (LinearLayout) rootView.findViewById(R.id.activationCards);
        // Cleared first so a repeat call of populateViews does not duplicate cards.
        offerCardsLayout.removeAllViews();
        // Walking backwards and inserting each card at index 0 leaves the cards in array order:
        // for A, B, C the list grows as C, then B C, then A B C.
        for (int i = offers.length - 1; i >= 0; i--) {
            offerCardsLayout.addView(createOfferCard(offers[i], offerCardsLayout), 0);
        }
        // Returns to the collapsed summary; the cards stay built and are only hidden.
        rootView.findViewById(R.id.activationHideCards).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = false;
                expandedLayout.setVisibility(View.GONE);
                collapsedLayout.setVisibility(View.VISIBLE);
            }
        });

        ((TextView) rootView.findViewById(R.id.activationHideCards)).setText(localizer.getString(R.string.ACTIVATION_SCREEN_HIDE_DETAILS));

        ((TextView) rootView.findViewById(R.id.activationPriceRangeTitle)).setText(getPriceRangeTitle());
        ((TextView) rootView.findViewById(R.id.activationPriceRange)).setText(getPriceRange());
        ((TextView) rootView.findViewById(R.id.activationTimeRangeTitle)).setText(getTimeRangeTitle());
        ((TextView) rootView.findViewById(R.id.activationTimeRange)).setText(getTimeRange());
        ((TextView) rootView.findViewById(R.id.activationOfferButtonText)).setText(getOfferButtonText());
        ((TextView) rootView.findViewById(R.id.activationSeeMorePeople)).setText(localizer.getString(R.string.ACTIVATION_SCREEN_SEE_MORE_PEOPLE));

        rootView.findViewById(R.id.activationOfferButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOfferClicked();
            }
        });
        rootView.findViewById(R.id.activationSeeMorePeople).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeeMorePeopleClicked();
            }
        });
        rootView.findViewById(R.id.activationBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
    }

    /**
     * Inflates one card for an offer without attaching it to parent; populateViews adds it. The
     * image starts as the placeholder inside a HaloDrawable and is replaced when the loader calls
     * back with a bitmap.
     */
    private View createOfferCard(final ActivationOffer offer, ViewGroup parent) {
        View card = getActivity().getLayoutInflater().inflate(R.layout.activation_screen_offer_card, parent, false);
        if (placeholderBitmap == null) {
            placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.person_photo_placeholder);
        }
        final ImageView image = (ImageView) card.findViewById(R.id.activationScreenCardImage);
        image.setScaleType(ImageView.ScaleType.CENTER);
        image.setImageDrawable(new HaloDrawable(placeholderBitmap, 0, 0, 0));
        Localizer.getInstance().loadImage(offer.imageUrl, image.getWidth(), image.getHeight(), new Localizer.ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                // A null bitmap leaves the placeholder in place.
                if (bitmap != null) {
                    image.setImageDrawable(new HaloDrawable(bitmap, 0, 0, 0));
                }
            }
        });
        ((TextView) card.findViewById(R.id.activationScreenCardName)).setText(offer.name);

        // With no price, both the price and the bullet beside it are hidden.
        if (offer.price != null) {
            ((TextView) card.findViewById(R.id.activationScreenCardPrice)).setText(offer.price);
        } else {
            card.findViewById(R.id.activationScreenCardPrice).setVisibility(View.GONE);
            card.findViewById(R.id.activationScreenCardBullet).setVisibility(View.GONE);
        }
        ((StarRatingView) card.findViewById(R.id.activationScreenCardStars)).setRating(offer.rating, 0, null, false);
        // Only the stars are shown; the rating text view inside the card is hidden.
        card.findViewById(R.id.starRatingText).setVisibility(View.GONE);

        TextView description = (TextView) card.findViewById(R.id.activationScreenCardDescription);
        // A null or empty description hides the line instead of leaving an empty gap.
        if (offer.description == null || offer.description.isEmpty()) {
            description.setVisibility(View.GONE);
        } else {
            description.setText(offer.description);
        }
        return card;
    }

    /**
     * One person's offer. imageUrl feeds both the face pile and the card image, and price or
     * description may be null to hide those parts of the card.
     */
    public static class ActivationOffer {
        public String imageUrl;
        public String name;
        public String price;
        public float rating;
        public String description;
    }

    /**
     * When false, the origin label may be squeezed to share space if the route row overflows.
     */
    protected abstract boolean isOriginFixed();

    protected abstract String getOriginText();

    protected abstract boolean isDestinationFixed();

    protected abstract String getDestinationText();

    protected abstract long getStartTime();

    protected abstract long getEndTime();

    protected abstract String getTitle();

    protected abstract String getDescription();

    protected abstract String getBadgeText();

    /**
     * Must not return null, since its length is read directly; array order is the order of the
     * faces and the cards.
     */
    protected abstract ActivationOffer[] getOffers();

    protected abstract String getPriceRangeTitle();

    protected abstract String getPriceRange();

    protected abstract String getTimeRangeTitle();

    protected abstract String getTimeRange();

    protected abstract String getOfferButtonText();

    /**
     * Called from the offer button's click listener; the fragment does nothing else on that tap.
     */
    protected abstract void onOfferClicked();

    protected abstract void onSeeMorePeopleClicked();

    protected abstract void onBackClicked();
}
