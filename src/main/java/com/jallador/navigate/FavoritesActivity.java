/*
 * Loads the saved places from the drive-to manager, shows each one's title in a list, and on a tap
 * asks the manager to navigate to that place, closing with RESULT_OK when the callback reports 0.
 * The click listener is attached before loading, and favorites and the adapter are replaced
 * together in the load callback.
 */
package com.jallador.navigate;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.view.title.TitleBar;

/**
 * The saved places, from the side menu: home, work and favorites. Picking one drives there and
 * closes with RESULT_OK.
 */
public class FavoritesActivity extends BaseActivity {
    /**
     * Starts empty, so the array is never null before the load callback replaces it.
     */
    private AddressItem[] favorites = new AddressItem[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_values);
        ((TitleBar) findViewById(R.id.theTitleBar)).init(this, 4394);
        final ListView list = (ListView) findViewById(R.id.settingsValueList);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes favorites directly, since the rows were built from
                // items in the same order.
                DriveToNativeManager.getInstance().navigate(favorites[position], new NavigateCallback() {
                    @Override
                    public void navigateCallback(int result) {
                        // Any nonzero result keeps this screen open.
                        if (result == 0) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }, false, true);
            }
        });
        DriveToNativeManager.getInstance().getFavorites(new DriveToNativeManager.AddressListCallback() {
            @Override
            public void onAddressesLoaded(AddressItem[] items) {
                favorites = items;
                String[] rows = new String[items.length];
                for (int i = 0; i < rows.length; i++) {
                    rows[i] = items[i].getTitle();
                }
                list.setAdapter(new ArrayAdapter<>(FavoritesActivity.this, android.R.layout.simple_list_item_1, rows));
            }
        }, true);
    }
}
