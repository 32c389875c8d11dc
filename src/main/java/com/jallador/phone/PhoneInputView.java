/*
 * Lays out a country spinner, a number field and a send button in a row, with the number field
 * taking the leftover width. The constructor only creates the views; initialize must be called
 * afterwards to fill the spinner, select the default region and attach the listeners. Spinner
 * positions index a sorted list of supported regions that all instances share with
 * ChooseCountryPhoneActivity. getPhoneNumber turns the text into an E.164 number for the selected
 * region, or null, and that result also decides whether send is enabled.
 */
package com.jallador.phone;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.jallador.R;
import com.jallador.strings.DisplayStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A phone number field: the country (by region, with its calling code), the number, and a send
 * button that is enabled while the number is valid for the country.
 */
public class PhoneInputView extends LinearLayout {
    /**
     * Lets the hosting screen react to focus moving into or out of the number field, and to send
     * taps.
     */
    public interface PhoneInputListener {
        void onInputFocusChanged(boolean isFocused);

        void onSendClicked();
    }

    /**
     * Built on first use and not changed afterwards, so an index into it stays valid for the life
     * of the process.
     */
    private static List<String> regions;
    private final Spinner country;
    private final EditText number;
    private final Button send;
    private PhoneInputListener listener;

    public PhoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        country = new Spinner(context);
        country.setId(R.id.phoneCountry);
        number = new EditText(context);
        number.setId(R.id.phoneNumber);
        send = new Button(context);
        send.setId(R.id.phoneSend);
        addView(country);
        addView(number, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(send);
    }

    /**
     * Synchronized so that two threads asking at once do not both build the list; sorting by
     * region code fixes the order every index refers to.
     */
    private static synchronized List<String> regions() {
        if (regions == null) {
            regions = new ArrayList<>(PhoneNumberUtil.getInstance().getSupportedRegions());
            Collections.sort(regions);
        }
        return regions;
    }

    public static String getRegionCodeAt(int index) {
        return regions().get(index);
    }

    /** The region of the device's locale, or the first one. */
    public static int getDefaultCountryCodeIndex() {
        // indexOf gives -1 when the locale's country is not a supported region, and max turns that
        // into 0, the first region.
        return Math.max(0, regions().indexOf(Locale.getDefault().getCountry()));
    }

    public static int getDefaultCountryCodeNumber() {
        return PhoneNumberUtil.getInstance().getCountryCodeForRegion(getRegionCodeAt(getDefaultCountryCodeIndex()));
    }

    /** The number in international form, or null when it is not a valid number of the region. */
    public static String formatPhoneNumber(String value, String region) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            // parse uses the region only for numbers written without an international prefix; an
            // invalid number and text that cannot be parsed both give null.
            Phonenumber.PhoneNumber phone = util.parse(value, region);
            return util.isValidNumber(phone) ? util.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164) : null;
        } catch (NumberParseException e) {
            return null;
        }
    }

    public void setListener(PhoneInputListener listener) {
        this.listener = listener;
    }

    public void initialize() {
        List<String> labels = new ArrayList<>();
        for (String region : regions()) {
            labels.add(region + " +" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(region));
        }
        country.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, labels));
        setCountryCode(getDefaultCountryCodeIndex());
        send.setText(DisplayStrings.displayString(485));
        // Starts disabled; the watchers below re-check validity after every text change and every
        // country selection.
        send.setEnabled(false);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSendClicked();
                }
            }
        });
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                send.setEnabled(getPhoneNumber() != null);
            }
        });
        country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                send.setEnabled(getPhoneNumber() != null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        number.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onInputFocusChanged(hasFocus);
                }
            }
        });
    }

    public void getFocus() {
        number.requestFocus();
    }

    public void setCountryCode(int index) {
        country.setSelection(index);
    }

    public String getCountryCode() {
        // The spinner position is used directly as an index into the sorted region list, which
        // works because initialize built the labels in that same order.
        return getRegionCodeAt(country.getSelectedItemPosition());
    }

    public String getPhoneNumber() {
        return formatPhoneNumber(number.getText().toString(), getCountryCode());
    }

    public EditText getEditText() {
        return number;
    }
}
