/*
 * Shows a place's photos in a horizontal pager, with a take-photo button below them or centered
 * when there are none. The constructor only wires up views, so the pager stays empty until
 * setPhotos or updatePhotos supplies a list. Building the pager creates the adapter and places the
 * button and hint text. A tap on the centered photo opens a PhotoGalleryDialog, and its actions
 * are forwarded to the listener passed to setPhotos. The photos list, adapter and open dialog are
 * shared between these paths, so updatePhotos can refresh the pager and the dialog together.
 */
package com.jallador.reports;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.views.ProgressAnimation;
import com.jallador.utils.ImageLoader2;

import java.util.ArrayList;

public class PlacePhotoController {
    private NativeManager nativeManager;
    private int screenWidth;

    // Views
    private ViewPager photoPager;
    private PagerAdapter adapter;
    View view;
    private TextView takePhotoAtLeastText;
    private ImageButton takePhotoButton;
    private ProgressAnimation takePhotoProgress;

    // Data
    private ArrayList<PlacePhoto> photos;
    private PhotoGalleryDialog.PhotoActionListener listener;

    final boolean editable;
    final BaseActivity activity;

    /**
     * The gallery currently open, or null. It is set when the centered photo is tapped and cleared
     * on dismiss or when updatePhotos gets an empty list.
     */
    private PhotoGalleryDialog viewer = null;

    /**
     * Only the four strings and three flags go into a Parcel, so bitmap, width and height come
     * back unset after parceling. PlacePhoto does not override equals, so list lookups match it by
     * identity.
     */
    public static class PlacePhoto implements Parcelable {
        public String url;
        public String largeUrl;
        public String attribution;
        public String description;
        public boolean isCover = false;
        public boolean isUserUploaded = false;
        public boolean isFlagged = false;
        public Bitmap bitmap;
        public int width;
        public int height;

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one order without
         * the other shifts every later field.
         */
        public PlacePhoto(Parcel in) {
            url = in.readString();
            largeUrl = in.readString();
            attribution = in.readString();
            description = in.readString();
            isCover = in.readInt() != 0;
            isUserUploaded = in.readInt() != 0;
            isFlagged = in.readInt() != 0;
        }

        public PlacePhoto(String url, String largeUrl, String attribution, String description, boolean isCover, boolean isUserUploaded, boolean isFlagged) {
            this.url = url;
            this.largeUrl = largeUrl;
            this.attribution = attribution;
            this.description = description;
            this.isCover = isCover;
            this.isUserUploaded = isUserUploaded;
            this.isFlagged = isFlagged;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(largeUrl);
            dest.writeString(attribution);
            dest.writeString(description);
            dest.writeInt((isCover ? 1 : 0));
            dest.writeInt((isUserUploaded ? 1 : 0));
            dest.writeInt((isFlagged ? 1 : 0));
        }

        /**
         * A raw Creator whose createFromParcel and newArray delegate to the typed helpers above.
         */
        public static final Parcelable.Creator<PlacePhoto> CREATOR = new Parcelable.Creator() {
            public PlacePhoto createPlacePhoto(Parcel in) {
                return new PlacePhoto(in);
            }

            public PlacePhoto[] newPlacePhotoArray(int size) {
                return new PlacePhoto[size];
            }

            @Override
            public Object createFromParcel(Parcel in) {
                return createPlacePhoto(in);
            }

            @Override
            public Object[] newArray(int size) {
                return newPlacePhotoArray(size);
            }
        };
    }

