/*
 * Keeps an ordered list of card rows (headers, a filter bar, offers, banners, spacers, loading
 * rows and an invite card) and lets RecyclerView draw them. Each row chooses its own numeric view
 * type and binds its own holder. Callers append rows with the add methods and then call
 * onItemsChanged, because the add methods do not notify the view. Offer cards can be
 * multi-selected: a long press enters selection mode, and header rows can select or clear a whole
 * group through the same shared set. Every selection change goes through notifySelectionChanged,
 * which informs the selection listener and rebinds all rows. Images load asynchronously through
 * Localizer, and view tags drop results that arrive for a row that has since been recycled.
 */
package com.jallador.sharedui.offers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import com.jallador.sharedui.ConfigKeys;
import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.views.CardLinearLayout;
import com.jallador.sharedui.views.HaloDrawable;
import com.jallador.sharedui.views.OvalButton;
import com.jallador.sharedui.views.ProgressAnimation;
import com.jallador.sharedui.views.RidersImages;
import com.jallador.sharedui.views.StarRatingView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Adapter for use with RecyclerView to show lists of offer cards.
 */
public class OffersAdapter extends RecyclerView.Adapter implements ShareCallback {
    /**
     * Static counter behind makeUniqueId. It is shared by every adapter instance and only ever
     * increases.
     */
    private static int nextId;
    /**
     * The rows in display order; a row's index here is its adapter position. The add methods
     * append without any notification, so callers must call onItemsChanged (or another notify)
     * afterwards.
     */
    final ArrayList<CardItem> items;
    /**
     * Receives clicks from offer, ask, filter and invite cards. Those click handlers call it
     * without a null check, so it must be set before the user can tap them.
     */
    OffersActionListener listener;
    /**
     * Read once in the constructor. OfferItem.bind compares it case-insensitively with "Ask" to
     * decide whether the ask button shows, so it must not be null when offers are bound.
     */
    String carpoolCardType;
    /**
     * Told the selection mode and the selected count on every selection change; may be null.
     */
    private SelectionListener selectionListener;
    /**
     * Selected offer rows, compared by identity because the items do not override equals. Only
     * type-2 rows are ever added, which getSelectedOffers relies on when it casts each one to
     * OfferItem.
     */
    private HashSet<CardItem> selectedItems = new HashSet<>(8);
    /**
     * While true, offer taps toggle selection instead of opening the offer, the ask button hides,
     * and header select-all icons appear. It stays true when the set empties; only clearSelection
     * and clearAll reset it.
     */
    private boolean selectionMode = false;
    /**
     * Set by setFilterCount; FilterItem.bind reads its own filterCount field, which shadows this
     * one.
     */
    int filterCount = 0;
    private final LayoutInflater inflater;
    /**
     * Decoded lazily by getPlaceholderBitmap and then shared by every offer card and banner.
     */
    private Bitmap placeholderBitmap;

    /**
     * Data for one offer card, Parcelable so an offer can travel in a Bundle or Intent.
     */
    public interface OfferData extends Parcelable {

        String getName(); // Name

        float getRating(); // Rating

        String getImageUrl();  // Photo URL

        boolean isNew(); // True if the offer is new

        String getByLine(); // By Line

        String getHighlight(); // Highlight

        String getPrice(); // Price

        String getBadge(); // Badge

        /**
         * Read only when getBadge is non-empty; its colors then style the badge, so in that case
         * it must not be null.
         */
        BadgeType getBadgeType();

        /**
         * Passed together with the rating, the name and the new flag to StarRatingView.setRating.
         */
        int getNumRides();
    }

    /**
     * Each constant returns color resource ids that OfferItem.bind resolves through
     * Resources.getColor. ON_ROUTE and MULTIPAX use the same pair.
     */
    public enum BadgeType implements BadgeStyle {
        ON_ROUTE {
            @Override
            public int getBackgroundColor() {
                return ResourceIds.ColorRes.BottleGreen500;
            }
            @Override
            public int getTextColor() {
                return ResourceIds.ColorRes.White;
            }
        },
        CARPOOLED_BEFORE {
            @Override
            public int getBackgroundColor() {
                return ResourceIds.ColorRes.Orange500;
            }
            @Override
            public int getTextColor() {
                return ResourceIds.ColorRes.White;
            }
        },
        MULTIPAX {
            @Override
            public int getBackgroundColor() {
                return ResourceIds.ColorRes.BottleGreen500;
            }
            @Override
            public int getTextColor() {
                return ResourceIds.ColorRes.White;
            }
        }
    }

    public interface OffersActionListener {
        // Offer clicked
        void onOfferClicked(OfferData offer);

        // Ask button pressed
        void onAskClicked(OfferData offer);

        // Empty card clicked
        void onActionClicked();

        // Filter clicked.
        void onFilterClicked();

        /**
         * Invite card clicked.
         */
        void onInviteClicked();

    }

    /**
     * Called from notifySelectionChanged after each toggle, group select or clear, just before
     * every row is rebound.
     */
    public interface SelectionListener {
        void onSelectionChanged(boolean selectionMode, int selectedCount);
    }

