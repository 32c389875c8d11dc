/*
 * Hosts three cards from an inflated layout and keeps one of them selected. setOption fills one
 * card and makes a click on it call setSelected and then the picked listener, so a tap updates the
 * visuals before the index is reported. selectedIndex starts at 0, so the first selection change
 * unselects card 0.
 */
package com.jallador.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.jallador.R;

public class HorizontalCardSelector extends ConstraintLayout
{
    WazeBigCardOption[] options;
    int selectedIndex = 0;

    public HorizontalCardSelector(Context context)
    {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        setBackgroundColor(Color.TRANSPARENT);
        inflater.inflate(R.layout.waze_horizontal_card_selector_view, this);
        initOptions();
    }


    /**
     * The elevation arguments are dp values scaled by display density, so at density 2.0 the old
     * card gets 12 then 2 and the new card 2 then 12. index is not range checked here, so it must
     * be 0 to 2.
     */
    public void setSelected(int index)
    {
        float density = getContext().getResources().getDisplayMetrics().density;

        //unselect the previous
        WazeBigCardOption option = options[selectedIndex];
        option.setSelected(false);
        option.animateElevation(6 * density, 1 * density);


        // The index is stored before the new card is styled, so the next call unselects this card.
        selectedIndex = index;

        //select the current
        option = options[index];
        option.setSelected(true);
        option.animateElevation(1 * density, 6 * density);

    }

    //==============================================================================================
    // OnCardPicked Listener
    //==============================================================================================
    public interface OnCardPickedListener
    {
        void onCardPicked(int index);
    }

    private OnCardPickedListener pickedListener;

    public void setOnItemPicked(OnCardPickedListener listener)
    {
        this.pickedListener = listener;
    }
    //==============================================================================================

    private void initOptions()
    {
        options = new WazeBigCardOption[3];
        options[0] = (WazeBigCardOption)findViewById(R.id.option1);
        options[1] = (WazeBigCardOption)findViewById(R.id.option2);
        options[2] = (WazeBigCardOption)findViewById(R.id.option3);

    }


    public void setOption(String title, Drawable icon, Drawable selectedIcon, final int index)
    {
        // Indices outside 0..2 are ignored, because the options array holds only three cards.
        if (index < 0 || index > 2)
            return;

        options[index].setTitle(title);
        options[index].setIcon(icon);
        options[index].setSelectedIcon(selectedIcon);
        // Each call resets the card to unselected and visible, whatever selectedIndex holds.
        options[index].setSelected(false);
        options[index].setVisibility(View.VISIBLE);
        options[index].setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                HorizontalCardSelector.this.setSelected(index);
                if (HorizontalCardSelector.this.pickedListener != null)
                    HorizontalCardSelector.this.pickedListener.onCardPicked(index);
            }
        });
    }


}
