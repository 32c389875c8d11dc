/*
 * Builds the top section of a place preview: title and subtitle, distance, open or closed status,
 * a logo, a danger-zone notice and a favorite toggle. bindContent always marks the section full
 * screen and visible, then runs the update helpers against the inherited addressItem.
 * updateDangerZone records inDangerZone, which a later favorite click reads to decide whether to
 * ask the listener for confirmation before saving. The asynchronous logo and product requests
 * compare their result with the current addressItem before drawing, so a reply for an earlier item
 * is ignored. onThemeChanged reapplies the text colours and, once an item is bound, the open
 * status and the favorite icon.
 */
package com.jallador.android_auto.address_preview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.DownloadResCallback;
import com.jallador.R;
import com.jallador.ResManager;
import com.jallador.ResourceDownloadType;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.AddressPreviewActivity;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.Product;
import com.jallador.reports.OpeningHours;
import com.jallador.share.ShareNativeManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.ImageLoader;

import java.util.Locale;

public class WazePreviewMainContent extends PreviewSection {

    private ViewGroup openClosedContainer;
    private ImageView openClosedIcon;
    private ImageView favoriteButton;
    private ImageView logoView;
    private TextView openClosedLabel;
    private TextView titleView;
    private TextView subtitleView;
    private TextView distanceView;
    private View dangerZoneContainer;
    private TextView dangerZoneTitle;

    /**
     * Set by updateDangerZone on each bind; it is true when the native check returns a
     * non-negative alert index.
     */
    private boolean inDangerZone;

    public WazePreviewMainContent(Context context) {
        this(context, null);
    }

