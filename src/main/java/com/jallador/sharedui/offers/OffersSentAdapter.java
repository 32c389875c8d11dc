/*
 * Feeds a RecyclerView from an ordered list of Row objects, each of which reports its own view
 * type and binds its own data into a matching holder. Callers build the list with addSpacer,
 * addTitle, addHeader and addOffer, then call refresh so the view re-reads it. onCreateViewHolder
 * turns each view type into a holder, and onBindViewHolder hands that holder back to the row at
 * the same position. Offer rows load a round avatar asynchronously and check that the holder still
 * shows the same offer before applying it. A shared placeholder drawable and a running count of
 * offers are kept alongside the rows.
 */
package com.jallador.sharedui.offers;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.R;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.views.CircleBitmapDrawable;
import com.jallador.sharedui.views.OffersSentTitle;

import java.util.ArrayList;

/**
 * Utility class for driving a recycler view in the Offers Sent dialog.
 */
public class OffersSentAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    /**
     * Display order of the list, where a row's index is its adapter position; addSpacer and
     * addTitle insert at fixed indexes 0 and 1 rather than appending.
     */
    final ArrayList<Row> rows;

    /**
     * View type ids returned by the rows and switched on in onCreateViewHolder; they must differ
     * so RecyclerView reuses a holder only for rows of the same kind.
     */
    final static int V_TYPE_HEADER = 1;
    final static int V_TYPE_OFFER = 2;
    final static int V_TYPE_SPACE = 3;
    final static int V_TYPE_TITLE = 4;

    /**
     * One drawable instance shown for each offer that has no image URL, whose image has not
     * arrived yet, or whose load returned no bitmap.
     */
    private final CircleBitmapDrawable placeholderDrawable;

    /**
     * Number of addOffer calls since construction or the last clear; header, spacer and title rows
     * are not counted.
     */
    private int offerCount = 0;

    /**
     * Pairs a view type with a binder; bind receives a holder that onCreateViewHolder built for
     * the type this row returned, and the casts inside each bind rely on that match.
     */
    public interface Row {
        int getViewType();
        void bind(RecyclerView.ViewHolder holder);
    }

    class HeaderRow implements Row {
        String text;
        HeaderRow(String text) {
            this.text = text;
        }

        @Override
        public int getViewType() {
            return V_TYPE_HEADER;
        }

        @Override
        public void bind(RecyclerView.ViewHolder holder) {
            ((HeaderHolder) holder).headerText.setText(this.text);
        }
    }

    /**
     * Empty row whose minimum height is the pixel height it was given; the sheet passes its
     * sheetTop so the rows after it start at the sheet's top edge.
     */
    class SpacerRow implements Row {
        final int height;
        SpacerRow(int height) {
            this.height = height;
        }

        @Override
        public int getViewType() {
            return V_TYPE_SPACE;
        }

        @Override
        public void bind(RecyclerView.ViewHolder holder) {
            ((SpaceHolder) holder).itemView.setMinimumHeight(height);
        }
    }

    /**
     * Row that hands the in-list title the cancel-all listener and sent count captured at
     * creation; bind also sets its minimum height from the title-height dimension, because
     * onCreateViewHolder constructs this view in code instead of inflating it.
     */
    class TitleRow implements Row {
        final OffersSentTitle.OnCancelAllListener cancelListener;
        final int sentCount;

        public TitleRow(OffersSentTitle.OnCancelAllListener cancelListener, int sentCount) {
            this.cancelListener = cancelListener;
            this.sentCount = sentCount;
        }

        @Override
        public int getViewType() {
            return V_TYPE_TITLE;
        }

        @Override
        public void bind(RecyclerView.ViewHolder holder) {
            TitleHolder titleHolder = (TitleHolder)holder;
            titleHolder.titleView.setOnCancelAll(cancelListener);
            titleHolder.titleView.setNumSentOffers(sentCount);
            titleHolder.titleView.setMinimumHeight(holder.itemView.getResources().getDimensionPixelSize(R.dimen.offersSentDialogTitleHeight));
        }
    }

    /**
     * Data and click action for one sent offer; a null getImageUrl leaves the placeholder showing.
     */
    public interface OfferData {
        String getImageUrl();
        String getName();
        boolean isOfferSeenOptedIn();
        String getWhen();
        boolean isOfferSeen();
        String getId();
        void onClick();
    }

    class OfferRow implements Row {
        final OfferData offer;
        OfferRow(OfferData offer) {
            this.offer = offer;
        }

        @Override
        public int getViewType() {
            return V_TYPE_OFFER;
        }

        @Override
        public void bind(RecyclerView.ViewHolder _holder) {
            final OfferHolder holder = (OfferHolder)_holder;
            // Tags the image with this offer so a late image callback can tell whether the holder
            // has since been rebound to a different offer.
            holder.image.setTag(offer);
            if (offer.getImageUrl() == null) {
                holder.image.setImageDrawable(placeholderDrawable);
            } else {
                // Shows the placeholder first so a recycled holder does not keep the previous
                // offer's avatar while the new image loads.
                holder.image.setImageDrawable(placeholderDrawable);
                // Requests the image at the pixel size DisplayUtils.dpToPx(32) gives for both
                // width and height; the result arrives later through the callback.
                Localizer.getInstance().loadImage(offer.getImageUrl(),
                        DisplayUtils.dpToPx(32), DisplayUtils.dpToPx(32),
                        new Localizer.ImageCallback() {
                            @Override
                            public void onImageLoaded(Bitmap bitmap) {
                                // The holder was rebound after this request was made, so the
                                // bitmap is dropped instead of overwriting the newer offer's
                                // image.
                                if (holder.image.getTag() != offer) {
                                    return;
                                }
                                // A null bitmap means the load produced nothing, so the
                                // placeholder is put back.
                                if (bitmap != null) {
                                    holder.image.setImageDrawable(new CircleBitmapDrawable(bitmap, 0));
                                } else {
                                    holder.image.setImageDrawable(placeholderDrawable);
                                }
                            }
                        });
            }
            // The seen marker shows only for offers that were seen, when the user opted in to seen status.
            if (offer.isOfferSeenOptedIn() && offer.isOfferSeen()) {
                holder.seenImage.setVisibility(View.VISIBLE);
            } else {
                holder.seenImage.setVisibility(View.GONE);
            }
            holder.nameText.setText(offer.getName());
            holder.whenText.setText(offer.getWhen());
            // Tapping anywhere on the row layout logs an analytics click carrying the offer id,
            // then runs the offer's own onClick.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        UiAnalytics.EventBuilder
                                .of(UiAnalytics.EventName.RW_SENT_OFFERS_SHEET_CLICKED)
                                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.OFFER)
                                .put(UiAnalytics.EventParam.OFFER_ID,offer.getId())
                                .send();

                    offer.onClick();
                }
            });
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        HeaderHolder(View itemView) {
            super(itemView);
            headerText = (TextView)this.itemView.findViewById(R.id.offersSentHeaderText);
        }
    }

    /**
     * Looks up the child views of offer_sent_item once per holder, so each bind reuses them
     * instead of searching the tree again.
     */
    class OfferHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView nameText;
        final ImageView seenImage;
        final TextView whenText;
        final View layout;

        public OfferHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.offerSentItemImage);
            nameText = (TextView)itemView.findViewById(R.id.offerSentItemName);
            seenImage = (ImageView)itemView.findViewById(R.id.offerSentItemSeenImage);
            whenText = (TextView)itemView.findViewById(R.id.offerSentItemWhen);
            layout = itemView.findViewById(R.id.offerSentItemLayout);
        }
    }

    class SpaceHolder extends RecyclerView.ViewHolder {
        public SpaceHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The item view itself is the OffersSentTitle, so no lookup is needed; the cast fails if any
     * other view is passed in.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        OffersSentTitle titleView;
        TitleHolder(View itemView) {
            super(itemView);
            titleView = (OffersSentTitle)itemView;
        }
    }

    /**
     * The inflater builds header and offer rows; the context is used only for the placeholder
     * drawable.
     */
    public OffersSentAdapter(Context context, LayoutInflater inflater) {
        this.inflater = inflater;
        this.rows = new ArrayList<>();
        placeholderDrawable = new CircleBitmapDrawable(context, R.drawable.person_photo_placeholder, 0);
    }

    /**
     * Always inserts at index 0, ahead of every existing row; calling it twice leaves two spacers
     * at the top.
     */
    public void addSpacer(int height) {
        SpacerRow spaceRow = new SpacerRow(height);
        rows.add(0, spaceRow);
    }

    /**
     * Appends, so headers and offers appear in the order they are added.
     */
    public void addHeader(String text) {
        HeaderRow headerRow = new HeaderRow(text);
        rows.add(headerRow);
    }

    /**
     * Inserts at index 1, right after whatever row is first; the list must already hold at least
     * one row or ArrayList.add throws IndexOutOfBoundsException. Called after addSpacer this gives
     * spacer, title, then headers and offers.
     */
    public void addTitle(OffersSentTitle.OnCancelAllListener listener, int numSentOffers) {
        TitleRow titleRow = new TitleRow(listener, numSentOffers);
        rows.add(1, titleRow);
    }

    public void addOffer(final OfferData offer) {
        OfferRow offerRow = new OfferRow(offer);
        rows.add(offerRow);
        offerCount++;
    }

    /**
     * Empties the rows and resets the count without notifying the view; call refresh afterwards so
     * RecyclerView does not keep binding against positions that no longer exist.
     */
    public void clear() {
        rows.clear();
        offerCount = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type returns null. Spacer and title views are built in code, while
        // header and offer views are inflated with the parent for layout params but not attached
        // to it.
        RecyclerView.ViewHolder holder = null;
        if (viewType == V_TYPE_HEADER) {
            final View myView = inflater.inflate(R.layout.offers_sent_header, parent, false);
            holder = new HeaderHolder(myView);
        } else if (viewType == V_TYPE_OFFER) {
            final View myView = inflater.inflate(R.layout.offer_sent_item, parent, false);
            holder = new OfferHolder(myView);
        } else if (viewType == V_TYPE_SPACE) {
            Space space = new Space(parent.getContext());
            holder = new SpaceHolder(space);
        } else if (viewType == V_TYPE_TITLE){
            OffersSentTitle title = new OffersSentTitle(parent.getContext());
            holder = new TitleHolder(title);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Delegates to the row at this position; the holder's type matches because getItemViewType
        // reads the same row.
        rows.get(position).bind(holder);
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Read by the sheet to show the number of sent offers in its pinned title.
     */
    public int getOfferCount() {
        return offerCount;
    }

    // The same, under the names that the app's screens call.
    public void refresh() {
        // Tells RecyclerView that any row may have changed, which is needed after adds or clear
        // because those methods do not notify it.
        notifyDataSetChanged();
    }
}
