/*
 * A row in a trip's person list that shows a title, a given name and a haloed profile picture for
 * a bound RiderStateModel. Position 0 is treated as the driver: only that row gets the driver
 * title and the message button, plus the call button when a proxy number exists. A row can be
 * rebound, so each bind resets the picture to the placeholder, and an image that finishes loading
 * after the row moved to another rider is ignored.
 */
package com.jallador.carpool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.models.RiderStateModel;
import com.jallador.sharedui.views.HaloDrawable;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.ImageLoader;

/**
 * A row view displaying a specific person's info.
 */
public class RiderRowView extends FrameLayout {
	/**
	 * Only position 0 is singled out; every other value renders the same non-driver row.
	 */
	private int position;
	private RiderStateModel rider;
	
	private ImageView riderImage;
	private TextView titleText;
	private TextView nameText;
	private ImageView callButton;
	private ImageView messageButton;
	
	public RiderRowView(Context context) {
		this(context, null);
	}
	
	public RiderRowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public RiderRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateViews();
	}
	
	private void inflateViews() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.carpool_trip_dialog_rider_row, null);
		riderImage = v.findViewById(R.id.imgRiderImage);
		titleText = v.findViewById(R.id.lblTitle);
		nameText = v.findViewById(R.id.lblRiderName);
		callButton = v.findViewById(R.id.btnCall);
		messageButton = v.findViewById(R.id.btnMessage);
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both buttons act through AppService's active activity and do nothing when there
				// is none. They read rider at click time, so they follow the latest bind.
				BaseActivity activity = AppService.getActiveActivity();
				if (activity != null) {
					// Opens the dialer prefilled with the proxy number, not with any number from
					// the wazer record.
					Uri uri = Uri.parse("tel:" + rider.getProxyNumber());
					activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
				}
			}
		});
		messageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseActivity activity = AppService.getActiveActivity();
				if (activity != null) {
					Intent intent = new Intent(activity, CarpoolMessagingActivity.class);
					intent.putExtra("rider", rider.getWazer());
					activity.startActivity(intent);
				}
			}
		});
		addView(v);
	}
	
	/**
	 * Binds a rider model to this view.  The view will get updated to show the rider's info.
	 * @param position Position of this row.
	 * @param rider The rider model.
	 */
	public void bind(int position, RiderStateModel rider) {
		this.position = position;
		this.rider = rider;
		refresh();
	}
	
	private void refresh() {
		boolean isDriver = position == 0;
		titleText.setText(DisplayStrings.displayString(isDriver ? 2069 : 2070));
		nameText.setText(rider.getWazer().given_name);
		// The call button needs both the driver position and a proxy number; the message button
		// needs only the position.
		callButton.setVisibility(isDriver && rider.hasProxyNumber() ? View.VISIBLE : View.GONE);
		messageButton.setVisibility(isDriver ? View.VISIBLE : View.GONE);
		
		// The placeholder is set first, so a rebound row never keeps the previous rider's picture
		// while the new one loads or when the new rider has no image.
		Bitmap placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.ridecard_profilepic_placeholder);
		riderImage.setImageDrawable(new HaloDrawable(placeholder, 0, 4));
		riderImage.setLayerType(LAYER_TYPE_SOFTWARE, null);
		
		// Load rider's image, if it exists.
		String imageFilename = rider.getWazer().getImage();
		if (!TextUtils.isEmpty(imageFilename)) {
			final RiderStateModel boundRider = rider;
			ImageLoader.getInstance().load(imageFilename, new ImageLoader.ImageLoadCallback() {
				@Override
				public void onImageLoaded(Bitmap bitmap, Object tag, long id) {
					// Compares by reference against the rider captured when the load started; a
					// result for an earlier bind is dropped.
					if (rider != boundRider) {
						return;
					}
					riderImage.setImageDrawable(new HaloDrawable(bitmap, 0, 4));
				}
				
				@Override
				public void onImageLoadFailed(Object tag, long id) {
				
				}
			}, null, riderImage.getWidth(), riderImage.getHeight(), null);
		}
	}
}
