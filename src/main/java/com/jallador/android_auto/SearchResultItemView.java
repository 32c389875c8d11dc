/*
 * Renders one search-result row for the car screen from an AddressItem: logo, title, address,
 * rounded distance with a unit label, and a sponsored tag. setAddressItem stores the item and
 * refreshes every child view. A click passes the current item to the listener, and focus changes
 * swap the row background. loadIcon picks the logo source in this order: image URL, skin icon,
 * image resource, then a resource download that re-runs updateViews.
 */
package com.jallador.android_auto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.DownloadResCallback;
import com.jallador.R;
import com.jallador.ResManager;
import com.jallador.ResourceDownloadType;
import com.jallador.navigate.AddressItem;
import com.jallador.share.ShareNativeManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.ImageLoader;

import java.util.Locale;

public class SearchResultItemView extends FrameLayout {
    private ImageView logoView;
    private TextView adLabel;
    private TextView titleView;
    private TextView subtitleView;
    private TextView distanceView;
    private TextView unitView;
    private AddressItem addressItem;
    private View itemRoot;
    private OnAddressSelectedListener listener;

  public interface OnAddressSelectedListener  {
      void onAddressSelected(AddressItem addressItem);
  }

  public SearchResultItemView(Context context) {
    this(context, null);
  }

  public SearchResultItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SearchResultItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  private void initViews() {
      LayoutInflater layoutInflater = LayoutInflater.from(getContext());
      // Inflated with a null parent and then added to this FrameLayout, so the row is the only
      // child of this view.
      final View rootView = layoutInflater.inflate(R.layout.car_search_result_item, null) ;
      logoView = (ImageView) rootView.findViewById(R.id.imgLogo);
      adLabel = (TextView) rootView.findViewById(R.id.lblAd);
      titleView = (TextView) rootView.findViewById(R.id.lblTitle);
      subtitleView = (TextView) rootView.findViewById(R.id.lblSubtitle);
      distanceView = (TextView) rootView.findViewById(R.id.lblDistance);
      unitView = (TextView) rootView.findViewById(R.id.lblDistanceUnit);

      itemRoot = rootView;
      this.addView(rootView);

      setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Clicks before setListener or setAddressItem are ignored.
          if (listener != null && addressItem != null) {
            listener.onAddressSelected(addressItem);
          }
        }
      });

      // Being focusable lets car input move between rows, and the focus listener marks the current
      // row by swapping itemRoot's background.
      setFocusable(true);
      setOnFocusChangeListener(new OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {
              itemRoot.setBackgroundResource(hasFocus ? R.drawable.car_search_result_item_bg_focused : R.drawable.car_search_result_item_bg);
          }
      });
  }

  public void setListener(OnAddressSelectedListener listener) {
    this.listener = listener;
  }

  public void setAddressItem(AddressItem addressItem) {
      this.addressItem = addressItem;
      updateViews();
  }

  private void updateViews()
  {
      boolean isMetric = ShareNativeManager.getInstance().isMetricUnitsNTV();
      // In non-metric mode the meters are multiplied by 0.621371, so 1609 m becomes about 1000 and
      // shows as one unit.
      float dist = (isMetric ? 1.0f : 0.621371f) * addressItem.distanceMeters;
      // Adding 50 before dividing by 100 rounds to tenths of a unit. Example: metric 2345 m gives
      // 23, shown as " 2.3". Non-metric 2345 m gives 1457.1, then 15, shown as " 1.5".
      int distDm = (int) ((dist + 50) / 100);
      int unit = (isMetric) ? 143 : 461;
      String distUnit = DisplayStrings.displayString(unit);
      String unitStr = String.format(DisplayStrings.displayString(1750), distUnit);
      unitView.setText(unitStr);
      // Locale.US pins the format to ASCII digits and a dot. %2d pads a single-digit whole part
      // with a space.
      distanceView.setText(String.format(Locale.US, "%2d.%1d", distDm / 10, distDm % 10));
      adLabel.setVisibility(addressItem.sponsored ? View.VISIBLE : View.GONE);
      adLabel.setText(DisplayStrings.displayString(1751));
      if (!TextUtils.isEmpty(addressItem.getTitle()))
      {
          titleView.setVisibility(View.VISIBLE);
          titleView.setText(addressItem.getTitle());
      }
      else
      {
          titleView.setVisibility(View.GONE);
      }
      // getAddress() must be non-null here, since equals is called on it directly. An empty
      // address hides the subtitle.
      if(addressItem.getAddress().equals(""))
      {
          subtitleView.setVisibility(View.GONE);
      }
      else
      {
          subtitleView.setVisibility(View.VISIBLE);
          subtitleView.setText(addressItem.getAddress());
      }
      loadIcon();
  }

  protected void loadIcon() {
      // The old logo is cleared first, so a reused row never shows the previous item's image while
      // the new one loads.
      logoView.setImageBitmap(null);

      if(!TextUtils.isEmpty(addressItem.mImageURL)) {
          ImageLoader.getInstance().load(addressItem.mImageURL, new ImageLoader.ImageLoadCallback() {
              @Override
              public void onImageLoaded(Bitmap bitmap, Object metadata, long id) {
                  // The identity check drops a late result if the row has since been given a
                  // different AddressItem.
                  if (metadata == addressItem) {
                      logoView.setImageBitmap(bitmap);
                  }
              }

              @Override
              public void onImageFailed(Object metadata, long id) {
              }
          }, addressItem);
      }
      else if (addressItem.hasIcon()) {
          if (addressItem.mSpecificIcon) {
              Drawable bmp = ResManager.GetSkinDrawable(addressItem.getIcon() + ".png");
              logoView.setImageDrawable(bmp);
          } else {
              Drawable bmp = ResManager.GetSkinDrawable(addressItem.getIcon() + ".png");
              if (bmp != null) {
                  // mutate() gives this drawable its own state, so the tint does not change other
                  // users of the same skin drawable. A specific icon is shown as it is, without a
                  // tint.
                  bmp = bmp.mutate();
                  bmp.setColorFilter(0xFFBAE2ED, PorterDuff.Mode.SRC_ATOP);
                  logoView.setImageDrawable(bmp);
              }
          }
      } else if (addressItem.getImage() != null) {
          int imgRes = addressItem.getImage();
          // The generic pin image is swapped for its car-screen variant, while any other resource
          // is shown as given.
          if(imgRes == R.drawable.search_result_pin_icon)
          {
              imgRes = R.drawable.car_search_results_place_icon;
          }

          logoView.setImageResource(imgRes);
      } else {
          ResManager.downloadRes(
                  ResourceDownloadType.RES_DOWNLOAD_IMAGE_JAVA.getValue(),
                  addressItem.getIcon() + ".png",
                  new DownloadResCallback() {
                      @Override
                      public void downloadResCallback(int result) {
                          // Only a positive result re-runs updateViews, which calls loadIcon again
                          // to pick up the downloaded icon.
                          if (result > 0) {
                              SearchResultItemView.this.updateViews();
                          }
                      }
                  });
      }
  }
}
