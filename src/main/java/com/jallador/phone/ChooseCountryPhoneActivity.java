/*
 * Lists every supported phone region as its English country name and calling code, in the sorted
 * order PhoneInputView uses, and returns the tapped row's position as "index". Because the orders
 * match, the caller can pass that index straight to PhoneInputView.setCountryCode.
 */
package com.jallador.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.jallador.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Picks the phone number's country: RESULT_OK with "index", the region's place in PhoneInputView's list. */
public class ChooseCountryPhoneActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<String> names = new ArrayList<>();
        // The count comes from the library's supported regions, and each region is read from
        // PhoneInputView's sorted list, so row i and region index i agree.
        for (int i = 0; i < util.getSupportedRegions().size(); i++) {
            String region = PhoneInputView.getRegionCodeAt(i);
            names.add(new Locale("", region).getDisplayCountry(Locale.US) + " +" + util.getCountryCodeForRegion(region));
        }
        ListView list = new ListView(this);
        list.setId(com.jallador.R.id.searchResultsList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("index", position));
                finish();
            }
        });
        setContentView(list);
    }
}
