/*
 * Feeds a list view showing one alert followed by its comments. Position 0 is always a header with
 * the alert's details and either its photo or its icon; after it comes either one empty-state row,
 * when there are no comments, or one row per comment in array order. The three row kinds map to
 * view types 0, 1 and 2, so the list view recycles each view only into a row of its own kind. A
 * single showAbsoluteTime flag is shared by the header and every comment row: tapping any time
 * text flips it and redraws the list, switching all times between relative text and a formatted
 * date. The comments array is set with setComments and may be null.
 */
package com.jallador.rtalerts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.MoodManager;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.reports.PhotoGalleryDialog;
import com.jallador.reports.PhotoGalleryDialog.PhotoActionListener;
import com.jallador.reports.PlacePhotoController;
import com.jallador.reports.PlacePhotoController.PlacePhoto;
import com.jallador.sharedui.views.HaloDrawable;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DateUtils;
import com.jallador.utils.DisplayUtils;
import com.jallador.utils.ImageLoader;
import com.jallador.view.button.ReportMenuButton;
import com.jallador.view.popups.BasePopUp;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CommentsAdapter extends BaseAdapter
{
	private final Activity activity;
	private final LayoutInflater inflater;

	private final RTAlertsAlertData alert;
	/**
	 * Toggled by the time click handlers; false shows relative times, true shows formatted dates.
	 */
	private boolean showAbsoluteTime = false;
	private RTAlertsCommentData[] comments = null;
	/**
	 * Three density-independent pixels, converted once at class load; used as the frame around a
	 * loaded photo.
	 */
	private final static int padding = DisplayUtils.dpToPx(3);

	public CommentsAdapter(Activity activity, RTAlertsAlertData alert)
	{
		this.activity = activity;
		this.inflater = this.activity.getLayoutInflater();
		this.alert = alert;
	}

	@Override
	public int getViewTypeCount()
	{
		return 3;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Type 0 is the header, type 2 the empty-state row at position 1 when there are no
		// comments, and type 1 every comment row. These must agree with the branches in getView,
		// or a recycled view would arrive with the wrong layout.
		if (position == 0)
		{
			return 0;
		}
		else if (position == 1 && (this.comments == null || this.comments.length == 0))
		{
			return 2;
		}
		else
		{
			return 1;
		}
	}

	@Override
	public int getCount()
	{
		// With no comments there are still two rows, so the header stays visible with a message
		// below it; three comments give four rows.
		if (this.comments == null || this.comments.length == 0)
		{
			return 2; // header + empty view
		}
		
		return this.comments.length + 1; // + header
	}

	public void setComments(RTAlertsCommentData[] comments)
	{
		this.comments = comments;
	}

	@Override
	public Object getItem(int position)
	{
		// The header and the empty row have no data item; otherwise position p maps to comments[p
		// - 1].
		if (this.comments == null || this.comments.length == 0 || position == 0)
		{
			return null;
		}

		return this.comments[position - 1];
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (position == 0)
		{
			return getHeaderView(convertView, parent);
		}
		
		if (this.comments == null || this.comments.length == 0)
		{
			return getEmptyView(convertView, parent);
		}
		
		return getCommentView(position, convertView, parent);
	}

	private View getHeaderView(View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.rtalerts_comments_list_header, null);
		}

		setTextOrHide(convertView, R.id.rtAlerterCommentsTitle, alert.mTitle);
		// The distance and its unit are inserted into a localized format string chosen by id.
		setTextOrHide(convertView, R.id.rtAlerterCommentsDistance, DisplayStrings.displayStringF(4512, alert.mDistanceStr, alert.mUnit));
		setTextOrHide(convertView, R.id.rtAlerterCommentsLocation, alert.mLocationStr);
		setTextOrHide(convertView, R.id.rtAlerterCommentsText, alert.mDescription);
		setTextOrHide(convertView, R.id.rtAlerterCommentsReporter, alert.mReportedBy);
		setTextOrHide(convertView, R.id.rtAlerterCommentsNumComments, Integer.toString(alert.mNumComments));
		setTextOrHide(convertView, R.id.rtAlerterCommentsNumLikes, Integer.toString(alert.mNumThumbsUp));
		
		TextView alertTime = (TextView) convertView.findViewById(R.id.rtAlerterCommentsTime);
		String time2show;
		if (this.showAbsoluteTime)
		{
			Calendar calendar = Calendar.getInstance();
			// The timestamp is in seconds; it is widened to long before multiplying by 1000 so the
			// millisecond value cannot overflow int.
			calendar.setTimeInMillis((long) alert.mTimeStamp * 1000);
			// Medium date with short time, in the locale the native side reports.
			DateFormat sdf = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, NativeManager.getInstance().getLocale());
			time2show = sdf.format(calendar.getTime());
		}
		else
		{
			time2show = alert.mTimeRelative;
		}
		alertTime.setText(time2show);
		// The header and comment rows share this flag, so one tap changes every time shown in the
		// list.
		alertTime.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                CommentsAdapter.this.showAbsoluteTime = !CommentsAdapter.this.showAbsoluteTime;
                CommentsAdapter.this.notifyDataSetChanged();
			}
		});

		final ImageView iconBackGround = (ImageView) convertView.findViewById(R.id.rtAlerterCommentsIconBackground);
		// OR-ing in 0xff000000 sets the alpha byte to full, so the halo color is opaque whatever
		// alpha bits mBgColor carries.
		iconBackGround.setImageDrawable(new HaloDrawable(0xff000000 | alert.mBgColor, 0, 3, 0));
		
		final ImageView icon = (ImageView) convertView.findViewById(R.id.rtAlerterCommentsIcon);
		icon.setImageResource(BasePopUp.getIconResId(this.activity, alert.mIcon));

		// The photo is requested only when an image URL is present; the loader calls back later,
		// and the callback works on the header view captured here.
		if (alert.mImageURL != null && !alert.mImageURL.isEmpty())
		{
			final View headerView = convertView;
			ImageLoader.getInstance().loadImage(alert.mImageURL, new ImageLoader.ImageLoadCallback()
			{
				@Override
				public void onImageLoaded(Bitmap bitmap, Object aObject, long aRequestId)
				{
					// The shorter side fits the image dimension minus padding on both sides, and
					// the longer side keeps the aspect ratio. Example with 100 px and 3 px
					// padding: innerSize is 94, so a 200×400 bitmap gives 94×188, and the view is
					// 100×194.
					final float innerSize = AppService.getActiveActivity().getResources().getDimension(R.dimen.report_comments_image_size) - 2 * padding;
					float imageHeight;
					float imageWidth;

					// A portrait bitmap fixes its width and scales the height; landscape and
					// square bitmaps take the other branch, and a square one ends up innerSize on
					// both sides.
					if (bitmap.getHeight() > bitmap.getWidth())
					{
						final float height = innerSize * bitmap.getHeight() / bitmap.getWidth();
						imageHeight = height + padding * 2;
						imageWidth = innerSize + padding * 2;
					}
					else
					{
						final float width = innerSize * bitmap.getWidth() / bitmap.getHeight();
						imageWidth = width + padding * 2;
						imageHeight = innerSize + padding * 2;
					}
					
					final ImageView photoView = (ImageView)headerView.findViewById(R.id.rtAlerterCommentsPhoto);
					photoView.setImageBitmap(bitmap);
					photoView.getLayoutParams().height = (int)imageHeight;
					photoView.getLayoutParams().width = (int)imageWidth;
					photoView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							showPhotoViewer(photoView, bitmap);
						}
					});
					photoView.setVisibility(View.VISIBLE);
					
					// Once a photo is shown it takes the icon's place, so the icon and its
					// background are hidden.
					iconBackGround.setVisibility(View.GONE);
					icon.setVisibility(View.GONE);
				}
			
				@Override
				public void onImageLoadFailed(Object aObject, long aRequestId)
				{
				}
			});
		}
		
		return convertView;
	}
	
	/**
	 * Shows the tapped bitmap alone in the photo gallery dialog, opened at index 0, with its
	 * actions hidden and every listener method doing nothing. The close button sets RESULT_OK on
	 * the active activity and finishes it, so closing the viewer also closes that screen.
	 */
	private void showPhotoViewer(ImageView anchor, Bitmap bitmap)
	{
		ArrayList<PlacePhoto> photos = new ArrayList<PlacePhotoController.PlacePhoto>();
		// Only the reporter name is filled in; the bitmap is attached directly so the dialog has
		// the image without a download.
		PlacePhoto photo = new PlacePhoto(null, null, alert.mReportedBy, null, false, false, false);
		photo.bitmap = bitmap;
		
		photos.add(photo);
		
		PhotoGalleryDialog dialog = PlacePhotoController.showPhotoViewer(
				anchor,
				photos,
				0,
				new PhotoActionListener()
				{
					@Override
					public void onPageSelected(int index)
					{
					}
					
					@Override
					public void onPhotoFlagged(int index, int reason)
					{
					}
					
					@Override
					public void onPhotoDeleted(int index)
					{
					}
					
					@Override
					public void onPhotoLiked(int index)
					{
					}
					
					@Override
					public void onPhotoUnliked(int index)
					{
					}
				},
				AppService.getMainActivity());
		dialog.setActionsVisible(false);
		dialog.setCloseButton(true, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Activity activity = AppService.getActiveActivity();
				activity.setResult(Activity.RESULT_OK);
		        activity.finish();
			}
		});
	}

	private void setTextOrHide(View root, int viewId, String text)
	{
		TextView textView = (TextView) root.findViewById(viewId);
		// Null or empty text hides the view instead of leaving blank space; a later non-empty
		// value makes it visible again, which matters when a header view is recycled.
		if (text == null || text.length() <= 0)
		{
			textView.setVisibility(View.GONE);
			return;
		}
		textView.setVisibility(View.VISIBLE);
		textView.setText(text);
	}

	private View getEmptyView(View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.rtalerts_comments_list_empty, null);
		}
		
		// The empty layout's root must be a TextView, since the view is cast directly.
		TextView textView = (TextView) convertView;
		textView.setText(DisplayStrings.displayString(4510));

		// Stretches the empty row over the list height left below the first child, the header when
		// it is on screen; a 800 px list with a 300 px header gives a 500 px minimum.
		if (parent != null && parent.getChildAt(0) != null)
		{
			convertView.setMinimumHeight(parent.getHeight() - parent.getChildAt(0).getHeight());
		}
		
		return convertView;
	}

	private View getCommentView(final int position, View convertView, ViewGroup parent)
	{
		if (this.comments.length == 0)
		{
			return convertView;
		}

		// Position p shows comments[p - 1], because position 0 is the header.
		RTAlertsCommentData data = this.comments[position - 1];

		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.rtalerts_comments_list_item, null);
		}

		ReportMenuButton picView = (ReportMenuButton) convertView.findViewById(R.id.rtalerts_comments_item_wazer_image);
		TextView commentText = (TextView) convertView.findViewById(R.id.rtalerts_comments_item_comment);
		TextView usernameText = (TextView) convertView.findViewById(R.id.rtalerts_comments_item_username);
		TextView timeText = (TextView) convertView.findViewById(R.id.rtalerts_comments_item_time);
		// The row's view id is set to the comment id so the view can be matched to its comment.
		convertView.setId(data.mCommentID);

		// The button is reset before rebinding because a recycled row may still hold another
		// comment's state.
		picView.reset();
		picView.setImageDrawable(MoodManager.getMoodDrawable(this.activity, data.mMood));
		picView.setBackgroundColor(DateUtils.getColorForString(data.mReportedBy));

		commentText.setText(data.mDescription);

		// A null or empty reporter name falls back to a localized string chosen by id.
		if (data.mReportedBy != null && !data.mReportedBy.isEmpty())
		{
			usernameText.setText(data.mReportedBy);
		}
		else
		{
			usernameText.setText(DisplayStrings.displayString(4513));
		}
		
		String time2show;
		if (this.showAbsoluteTime)
		{
			Calendar calendar = Calendar.getInstance();
			// The comment time is in seconds and is scaled to milliseconds for Calendar.
			calendar.setTimeInMillis(data.m64Time * 1000);
			DateFormat sdf = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, NativeManager.getInstance().getLocale());
			time2show = sdf.format(calendar.getTime());
		}
		else
		{
			// The relative text comes from the native manager, computed from the same time value.
			time2show = RTAlertsNativeManager.getInstance().getRelativeTimeNTV(data.m64Time);
		}
		
		timeText.setText(time2show);
		timeText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CommentsAdapter.this.showAbsoluteTime = !CommentsAdapter.this.showAbsoluteTime;
				CommentsAdapter.this.notifyDataSetChanged();
			}
		});

		// The last comment sits at position comments.length, so only it hides its separator; with
		// three comments, position 3 has none.
		int separatorVisibility = position == this.comments.length ? View.GONE : View.VISIBLE;
		convertView.findViewById(R.id.rtalerts_comments_item_separator).setVisibility(separatorVisibility);

		return convertView;
	}
}
