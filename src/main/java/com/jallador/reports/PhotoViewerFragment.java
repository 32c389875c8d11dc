/*
 * Shows a photo from a file path as a full-screen overlay that grows out of the view the user
 * tapped. setPhotoData must be called before the view is created, because onCreateView reads
 * photoPath and the click handlers and animatePhotoIn use the listener and anchor view. A global
 * layout listener on the main window root resizes the image to fit on every layout pass. On its
 * first pass it queues a one-shot listener, so the entrance animation runs on the layout after
 * that. The delete, retake and close clicks reset animatedIn, and onDestroyView detaches the
 * layout listener.
 */
package com.jallador.reports;

import android.app.Fragment;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallador.AppService;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.utils.DisplayUtils;

public class PhotoViewerFragment extends Fragment
{
	public static interface PhotoViewerListener
	{
		public void onDelete();

		public void onRetake();

		public void onClose();
	}

	private View						rootView;
	private ImageView					photoImage;
	private View						anchorView;
	private String						photoPath;
	private PhotoViewerListener			listener;
	/**
	 * Inset in pixels, converted from 30dp once when the class loads, that is used above and below
	 * the photo when its height is the limit.
	 */
	public static final int				photoMargin	= DisplayUtils.dpToPx(30);
	/**
	 * Lets the layout listener queue the entrance animation once, until a button click clears it.
	 */
	private boolean						animatedIn	= false;
	private ViewTreeObserver.OnGlobalLayoutListener	layoutListener;
	private Drawable					photoDrawable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.view_photo, container, false);
		// Starts transparent so the photo is not seen at its final place before the animation;
		// animatePhotoIn makes it opaque.
		rootView.setAlpha(0f);
		photoImage = (ImageView) rootView.findViewById(R.id.showPhotoImage);
		// The file is read each time the view is created, so photoPath must already be set.
		photoDrawable = Drawable.createFromPath(photoPath);
		photoImage.setImageDrawable(photoDrawable);
		// Has to follow the drawable load, because the listener reads the drawable's intrinsic
		// size on every layout.
		setupLayoutListener();
		RelativeLayout photoImageLayout = (RelativeLayout) rootView.findViewById(R.id.showPhotoImageLayout);
		rootView.findViewById(R.id.showPhotoDelete).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AnalyticsEvent.create("PARKING_PHOTO_VIEWER_CLICK").addParam("ACTION", "DELETE").send();
				listener.onDelete();
				// Clearing the flag lets the next layout pass replay the entrance animation.
				animatedIn = false;
			}
		});
		rootView.findViewById(R.id.showPhotoRetake).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AnalyticsEvent.create("PARKING_PHOTO_VIEWER_CLICK").addParam("ACTION", "RETAKE").send();
				listener.onRetake();
				animatedIn = false;
			}
		});
		photoImageLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onClose();
				animatedIn = false;
			}
		});
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		View root = AppService.getMainActivity().getWindow().findViewById(R.id.mainRoot);
		// Looks the root up again and removes the same listener instance that setupLayoutListener
		// added.
		root.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
	}

	private void setupLayoutListener()
	{
		final View root = AppService.getMainActivity().getWindow().findViewById(R.id.mainRoot);
		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout()
			{
				float borderPx = getResources().getDimension(R.dimen.showPhotoBorder);
				int border = (int) borderPx;
				int maxWidth = root.getWidth() - border * 2;
				int maxHeight = root.getHeight() - border * 2;
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoImage.getLayoutParams();
				// Compares aspect ratios in integer math. With maxWidth 1000 and maxHeight 1800, a
				// 1000x3000 photo gives 3000*1000/1800 = 1666 > 1000, so height is the limit; a
				// 3000x4000 photo gives 2222, which is not above 3000, so width is the limit and
				// the height becomes border*2 + 1000*4000/3000 = border*2 + 1333.
				if (photoDrawable.getIntrinsicHeight() * maxWidth / maxHeight > photoDrawable.getIntrinsicWidth())
				{
					// The photo fills the free height minus photoMargin at top and bottom, and its
					// width follows the drawable's aspect ratio; the border is added on both
					// sides.
					params.height = border * 2 + maxHeight - photoMargin * 2;
					params.width = border * 2 + (maxHeight - photoMargin * 2) * photoDrawable.getIntrinsicWidth() / photoDrawable.getIntrinsicHeight();
					params.topMargin = photoMargin;
					params.bottomMargin = photoMargin;
				}
				else
				{
					params.width = border * 2 + maxWidth;
					params.height = border * 2 + maxWidth * photoDrawable.getIntrinsicHeight() / photoDrawable.getIntrinsicWidth();
				}
				photoImage.setLayoutParams(params);
				if (!animatedIn)
				{
					animatedIn = true;
					root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() // Need to ask for 2 layouts so animation starts on next layout.
					{
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout()
						{
							root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							animatePhotoIn();
						}
					});
				}
			}
		};
		root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		// Forces a layout pass so the listener runs even when the root is already laid out.
		root.requestLayout();
	}

	private void animatePhotoIn()
	{
		Rect oldPositionRect = new Rect();
		// Both rects are in screen coordinates, so the offsets below compare positions across
		// different parents.
		anchorView.getGlobalVisibleRect(oldPositionRect);
		Rect newPositionRect = new Rect();
		photoImage.getGlobalVisibleRect(newPositionRect);
		final AnimationSet animationSet = new AnimationSet(true);
		animationSet.setDuration(400);
		animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
		// The start scale is the anchor's size over the photo's final size. A 100x100 anchor and a
		// 1000x800 photo give 0.1 and 0.125, and both axes then use 0.1 so the photo keeps its
		// aspect ratio.
		float startScaleX = oldPositionRect.width() * 1.0f / newPositionRect.width();
		float startScaleY = oldPositionRect.height() * 1.0f / newPositionRect.height();
		if (startScaleX < startScaleY) // Don't shrink more than x or y (whatever smaller)
		{
			startScaleY = startScaleX;
		}
		else
		{
			startScaleX = startScaleY;
		}
		animationSet.addAnimation(new ScaleAnimation(startScaleX, 1f, startScaleY, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		// The photo starts offset by the distance between the two centres and slides to 0, in
		// absolute pixels.
		int offsetX = oldPositionRect.centerX() - newPositionRect.centerX();
		int offsetY = oldPositionRect.centerY() - newPositionRect.centerY();
		animationSet.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, offsetX, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, offsetY, Animation.ABSOLUTE, 0f));
		// The root is made opaque only now, while it fades in from 0 to 1 over the same 400 ms as
		// the photo animation.
		rootView.setAlpha(1f);
		photoImage.startAnimation(animationSet);
		Animation fadeInAnim = new AlphaAnimation(0, 1);
		fadeInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		fadeInAnim.setDuration(400);
		rootView.startAnimation(fadeInAnim);
	}

	/**
	 * Has to be called before the fragment's view is created.
	 */
	public void setPhotoData(String path, PhotoViewerListener callback, View sourceView)
	{
		photoPath = path;
		listener = callback;
		anchorView = sourceView;
	}
}
