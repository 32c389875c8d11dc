/*
 * Shows a photo loaded from a URL with Glide in a full-window dialog, inside a 4:3 frame sized to
 * the screen. With origin bounds, the frame grows out of that rectangle on first layout and
 * shrinks back into it before dismissing. Margin taps and the back key both go through animateOut.
 */
package com.jallador.view.dialogs;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.views.ProgressAnimation;

public class PhotoDialog extends Dialog
{
	private BaseActivity activity;
	/**
	 * Holds int keys left, top, width and height. The animations compare these with the frame's
	 * window location, so they must be in the same coordinate space.
	 */
	private Bundle originBounds = null;
	private final View photoFrame;

	public PhotoDialog(final BaseActivity activity, String photoUrl, Bundle originBounds)
	{
		super(activity, R.style.ReportDialog);
		this.activity = activity;
		setContentView(R.layout.photo_dialog);

		getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		findViewById(R.id.forMarginesOnly).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				animateOut();
			}
		});
		photoFrame = findViewById(R.id.dialogPhotoFrme);
		adjustSize();

		final ProgressAnimation progress = (ProgressAnimation) findViewById(R.id.dialogPhotoProgress);
		final ImageView photo = (ImageView) findViewById(R.id.dialogPhoto);
		
		Glide.with(activity).load(photoUrl).into(new SimpleTarget<Drawable>(){
			@Override
			public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
				progress.setVisibility(View.GONE);
				photo.setImageDrawable(resource);
			}
			@Override
			public void onLoadStarted(Drawable placeholder) {
				super.onLoadStarted(placeholder);
				progress.startSpinner();
			}
		});

		if (originBounds != null)
		{
			this.originBounds = originBounds;

			// Size and location are valid only after layout, so the animation waits for the first
			// global layout and unregisters the listener so it runs just once.
			photoFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@Override
				public void onGlobalLayout()
				{
					photoFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					animateIn();
				}
			});
		}
	}

	public void adjustSize()
	{
		// The margins are 10 dp and 40 dp in pixels. At density 3 on a 1080 by 1920 screen they
		// are 30 and 120, giving maxWidth 1050 and maxHeight 1800.
		int marginSmall = (int) (10 * activity.getResources().getDisplayMetrics().density);
		int marginLarge = (int) (40 * activity.getResources().getDisplayMetrics().density);
		int maxHeight = activity.getResources().getDisplayMetrics().heightPixels - marginLarge;
		int maxWidth = activity.getResources().getDisplayMetrics().widthPixels - marginSmall;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) photoFrame.getLayoutParams();
		// keep a 4:3 frame that fits the shorter side
		if(maxWidth > maxHeight)
		{
			params.height = maxHeight;
			params.width = maxHeight * 4 / 3;
		}
		else
		{
			// In that example the width is 1050 and the height is 1050 * 3 / 4 = 787.
			params.width = maxWidth;
			params.height = maxWidth * 3 / 4;
		}
		photoFrame.setLayoutParams(params);
	}

	private void animateIn()
	{
		int left = originBounds.getInt("left");
		int top = originBounds.getInt("top");
		int w = originBounds.getInt("width");
		int h = originBounds.getInt("height");

		int[] location = new int[2];
		photoFrame.getLocationInWindow(location);

		AnimationSet set = new AnimationSet(false);

		int myWidth = photoFrame.getWidth();
		int myHeight = photoFrame.getHeight();
		// Starts at the origin's size as a fraction of the frame (for example 200/1050 ≈ 0.19) and
		// grows to full size about the frame centre.
		ScaleAnimation scale = new ScaleAnimation((float) w / myWidth, 1, (float) h / myHeight, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(200);
		set.addAnimation(scale);

		// Starts offset by the origin centre minus the frame centre, then slides to rest. An
		// origin at (100, 200) sized 200 by 150 has its centre at (200, 275); a 1050 by 787 frame
		// at (15, 500) has its centre at (540, 893), so the start offset is (-340, -618).
		TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE, (w / 2 + left) - (location[0] + myWidth / 2), Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE,
				(h / 2 + top) - (location[1] + myHeight / 2), Animation.RELATIVE_TO_SELF, 0);
		trans.setDuration(200);
		trans.setInterpolator(new LinearInterpolator());
		set.addAnimation(trans);

		photoFrame.startAnimation(set);
	}

	private void animateOut()
	{
		if (originBounds == null)
		{
			dismiss();
			return;
		}

		int left = originBounds.getInt("left");
		int top = originBounds.getInt("top");
		int w = originBounds.getInt("width");
		int h = originBounds.getInt("height");

		int[] location = new int[2];
		photoFrame.getLocationInWindow(location);

		AnimationSet set = new AnimationSet(false);

		int myWidth = photoFrame.getWidth();
		int myHeight = photoFrame.getHeight();
		// The reverse of animateIn: scales from full size down to the origin's size over 300 ms,
		// while the translate reaches the origin centre in 200 ms.
		ScaleAnimation scale = new ScaleAnimation(1, (float) w / myWidth, 1, (float) h / myHeight, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(300);
		set.addAnimation(scale);

		TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, (w / 2 + left) - (location[0] + myWidth / 2),
				Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, (h / 2 + top) - (location[1] + myHeight / 2));
		trans.setDuration(200);
		trans.setInterpolator(new LinearInterpolator());
		set.addAnimation(trans);
		set.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// Dismissing only when the set ends keeps the dialog on screen until the frame has
				// shrunk back.
				dismiss();
			}
		});
		photoFrame.startAnimation(set);
	}

	@Override
	public void onBackPressed()
	{
		// Back goes through animateOut, so it plays the same closing animation instead of
		// dismissing at once.
		animateOut();
	}
}
