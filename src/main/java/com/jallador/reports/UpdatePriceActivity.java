package com.jallador.reports;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jallador.R;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;

import java.util.Locale;

/**
 * The gas price update screen: a price field for each gas type that the station (extra "index" in
 * the nearby stations' list) sells; Send gives the engine the prices and answers RESULT_OK.
 */
public class UpdatePriceActivity extends BaseActivity {
    /** The price in the station's format, e.g. "%.2f" and 6.891 give "6.89". */
    public static String formatPrice(String format, float price) {
        return String.format(Locale.US, format, price);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int index = getIntent().getIntExtra("index", 0);
        final String[] prices = DriveToNativeManager.getInstance().getStationPricesNTV(index);
        final LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        for (String price : prices) {
            String[] typeAndPrice = price.split("\\|");
            EditText field = new EditText(this);
            field.setHint(typeAndPrice[0]);
            field.setText(formatPrice("%.2f", Float.parseFloat(typeAndPrice[1])));
            field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            form.addView(field);
        }
        Button send = new Button(this);
        send.setId(R.id.updatePriceSend);
        send.setText(DisplayStrings.displayString(DisplayStrings.DS_SEND));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A field that is not a price the engine takes keeps the screen open.
                for (int i = 0; i < prices.length; i++) {
                    String text = ((EditText) form.getChildAt(i)).getText().toString();
                    String type = prices[i].split("\\|")[0];
                    try {
                        if (!DriveToNativeManager.getInstance().updateStationPriceNTV(index, type, Double.parseDouble(text))) {
                            return;
                        }
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        form.addView(send);
        setContentView(form);
    }
}
