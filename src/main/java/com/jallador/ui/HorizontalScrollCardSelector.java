/*
 * Shows a horizontally scrolling, wrapping carousel where the card under a fixed center mark is
 * the selection. The adapter exposes the item list ten times over, and every position maps back to
 * an item by modulo; after each settle the list jumps to the same item in the middle copy. Callers
 * add items, may enable large mode, then call setupViews before setSelected, because the views and
 * the layout manager are looked up only there. The fling, tap and idle listeners share one smooth
 * scroller that centers a target position, and onScrolled fades the mark and the center card's
 * highlight by distance from center.
 */
package com.jallador.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.jallador.Logger;
import com.jallador.R;
import com.jallador.view.text.WazeTextView;

import java.util.ArrayList;

public class HorizontalScrollCardSelector extends ConstraintLayout
{
    RecyclerView recycler;
    View markView;
    GestureDetector gestureDetector;
    LinearLayoutManager layoutManager;

    int selectedIndex = 0;
    WazeTextView descriptionView;

    boolean largeMode =false;

    public HorizontalScrollCardSelector(Context context)
    {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        setBackgroundColor(Color.TRANSPARENT);
        inflater.inflate(R.layout.waze_horizontal_scroll_card_selector_view, this);

        // 25dp in pixels: how far the center card may sit from exact center before the mark and
        // the highlight have faded out fully.
        centerThreshold = context.getResources().getDisplayMetrics().density * 25;
    }


    /**
     * The target is the item's slot in the middle copy: with 4 items and index 1 that is 10*4/2+1
     * = 21. When children exist, the first child's width gives the centering offset, which holds
     * as long as all cards are equally wide.
     */
    public void setSelected(int index)
    {
        selectedIndex = index;
        if (recycler.getChildCount() > 0)
            layoutManager.scrollToPositionWithOffset(10 * getItemCount() / 2 + index, Math.round(getCenterOffset(recycler.getChildAt(0))));
        else
            layoutManager.scrollToPosition(10 * getItemCount() / 2 + index);

        // Needs a non-empty item list and an index inside it; the description changes at once, not
        // after the scroll.
        descriptionView.setText(items.get(selectedIndex).subtitle);
    }

    //==============================================================================================
    // OnItemPicked Listener
    //==============================================================================================
    public interface OnScrollItemPickedListener
    {
        void onItemPicked(int index);
    }

    private OnScrollItemPickedListener itemPickedListener;

    public void setOnItemPicked(OnScrollItemPickedListener listener)
    {
        this.itemPickedListener = listener;
    }
    //==============================================================================================

