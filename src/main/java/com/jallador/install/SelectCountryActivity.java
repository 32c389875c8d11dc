/*
 * Lists the country names from InstallNativeManager.getCountries in a plain list. A tap stores the
 * chosen name as the user's region, returns RESULT_OK and closes the screen.
 */
package com.jallador.install;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.view.title.TitleBar;

/** The countries the servers serve; the picked one sets the user's region. */
public class SelectCountryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_country);
        ((TitleBar) findViewById(R.id.theTitleBar)).init(this, 791);
        // Declared final so the click listener indexes the same array the adapter shows. A tapped
        // position maps straight to countries[position].
        final String[] countries = InstallNativeManager.getCountries();
        ListView list = (ListView) findViewById(R.id.countryList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InstallNativeManager.selectCountry(countries[position]);
                // Leaving by back instead keeps the default RESULT_CANCELED, and no region is set.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
