/*
 * Lets the user pick a ride offer price in a slide-up dialog by dragging a SeekBar whose positions
 * map to prices above minPrice in fixed steps read from config. The price field holds the current
 * choice. The SeekBar listener rewrites it, showPrice renders it through the PriceListener's
 * formatter, and Done hands it to onPriceSelected before dismissing. Opening, Done, outside taps
 * and back presses each send an analytics event, and the recommended-price button moves the bar to
 * the recommended value.
 */
package com.jallador.sharedui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallador.sharedui.ConfigKeys;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics;

public class OfferPriceDialog extends BaseSlideUpDialog {
    /**
     * The Done handler and the analytics events read this field, and the SeekBar listener
     * overwrites it with minPrice + priceStep * progress.
     */
    private int price;
    private final int recommendedPrice;
    private final int minPrice;
    private final int maxPrice;
    private final int priceStep;
    private final PriceListener listener;

    public OfferPriceDialog(Context ctx, int currentValue, int recommendedValue, int min, int max, PriceListener listener) {
        super(ctx);
        this.price = currentValue;
        this.recommendedPrice = recommendedValue;
        this.minPrice = min;
        this.maxPrice = max;
        this.listener = listener;
        // Must be non-zero, because onCreate divides by it both to size the bar and to place its
        // thumb.
        priceStep = (int)Localizer.getInstance().getConfigValue(ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_OFFER_PRICE_STEP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the opening state, including the step, which the later events leave out.
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_OFFER_SET_PRICE_SHOWN)
                .putLong(UiAnalytics.EventParam.PRICE, price)
                .putLong(UiAnalytics.EventParam.MIN_PRICE, minPrice)
                .putLong(UiAnalytics.EventParam.MAX_PRICE, maxPrice)
                .putLong(UiAnalytics.EventParam.STEP, priceStep)
                .send();
        setContentView(ResourceIds.LayoutRes.offer_ride_price_dialog);
        ((TextView) findViewById(ResourceIds.IdRes.offerPriceTitle))
                .setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_RIDE_PRICE_DIALOG_TITLE));
        final TextView priceValue = (TextView)findViewById(ResourceIds.IdRes.offerPriceValue);
        ((TextView)findViewById(ResourceIds.IdRes.offerPriceSubTitle))
                .setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_RIDE_PRICE_DIALOG_TEXT));
        ((TextView)findViewById(ResourceIds.IdRes.offerPriceRecommendText1))
                .setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_RIDE_PRICE_DIALOG_RECOMMENDED) + " ");
        ((TextView)findViewById(ResourceIds.IdRes.offerPriceRecommendText2))
                .setText(formatPrice(recommendedPrice));
        ((TextView)findViewById(ResourceIds.IdRes.offerPriceDoneText))
                .setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_RIDE_PRICE_DIALOG_DONE));
        findViewById(ResourceIds.IdRes.offerPriceDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_OFFER_SET_PRICE_CLICKED)
                        .putLong(UiAnalytics.EventParam.PRICE, price)
                        .putLong(UiAnalytics.EventParam.MIN_PRICE, minPrice)
                        .putLong(UiAnalytics.EventParam.MAX_PRICE, maxPrice)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.DONE).send();
                // Reports the price currently held, which is the last step the bar reported.
                listener.onPriceSelected(price);
                dismiss();
            }
        });
        final View angleView = findViewById(ResourceIds.IdRes.offerRideAngle);
        final SeekBar seekBar = (SeekBar)findViewById(ResourceIds.IdRes.offerPriceSeekBar);
        // Bar positions count whole steps above minPrice, and integer division drops a partial
        // final step: with min 10, max 52 and step 5 the max is 8, so the highest reachable price
        // is 50.
        seekBar.setMax((maxPrice - minPrice) / priceStep);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the progress mapping: with min 10 and step 5, progress 3 gives 25.
                price = minPrice + priceStep * progress;
                showPrice(priceValue, angleView);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        // Puts the thumb at the step at or below the starting price, e.g. 27 with min 10 and step
        // 5 gives progress 3. When that differs from the current progress, the listener fires and
        // price becomes 25.
        seekBar.setProgress((price - minPrice) / priceStep);

        // Needed because setProgress does not call the listener when progress is unchanged, e.g. a
        // starting price within the first step (progress 0); without it the price label would stay
        // unset.
        showPrice(priceValue, angleView);

        findViewById(ResourceIds.IdRes.offerPriceRecommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_OFFER_SET_PRICE_CLICKED).send();
                // Goes through onProgressChanged, which updates price and the label; if the bar
                // already sits on that step, nothing changes.
                seekBar.setProgress((recommendedPrice - minPrice) / priceStep);
            }
        });
    }

    private void showPrice(TextView priceValue, View angle) {
        priceValue.setText(formatPrice(price));
        // The angle view is hidden on every refresh, the first one included.
        angle.setVisibility(View.GONE);
    }

    private String formatPrice(int price) {
        // With no listener, both the live and the recommended price labels render as empty text.
        return listener == null ? "" : listener.formatPrice(price);
    }

    @Override
    protected void onOutsideTap() {
        // Logs the dismissal cause as BACKGROUND_TAP before handing the tap to the base class.
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_OFFER_SET_PRICE_CLICKED)
                .putLong(UiAnalytics.EventParam.PRICE, price)
                .putLong(UiAnalytics.EventParam.MIN_PRICE, minPrice)
                .putLong(UiAnalytics.EventParam.MAX_PRICE, maxPrice)
                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.BACKGROUND_TAP).send();
        super.onOutsideTap();
    }

    @Override
    public void onBackPressed() {
        // Logged with action BACK before the base class handles the key.
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_OFFER_SET_PRICE_CLICKED)
                .putLong(UiAnalytics.EventParam.PRICE, price)
                .putLong(UiAnalytics.EventParam.MIN_PRICE, minPrice)
                .putLong(UiAnalytics.EventParam.MAX_PRICE, maxPrice)
                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.BACK).send();
        super.onBackPressed();
    }

    /**
     * formatPrice renders both the live and the recommended labels; onPriceSelected is called from
     * Done only, never from outside taps or back presses.
     */
    public interface PriceListener {
        String formatPrice(int price);
        void onPriceSelected(int price);
    }
}
