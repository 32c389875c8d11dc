/*
 * Shows an image and an icon from an inflated layout and sets both at once. setResources loads
 * both from resource ids. setBitmap wraps a bitmap in a HaloDrawable before showing it. The
 * three-argument constructor builds the view and calls setBitmap.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallador.sharedui.R;

public class CircleImageWithIcon extends RelativeLayout
{
	private ImageView image;
	private ImageView icon;


	public CircleImageWithIcon (Context context)
	{
		super (context);
		init ();
	}


	public CircleImageWithIcon (Context context, AttributeSet attrs)
	{
		super (context, attrs);
		init ();
	}


	public CircleImageWithIcon (Context context, Bitmap bitmap, int iconId)
	{
		this (context);
		setBitmap (bitmap, iconId);
	}


	private void init ()
	{
		// Inflates into this layout, so findViewById can find both children right away.
		inflate (getContext (), R.layout.circle_image_with_icon, this);

		image = (ImageView) findViewById (R.id.image);
		icon = (ImageView) findViewById (R.id.icon);
	}


	public void setResources (int imageResource, int iconResource)
	{
		image.setImageResource (imageResource);
		icon.setImageResource (iconResource);
	}


	public void setBitmap (Bitmap bitmap, int iconResource)
	{
		Drawable drawable = new HaloDrawable (bitmap, 0, 0);
		image.setImageDrawable (drawable);
		icon.setImageResource (iconResource);
	}
}