    public WazePreviewMainContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WazePreviewMainContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.car_preview_main_layout, null);

        openClosedContainer = view.findViewById(R.id.openClosedContainer);
        openClosedIcon = view.findViewById(R.id.imgOpenClosed);
        openClosedLabel = view.findViewById(R.id.lblOpenClosed);
        favoriteButton = view.findViewById(R.id.btnFavorite);
        logoView = view.findViewById(R.id.imgLogo);
        titleView = view.findViewById(R.id.lblTitle);
        subtitleView = view.findViewById(R.id.lblSubtitle);
        distanceView = view.findViewById(R.id.lblDistance);
        dangerZoneContainer = view.findViewById(R.id.carPreviewDangerZoneContainer);
        dangerZoneTitle = view.findViewById(R.id.carPreviewDangerZoneTitle);

        favoriteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavoriteClicked();
            }
        });
        // RippleDrawable needs API 21, so older versions keep the layout's own background.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = getResources().getColor(R.color.CarRotaryHighlightLight);
            favoriteButton.setBackground(new RippleDrawable(ColorStateList.valueOf(color), null, null));
        }

        addView(view);
        addSeparator();
    }

    @Override
    public void onThemeChanged() {
        // The theme can change before any item is bound, so the item-dependent updates are skipped
        // while addressItem is null.
        if (addressItem != null) {
            updateOpenStatus();
            updateFavoriteButton();
        }

        titleView.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        subtitleView.setTextColor(getResources().getColor(R.color.CarSecondaryTextColor));
        distanceView.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
    }

    @Override
    public boolean hasContent() {
        return true;
    }

    @Override
    protected void bindContent() {
        // This section is shown for every bound item and always takes full screen, before any of
        // the data-dependent updates run.
        setIsFullScreen(true);
        notifyVisibilityChanged(true);

        updateOpenStatus();
        updateFavoriteButton();
        updateLogo();
        updateTitles();
        updateDistance();
        updateDangerZone();
    }

    @Override
    public void setIsCurrentlyVisible(boolean isVisible) {
        // Focusability follows visibility, so the favorite button cannot take focus while the
        // section is not currently visible.
        favoriteButton.setFocusable(isVisible);
    }

    private void onFavoriteClicked() {
        // This uses the same type and category test as updateFavoriteButton, without the
        // navigability check, to decide whether the click removes or saves the item.
        boolean shouldClear = (addressItem.getType() == 5
                || addressItem.getType() == 1
                || addressItem.getType() == 3
                || addressItem.getCategory() == 1);

        if (shouldClear) {
            // After erasing, the category and type are rewritten to values that fail the test
            // above. The next updateFavoriteButton therefore shows the unsaved icon, and the next
            // click saves again.
            DriveToNativeManager.getInstance().eraseAddressItem(addressItem);
            if (addressItem.getCategory() == 1) {
                addressItem.setCategory(2);
            }
            if (addressItem.getType() == 5
                    || addressItem.getType() == 1
                    || addressItem.getType() == 3) {
                addressItem.setType(8);
            }
            updateFavoriteButton();
        } else {
            if (inDangerZone) {
                // Inside a danger zone, the save is handed to the listener as a runnable to run
                // after confirmation, instead of being performed at once.
                listener.confirmDangerZone(new Runnable() {
                    @Override
                    public void run() {
                        saveAddress(addressItem);
                    }
                });
            } else {
                saveAddress(addressItem);
            }
        }
    }

    private void saveAddress(AddressItem item) {
        // Category 1 is one of the values updateFavoriteButton treats as saved, so a navigable
        // item's icon flips to the saved state.
        item.setCategory(1);
        DriveToNativeManager.getInstance().StoreAddressItem(item, false);
        updateFavoriteButton();
    }

    private void updateDistance() {
        if (addressItem.distanceMeters > 0) {
            final float metersToMil = 0.621371f;
            boolean metric = ShareNativeManager.getInstance().isMetricUnitsNTV();
            float multiplier = metric ? 1.f : metersToMil;
            // The cast applies to the sum before integer division, which rounds to tenths. For
            // 2345 m in metric, (2345 + 50) / 100 gives 23, shown as " 2.3". In imperial, the
            // factor turns meters into thousandths of a mile, so 2345 m becomes about 1457, and
            // (1457 + 50) / 100 gives 15, shown as " 1.5".
            int distance = (int) (addressItem.distanceMeters * multiplier + 50) / 100; // In tenths of a km or mile.

            String distanceFormat = DisplayStrings.displayString(1750);
            String distUnits = DisplayStrings.displayString(metric ? 143 : 461);
            // The unit string is substituted into the localized format string, and the result
            // follows the number.
            String distanceString = String.format(distanceFormat, distUnits);

            distanceView.setVisibility(VISIBLE);
            // %2d pads the whole part to two characters, so values under ten get a leading space.
            distanceView.setText(String.format(Locale.US, "%2d.%1d %s", distance / 10, distance % 10, distanceString));
        } else if (!TextUtils.isEmpty(addressItem.getDistance())) {
            distanceView.setVisibility(VISIBLE);
            distanceView.setText(addressItem.getDistance());
        } else {
            distanceView.setVisibility(GONE);
        }
    }

    private void updateDangerZone() {
        int dangerZoneAlertIndex = DriveToNativeManager.getInstance().isInDangerZoneNTV(addressItem.getLocationX(), addressItem.getLocationY());
        // A negative index from the native check means the location is outside every danger zone.
        inDangerZone = dangerZoneAlertIndex >= 0;
        if (inDangerZone) {
            dangerZoneTitle.setText(DisplayStrings.displayString(3091));
            dangerZoneContainer.setVisibility(VISIBLE);
        } else {
            dangerZoneContainer.setVisibility(GONE);
        }
    }

    private void updateTitles() {
        titleView.setText(addressItem.getTitle());
        // The secondary title takes priority, and the plain address is used only when it is empty.
        String subtitle = TextUtils.isEmpty(addressItem.getSecondaryTitle()) ? addressItem.getAddress() : addressItem.getSecondaryTitle();
        subtitleView.setText(subtitle);
    }

    private void updateLogo() {
        // The placeholder is set first, so it stays in place while an asynchronous load is pending
        // or when a branch below draws nothing.
        logoView.setImageResource(R.drawable.car_preview_place_icon);

        if (!TextUtils.isEmpty(addressItem.mImageURL)) {
            ImageLoader.getInstance().load(addressItem.mImageURL, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap, Object objectID, long requestId) {
                    // The item was passed as the request's object ID, so a bitmap that arrives
                    // after the section was rebound to another item is discarded.
                    if (objectID == addressItem) {
                        logoView.setImageBitmap(bitmap);
                    }
                }

                public void onImageLoadProgress(Object objectID, long receivedSize) {
                }
            }, addressItem);
        } else if (addressItem.hasIcon()) {
            // Specific icons are drawn in their own colours, while generic ones are tinted below.
            if (addressItem.mSpecificIcon) {
                Drawable categoryIcon = ResManager.GetSkinDrawable(addressItem.getIcon() + ".png");
                logoView.setImageDrawable(categoryIcon);
            } else {
                Drawable genericIcon = ResManager.GetSkinDrawable(addressItem.getIcon() + ".png");
                if (genericIcon != null) {
                    // mutate() gives this drawable its own state, so the colour filter does not
                    // tint other users of the same skin drawable.
                    genericIcon = genericIcon.mutate();
                    genericIcon.setColorFilter(0xffbae2ed, PorterDuff.Mode.SRC_ATOP);
                    logoView.setImageDrawable(genericIcon);
                }
            }
        } else if (addressItem.venueData != null && addressItem.venueData.numProducts > 0) {
            final AddressItem requestedItem = addressItem;
            DriveToNativeManager.getInstance().getProduct(addressItem.index, new DriveToNativeManager.ProductListener() {
                @Override
                public void onComplete(Product product) {
                    // An invalid product leaves the placeholder in place.
                    if (product == null || product.labels == null || product.prices == null || product.formats == null || product.prices.length == 0) {
                        return;
                    }

                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The posted update is skipped when a different item has been bound
                            // since the request.
                            if (requestedItem == addressItem) {
                                logoView.setImageResource(R.drawable.car_preview_gas_icon);
                            }
                        }
                    });
                }
            });
        } else {
            // In this branch the icon is fetched through ResManager.downloadRes, and a positive
            // result reruns updateLogo from the top so the new icon can be picked up.
            ResManager.downloadRes(ResourceDownloadType.RES_DOWNLOAD_IMAGE_JAVA.getValue(), addressItem.getIcon() + ".png", new DownloadResCallback() {
                @Override
                public void downloadResCallback(int result) {
                    if (result > 0) {
                        updateLogo();
                    }
                }
            });
        }
    }

    private void updateFavoriteButton() {
        // An item shows as saved only when it is navigable and matches the same type or category
        // test that onFavoriteClicked uses.
        if (addressItem.mIsNavigable &&
                (addressItem.getType() == 5
                        || addressItem.getType() == 1
                        || addressItem.getType() == 3
                        || addressItem.getCategory() == 1)) {
            favoriteButton.setImageResource(R.drawable.car_preview_fav_icon_saved);
        } else {
            favoriteButton.setImageResource(R.drawable.car_preview_fav_icon);
        }
    }

    private void updateOpenStatus() {
        // Without hours data, the status row is hidden entirely rather than showing open or
        // closed.
        if (addressItem.venueData == null || addressItem.venueData.numOpeningHours == 0) {
            openClosedContainer.setVisibility(GONE);
            return;
        }

        openClosedContainer.setVisibility(VISIBLE);

        boolean isOpen = false;
        // The venue counts as open when any one of its hours entries is open now, and the loop
        // stops at the first match.
        for (int i = 0; i < addressItem.venueData.numOpeningHours; i++) {
            OpeningHours hours = addressItem.venueData.openingHours[i];
            if (AddressPreviewActivity.isOpenNow(hours)) {
                isOpen = true;
                break;
            }
        }

        openClosedLabel.setText(isOpen ? "Open" : "Closed");
        openClosedLabel.setTextColor(getResources().getColor(isOpen ? R.color.CarGreenColor : R.color.CarActionTextColor));
        openClosedIcon.setImageResource(isOpen ? R.drawable.car_preview_open_dot : R.drawable.car_preview_closed_dot);
    }
}
