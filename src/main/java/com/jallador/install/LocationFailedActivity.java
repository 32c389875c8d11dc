/*
 * Screen shown when location fails: it shows two native language strings and a button that opens
 * the country picker. It closes only when that picker reports success, handing RESULT_OK back to
 * whoever started it.
 */
package com.jallador.install;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.view.text.WazeTextView;

public final class LocationFailedActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.location_failed);
        NativeManager mgr = NativeManager.getInstance();
        ((TextView) findViewById(R.id.locationFailedText)).setText(mgr.getLanguageString(1035));
        ((WazeTextView) findViewById(R.id.locationFailedSelectCountryText)).setText(mgr.getLanguageString(791));
        findViewById(R.id.locationFailedSelectCountry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Request code 1 is sent, but onActivityResult reacts to resultCode alone, so any
                // result with RESULT_OK would close this screen.
                LocationFailedActivity.this.startActivityForResult(new Intent(LocationFailedActivity.this, SelectCountryActivity.class), 1);
            }
        });
    }

    /**
     * Left empty so the back key does nothing; the user can only leave by picking a country.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK from the country picker closes this screen, passing RESULT_OK on to
        // the caller.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        // Runs for every result, after setResult and finish when they apply.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