    public void setupViews()
    {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        markView = findViewById(R.id.mark);
        descriptionView = (WazeTextView)findViewById(R.id.description);
        descriptionView.setText("");

        // Large mode takes effect only if it is enabled before this call; it enlarges the mark to
        // 120dp and hides the description text and its tooltip.
        if (largeMode)
        {
            float density = getContext().getResources().getDisplayMetrics().density;

            ViewGroup.LayoutParams params = markView.getLayoutParams();
            params.height = Math.round(120 * density);
            params.width = Math.round(120 * density);
            markView.setLayoutParams(params);


            descriptionView.setVisibility(View.GONE);
            findViewById(R.id.description_tooltip).setVisibility(View.GONE);
        }

        // Not reversed, so adapter positions grow from left to right.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(new Adapter());

        // Scrolls the target item to the center, three times slower than the default speed
        final RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(getContext())
        {
            @Override
            public int calculateDtToFit(int startX, int startY, int endX, int endY, int snapPreference)
            {
                // startX and startY hold the target view's start and end, endX and endY the
                // container's bounds, so the result moves the view's center onto the container's
                // center and the snap preference is ignored. For a view at 300..400 in 0..600 the
                // centers are 350 and 300, giving -50.
                int startCenter = startX + ((startY - startX) / 2);
                int endCenter = endX + ((endY - endX) / 2);

                return endCenter - startCenter;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
            {
                float speed = super.calculateSpeedPerPixel(displayMetrics);
                return speed * 3;
            }

        };

        recycler.setOnFlingListener(new RecyclerView.OnFlingListener()
        {
            @Override
            public boolean onFling(int velocityX, int velocityY)
            {
                // The middle visible position is taken as the card now under the mark, so visible
                // positions 20..24 give 22.
                int visibleSpan = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
                int centerItem = layoutManager.findFirstVisibleItemPosition() + visibleSpan / 2;
                int index = centerItem;

                // Each 5000 px/s of velocity moves one card, capped at two either way; integer
                // division turns anything under 5000 into 0, so 12000 gives +2 and -7000 gives -1.
                index += Math.max(Math.min(velocityX / 5000, 2), -2);

                // A fast fling that would stay on the selected item moves by one instead
                if (index % HorizontalScrollCardSelector.this.getItemCount() == selectedIndex && index - centerItem == 0 && Math.abs(velocityX) > 1000)
                {
                    // Velocities between 1000 and 5000 add nothing above, so this nudge still
                    // moves them one card in the fling direction.
                    if (velocityX > 0)
                        index++;
                    else
                        index--;
                }

                // Clamps to the adapter's range 0..count*10-1, which is 0..39 for 4 items.
                index = Math.max(Math.min(index, HorizontalScrollCardSelector.this.getItemCount() *10 -1 ) , 0);

                scroller.setTargetPosition(index);
                layoutManager.startSmoothScroll(scroller);
                // Returning true consumes the fling, so the list moves only through the smooth
                // scroller.
                return true;
            }
        });


        recycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            // The holder last given a nonzero opacity, kept so it can be reset when another card
            // moves under the mark.
            CardViewHolder lastHolder;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                // At rest the center card either sits within 2px of center and becomes the
                // selection, or is smooth-scrolled to center, which brings another idle state that
                // then takes the first branch.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    View centerItem = getCenterItem();
                    int pos = recyclerView.getChildAdapterPosition(centerItem);
                    if (pos != RecyclerView.NO_POSITION)
                    {
                        if (Math.abs(centerItem.getLeft() - getCenterOffset(centerItem)) < 2)
                        {
                            Logger.log("SNAPPED POS = " + pos);

                            // Maps a repeated position to its item, so position 23 with 4 items
                            // gives 3.
                            selectedIndex = pos % HorizontalScrollCardSelector.this.getItemCount();
                            if (itemPickedListener != null && selectedIndex >= 0)
                                itemPickedListener.onItemPicked(selectedIndex);

                            // The same item's middle-copy position, so 10*4/2+3 = 23 for the
                            // example above.
                            int snappedPosition = 10 * getItemCount() / 2 + selectedIndex;

                            // Jump back to the middle copy of the items so scrolling never reaches an end
                            if (pos != snappedPosition)
                            {
                                // Pending scrolling is stopped before the jump, and the holder
                                // that was centered has its highlight cleared, since another
                                // position now sits under the mark.
                                recyclerView.stopScroll();
                                layoutManager.scrollToPositionWithOffset(snappedPosition, Math.round(getCenterOffset(centerItem)));
                                CardViewHolder holder = (CardViewHolder) recyclerView.getChildViewHolder(centerItem);
                                holder.setOpacity(0.0F);
                            }

                            descriptionView.setText(items.get(selectedIndex).subtitle);
                        }
                        else
                        {
                            scroller.setTargetPosition(pos);
                            layoutManager.startSmoothScroll(scroller);
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                View centerItem = getCenterItem();
                // Modulo maps the position under the midpoint to its item, so the description
                // follows the list while it scrolls.
                int pos = recyclerView.getChildAdapterPosition(centerItem) % HorizontalScrollCardSelector.this.getItemCount();
                descriptionView.setText(items.get(pos).subtitle);

                // Distance from center is capped at centerThreshold, inverted and squared into an
                // opacity: with a 50px threshold at density 2, a card 10px off gives (40/50)^2 =
                // 0.64, and one 50px or more off gives 0.
                float distFromCenter = Math.round(Math.min(Math.abs(centerItem.getLeft() - getCenterOffset(centerItem)), centerThreshold));
                distFromCenter = centerThreshold - distFromCenter;
                float opacity = distFromCenter / centerThreshold;
                opacity = opacity * opacity;

                markView.setAlpha(opacity);

                //Set the opacity on the selection under mark
                CardViewHolder holder = (CardViewHolder)recyclerView.getChildViewHolder(centerItem);
                holder.setOpacity(opacity);


                //Reset view no longer under mark
                if (lastHolder != null && lastHolder != holder)
                    lastHolder.setOpacity(0.0F);

                lastHolder = holder;
            }
        });

        // Used only to recognize taps: onSingleTapUp returning true makes onTouchEvent return true
        // for the up event that ends a tap.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener()
        {

            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                return true;
            }
        });

        recycler.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener()
        {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e)
            {
                // When the detector reports a single tap over a card, that card's position becomes
                // the scroll target, and returning true claims the event for this listener.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && gestureDetector.onTouchEvent(e))
                {
                    int pos = recycler.getChildAdapterPosition(child);

                    // selectedIndex changes now, before the scroll settles, while the picked
                    // listener is called only once the idle branch finds the card centered.
                    selectedIndex = pos % HorizontalScrollCardSelector.this.getItemCount();

                    scroller.setTargetPosition(pos);
                    layoutManager.startSmoothScroll(scroller);

                    return true;
                }

                return false;
            }
        });

        // On the first layout that has children, the selected item's middle-copy position is
        // centered, then the listener is removed through a posted runnable so later layouts do not
        // reset the scroll.
        recycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @Override
            public void onGlobalLayout()
            {
                if (recycler.getChildCount() > 0)
                {
                    View centerItem = getCenterItem();
                    layoutManager.scrollToPositionWithOffset(10 * getItemCount() / 2 + selectedIndex, Math.round(getCenterOffset(centerItem)));

                    final ViewTreeObserver.OnGlobalLayoutListener listener = this;

                    post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            recycler.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                        }

                    });


                }
            }
        });

        Logger.log("finished init with " + getItemCount() + " items");
    }

    //==============================================================================================
    // Items List
    //==============================================================================================
    static class CardItem
    {
        /**
         * description is stored as subtitle, the text shown in descriptionView.
         */
        CardItem(String title, String description, Drawable icon, Drawable selectedIcon)
        {
            this.title = title;
            this.subtitle = description;
            this.icon = icon;
            this.selectedIcon = selectedIcon;
        }

        String title;
        String subtitle;
        Drawable icon;
        Drawable selectedIcon;
    }

    /**
     * Shared by the adapter and all the listeners, which take positions modulo its size, so it
     * must not be empty once the recycler lays out.
     */
    ArrayList<CardItem> items = new ArrayList<>();

    //==============================================================================================
    public void addItem(String title, String description, Drawable icon, Drawable selectedIcon)
    {
        items.add(new CardItem(title, description, icon, selectedIcon));
    }

    //==============================================================================================
    public void enableLargeMode()
    {
        // Read in setupViews and in onCreateViewHolder, so it must be set before setupViews runs.
        largeMode = true;
    }
    //==============================================================================================

    //==============================================================================================
    // RecyclerView Adapter
    //==============================================================================================

    private class Adapter extends RecyclerView.Adapter
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = View.inflate(getContext(), R.layout.waze_horizontal_scroll_card_selector_item, null);

            // Large mode enlarges the card to 120dp, both images to 80dp and the title text to
            // 17dp.
            if (largeMode)
            {
                float density = HorizontalScrollCardSelector.this.getContext().getResources().getDisplayMetrics().density;

                View cardContainer = view.findViewById(R.id.card);
                ViewGroup.LayoutParams params = cardContainer.getLayoutParams();
                params.height = Math.round(120 * density);
                params.width = Math.round(120 * density);
                cardContainer.setLayoutParams(params);

                View icon  = view.findViewById(R.id.image);
                params = icon.getLayoutParams();
                params.height = Math.round(80 * density);
                params.width = Math.round(80 * density);
                icon.setLayoutParams(params);

                icon  = view.findViewById(R.id.selectedImage);
                params = icon.getLayoutParams();
                params.height = Math.round(80 * density);
                params.width = Math.round(80 * density);
                icon.setLayoutParams(params);

                WazeTextView textView = (WazeTextView)view.findViewById(R.id.title);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            }

            return new CardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ((CardViewHolder)holder).bind(position);
        }



        // The items are repeated ten times so the list can be scrolled in both directions
        @Override
        public int getItemCount()
        {
            return 10 * HorizontalScrollCardSelector.this.getItemCount();
        }
    }

    /**
     * Count of distinct items; the adapter reports ten times this number.
     */
    int getItemCount()
    {
        return items.size();
    }

    //==============================================================================================

    private class CardViewHolder extends RecyclerView.ViewHolder
    {
        private View rowView;
        private CardItem item;
        private int position;

        CardViewHolder(View view)
        {
            super(view);

            this.rowView = view;
            this.rowView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Logger.log("ITEM CLICKED " + position);
                }
            });
        }

        public void bind(int position)
        {
            this.position = position;
            // Holders are reused, so each bind hides the selected image again; onScrolled shows it
            // for the card under the mark.
            item = items.get(position % getItemCount());

            ImageView image = (ImageView)rowView.findViewById(R.id.image);
            image.setImageDrawable(item.icon);

            image = (ImageView)rowView.findViewById(R.id.selectedImage);
            image.setImageDrawable(item.selectedIcon);

            image.setVisibility(View.GONE);

            WazeTextView title = (WazeTextView)rowView.findViewById(R.id.title);
            title.setText(item.title);
        }

        public void setOpacity(float opacity)
        {
            Logger.log("SetOpacity at:" + position + " to:" + opacity);
            float density = getContext().getResources().getDisplayMetrics().density;
            ImageView selctedView = (ImageView) rowView.findViewById(R.id.selectedImage);
            // Zero hides the selected image and sets 1dp elevation. Otherwise the value passed
            // grows with opacity up to 5dp, or 9dp in large mode.
            if (opacity == 0.0F)
            {
                selctedView.setVisibility(View.GONE);
                ViewCompat.setElevation(rowView.findViewById(R.id.card), 1 * density);
            }
            else
            {
                selctedView.setVisibility(View.VISIBLE);
                selctedView.setAlpha(opacity);
                // Opacity 0.64 gives an elevation of 1+2.56 = 3.56dp normally and 1+5.12 = 6.12dp
                // in large mode.
                float elevation = largeMode?8*opacity:4*opacity;
                ViewCompat.setElevation(rowView.findViewById(R.id.card), (1 + elevation) * density);
            }

        }
    }

    private float centerThreshold;

    private float getCenterOffset(View view)
    {
        // The left edge in px that centers a view of this width within this layout, so a 600px
        // layout and a 200px card give 200. It uses this layout's width, so centering assumes the
        // recycler spans it.
        return (float) (getMeasuredWidth() / 2) - view.getWidth() / 2;
    }

    View getCenterItem()
    {
        // The child under the recycler's middle point, or null if that point falls between cards.
        return recycler.findChildViewUnder((float) (recycler.getMeasuredWidth() / 2), (float) (recycler.getMeasuredHeight() / 2));
    }
}
