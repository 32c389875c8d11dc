/*
 * A selectable row with an icon, a title, an optional description and a check mark, used for both
 * the vehicle and the gas options. A click only reports the row's index to the listener set by
 * setListener(). The row does not update its own check mark, so its owner calls setTypeSelected()
 * on each row. Its content can come from XML attributes or from the setters.
 */
package com.jallador.view.popups;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.R;

public class CarTypeOptionView extends FrameLayout
{
	private ImageView iconView;
	private TextView titleView;
	private TextView descriptionView;
	private ImageView selectedIcon;
	/**
	 * Starts false. setTypeSelected() changes the check icon only when the value changes, so a
	 * first call with false leaves the icon as the layout set it.
	 */
	private boolean selected;
	private int index;
	private SelectionListener listener;

	public CarTypeOptionView(Context context) 
	{
		this(context, null);
	}
	
	public CarTypeOptionView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}
	
	public CarTypeOptionView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		initView(attrs);
	}
	
	private void initView(AttributeSet attrs)
	{		
		// Inflated without a parent and added as the only child at the end of this method.
		final View root = LayoutInflater.from(getContext()).inflate(R.layout.car_type_option_view, null);
		
		iconView = (ImageView)root.findViewById(R.id.imgCarTypeIcon);
		titleView = (TextView)root.findViewById(R.id.lblCarTypeTitle);
		descriptionView = (TextView)root.findViewById(R.id.lblCarTypeDescription);
		
		selectedIcon = (ImageView)root.findViewById(R.id.imgCarTypeSelected);
		
		if (attrs != null)
		{
			// The styleable entries are read by position: 0 icon, 1 title, 2 description, 3 index,
			// with the index defaulting to 0.
			TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CarTypeOptionView);
			
			Drawable icon = attributes.getDrawable(0);
			String title = attributes.getString(1);
			String description = attributes.getString(2);
            index = attributes.getInteger(3, 0);
        	
            iconView.setImageDrawable(icon);
            titleView.setText(title);
            
            setDescription(description);

            // Recycling returns the TypedArray for reuse; it must not be read after this.
            attributes.recycle();
		}

		setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// With no listener set, a click is ignored.
				if (listener != null)
				{
					listener.onSelected(index);
				}				
			}
		});
		
		addView(root);
	}
	
	public void hideImage()
	{
		iconView.setVisibility(GONE);
	}
	
	public void setImage(int image)
	{
		iconView.setImageResource(image);
		iconView.setVisibility(VISIBLE);
	}
	
	public void setTypeSelected(boolean checked)
	{
		if (selected != checked)
		{
			selected = checked;
			
			selectedIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setTitle(String text)
	{
		titleView.setText(text);
	}
	
	public void setDescription(String text)
	{
		descriptionView.setText(text);
		
		// Null or empty text sets the description to GONE, so the row lays out without it; any
		// other text makes it visible.
		if (!TextUtils.isEmpty(text))
		{
			descriptionView.setVisibility(VISIBLE);
		}
		else
		{
			descriptionView.setVisibility(GONE);
		}
	}	
	
	public interface SelectionListener
	{
		public void onSelected(int index);
	}
	
	public void setListener(SelectionListener listener)
	{
		this.listener = listener;
	}
}