    /**
     * The inflater is kept for onCreateViewHolder. The card type config is read and the
     * OFFER_CARD_TYPE analytics event is sent once per adapter instance.
     */
    public OffersAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        items = new ArrayList<>();
        carpoolCardType = Localizer.getInstance().getConfigValue(ConfigKeys.CarpoolConfigKeys.CONFIG_VALUE_CARPOOL_TIMESLOT_CARD_TYPE);
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.OFFER_CARD_TYPE)
                .put(UiAnalytics.EventParam.TYPE, carpoolCardType)
                .send();
    }

    public void setListener(OffersActionListener listener) {
        this.listener = listener;
    }

    void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setFilterCount(int filterCount) {
        this.filterCount = filterCount;
    }

    /**
     * Collects the OfferData of each selected row. The order follows HashSet iteration, not list
     * order, and the result is empty when nothing is selected.
     */
    List<OfferData> getSelectedOffers() {
        ArrayList<OfferData> result = new ArrayList<>(selectedItems.size());
        for (CardItem item : selectedItems) {
            result.add(((OfferItem)item).offer);
        }
        return result;
    }

    /**
     * Leaves selection mode and empties the set. The listener then gets a count of 0, and every
     * row is rebound so frames and select-all icons disappear.
     */
    public void clearSelection() {
        selectedItems.clear();
        selectionMode = false;

        notifySelectionChanged();
    }

    /**
     * Every selection change ends here. The full notifyDataSetChanged is what redraws all offer
     * frames and header icons, since they depend on shared state rather than on the one row that
     * changed.
     */
    private void notifySelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectionMode, selectedItems.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Makes the row span every column of a StaggeredGridLayoutManager. The cast requires existing
     * params to be of that type or null; when none exist, MATCH_PARENT params are created and
     * attached.
     */
    private static void setFullSpan(RecyclerView.ViewHolder holder) {
        StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView
                .getLayoutParams();
        if(p == null) {
            p = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            p.setFullSpan(true);
            holder.itemView.setLayoutParams(p);
        } else {
            p.setFullSpan(true);
        }
    }

    /**
     * One row of the list. getViewType selects which holder onCreateViewHolder builds, and bind
     * must cast the holder to that matching type.
     */
    public interface CardItem {
        int getViewType();

        void bind(RecyclerView.ViewHolder holder, int position);
    }

    public interface BadgeStyle {
        int getBackgroundColor();
        int getTextColor();
    }

    /**
     * Reads a static int field of ResourceIds.DrawableRes by name through reflection; for example,
     * "banner_close" yields the same value as ResourceIds.DrawableRes.banner_close. Any failure,
     * such as an unknown name, returns 0.
     */
    public static int getDrawableId(String name) {
        int result = 0;
        try {
            result = ResourceIds.DrawableRes.class.getField(name).getInt(null);
        } catch (Exception e) {
            // Eat exception
        }

        return result;
    }

    /**
     * View type 9, built by onCreateViewHolder as a ReferralCardHolder.
     */
    class InviteFriendsItem implements CardItem {

        @Override
        public void bind(RecyclerView.ViewHolder holder, int position) {
            // The analytics event is sent before the listener is called.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                            .put(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.INVITE_FRIENDS_CARD)
                            .send();
                    listener.onInviteClicked();
                }
            });
        }

        @Override
        public int getViewType() {
            return 9;
        }
    }

    class ReferralCardHolder extends RecyclerView.ViewHolder {
        public ReferralCardHolder(View view) {
            super(view);
            ((TextView) view.findViewById(ResourceIds.IdRes.cardText)).setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_TIME_SLOT_REFERRAL_CARD_TEXT));
        }
    }

    /**
     * View type 3. A tap goes to owner.listener, which is checked for null first.
     */
    class EmptyCardItem implements CardItem {
        String text;
        OffersAdapter owner;

        @Override
        public int getViewType() {
            return 3;
        }

        @Override
        public void bind(RecyclerView.ViewHolder holder, int position) {
            ((EmptyCardHolder) holder).emptyText.setText(text);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (owner.listener != null) {
                        owner.listener.onActionClicked();
                    }
                }
            });
        }
    }

    /**
     * View type 4: a full-width gap whose height comes from addSpacer, addLeadingSpacer,
     * closeGroup or endSection.
     */
    class SpacerItem implements CardItem {
        final int minimumHeight;

        SpacerItem(int minimumHeight) {
            this.minimumHeight = minimumHeight;
        }

        @Override
        public int getViewType() {
            return 4;
        }

        @Override
        public void bind(RecyclerView.ViewHolder holder, int position) {
            ((SpaceHolder)holder).itemView.setMinimumHeight(minimumHeight);
            // Same full-span logic as setFullSpan, but new params use WRAP_CONTENT instead of
            // MATCH_PARENT.
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView
                    .getLayoutParams();
            if (p == null) {
                p = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                p.setFullSpan(true);
                holder.itemView.setLayoutParams(p);
            } else {
                p.setFullSpan(true);
            }
        }
    }

    /**
     * View type 2: one offer card, and the only kind of row that can be selected.
     */
    class OfferItem implements CardItem {
        final OfferData offer;

        OfferItem(OfferData offer) {
            this.offer = offer;
        }

        /**
         * True only while bind is inside its loadImage call, so a null result delivered
         * synchronously during that call is ignored.
         */
        private boolean imageLoading;

        @Override
        public int getViewType() {
            return 2;
        }

        @Override
        public void bind(final RecyclerView.ViewHolder holder, final int position) {
            final OfferCardHolder card = (OfferCardHolder) holder;
            Resources r = card.itemView.getResources();
            card.name.setText(offer.getName());
            card.rating.setRating(offer.getRating(), offer.getNumRides(), offer.getName(), offer.isNew());
            // The walking-distance area is always hidden on these cards.
            card.walkingContainer.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(offer.getImageUrl())) {
                // A fresh tag for each bind; for example, base "photo.jpg" with the counter at 4
                // gives "photo.jpg5". The callback paints only if the image view still carries
                // this exact tag, so a late result meant for an earlier binding of this holder is
                // dropped.
                final String tag = makeUniqueId(offer.getImageUrl());
                // Show spinner until image is loaded.
                card.progress.setVisibility(View.VISIBLE);
                // Clears the old picture so a recycled card does not show the previous offer's
                // photo while loading.
                card.image.setImageResource(0);
                card.pendingImage = true;
                card.image.setTag(tag);
                imageLoading = true;
                Localizer.getInstance().loadImage(offer.getImageUrl(), DisplayUtils.dpToPx(80), DisplayUtils.dpToPx(80), new Localizer.ImageCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        // Ignore a missing image reported while the request is still being issued
                        if (imageLoading && bitmap == null) {
                            return;
                        }
                        // When the holder is no longer waiting, the bitmap is discarded and a full
                        // rebind is requested. This happens when an earlier callback has already
                        // handled it or a photo-less offer was bound in between. The card then
                        // gets the placeholder below if the tag still matches.
                        if (!card.pendingImage)
                        {
                            bitmap = null;
                            notifyDataSetChanged();
                        }
                        card.pendingImage = false;
                        if (card.image.getTag() != null
                                && card.image.getTag().equals(tag)) {
                            card.progress.setVisibility(View.GONE);
                            if (bitmap != null) {
                                card.image.setImageBitmap(bitmap);
                            } else {
                                card.image.setImageBitmap(getPlaceholderBitmap(card.image.getContext()));
                            }
                        }
                    }
                });
                // Reset once loadImage returns, so later asynchronous callbacks, null or not, are
                // processed.
                imageLoading = false;
            } else {
                // No photo URL: the shared placeholder is shown at once and no load is started.
                card.image.setImageBitmap(getPlaceholderBitmap(card.image.getContext()));
                card.pendingImage = false;
            }

            // The text spacer starts hidden and is shown again if either the by-line or the
            // highlight is present.
            card.textSpace.setVisibility(View.GONE);
            card.riders.setVisibility(View.GONE);
            if (offer.getByLine() != null) {
                card.byLine.setVisibility(View.VISIBLE);
                card.byLine.setText(offer.getByLine());
                card.textSpace.setVisibility(View.VISIBLE);
            } else {
                card.byLine.setVisibility(View.GONE);
            }

            if (offer.getHighlight() != null) {
                card.highlight.setVisibility(View.VISIBLE);
                card.highlight.setText(offer.getHighlight());
                card.textSpace.setVisibility(View.VISIBLE);
            } else {
                card.highlight.setVisibility(View.GONE);
            }

            card.price.setText(offer.getPrice());

            String badge = offer.getBadge();
            // No badge: the badge becomes invisible and its height is forced to 0 so it takes no
            // vertical room. The other branch restores WRAP_CONTENT for cards that are recycled
            // later.
            if (badge == null || badge.isEmpty()) {
                card.badgeText.setVisibility(View.GONE);
                card.badge.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams p = card.badge.getLayoutParams();
                p.height = 0;

            } else {
                card.badgeText.setVisibility(View.VISIBLE);
                card.badge.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams p = card.badge.getLayoutParams();
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                card.badge.setColor(r.getColor(offer.getBadgeType().getBackgroundColor()));
                card.badgeText.setText(badge);
                card.badgeText.setTextColor(r.getColor(offer.getBadgeType().getTextColor()));
            }

            // In selection mode every card shows a frame; its drawable reflects whether this row
            // is in the selected set.
            if (selectionMode) {
                card.selectedFrame.setVisibility(View.VISIBLE);
                if (selectedItems.contains(this)) {
                    card.selectedFrame.setImageResource(ResourceIds.DrawableRes.card_selected_frame);
                } else {
                    card.selectedFrame.setImageResource(ResourceIds.DrawableRes.card_unselected_frame);
                }
            } else {
                card.selectedFrame.setVisibility(View.GONE);
            }

            // Outside selection mode a tap logs analytics and opens the offer; inside, it toggles
            // this card.
            card.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectionMode) {
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                                .put(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CARD)
                                .send();
                        listener.onOfferClicked(offer);
                    } else {
                        toggleSelection();
                    }
                }
            });
            // A long press turns selection mode on and toggles this card. Returning true consumes
            // the event, so no click follows.
            card.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectionMode = true;
                    toggleSelection();
                    return true;
                }
            });
            // The ask button appears only for the "Ask" card type and never in selection mode.
            if (carpoolCardType.equalsIgnoreCase("Ask") && !selectionMode) {
                card.askSpace.setVisibility(View.VISIBLE);
                card.askButton.setVisibility(View.VISIBLE);
                card.askButtonText.setVisibility(View.VISIBLE);
                card.askButtonText.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CARPOOL_TIMESLOT_OFFER_ASK_TEXT));
                card.askButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFER_CARD_ASK_CLICKED).send();
                        listener.onAskClicked(offer);
                    }
                });
            } else {
                card.askSpace.setVisibility(View.GONE);
                card.askButton.setVisibility(View.GONE);
                card.askButtonText.setVisibility(View.GONE);
                // The click listener is cleared so a recycled holder cannot send an ask for a
                // different offer.
                card.askButton.setOnClickListener(null);
            }
        }

        /**
         * Flips this row's membership and logs the direction. The change then reaches the listener
         * with the new count, and all rows are rebound.
         */
        public void toggleSelection() {
            if (selectedItems.contains(this)) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                        .put(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.DESELECT_USER)
                        .send();
                selectedItems.remove(this);
            } else {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                        .put(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.SELECT_USER)
                        .send();
                selectedItems.add(this);
            }
            notifySelectionChanged();
        }
    }

    /**
     * View type 7: a full-width loading row with text and a spinner.
     */
    class LoadingItem implements CardItem {
        final String text;
        final Runnable clickAction;

        LoadingItem(String text, Runnable clickAction) {
            this.text = text;
            this.clickAction = clickAction;
        }

        @Override
        public int getViewType() {
            return 7;
        }

        @Override
        public void bind(final RecyclerView.ViewHolder baseHolder, int position) {
            final LoadingHolder holder = (LoadingHolder) baseHolder;
            // Only a non-null action installs a click listener; addLoadingCard passes null.
            if (clickAction != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickAction.run();
                    }
                });
            }
            holder.loadingText.setText(text);
            // The spinner starts after the indicator's next global layout. The listener removes
            // itself first, so it runs once per bind.
            holder.loadingIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    holder.loadingIndicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    holder.loadingIndicator.startSpinner();
                }
            });

            setFullSpan(holder);
        }
    }

    /**
     * View type 1: a section title that also offers select-all for the offers beneath it.
     */
    class HeaderItem implements CardItem {

        String title;

        HeaderItem(String title) {
            this.title = title;
        }

        @Override
        public int getViewType() {
            return 1;
        }

        @Override
        public void bind(RecyclerView.ViewHolder baseHolder, final int position) {
            final HeaderHolder holder = (HeaderHolder)baseHolder;
            holder.headerText.setText(title);
            // Scans the rows after this header, up to the next header, looking only at offer rows.
            // Example: header at 0, offers at 1 and 2, spacer at 3, header at 4; rows 1 to 3 are
            // checked. The scan stops early at the first unselected offer, when anyOffers is
            // already true.
            int firstOffer = position + 1;

            boolean anyOffers = false;
            boolean allSelected = true;
            for (int i = firstOffer; i < items.size(); i++) {
                CardItem item = items.get(i);
                if (item.getViewType() == 2) {
                    anyOffers = true;
                    if (!selectedItems.contains(items.get(i))) {
                        allSelected = false;
                        break;
                    }
                }
                if (item.getViewType() == 1) {
                    break;
                }
            }

            // The icon shows only in selection mode and only when the group holds at least one
            // offer.
            if (!anyOffers || !selectionMode) {
                holder.markAllIcon.setVisibility(View.GONE);
            } else {
                holder.markAllIcon.setVisibility(View.VISIBLE);
                // If the whole group is selected, a tap clears it; otherwise a tap selects every
                // offer in it.
                if (allSelected) {
                    holder.markAllIcon.setImageResource(ResourceIds.DrawableRes.card_selected);
                    holder.markAllIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                                    .put(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CANCEL_SELECT_GROUP)
                                    .send();
                            // Repeats the same bounded scan from the bind-time position, removing
                            // each offer row from the set.
                            for (int i = position + 1; i < items.size(); i++) {
                                CardItem item = items.get(i);
                                if (item.getViewType() == 2) {
                                    selectedItems.remove(item);
                                }
                                if (item.getViewType() == 1) {
                                    break;
                                }
                            }
                            notifySelectionChanged();
                        }
                    });
                } else {
                    holder.markAllIcon.setImageResource(ResourceIds.DrawableRes.card_unselected);
                    holder.markAllIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OFFERS_LIST_CLICKED)
                                    .put(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.SELECT_GROUP)
                                    .send();
                            // Adds every offer row up to the next header; rows already selected
                            // stay once because the set ignores duplicates.
                            for (int i = position + 1; i < items.size(); i++) {
                                CardItem item = items.get(i);
                                if (item.getViewType() == 2) {
                                    selectedItems.add(item);
                                }
                                if (item.getViewType() == 1) {
                                    break;
                                }
                            }

                            notifySelectionChanged();
                        }
                    });
                }
            }
            setFullSpan(holder);
        }
    }

    /**
     * View type 8: a bar with filter and select buttons plus a status text.
     */
    class FilterItem implements CardItem {

        final String title;
        /**
         * Fixed when addFilter is called. It shadows the adapter's filterCount, so setFilterCount
         * does not change a bar already in the list.
         */
        final int filterCount;

        FilterItem(String title, int filterCount) {
            this.title = title;
            this.filterCount = filterCount;
        }

        @Override
        public int getViewType() {
            return 8;
        }

        @Override
        public void bind(RecyclerView.ViewHolder baseHolder, final int position) {
            final FilterHolder holder = (FilterHolder)baseHolder;

            holder.selectButtonText.setText(ResourceIds.StringRes.CARPOOL_TIMESLOT_SELECT_TEXT);
            holder.filterButtonText.setText(ResourceIds.StringRes.CARPOOL_TIMESLOT_FILTER_TEXT);
            // With a count, the counter shows it (count 2 shows "2") and the button text's left
            // padding drops to 0. With no count, the left padding is set equal to the right
            // padding.
            if (filterCount != 0) {
                holder.filterCounter.setVisibility(View.VISIBLE);
                holder.filterCounterText.setText("" + filterCount);
                holder.filterButtonText.setPadding(0, holder.filterButtonText.getPaddingTop(), holder.filterButtonText.getPaddingRight(), holder.filterButtonText.getPaddingBottom());
            } else {
                holder.filterCounter.setVisibility(View.GONE);
                holder.filterButtonText.setPadding(holder.filterButtonText.getPaddingRight(), holder.filterButtonText.getPaddingTop(), holder.filterButtonText.getPaddingRight(), holder.filterButtonText.getPaddingBottom());
            }

            holder.filterButton.setEnabled(true);
            holder.filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFilterClicked();
                }
            });
            // Select is enabled only when the list holds at least one offer row. Tapping it enters
            // selection mode without selecting anything.
            if (hasSelectableOffers()) {
                holder.selectButton.setEnabled(true);
                holder.selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectionMode = true;
                        notifySelectionChanged();
                    }
                });
                // In selection mode the select button and its spacer hide, and the status text
                // becomes the selection header.
                if (selectionMode) {
                    holder.filterText.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CARPOOL_TIMESLOT_SELECT_TEXT_HEADER));
                    holder.selectButton.setVisibility(View.GONE);
                    holder.selectSpace.setVisibility(View.GONE);
                } else {
                    holder.filterText.setText(title);
                    holder.selectButton.setVisibility(View.VISIBLE);
                    holder.selectSpace.setVisibility(View.VISIBLE);
                }
            } else {
                holder.filterText.setText(title);
                holder.selectButton.setVisibility(View.VISIBLE);
                holder.selectSpace.setVisibility(View.VISIBLE);
                holder.selectButton.setEnabled(false);
                holder.selectButton.setOnClickListener(null);
            }
            // Runs last, so an active filter count overrides whichever status text was set above,
            // in selection mode too.
            if (filterCount != 0) {
                holder.filterText.setText(ResourceIds.StringRes.CARPOOL_TIMESLOT_FILTERS_ON_TEXT);
            }

            setFullSpan(holder);
        }
    }


    /**
     * View type 5: a full-width banner card with an optional image, subtitle and close button.
     */
    class BannerItem implements CardItem {
        final Spanned title;
        final Spanned subtitle;
        final Bitmap image;
        final String imageUrl;
        final String fallbackImageUrl;
        final String iconName;
        final int backgroundColor;
        final int titleColor;
        final int subtitleColor;
        final boolean showClose;
        final Runnable onClick;
        final Runnable onClose;

        BannerItem(String title, String subtitle, Bitmap image, String imageUrl, String fallbackImageUrl, String iconName, int backgroundColor, int titleColor, int subtitleColor, boolean showClose, Runnable onClick, Runnable onClose) {
            // Title and subtitle are parsed as HTML once here rather than on every bind; null
            // stays null.
            this.title = title == null ? null : Html.fromHtml(title);
            this.subtitle = subtitle == null ? null : Html.fromHtml(subtitle);
            this.image = image;
            this.imageUrl = imageUrl;
            this.fallbackImageUrl = fallbackImageUrl;
            this.iconName = iconName;
            this.backgroundColor = backgroundColor;
            this.titleColor = titleColor;
            this.subtitleColor = subtitleColor;
            this.showClose = showClose;
            this.onClick = onClick;
            this.onClose = onClose;
        }

        @Override
        public int getViewType() {
            return 5;
        }

        @Override
        public void bind(RecyclerView.ViewHolder baseHolder, final int position) {
            final BannerHolder holder = (BannerHolder)baseHolder;

            holder.bannerCard.setCardBackgroundColor(backgroundColor);

            // The click listener is cleared when there is no action, so a recycled banner does not
            // keep another banner's action.
            if (onClick != null) {
                holder.bannerCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        onClick.run();
                    }
                });
            } else {
                holder.bannerCard.setOnClickListener(null);
            }

            // Image precedence is the given bitmap, then imageUrl, then fallbackImageUrl. The view
            // is cleared and tagged with this item first, so an async result is applied only while
            // the view still belongs to this banner.
            holder.bannerImage.setImageDrawable(null);
            holder.bannerImage.setTag(this);
            if (image != null) {
                holder.bannerImage.setImageBitmap(image);
            } else if (imageUrl != null) {
                Localizer.getInstance().loadImage(imageUrl, DisplayUtils.dpToPx(60), DisplayUtils.dpToPx(60), new Localizer.ImageCallback() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap) {
                        // A null result from imageUrl leaves the view empty.
                        if (bitmap != null && holder.bannerImage.getTag() == BannerItem.this) {
                            holder.bannerImage.setImageBitmap(bitmap);
                        }
                    }
                });
            } else if (fallbackImageUrl != null) {
                // The fallback image is drawn inside a HaloDrawable; when loading yields nothing,
                // the shared placeholder is used instead.
                Localizer.getInstance().loadImage(fallbackImageUrl, DisplayUtils.dpToPx(60), DisplayUtils.dpToPx(60), new Localizer.ImageCallback() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap) {
                        if (holder.bannerImage.getTag() != BannerItem.this) {
                            return;
                        }
                        if (bitmap != null) {
                            holder.bannerImage.setImageDrawable(new HaloDrawable(bitmap, 0, 2));
                        } else {
                            holder.bannerImage.setImageDrawable(new HaloDrawable(getPlaceholderBitmap(holder.bannerImage.getContext()), 0, 2, 2));
                        }
                    }
                });
            }

            holder.bannerPrimary.setText(title);
            holder.bannerPrimary.setTextColor(titleColor);
            if (subtitle == null) {
                holder.bannerSecondary.setVisibility(View.GONE);
            } else {
                holder.bannerSecondary.setVisibility(View.VISIBLE);
                holder.bannerSecondary.setText(subtitle);
                holder.bannerSecondary.setTextColor(subtitleColor);
            }

            if (showClose) {
                holder.bannerClose.setVisibility(View.VISIBLE);
                // A custom icon is looked up by name through getDrawableId; otherwise the default
                // close drawable is used.
                if (iconName != null) {
                    holder.bannerClose.setImageDrawable(baseHolder.itemView.getResources().getDrawable(getDrawableId(iconName)));
                } else {
                    holder.bannerClose.setImageResource(ResourceIds.DrawableRes.banner_close);
                }
                // Close runs the caller's handler if there is one, then removes this banner from
                // the list and rebinds every row.
                holder.bannerClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (onClose != null) {
                            onClose.run();
                        }
                        items.remove(BannerItem.this);
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.bannerClose.setVisibility(View.GONE);
            }

            setFullSpan(holder);
        }
    }

    /**
     * Appends a header row. Like the other add methods, it does not notify the RecyclerView.
     */
    public void addHeader(String title) {
        HeaderItem item = new HeaderItem(title);
        items.add(item);
    }

    /**
     * Builds a banner from the arguments, passed through in the same order, and appends it.
     */
    @Override
    public void addBanner(final String title, final String bodyText, final Bitmap image, final String imagePath, final String imageResName, final String iconResName, final int backgroundColor, final int titleColor, final int subtitleColor, final boolean showDismissIcon, final Runnable onClickHandler, final Runnable onCloseHandler) {
        BannerItem item = new BannerItem(title, bodyText, image, imagePath, imageResName, iconResName, backgroundColor, titleColor, subtitleColor, showDismissIcon, onClickHandler, onCloseHandler);
        items.add(item);
    }

    /**
     * The count is stored in the new bar and does not follow later setFilterCount calls.
     */
    public void addFilter(String title, int filterCount) {
        FilterItem item = new FilterItem(title, filterCount);
        items.add(item);
    }

    public void addOffer(OfferData offer) {
        OfferItem item = new OfferItem(offer);
        items.add(item);
    }

    /**
     * Appends a loading row with no click action.
     */
    public void addLoadingCard(String text) {
        LoadingItem item = new LoadingItem(text, null);
        items.add(item);
    }

    /** A tip over the offers: a header row with the text (the count of status flags is not shown). */
    public void addTip(String tip, int statusFlags) {
        addHeader(tip);
    }

    /**
     * Same as addHeader. Any header ends the select-all scan of the header above it.
     */
    public void addGroupTitle(String title) {
        addHeader(title);
    }

    /**
     * Also a plain header row, indistinguishable from addGroupTitle once added.
     */
    public void addBlockTitle(String title) {
        addHeader(title);
    }

    /** A group of one offer needs no closing gap. */
    public void markSingleItemGroup() {
        singleItemGroup = true;
    }

    /** A gap after a group of offers (none after a single offer) or after a section. */
    public void closeGroup() {
        if (!singleItemGroup) {
            addSpacer(DisplayUtils.dpToPx(8));
        }
        singleItemGroup = false;
    }

    /**
     * Appends a 16dp spacer, twice the gap that closeGroup adds.
     */
    public void endSection() {
        addSpacer(DisplayUtils.dpToPx(16));
    }

    /**
     * Set by markSingleItemGroup and cleared by every closeGroup call, so it affects one group
     * only.
     */
    private boolean singleItemGroup;

    /**
     * The height is in pixels. A spacer separates groups visually but does not end a header's
     * select-all scan.
     */
    public void addSpacer(int minimumHeight) {
        SpacerItem item = new SpacerItem(minimumHeight);
        items.add(item);
    }

    /**
     * The notification the add methods leave out; call it after a batch of adds.
     */
    public void onItemsChanged() {
        notifyDataSetChanged();
    }

    /**
     * Inserts at position 0 and shifts every existing row down by one. Positions captured by
     * header click handlers stay stale until the rows are rebound.
     */
    public void addLeadingSpacer(int minimumHeight) {
        SpacerItem item = new SpacerItem(minimumHeight);
        items.add(0, item);
    }

    /**
     * Appends the invite card, drawn by ReferralCardHolder.
     */
    public void addInviteFriendsCard() {
        InviteFriendsItem item = new InviteFriendsItem();
        items.add(item);
    }

    /**
     * Empties the rows and the selection and rebinds, without calling the selection listener.
     */
    public void clearAll() {
        selectedItems.clear();
        selectionMode = false;
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Maps each view type to its holder. Type 4 uses a plain Space view instead of an inflated
     * layout, and any unmapped value returns null. Each holder class must match what the
     * corresponding item's bind casts to.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result = null;

        if (viewType == 2) {
            View cardView = inflater.inflate(ResourceIds.LayoutRes.offer_card, parent, false);
            result = new OfferCardHolder(cardView);
        } else if (viewType == 1) {
            View cardView = inflater.inflate(ResourceIds.LayoutRes.offers_header, parent, false);
            result = new HeaderHolder(cardView);
        } else if (viewType == 3) {
            View cardView = inflater.inflate(ResourceIds.LayoutRes.empty_card, parent, false);
            result = new EmptyCardHolder(cardView);
        } else if(viewType == 4){
            Space space = new Space(parent.getContext());
            result = new SpaceHolder(space);
        } else if (viewType == 5) {
            View cardView = inflater.inflate(ResourceIds.LayoutRes.offers_banner, parent, false);
            result = new BannerHolder(cardView);
        } else if (viewType == 6) {
            View cardView = inflater.inflate(ResourceIds.LayoutRes.offers_text, parent, false);
            result = new TextHolder(cardView);
        } else if (viewType == 7) {
            View cardView = inflater.inflate(ResourceIds.LayoutRes.offers_loader, parent, false);
            result = new LoadingHolder(cardView);
        } else if (viewType == 8) {
            View cardView = inflater.inflate(ResourceIds.LayoutRes.offers_filter, parent, false);
            result = new FilterHolder(cardView);
        } else if (viewType == 9) {
            View row = inflater.inflate(ResourceIds.LayoutRes.referral_card, parent, false);
            result = new ReferralCardHolder(row);
        }
        return result;
    }

    /**
     * Delegates to the row's own bind and passes the position, so a header can scan the rows after
     * it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The row decides its view type, which must be one onCreateViewHolder handles.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        TextView headerText;
        ImageView markAllIcon;

        HeaderHolder(View v) {
            super(v);
            // Header text and select-all icon are looked up once per holder and reused across
            // binds.
            headerText = (TextView) itemView
                    .findViewById(ResourceIds.IdRes.offersHeaderText);
            markAllIcon = (ImageView) itemView.findViewById(ResourceIds.IdRes.offersHeaderMarkAll);
        }
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        final TextView filterText;
        final OvalButton filterButton;
        final TextView filterButtonText;
        final View filterCounter;
        final TextView filterCounterText;
        final OvalButton selectButton;
        final TextView selectButtonText;
        final Space selectSpace;

        /**
         * Views are looked up once here; FilterItem.bind only updates them.
         */
        FilterHolder(View v) {
            super(v);
            filterText = (TextView)itemView.findViewById(ResourceIds.IdRes.filterText);
            filterButton = (OvalButton)itemView.findViewById(ResourceIds.IdRes.filterButton);
            filterButtonText = (TextView)itemView.findViewById(ResourceIds.IdRes.filterButtonText);
            filterCounter = itemView.findViewById(ResourceIds.IdRes.filterButtonCounter);
            filterCounterText = (TextView)itemView.findViewById(ResourceIds.IdRes.filterButtonCounterText);
            selectButton = (OvalButton)itemView.findViewById(ResourceIds.IdRes.selectButton);
            selectButtonText = (TextView)itemView.findViewById(ResourceIds.IdRes.selectButtonText);
            selectSpace = (Space)itemView.findViewById(ResourceIds.IdRes.selectSpace);
        }
    }

    class LoadingHolder extends RecyclerView.ViewHolder {
        final TextView loadingText;
        final ProgressAnimation loadingIndicator;

        LoadingHolder(View v) {
            super(v);
            loadingText = (TextView)itemView.findViewById(ResourceIds.IdRes.lblLoading);
            loadingIndicator = (ProgressAnimation)itemView.findViewById(ResourceIds.IdRes.loadingIndicator);
            // The indicator's icon is hidden once, when the holder is created.
            loadingIndicator.hideIcon();
        }
    }

    class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(View v) {
            super(v);
            text = (TextView)itemView.findViewById(ResourceIds.IdRes.offersText);
        }
    }

    class BannerHolder extends RecyclerView.ViewHolder {
        CardLinearLayout bannerCard;
        TextView bannerPrimary;
        TextView bannerSecondary;
        ImageView bannerImage;
        ImageView bannerClose;

        BannerHolder(View v) {
            super(v);
            // Views are looked up once; BannerItem.bind resets each of them on every bind.
            bannerCard = (CardLinearLayout)itemView.findViewById(ResourceIds.IdRes.offersBannerCard);
            bannerPrimary = (TextView)itemView.findViewById(ResourceIds.IdRes.offersBannerPrimary);
            bannerSecondary = (TextView)itemView.findViewById(ResourceIds.IdRes.offersBannerSecondary);
            bannerImage = (ImageView)itemView.findViewById(ResourceIds.IdRes.offersBannerImage);
            bannerClose = (ImageView)itemView.findViewById(ResourceIds.IdRes.offersBannerClose);
        }
    }

    class EmptyCardHolder extends RecyclerView.ViewHolder {
        final TextView emptyText;

        public EmptyCardHolder(View itemView) {
            super(itemView);
            // Text is set by EmptyCardItem.bind on each bind.
            emptyText = (TextView) itemView.findViewById(ResourceIds.IdRes.emptyCardText);
        }
    }

    class SpaceHolder extends RecyclerView.ViewHolder{

        public SpaceHolder(View itemView) {
            super(itemView);
        }
    }


    class OfferCardHolder extends RecyclerView.ViewHolder {

        /**
         * Set true when bind starts an image request; cleared by the first callback that passes
         * the synchronous-null check, or by a bind without a photo URL.
         */
        boolean pendingImage;
        final TextView name;
        final StarRatingView rating;
        final ImageView image;
        final TextView byLine;
        final TextView highlight;
        final TextView price;
        final OvalButton badge;
        final TextView badgeText;
        final ImageView selectedFrame;
        final ProgressBar progress;
        final ViewGroup bottomArea;
        final View textSpace;
        final RidersImages riders;
        final OvalButton askButton;
        final TextView askButtonText;
        final View askSpace;
        final TextView walkingText;
        final View walkingContainer;
        public OfferCardHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(ResourceIds.IdRes.offerCardName);
            rating = (StarRatingView) view.findViewById(ResourceIds.IdRes.offerCardStars);
            image = (ImageView) view.findViewById(ResourceIds.IdRes.offerCardImage);
            progress = (ProgressBar) view.findViewById(ResourceIds.IdRes.offerCardProgressBar);
            byLine = (TextView) view.findViewById(ResourceIds.IdRes.offerCardByLine);
            highlight = (TextView) view.findViewById(ResourceIds.IdRes.offerCardHighlight);
            textSpace = view.findViewById(ResourceIds.IdRes.offerCardTextSpace);
            price = (TextView)view.findViewById(ResourceIds.IdRes.offerCardPrice);
            badgeText = (TextView)view.findViewById(ResourceIds.IdRes.offerCardBadgeText);
            badge = (OvalButton)view.findViewById(ResourceIds.IdRes.offerCardBadge);
            bottomArea = (ViewGroup)view.findViewById(ResourceIds.IdRes.offerCardBottomArea);
            selectedFrame = (ImageView)view.findViewById(ResourceIds.IdRes.offerCardSelectedFrame);
            riders = (RidersImages)view.findViewById(ResourceIds.IdRes.offerCardRiders);
            // The riders view is drawn without stroke or shadow.
            riders.setStrokeDp(0);
            riders.setShadowDp(0);
            askButton = (OvalButton)view.findViewById(ResourceIds.IdRes.offerCardAskButton);
            askButtonText = (TextView)view.findViewById(ResourceIds.IdRes.offerCardAskButtonText);
            askSpace = view.findViewById(ResourceIds.IdRes.offerCardAskSpace);
            walkingContainer = view.findViewById(ResourceIds.IdRes.walkingDistanceContainer);
            walkingText = (TextView) view.findViewById(ResourceIds.IdRes.lblWalkingDistance);
        }
    }

    /**
     * True if any row is an offer or an empty card; headers, banners, spacers and loading rows do
     * not count.
     */
    public boolean hasOffers() {
        for (CardItem item : items) {
            if (item instanceof OfferItem || item instanceof EmptyCardItem) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if any row reports view type 2, an offer. The filter bar uses it to enable Select.
     */
    private boolean hasSelectableOffers() {
        for (CardItem item : items) {
            if (item.getViewType() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decoded on first use from the given context's resources and cached in the adapter, so later
     * calls ignore their context.
     */
    private Bitmap getPlaceholderBitmap(Context context) {
        if (placeholderBitmap == null) {
            placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), ResourceIds.DrawableRes.person_photo_placeholder);
        }
        return placeholderBitmap;
    }


    /**
     * Appends the next counter value to the base; for example, base "photo.jpg" with nextId at 7
     * yields "photo.jpg8". A null or empty base is replaced with the "<EMPTY>" marker first, so
     * two calls always differ by their number.
     */
    private static String makeUniqueId(String base) {
        if (TextUtils.isEmpty(base)) {
            base = "<EMPTY>";
        }
        nextId++;
        return base + nextId;
    }

}
