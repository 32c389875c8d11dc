package com.jallador.reports;

import com.jallador.ui.BaseActivity;

import java.util.Locale;

/** The gas price update screen; here only its price formatting. */
public class UpdatePriceActivity extends BaseActivity {
    /** The price in the station's format, e.g. "%.2f" and 6.891 give "6.89". */
    public static String formatPrice(String format, float price) {
        return String.format(Locale.US, format, price);
    }
}
