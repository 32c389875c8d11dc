/*
 * Shows parking lots in a list whose adapter reads the results array field, which starts empty and
 * is replaced when the engine delivers the parking results. Until then the status label shows a
 * loading text; after delivery it stays visible only when there are no results. Tapping a row asks
 * the engine to navigate to that lot, and the screen closes with RESULT_OK only when the callback
 * reports 0.
 */
package com.jallador.navigate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;

/**
 * The parking lots near the destination, popular ones first, which the engine opens for a parking
 * search. Picking one starts the drive to it and closes the screen with RESULT_OK.
 */
public class ParkingSearchResultsActivity extends BaseActivity {
    /** A parking lot: its venue, the drive there (-1 while loading, 0 for none) and its group. */
    public static class ParkingSearchItem extends AddressItem {
        public String venue;
        public int etaSeconds = -1;
        public boolean popular;
        public boolean inOtherGroup;

        /**
         * The place's title becomes both the item's title and its venue, and the distance and
         * sponsored flag are copied; etaSeconds keeps -1 until something sets it.
         */
        public ParkingSearchItem(AddressItem place) {
            super(AddressItem.TYPE_PARKING, place.getLocationX(), place.getLocationY(), place.getTitle(), place.getAddress());
            venue = place.getTitle();
            distanceMeters = place.distanceMeters;
            sponsored = place.sponsored;
        }
    }

    /**
     * Starts as an empty array so the adapter reports a count of 0 before the engine answers.
     */
    private ParkingSearchItem[] results = new ParkingSearchItem[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_results);
        ((TextView) findViewById(R.id.searchResultsTitle)).setText(DisplayStrings.displayString(1752));
        final TextView statusLabel = (TextView) findViewById(R.id.searchResultsStatus);
        statusLabel.setText(DisplayStrings.displayString(1756));

        ListView list = (ListView) findViewById(R.id.searchResultsList);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return results.length;
            }

            @Override
            public Object getItem(int position) {
                return results[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the list offers one, so every row of this list must
                // be a ParkingResultItemView.
                ParkingResultItemView row = convertView != null ? (ParkingResultItemView) convertView
                        : new ParkingResultItemView(ParkingSearchResultsActivity.this);
                row.setItem(results[position]);
                row.applyState(false, position);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DriveToNativeManager.getInstance().navigate(results[position], new NavigateCallback() {
                    @Override
                    public void navigateCallback(int result) {
                        // Any nonzero result leaves the screen open so the user can pick another
                        // lot.
                        if (result == 0) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        });

        DriveToNativeManager.getInstance().getParkingResults(new DriveToNativeManager.AddressItemsListener() {
            @Override
            public void onComplete(AddressItem[] addressItems) {
                // The array is replaced, not appended to, so a later delivery shows only the
                // latest lots; notifyDataSetChanged then redraws the list from it.
                results = (ParkingSearchItem[]) addressItems;
                statusLabel.setText(DisplayStrings.displayString(1748));
                statusLabel.setVisibility(results.length == 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
