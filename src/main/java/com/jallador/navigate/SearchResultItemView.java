/*
 * Shows one general search result as a list row on top of BaseResultItemView. initViews inflates
 * the layout, caches its children and builds the divider paint. bindData fills in distance, deal
 * and sponsorship. When the item has a non-zero price, bindData also shows an asynchronously
 * formatted price with a range tint and an update-age label. applyMargins sets emphasized or
 * normal margins, and dispatchDraw paints a vertical divider over the children.
 */
package com.jallador.navigate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.share.ShareNativeManager;
import com.jallador.utils.DisplayUtils;
import com.jallador.view.drawables.TintedBackgroundDrawable;

class SearchResultItemView extends BaseResultItemView {

	private TextView priceLabel;
	private TextView currencyLabel;
	private TextView distanceLabel;
	private TextView kmAwayLabel;
	private TextView dealTextLabel;
	private TextView timeStampLabel;
	private TextView timeOffRouteLabel;
	private TextView adLabel;

	private ViewGroup extendedPanel;
	private ViewGroup dealContainer;
	private ViewGroup priceContainer;

	/**
	 * A grey 1 dp stroke built once in initViews and reused by every dispatchDraw call.
	 */
	private Paint dividerPaint;

	public SearchResultItemView(Context context) {
		this(context, null);
	}

