/*
 * Runs one search and lists its results as they arrive through engine update messages. onCreate
 * registers the activity's handler for three update kinds and then starts the search.
 * myHandleMessage appends each added result to the list the adapter reads, and a finalize or fail
 * message settles the status label. onDestroy removes the same three registrations.
 */
package com.jallador.navigate;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Comparator;

/**
 * The results of a category or brand search (extras SearchCategoryGroup or SearchBrandId,
 * SearchTitle, SearchMode, Icon). Results arrive from the engine one by one; picking one starts
 * the drive to it and closes the screen with RESULT_OK.
 */
public class SearchResultsActivity extends BaseActivity {
    /**
     * The adapter is built on this same list, so adding to it and then calling
     * notifyDataSetChanged is enough to show a new row.
     */
    private final List<AddressItem> results = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView statusLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_results);
        String title = getIntent().getStringExtra("SearchTitle");
        ((TextView) findViewById(R.id.searchResultsTitle)).setText(title != null
                ? NativeManager.getInstance().getLanguageString(title) : DisplayStrings.displayString(283));
        statusLabel = (TextView) findViewById(R.id.searchResultsStatus);
        statusLabel.setText(DisplayStrings.displayString(5685));

        ListView list = (ListView) findViewById(R.id.searchResultsList);
        adapter = new AddressItemsAdapter(this, results);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DriveToNativeManager.getInstance().navigate(results.get(position), new NavigateCallback() {
                    @Override
                    public void navigateCallback(int result) {
                        if (result == 0) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        });

        DriveToNativeManager manager = DriveToNativeManager.getInstance();
        // The handlers are set before search is called, so the messages the search sends have a
        // handler to reach.
        manager.setUpdateHandler(DriveToNativeManager.UH_SEARCH_ADD_RESULT, mHandler);
        manager.setUpdateHandler(DriveToNativeManager.UH_SEARCH_FINALIZE, mHandler);
        manager.setUpdateHandler(DriveToNativeManager.UH_SEARCH_FAIL, mHandler);
        manager.search(getIntent().getStringExtra("SearchCategoryGroup"), getIntent().getStringExtra("SearchBrandId"),
                null, getIntent().getStringExtra("SearchStr"), true, this);
    }

    @Override
    protected boolean myHandleMessage(Message msg) {
        if (msg.what == DriveToNativeManager.UH_SEARCH_ADD_RESULT) {
            // The Bundle needs a class loader that knows AddressItem before getParcelable can
            // rebuild the parceled item.
            msg.getData().setClassLoader(AddressItem.class.getClassLoader());
            results.add((AddressItem) msg.getData().getParcelable("address_item"));
            adapter.notifyDataSetChanged();
            return true;
        }
        if (msg.what == DriveToNativeManager.UH_SEARCH_FINALIZE || msg.what == DriveToNativeManager.UH_SEARCH_FAIL) {
            // When the search ends or fails, the label shows a message only if nothing arrived;
            // otherwise it is cleared and hidden, so a failure after some results looks the same
            // as a finished search.
            statusLabel.setText(results.isEmpty() ? DisplayStrings.displayString(1748) : "");
            statusLabel.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
            return true;
        }
        return super.myHandleMessage(msg);
    }

    @Override
    protected void onDestroy() {
        // Removes the three registrations made in onCreate so the engine stops sending to this
        // screen's handler.
        DriveToNativeManager manager = DriveToNativeManager.getInstance();
        manager.unsetUpdateHandler(DriveToNativeManager.UH_SEARCH_ADD_RESULT, mHandler);
        manager.unsetUpdateHandler(DriveToNativeManager.UH_SEARCH_FINALIZE, mHandler);
        manager.unsetUpdateHandler(DriveToNativeManager.UH_SEARCH_FAIL, mHandler);
        super.onDestroy();
    }
    /** Orders search engines as the engine lists its providers. */
    public static class AddressItemComparator implements Comparator<SearchEngine> {
        @Override
        public int compare(SearchEngine a, SearchEngine b) {
            // Sorts in ascending order: orders 2 and 5 give -3, so the engine with order 2 comes
            // first.
            return a.getOrder() - b.getOrder();
        }
    }
}
