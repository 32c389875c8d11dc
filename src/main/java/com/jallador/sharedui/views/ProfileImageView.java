/*
 * A FrameLayout holding a fixed layout with one ImageView. It is added as a square sized
 * DisplayUtils.dpToPx(64 + 32), and setProfileImage puts a bitmap into that image.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.ResourceIds.IdRes;
import com.jallador.sharedui.ResourceIds.LayoutRes;

public class ProfileImageView extends FrameLayout
{
    private ImageView imageView; 
    
    public ProfileImageView(Context context)
    {
        this(context, null, 0);
    }

    public ProfileImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        inflateViews();
    }

    private void inflateViews()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        
        View view = inflater.inflate(LayoutRes.onboarding_profile_image, null);
        imageView = (ImageView) view.findViewById(IdRes.imgProfileImage);
        
        // Width and height are the same value, so the image area is always square.
        int viewSize = DisplayUtils.dpToPx(64 + 32);
        addView(view, viewSize, viewSize);
    }
    
    /**
     * Sets profile image
     * @param b bitmap
     */
    public void setProfileImage(Bitmap b)
    {
        imageView.setImageBitmap(b);
    }

}
