/*
 * Builds a selectable option card by inflating a fixed layout into itself and caching its image,
 * its two text views and its two selection markers. Callers fill the card through the setters
 * after construction, and selection only switches the two markers between VISIBLE and GONE.
 */
package com.jallador.ui;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jallador.R;
import com.jallador.view.text.WazeTextView;

public class BigChoiceOption extends ConstraintLayout
{
    ImageView icon;
    View selectedIcon;
    View selectedOutline;
    WazeTextView title;
    WazeTextView description;

    public BigChoiceOption(Context context)
    {
        this(context, null);
    }

    /**
     * Both constructors end here, because the layout must be inflated and its views looked up
     * before any setter runs, or the cached fields would still be null.
     */
    public BigChoiceOption(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.waze_big_choice_option, this);
        initViews();
    }

    public void setTitle(String str)
    {
        title.setText(str);
    }

    public void setDescription(String str)
    {
        description.setText(str);
    }

    public void setIcon(int resource)
    {
        // A resource id of 0 hides the image entirely instead of loading it, so the card lays out
        // with no icon slot.
        if (resource != 0)
            icon.setImageResource(resource);
        else
            icon.setVisibility(View.GONE);

    }

    @Override
    public void setSelected(boolean select)
    {
        if (select) 
        {
            selectedIcon.setVisibility(View.VISIBLE);
            selectedOutline.setVisibility(View.VISIBLE);
        }
        else 
        {
            selectedIcon.setVisibility(View.GONE);
            selectedOutline.setVisibility(View.GONE);
        }
    }

    private void initViews()
    {
        icon = (ImageView) this.findViewById(R.id.image);
        selectedIcon = this.findViewById(R.id.selected_icon);
        selectedOutline = this.findViewById(R.id.selected_outline);
        title = (WazeTextView) this.findViewById(R.id.title);
        description = (WazeTextView) this.findViewById(R.id.description);
    }

}