    public PlacePhotoController(BaseActivity activity, View view, boolean editable, View.OnClickListener takePhotoClickListener) {
        this.activity = activity;
        this.editable = editable;
        this.view = view;

        nativeManager = NativeManager.getInstance();

        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        takePhotoAtLeastText = (TextView) this.view.findViewById(R.id.placeTakePhotoAtLeastText);
        takePhotoAtLeastText.setText(nativeManager.getLanguageString(1439));

        takePhotoButton = (ImageButton) this.view.findViewById(R.id.placeTakePhoto);
        takePhotoButton.setOnClickListener(takePhotoClickListener);
        takePhotoProgress = (ProgressAnimation) this.view.findViewById(R.id.placeTakePhotoProgress);

        photoPager = (ViewPager) this.view.findViewById(R.id.placePhotoPager);

        ViewGroup.LayoutParams layoutParams = photoPager.getLayoutParams();
        // Integer math runs left to right and truncates at each step; a 1080 px wide screen gives
        // 1080*6/10 = 648, then 648*3/4 = 486 px.
        layoutParams.height = screenWidth * 6 / 10 * 3 / 4;
        photoPager.setLayoutParams(layoutParams);

        // most visible item is biggest item
        photoPager.setPageTransformer(true, new PhotoPageTransformer());
        // Keeps two pages on each side alive, so neighbours are already loaded and scaled before
        // they scroll into view.
        photoPager.setOffscreenPageLimit(2);
    }

    public class PhotoPageTransformer implements ViewPager.PageTransformer {
        private static final float MAX_SCALE = 1.0f;
        private static final float MIN_SCALE = 0.85f;

        @Override
        public void transformPage(View page, float position) {
            // Only pages within one page width of center are rescaled, by 1 minus their distance,
            // floored at 0.85. A page at 0.1 gets 0.9; one at 0.5 or beyond gets 0.85.
            if (!(position < -1) && position <= 1) {
                final float scaleFactor = Math.max(MIN_SCALE, MAX_SCALE - Math.abs(position));
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            }
        }
    }

    public void setPhotos(ArrayList<PlacePhoto> photos, PhotoGalleryDialog.PhotoActionListener listener) {
        this.listener = listener;
        this.photos = photos;
        setupPager();
    }

    public void updatePhotos(ArrayList<PlacePhoto> photos) {
        // Size is taken before the list is replaced, to detect a change from empty to non-empty.
        int prevSize = (this.photos != null ? this.photos.size() : 0);
        this.photos = photos;

        // A full rebuild happens with no adapter yet, an empty old list or an empty new list. Only
        // setupPager repositions the button and toggles the hint, so these transitions need it;
        // otherwise notifyDataSetChanged lets getItemPosition keep matching pages.
        if (adapter == null
                || prevSize == 0) {
            setupPager();
        } else if (this.photos.size() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            setupPager();
        }

        // Keeps an open gallery in step with the new list and closes it when no photos remain.
        if (viewer != null) {
            if (this.photos.size() > 0) {
                viewer.setPhotos(photos);
            } else {
                viewer.dismiss();
                viewer = null;
            }
        }
    }

    private void setupPager() {
        // Wraps the outer listener so selecting a page in the gallery also scrolls this pager to
        // that index; the other actions pass straight through, reading the listener field at call
        // time.
        final PhotoGalleryDialog.PhotoActionListener photoListener = new PhotoGalleryDialog.PhotoActionListener() {
            @Override
            public void onPageSelected(int index) {
                photoPager.setCurrentItem(index, true);
                listener.onPageSelected(index);
            }

            @Override
            public void onPhotoFlagged(int index, int photoId) {
                listener.onPhotoFlagged(index, photoId);
            }

            @Override
            public void onPhotoDeleted(int index) {
                listener.onPhotoDeleted(index);
            }

            @Override
            public void onPhotoLiked(int index) {
                listener.onPhotoLiked(index);
            }

            @Override
            public void onPhotoUnliked(int index) {
                listener.onPhotoUnliked(index);
            }
        };

        adapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // Each page view is tagged with its PlacePhoto. Its current index tells the pager
                // where to move the page, and POSITION_NONE makes it destroy pages whose photo
                // object is no longer in the list.
                PlacePhoto photo = (PlacePhoto) ((View) object).getTag();
                return indexOf(photo);
            }

            private int indexOf(PlacePhoto photo) {
                return (photos.contains(photo) ? photos.indexOf(photo) : PagerAdapter.POSITION_NONE);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.place_photo_pager_small_item, container, false);

