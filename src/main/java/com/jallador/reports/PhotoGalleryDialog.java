/*
 * Shows place photos in a full-screen dialog pager that zooms out of a thumbnail's on-screen
 * bounds when opened and shrinks back into them when closed. The constructor builds a PagerAdapter
 * whose pages size each photo to the screen through fitPhotoSize, fetch missing bitmaps through
 * ImageLoader and animate the frame when a bitmap arrives. Like, flag and delete taps are mapped
 * back to the photo's current index and passed to the PhotoActionListener given to setListener, so
 * it needs to be set before the user can tap. The dialog adds itself as a MainActivity event
 * listener when built and removes itself in dismiss, and onPhotoChanged rebinds the adapter so
 * every page is rebuilt.
 */
package com.jallador.reports;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.MainActivity;
import com.jallador.MsgBox;
import com.jallador.R;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.ui.BaseActivity;
import com.jallador.reports.PlacePhotoController.PlacePhoto;
import com.jallador.sharedui.animation.ActionSheet;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;
import com.jallador.utils.ImageLoader;
import com.jallador.view.pages.LinePageIndicator;
import com.jallador.view.text.WazeTextView;

import java.util.ArrayList;

public class PhotoGalleryDialog extends Dialog implements MainActivity.ActivityEventListener {
	private RelativeLayout rootLayout;
	private ViewPager pager;
	/**
	 * Supplies resources, the window manager used for screen size, and the context for the flag
	 * ActionSheet.
	 */
	private BaseActivity hostContext;
	/**
	 * Read only when a page is instantiated, so changing it affects pages created afterwards, not
	 * ones already built.
	 */
	private boolean actionsVisible = true;
	private int pageIndex = 0;
	/**
	 * Holds int keys left, top, width and height in window pixels; when null there is no zoom on
	 * open and closing dismisses at once.
	 */
	private Bundle thumbnailBounds = null;
	/**
	 * Read by the adapter on every call, so the indices passed to the listener refer to this list
	 * as it stands at tap time.
	 */
	private ArrayList<PlacePhoto> photos;
	private PhotoActionListener listener;
	private LinePageIndicator pageIndicator;
	private PagerAdapter adapter;

