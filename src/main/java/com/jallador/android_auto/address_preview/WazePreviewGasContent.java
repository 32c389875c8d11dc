/*
 * Shows up to four price rows for a venue's products inside a preview section. bindContent hides
 * the section when the venue reports no products. Otherwise it asks DriveToNativeManager for the
 * product asynchronously, builds the title inside the callback, and then posts the row updates to
 * the view's thread. The posted work drops its result if the inherited addressItem has changed
 * since the request, so a slow reply cannot paint another item's prices. The container, price and
 * label views are parallel arrays indexed 0 to 3, and onThemeChanged recolours them with the same
 * alternating scheme the bind step uses.
 */
package com.jallador.android_auto.address_preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallador.Logger;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.Product;
import com.jallador.reports.UpdatePriceActivity;
import com.jallador.strings.DisplayStrings;

public class WazePreviewGasContent extends PreviewSection {

    private TextView titleView;
    /**
     * Row containers for the four price slots; index i here pairs with index i in priceViews and
     * labelViews.
     */
    private ViewGroup[] priceContainers;
    private TextView[] priceViews;
    private TextView[] labelViews;

    public WazePreviewGasContent(Context context) {
        this(context, null);
    }

    public WazePreviewGasContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WazePreviewGasContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.car_preview_gas_layout, null);

        titleView = view.findViewById(R.id.lblGasTitle);
        priceContainers = new ViewGroup[]{
                view.findViewById(R.id.gasContainer1),
                view.findViewById(R.id.gasContainer2),
                view.findViewById(R.id.gasContainer3),
                view.findViewById(R.id.gasContainer4),
        };
        priceViews = new TextView[]{
                view.findViewById(R.id.lblPrice1),
                view.findViewById(R.id.lblPrice2),
                view.findViewById(R.id.lblPrice3),
                view.findViewById(R.id.lblPrice4),
        };
        labelViews = new TextView[]{
                view.findViewById(R.id.lblName1),
                view.findViewById(R.id.lblName2),
                view.findViewById(R.id.lblName3),
                view.findViewById(R.id.lblName4),
        };

        addView(view);
        addSeparator();
    }

    @Override
    public void onThemeChanged() {
        titleView.setTextColor(getResources().getColor(R.color.CarDistanceColor));
        // The bound of 4 matches the length of all three arrays built in initViews. Even rows (0
        // and 2) take the alternate row background and the primary label colour, and odd rows take
        // the base background and the alternate label colour.
        for (int i = 0; i < 4; i++) {
            priceContainers[i].setBackgroundColor(getResources().getColor(i % 2 == 0 ? R.color.CarAlternateRowColor : R.color.CarWidgetBaseBg));
            priceViews[i].setTextColor(getResources().getColor(R.color.CarDistanceColor));
            labelViews[i].setTextColor(getResources().getColor(i % 2 == 0 ? R.color.CarGasPrimaryTextColor : R.color.CarGasAltTextColor));
        }
    }

    @Override
    protected void bindContent() {
        if (addressItem.venueData == null || addressItem.venueData.numProducts <= 0) {
            notifyVisibilityChanged(false);
        } else {
            // Captured so the posted runnable can tell whether the section was rebound to a
            // different item while the product request was in flight.
            final AddressItem requestedItem = addressItem;
            DriveToNativeManager.getInstance().getProduct(addressItem.index, new DriveToNativeManager.ProductListener() {
                @Override
                public void onComplete(final Product product) {
                    // A missing array or an empty price list hides the section and logs an error
                    // instead of binding partial data.
                    if (product == null || product.labels == null || product.prices == null || product.formats == null || product.prices.length == 0) {
                        Logger.error("WazePreviewGasContent.fillGasPrices().onComplete() product is null or has null members");
                        notifyVisibilityChanged(false);
                        return;
                    }

                    // The label count bounds which rows may show, and prices and formats are read
                    // at the same indexes.
                    final int count = product.labels.length;
                    if (count == 0) {
                        notifyVisibilityChanged(false);
                        return;
                    }

                    // With a currency code, its translated name is appended to the title in
                    // parentheses after a space; without one, the title is the display string
                    // alone.
                    String currency = null;
                    if (product.currency != null && !product.currency.isEmpty()) {
                        currency = " (" + NativeManager.getInstance().getLanguageString(product.currency) + ")";
                    } else {
                        currency = "";
                    }
                    final String title = DisplayStrings.displayString(209) + currency;

                    // post() hands the view updates to the thread that owns this view, because the
                    // product callback is not guaranteed to arrive there.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (requestedItem != addressItem) {
                                return;
                            }
                            titleView.setText(title);
                            int shown = 0;
                            for (int i = 0; i < priceContainers.length; i++) {
                                // A row shows only when a label exists for it and its price is
                                // positive. With three labels and prices {2.5, 0, 3.1}, rows 0 and
                                // 2 show, rows 1 and 3 collapse, and shown ends at 2.
                                if (i < count && product.prices[i] > 0) {
                                    priceContainers[i].setVisibility(View.VISIBLE);
                                    shown++;
                                    priceViews[i].setText(UpdatePriceActivity.formatPrice(product.formats[i], product.prices[i]));
                                    labelViews[i].setText(product.labels[i]);
                                    // The label colour is reapplied here so that a rebind restores
                                    // the alternating colours.
                                    labelViews[i].setTextColor(getResources().getColor(i % 2 == 0 ? R.color.CarGasPrimaryTextColor : R.color.CarGasAltTextColor));
                                } else {
                                    priceContainers[i].setVisibility(View.GONE);
                                }
                            }

                            // If every price is zero or absent, the section is hidden even though
                            // the product itself was valid.
                            if (shown == 0) {
                                notifyVisibilityChanged(false);
                                return;
                            }

                            // A single shown row keeps the compact layout, and two or more switch to
                            // full screen.
                            if (shown == 1) {
                                setIsFullScreen(false);
                            } else {
                                setIsFullScreen(true);
                            }
                            notifyVisibilityChanged(true);
                        }
                    });
                }
            });
        }
    }
}