                final PlacePhoto photo = photos.get(position);
                ProgressAnimation progress = (ProgressAnimation) view.findViewById(R.id.placePhotoProgress);

                // Prefers the large image and falls back to url when largeUrl is null or empty.
                String url = photo.largeUrl;
                if (url == null || url.isEmpty()) {
                    url = photo.url;
                }

                progress.startSpinner();
                ImageView imageView = (ImageView) view.findViewById(R.id.placePhoto);
                ImageLoader2.instance.loadImage(url, 1, imageView, progress, activity, "LATENCY_VENUE_IMAGE");

                view.setTag(photo);
                container.addView(view);

                // New pages start at the smallest scale, matching how off-center pages look.
                view.setScaleX(PhotoPageTransformer.MIN_SCALE);
                view.setScaleY(PhotoPageTransformer.MIN_SCALE);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is looked up at click time, not taken from position, because
                        // notifyDataSetChanged can move this page. Tapping a side photo scrolls to
                        // it; tapping the centered one opens the gallery.
                        int index = indexOf(photo);
                        if (index >= 0) {
                            if (index != photoPager.getCurrentItem()) {
                                photoPager.setCurrentItem(index, true);
                            } else {
                                viewer = showPhotoViewer(v, photos, index, photoListener, activity);
                                // Clearing the reference on dismiss stops updatePhotos from
                                // pushing lists into a closed dialog.
                                viewer.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        viewer = null;
                                    }
                                });
                            }
                        }
                    }
                });

                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The page object is the view itself, as instantiateItem returns it and
                // isViewFromObject compares identity.
                container.removeView((View) object);
            }
        };

        photoPager.setAdapter(adapter);
        // Jumps straight to the last photo, then repeats the move with smooth scrolling 10 ms
        // later.
        photoPager.setCurrentItem(adapter.getCount() - 1);
        photoPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                photoPager.setCurrentItem(adapter.getCount() - 1, true);
            }
        }, 10);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) takePhotoButton.getLayoutParams();
        // Both layout rules are set or cleared on every call, so switching between states never
        // leaves BELOW and CENTER_VERTICAL active together.
        if (photos.isEmpty()) {
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.topMargin = 0;
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.placePhotoPager);
            // A margin of -3 dp pulls the button up over the pager's bottom edge; at density 2.0
            // that is -6 px.
            layoutParams.topMargin = (int)(activity.getResources().getDisplayMetrics().density * -3);
        }

        takePhotoButton.setLayoutParams(layoutParams);
        // The take-at-least-one-photo hint is visible only while the list is empty.
        takePhotoAtLeastText.setVisibility((photos.isEmpty() ? View.VISIBLE : View.GONE));

    }

    /**
     * Passes the tapped view's position in the window and its size to the dialog under left, top,
     * width and height. The dialog is shown before it is returned, so callers can keep the
     * reference and dismiss it.
     */
    public static PhotoGalleryDialog showPhotoViewer(View view, ArrayList<PlacePhoto> photos, int startIndex, PhotoGalleryDialog.PhotoActionListener listener, BaseActivity activity) {
        Bundle bundle = new Bundle();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        bundle.putInt("left", location[0]);
        bundle.putInt("top", location[1]);
        bundle.putInt("width", view.getWidth());
        bundle.putInt("height", view.getHeight());

        PhotoGalleryDialog dialog = new PhotoGalleryDialog(view.getContext(), photos, startIndex, bundle, activity);
        dialog.setListener(listener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        return dialog;
    }

    /**
     * While loading, a spinner is shown and the button is dimmed to half opacity; false reverses
     * both. Clicks on the button are not blocked.
     */
    public void setLoading(boolean show) {
        if (show) {
            takePhotoProgress.setVisibility(View.VISIBLE);
            takePhotoProgress.startSpinner();
            takePhotoButton.setAlpha(0.5f);
        } else {
            takePhotoProgress.stopSpinner();
            takePhotoProgress.setVisibility(View.GONE);
            takePhotoButton.setAlpha(1.0f);
        }
    }
}