	/**
	 * startIndex is the page shown first; bounds, when not null, is the thumbnail rectangle both
	 * open and close animations zoom from and to.
	 */
	public PhotoGalleryDialog(Context context, ArrayList<PlacePhoto> photos, int startIndex, Bundle bounds, BaseActivity host) {
		super(context, R.style.ReportDialog);
		hostContext = host;
		this.photos = photos;
		// The layout must be set before any findViewById below, or those lookups find nothing.
		setContentView(R.layout.place_photo_gallery);
		// MATCH_PARENT makes the dialog window fill the screen.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout = (RelativeLayout) findViewById(R.id.galleryMainLayout);
		// A tap on the dark area around the pages closes the gallery the same way as the back key.
		rootLayout.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View view) {
				animateClose();
			}
		});
		pager = (ViewPager) rootLayout.findViewById(R.id.galleryPager);
		if (adapter != null)
			pager.setAdapter(null);
		pageIndicator = (LinePageIndicator) rootLayout.findViewById(R.id.galleryIndicator);
		adapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object obj) {
				// instantiateItem returns the page view itself as its key, so identity comparison
				// is enough.
				return view == obj;
			}

			@Override
			public int getCount() {
				return PhotoGalleryDialog.this.photos.size();
			}

			@Override
			public int getItemPosition(Object obj) {
				// The photo is read back from the tag set in instantiateItem; a photo no longer in
				// the list gives POSITION_NONE, so the pager drops that page instead of keeping
				// it.
				return indexOfPhoto((PlacePhoto) ((View) obj).getTag());
			}

			// indexOf compares with equals, so with duplicate entries the first match wins; a
			// missing photo yields the negative POSITION_NONE.
			int indexOfPhoto(PlacePhoto placephoto) {
				return PhotoGalleryDialog.this.photos.contains(placephoto) ? PhotoGalleryDialog.this.photos.indexOf(placephoto) : POSITION_NONE;
			}

			@Override
			public Object instantiateItem(ViewGroup viewgroup, int index) {
				// attachToRoot is false because the page is added to the pager by hand further
				// down.
				final View item = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.place_photo_pager_large_item, viewgroup, false);
				final PlacePhoto photo = PhotoGalleryDialog.this.photos.get(index);
				// fitPhotoSize writes the fitted width and height into the photo, which the
				// background size below then copies.
				fitPhotoSize(item, photo);
				final View background = item.findViewById(R.id.placePhotoBackground);
				final ImageView photoView = (ImageView) item.findViewById(R.id.placePhoto);
				android.view.ViewGroup.LayoutParams backgroundParams = background.getLayoutParams();
				backgroundParams.height = photo.height;
				backgroundParams.width = photo.width;
				background.setLayoutParams(backgroundParams);
				photoView.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View view) {
						animateClose();
					}
				});
				item.invalidate();
				// A bitmap cached on the photo from an earlier load is shown at once with no fade
				// or resize.
				if (photo.bitmap != null) {
					photoView.setImageBitmap(photo.bitmap);
					photoView.setVisibility(View.VISIBLE);
					View attributionFrame = item.findViewById(R.id.placePhotoByFrame);
					if (photo.attribution != null && !photo.attribution.isEmpty())
						attributionFrame.setVisibility(View.VISIBLE);
					else
						attributionFrame.setVisibility(View.GONE);
				} else {
					photoView.setVisibility(View.GONE);
					// The photo view stays hidden until the bitmap arrives, leaving only the
					// placeholder-sized background visible.
					ImageLoader.getInstance().loadImage(photo.url, new com.jallador.utils.ImageLoader.ImageLoadCallback() {
						@Override
						public void onImageLoaded(final Bitmap photoResult, Object tag, long id) {
							// Storing the bitmap on the photo lets a page rebuilt later take the
							// cached branch above.
							photo.bitmap = photoResult;
							// The placeholder size is kept before refitting because the scale
							// animation below starts from it.
							int oldWidth = photo.width;
							int oldHeight = photo.height;
							fitPhotoSize(item, photo);
							android.view.ViewGroup.LayoutParams fittedParams = background.getLayoutParams();
							fittedParams.height = photo.height;
							fittedParams.width = photo.width;
							background.setLayoutParams(fittedParams);
							// The scale starts at the old box size over the new one, so the frame
							// appears to grow from the placeholder into the fitted size. For
							// example, a 1080x810 placeholder refitted to 1080x1440 starts at x
							// 1.0 and y 0.5625. Pivot type RELATIVE_TO_SELF with 0.5 scales about the frame's
							// centre.
							ScaleAnimation scaleanimation = new ScaleAnimation((float) oldWidth / (float) photo.width, 1.0F, (float) oldHeight / (float) photo.height, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
							scaleanimation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
								public void onAnimationStart(Animation animation) {
								}

								// The bitmap is assigned here, after the frame finishes growing,
								// and the attribution frame is shown only if there is text for it.
								public void onAnimationEnd(Animation animation) {
									photoView.setImageBitmap(photoResult);
									View attributionFrame = item.findViewById(R.id.placePhotoByFrame);
									if (photo.attribution != null && !photo.attribution.isEmpty())
										attributionFrame.setVisibility(View.VISIBLE);
								}

								public void onAnimationRepeat(Animation animation) {
								}
							});
							// Scale and fade both run for 200 ms so the photo fades in while the
							// frame grows.
							scaleanimation.setDuration(200L);
							item.findViewById(R.id.placePhotoFrame).startAnimation(scaleanimation);
							AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1.0F);
							alphaanimation.setDuration(200L);
							View fadingPhotoView = item.findViewById(R.id.placePhoto);
							fadingPhotoView.setVisibility(View.VISIBLE);
							fadingPhotoView.startAnimation(alphaanimation);
						}

						@Override
						public void onImageLoadFailed(Object tag, long id) {
						}
					});
				}
				// The tag lets getItemPosition map this page back to its photo after the list
				// changes.
				item.setTag(photo);
				viewgroup.addView(item);
				WazeTextView attributionText = (WazeTextView) item.findViewById(R.id.placePhotoBy);
				View attributionSeparator = item.findViewById(R.id.placePhotoSep);
				final TextView likeView = (TextView) item.findViewById(R.id.placePhotoLike);
				final TextView flagView = (TextView) item.findViewById(R.id.placePhotoFlag);
				likeView.setText(DisplayStrings.displayString(4255));
				flagView.setText(DisplayStrings.displayString(4256));
				if (photo.isCover)
					likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.places_like_pic_active, 0, 0, 0);
				else
					likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_pic_idle, 0, 0, 0);
				// A flagged photo gets a fixed string in place of its attribution; otherwise
				// non-empty attribution is put into a template, and null or empty attribution is
				// left as is.
				String byline = photo.attribution;
				if (photo.isFlagged)
					byline = DisplayStrings.displayString(654);
				else if (byline != null && !byline.isEmpty())
					byline = String.format(DisplayStrings.displayString(1479), new Object[]{byline});
				// Photos with a local file URL get neither like nor flag actions
				boolean isLocalFile;
				if (photo.url != null && photo.url.startsWith("file"))
					isLocalFile = true;
				else
					isLocalFile = false;
				// User-uploaded photos lose the like action and their flag action becomes a
				// delete; local files keep the byline text but hide its frame and hide flag as
				// well.
				if (photo.isUserUploaded || isLocalFile) {
					attributionText.setText(isLocalFile ? byline : "");
					item.findViewById(R.id.placePhotoByFrame).setVisibility(isLocalFile ? View.GONE : View.VISIBLE);
					attributionSeparator.setVisibility(View.GONE);
					likeView.setVisibility(View.GONE);
					if (isLocalFile) {
						flagView.setVisibility(View.GONE);
					} else {
						flagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.places_delete_pic, 0, 0, 0);
						flagView.setText(DisplayStrings.displayString(4257));
						flagView.setOnClickListener(new android.view.View.OnClickListener() {
							public void onClick(View view) {
								// The index is looked up at tap time because the list may have
								// changed since the page was built; a negative result means the
								// photo is gone and the tap is ignored.
								int position = indexOfPhoto(photo);
								if (position >= 0)
									confirmDelete(position);
							}
						});
					}
				} else {
					likeView.setVisibility(View.VISIBLE);
					likeView.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View view) {
							int position = indexOfPhoto(photo);
							if (position >= 0)
								if (photo.isCover) {
									photo.isCover = false;
									likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_pic_idle, 0, 0, 0);
									listener.onPhotoUnliked(position);
								} else {
									photo.isCover = true;
									likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.places_like_pic_active, 0, 0, 0);
									listener.onPhotoLiked(position);
								}
						}
					});
					flagView.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View view) {
							int position = indexOfPhoto(photo);
							if (position >= 0)
								showFlagMenu(position);
						}
					});
					attributionText.setText(byline);
				}
				// Pages hide or show their action row by reading actionsVisible at creation time.
				View actionsFrame = item.findViewById(R.id.placeActionsFrame);
				int visibility;
				if (!actionsVisible)
					visibility = View.GONE;
				else
					visibility = View.VISIBLE;
				actionsFrame.setVisibility(visibility);
				return item;

			}

			@Override
			public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
				// The key is the view itself, so removing it is all the cleanup a page needs.
				viewgroup.removeView((View) obj);
			}
		};
		// The adapter must be attached before updateIndicator binds the indicator to the pager and
		// before setCurrentItem picks a page.
		pager.setAdapter(adapter);
		updateIndicator();
		adapter.notifyDataSetChanged();
		pager.setCurrentItem(startIndex);
		if (bounds != null) {
			thumbnailBounds = bounds;
			// animateOpen needs the pager's measured size and window location, which exist only
			// after layout; the listener removes itself so the zoom runs once.
			pager.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					animateOpen();
				}
			});
		}
		// The indicator is moved only from onPageScrolled here; page selection is forwarded only
		// when a listener has been set.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (listener != null)
					listener.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The main activity can be absent, in which case the dialog receives no activity events.
		MainActivity mainactivity = AppService.getMainActivity();
		if (mainactivity != null)
			mainactivity.addActivityEventListener(this);
	}


	/**
	 * The index argument is not used; setting the adapter again makes the pager discard and
	 * rebuild all pages, and the saved current item restores the position.
	 */
	@Override
	public void onPhotoChanged(int index) {
		adapter.notifyDataSetChanged();
		int currentItem = pager.getCurrentItem();
		pager.setAdapter(adapter);
		pager.setCurrentItem(currentItem);

	}

	/**
	 * Unregistering before the dialog closes keeps the main activity from calling onPhotoChanged
	 * on a closed gallery.
	 */
	public void dismiss() {
		MainActivity mainactivity = AppService.getMainActivity();
		if (mainactivity != null)
			mainactivity.removeActivityEventListener(this);
		super.dismiss();
	}

	/**
	 * The add-photo button is hidden until this is called, and the button label is set here as
	 * well.
	 */
	public void setAddPhotoListener(android.view.View.OnClickListener onclicklistener) {
		View view = rootLayout.findViewById(R.id.galleryAddPhotoButton);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(onclicklistener);
		((TextView) rootLayout.findViewById(R.id.galleryAddPhotoButtonText)).setText(DisplayStrings.displayString(2492));
	}

	public void setActionsVisible(boolean visible) {
		actionsVisible = visible;
	}

	/**
	 * When hidden, the click listener is left as it was rather than cleared.
	 */
	public void setCloseButton(boolean visible, android.view.View.OnClickListener onclicklistener) {
		View view = findViewById(R.id.galleryCloseButton);
		int visibility;
		if (visible)
			visibility = View.VISIBLE;
		else
			visibility = View.GONE;
		view.setVisibility(visibility);
		if (visible)
			view.setOnClickListener(onclicklistener);
	}

	/**
	 * The status bar height is looked up by name among platform dimension resources; if the lookup
	 * fails the height counts as 0.
	 */
	public int getStatusBarHeight() {
		int height = 0;
		int resourceId = hostContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
			height = hostContext.getResources().getDimensionPixelSize(resourceId);
		return height;
	}

	// Fits the photo into the screen below the status bar, keeping its aspect ratio (0.75 until the bitmap is loaded).
	private void fitPhotoSize(View view, PlacePhoto placephoto) {
		// Height over width, so a 4:3 landscape bitmap gives 0.75 and a portrait one gives about
		// 1.33.
		float heightToWidth;
		if (placephoto.bitmap != null) {
			float bitmapWidth = placephoto.bitmap.getWidth();
			heightToWidth = (float) placephoto.bitmap.getHeight() / bitmapWidth;
		} else {
			heightToWidth = 0.75F;
		}
		View photoFrame = view.findViewById(R.id.placePhotoFrame);
		int screenWidth = hostContext.getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = -getStatusBarHeight() + hostContext.getWindowManager().getDefaultDisplay().getHeight();
		int reservedHeight = DisplayUtils.dpToPx(85);
		int availableHeight = screenHeight - reservedHeight;
		double fullWidth = screenWidth - photoFrame.getPaddingLeft() - photoFrame.getPaddingRight();
		double heightAtFullWidth = heightToWidth * fullWidth;
		int innerHeight = availableHeight - photoFrame.getPaddingLeft() - photoFrame.getPaddingRight();
		int bottomMargin = DisplayUtils.dpToPx(25);
		double widthAtFullHeight = (double) (innerHeight - bottomMargin) / (double) heightToWidth;
		double fittedWidth;
		double fittedHeight;
		// Full width is used whenever it still fits the height. With 3x density, a 1080x1920
		// screen and a 72 px status bar, the inner height is 1593 and minus the 75 px margin
		// leaves 1518; a ratio of 2 gives a full-height width of 759, below 1080, so the photo
		// becomes 759x1518.
		if (fullWidth < widthAtFullHeight) {
			fittedWidth = fullWidth;
			fittedHeight = heightAtFullWidth;
		} else {
			fittedWidth = widthAtFullHeight;
			fittedHeight = (double) (innerHeight - bottomMargin);
		}
		// The casts truncate, so the stored size can be up to a pixel smaller than the fitted
		// values.
		placephoto.width = (int) fittedWidth;
		placephoto.height = (int) fittedHeight;
	}

	/**
	 * The index is captured when the confirmation opens; the listener gets onPhotoDeleted only
	 * when the callback reports 1.
	 */
	private void confirmDelete(final int index) {
		android.content.DialogInterface.OnClickListener onclicklistener = new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialoginterface, int i) {
				if (i == 1)
					listener.onPhotoDeleted(index);
			}
		};
		String title = DisplayStrings.displayString(1122);
		String message = DisplayStrings.displayString(1123);
		String yes = DisplayStrings.displayString(367);
		String no = DisplayStrings.displayString(344);
		MsgBox.getInstance().OpenConfirmDialogCustomTimeoutCbJava(title, message, true, onclicklistener, yes, no, -1);
	}

	// Zooms the pager out of the thumbnail's bounds.
	private void animateOpen() {
		// Only the left, top, width and height keys are read; a key missing from the bundle reads
		// as 0.
		int left = thumbnailBounds.getInt("left");
		int top = thumbnailBounds.getInt("top");
		int width = thumbnailBounds.getInt("width");
		int height = thumbnailBounds.getInt("height");
		int pagerLocation[] = new int[2];
		pager.getLocationInWindow(pagerLocation);
		AnimationSet animationset = new AnimationSet(false);
		int pagerWidth = pager.getWidth();
		int pagerHeight = pager.getHeight();
		// The pager starts at the thumbnail's size relative to its own, e.g. a 200 px thumbnail
		// over a 1080 px pager starts at about 0.185 across.
		ScaleAnimation scaleanimation = new ScaleAnimation((float) width / (float) pagerWidth, 1.0F, (float) height / (float) pagerHeight, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scaleanimation.setDuration(200L);
		animationset.addAnimation(scaleanimation);
		// ABSOLUTE offsets move the pager from the thumbnail's centre to its own centre
		// in window pixels. For example, a thumbnail at left 100 with width 200 has its centre at
		// 200, and a pager at 0 with width 1080 has its centre at 540, so the start x is -340.
		TranslateAnimation translateanimation = new TranslateAnimation(Animation.ABSOLUTE, (float) (width / 2 + left) - (float) ((pagerWidth / 2) + pagerLocation[0]), Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, (float) (height / 2 + top) - (float) ((pagerHeight / 2) + pagerLocation[1]), Animation.RELATIVE_TO_SELF, 0.0F);
		translateanimation.setDuration(200L);
		translateanimation.setInterpolator(new LinearInterpolator());
		animationset.addAnimation(translateanimation);
		pager.startAnimation(animationset);
	}

	/**
	 * Used for the flag menu icons.
	 */
	private Drawable loadDrawable(int resId) {
		return hostContext.getResources().getDrawable(resId);
	}

	/**
	 * The three menu item ids are what onPhotoFlagged receives as the reason.
	 */
	private void showFlagMenu(final int index) {
		AnalyticsHelper.logEventWithText("PLACES_PHOTO_FLAGGING_POPUP_SHOWN", null, null);
		com.jallador.sharedui.animation.ActionSheet.ActionSheetItem items[] = new com.jallador.sharedui.animation.ActionSheet.ActionSheetItem[3];
		items[0] = new com.jallador.sharedui.animation.ActionSheet.ActionSheetItem(8, DisplayStrings.displayString(1460), loadDrawable(R.drawable.list_icon_places_flag_unrelated));
		items[1] = new com.jallador.sharedui.animation.ActionSheet.ActionSheetItem(5, DisplayStrings.displayString(1461), loadDrawable(R.drawable.list_icon_places_flag_inappropriate));
		items[2] = new com.jallador.sharedui.animation.ActionSheet.ActionSheetItem(7, DisplayStrings.displayString(1462), loadDrawable(R.drawable.list_icon_places_flag_bad_quality));
		ActionSheet actionsheet = new ActionSheet(hostContext, com.jallador.sharedui.animation.GridDialog.ListStyle.COLUMN_TEXT_ICON, DisplayStrings.displayString(1458), items, new com.jallador.sharedui.animation.ActionSheet.ActionSheetListener() {
			@Override
			public void onItemSelected(ActionSheet.ActionSheetItem item) {
				// The menu is dismissed and its field cleared before the listener runs, so the
				// sheet is already gone whatever the listener does.
				flagMenu.dismiss();
				flagMenu = null;
				listener.onPhotoFlagged(index, item.id);
			}
		});
		flagMenu = actionsheet;
		actionsheet.show();
	}

	// Shrinks the pager back into the thumbnail's bounds before dismissing.
	private void animateClose() {
		// Without thumbnail bounds there is nowhere to shrink to, so the dialog closes at once.
		if (thumbnailBounds == null) {
			dismiss();
		} else {
			int left = thumbnailBounds.getInt("left");
			int top = thumbnailBounds.getInt("top");
			int width = thumbnailBounds.getInt("width");
			int height = thumbnailBounds.getInt("height");
			int pagerLocation[] = new int[2];
			pager.getLocationInWindow(pagerLocation);
			AnimationSet animationset = new AnimationSet(false);
			int pagerWidth = pager.getWidth();
			int pagerHeight = pager.getHeight();
			// The scale runs from full size down to the thumbnail's proportions, the reverse of
			// animateOpen.
			ScaleAnimation scaleanimation = new ScaleAnimation(1.0F, (float) width / (float) pagerWidth, 1.0F, (float) height / (float) pagerHeight, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			scaleanimation.setDuration(300L);
			animationset.addAnimation(scaleanimation);
			// The translation runs from no offset to the thumbnail-centre offset, mirroring the
			// start values used in animateOpen.
			TranslateAnimation translateanimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, (float) (width / 2 + left) - (float) ((pagerWidth / 2) + pagerLocation[0]), Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, (float) (height / 2 + top) - (float) ((pagerHeight / 2) + pagerLocation[1]));
			translateanimation.setDuration(200L);
			translateanimation.setInterpolator(new LinearInterpolator());
			animationset.addAnimation(translateanimation);
			// Dismissing only when the set ends keeps the dialog on screen while the pager
			// shrinks.
			animationset.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}


				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					dismiss();
				}
			});
			pager.startAnimation(animationset);
		}
	}

	/**
	 * Back goes through the same close animation as tapping outside the photo.
	 */
	public void onBackPressed() {
		animateClose();
	}

	/**
	 * Every like, unlike, flag and delete tap calls this listener, so it should be set before the
	 * dialog is shown.
	 */
	void setListener( PhotoActionListener photoactionlistener) {
		listener = photoactionlistener;
	}

	/**
	 * getCount reads the field, and getItemPosition re-maps existing pages to their place in the
	 * new list after notifyDataSetChanged.
	 */
	public void setPhotos(ArrayList<PlacePhoto> photo) {
		photos = photo;
		updateIndicator();
		adapter.notifyDataSetChanged();
	}

	/**
	 * With zero or one photo there is nothing to page through, so the indicator is hidden and not
	 * bound.
	 */
	private void updateIndicator() {
		if (photos.size() > 1) {
			pageIndicator.setVisibility(View.VISIBLE);
			pageIndicator.setViewPager(pager);
		} else {
			pageIndicator.setVisibility(View.GONE);
		}
	}

	/**
	 * Kept so the ActionSheet callback can dismiss the sheet it belongs to.
	 */
	private ActionSheet flagMenu;

	/**
	 * Each index is a position in the gallery's photo list when the tap occurred; reason is the id
	 * of the chosen flag menu item.
	 */
	public static interface PhotoActionListener {
		public abstract void onPhotoLiked(int index);

		public abstract void onPhotoUnliked(int index);

		public abstract void onPhotoFlagged(int index, int reason);

		public abstract void onPhotoDeleted(int index);

		public abstract void onPageSelected(int position);
	}
}