	public SearchResultItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchResultItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initViews() {
		// Assigned before super.initViews() so the base method runs with this layout already in
		// rootView.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.search_result_item, null);
		super.initViews();

		timeOffRouteLabel = (TextView) rootView.findViewById(R.id.lblTimeOffRoute);
		distanceLabel = (TextView) rootView.findViewById(R.id.lblDistance);
		kmAwayLabel = (TextView) rootView.findViewById(R.id.lblKmAway);
		priceLabel = (TextView) rootView.findViewById(R.id.lblAveragePrice);
		priceContainer = (ViewGroup) rootView.findViewById(R.id.priceContainer);
		timeStampLabel = (TextView) rootView.findViewById(R.id.lblTimeStamp);
		currencyLabel = (TextView) rootView.findViewById(R.id.lblCurrency);
		extendedPanel = (ViewGroup) rootView.findViewById(R.id.extendedRightPanelContainer);
		adLabel = (TextView) rootView.findViewById(R.id.lblAd);
		dealTextLabel = (TextView) rootView.findViewById(R.id.lblDealText);
		dealContainer = (ViewGroup) rootView.findViewById(R.id.dealContainer);

		dividerPaint = new Paint();
		dividerPaint.setColor(getResources().getColor(R.color.PassiveGrey));
		dividerPaint.setStrokeWidth(DisplayUtils.dpToPx(1));
		dividerPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void applyMargins(boolean shouldEmphasizeTop, boolean shouldEmphasizeBottom) {
		// Each flag picks 8 dp when true and 4 dp when false; the params are set back on
		// contentView so the change is applied.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
		params.topMargin = DisplayUtils.dpToPx(shouldEmphasizeTop ? 8 : 4);
		params.bottomMargin = DisplayUtils.dpToPx(shouldEmphasizeBottom ? 8 : 4);
		contentView.setLayoutParams(params);
	}

	@Override
	protected void bindData() {
		super.bindData();

		// A null currency becomes an empty string before it is passed to getLanguageString.
		String currencyString = item.currency == null ? "" : item.currency;
		NativeManager nativeManager = NativeManager.getInstance();
		currencyLabel.setText(nativeManager.getLanguageString(currencyString));

		// An empty distance text hides the off-route label and clears any old text.
		if (!TextUtils.isEmpty(item.getDistance())) {
			timeOffRouteLabel.setVisibility(View.VISIBLE);
			timeOffRouteLabel.setText(item.getDistance());
		} else {
			timeOffRouteLabel.setText("");
			timeOffRouteLabel.setVisibility(View.GONE);
		}

		boolean isMetricUnits = ShareNativeManager.getInstance().isMetricUnitsNTV();
		// Metric keeps meters; otherwise meters times 0.621371 gives thousandths of a mile. Adding
		// 50 and then dividing by 100 gives rounded tenths: 1234 m in metric becomes 1284 / 100 =
		// 12, shown as " 1.2".
		float result = isMetricUnits ? 1.0f : 0.621371f;
		result = result * item.distanceMeters + 50.0f;
		int distanceWhole = (int) (result / 100.0f);
		String unitDesc = String.format(nativeManager.getLanguageString(1750), 
				nativeManager.getLanguageString(isMetricUnits ? 143 : 461));
		kmAwayLabel.setText(unitDesc);
		// Splits tenths into whole and fractional digits; %2d pads single-digit whole values with
		// a space.
		distanceLabel.setText(String.format("%2d.%1d", (distanceWhole / 10), (distanceWhole % 10)));
		
		if (!TextUtils.isEmpty(item.dealText)) {
			dealContainer.setVisibility(View.VISIBLE);
			dealTextLabel.setText(item.dealText);
		} else {
			dealContainer.setVisibility(View.GONE);
		}

		final int adVisibility = item.sponsored ? View.VISIBLE : View.GONE;
		adLabel.setVisibility(adVisibility);

		// A price of exactly zero hides the whole extended panel; otherwise the panel only becomes
		// visible when the format callback fires.
		if (item.price != 0.0f) {
			DriveToNativeManager dtNtvManager = DriveToNativeManager.getInstance();
			dtNtvManager.formatPrice(new DriveToNativeManager.PriceCallback() {

				@Override
				public void onPriceFormatted(String formattedPrice) {
					extendedPanel.setVisibility(View.VISIBLE);
					priceLabel.setText(formattedPrice);
				}
			}, item.getCategoryDesc(), item.productId, item.price);

			// Range values other than 1, 2 or 3 leave the price container background unchanged.
			if (item.range == 1) { // CHEAP
				priceContainer.setBackgroundDrawable(new TintedBackgroundDrawable(getResources().getColor(R.color.ActiveGreen)));
			} else if (item.range == 2) { // medium
				priceContainer.setBackgroundDrawable(new TintedBackgroundDrawable(getResources().getColor(R.color.price_orange)));
			} else if (item.range == 3) { // expensive
				priceContainer.setBackgroundDrawable(new TintedBackgroundDrawable(getResources().getColor(R.color.RedSweet)));
			}

			// lastUpdated is compared against the current time in seconds, and integer division
			// floors the result, so 200000 s gives 55 hours, then 2 days, which takes the
			// formatted branch.
			long timeSinceUpdate = System.currentTimeMillis() / 1000 - item.lastUpdated;
			long daysSinceUpdate = (timeSinceUpdate / 3600) / 24;
			String lastUpdateString;
			// Exactly one day covers ages from 86400 to 172799 seconds; anything below, including
			// a future timestamp, takes the last branch.
			if (daysSinceUpdate > 1) {
				lastUpdateString = String.format(nativeManager.getLanguageString(64),
						(int) daysSinceUpdate);
			} else if (daysSinceUpdate == 1) {
				lastUpdateString = nativeManager.getLanguageString(771);
			} else {
				lastUpdateString = nativeManager.getLanguageString(638);
			}

			if (lastUpdateString != null && lastUpdateString.length() > 0) {
				// Uppercases only the first character of the chosen string.
				lastUpdateString = lastUpdateString.substring(0, 1).toUpperCase() + lastUpdateString.substring(1);
			}
			timeStampLabel.setText(lastUpdateString);
		} else {
			extendedPanel.setVisibility(View.GONE);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after super.dispatchDraw places the divider on top of the children.
		super.dispatchDraw(canvas);

		final float left = contentView.getLeft();
		final float top = contentView.getTop() + DisplayUtils.dpToPx(8);
		final float bottom = contentView.getBottom() - DisplayUtils.dpToPx(8);
		// The divider sits 80 dp left of contentView's right edge, inset 8 dp from its top and
		// bottom.
		final float x = left + contentView.getMeasuredWidth() - DisplayUtils.dpToPx(80);

		canvas.drawLine(x, top, x, bottom, dividerPaint);
	}
}
