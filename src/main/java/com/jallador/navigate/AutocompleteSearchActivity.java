/*
 * Each edit of the search box clears the shown rows and, for non-empty text, starts a new engine
 * search. The engine answers with update-handler messages, which this activity registers for in
 * onCreate and unregisters in onDestroy. A count of outstanding searches lets rows in only while
 * the newest query is the only one pending. Tapping a row stores it, returns it to the caller and
 * closes the screen.
 */
package com.jallador.navigate;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.view.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches a place as the user types (extras TitleDs, SearchMode) and returns the picked one as
 * RESULT_OK with the "ai" AddressItem. The pick is stored with the engine, which keeps it as home
 * or work while the onboarding's search override asks for one.
 */
public class AutocompleteSearchActivity extends BaseActivity {
    private final List<AddressItem> results = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * Searches started but not yet ended: each non-empty edit adds one, and each
     * UH_SEARCH_FINALIZE or UH_SEARCH_FAIL takes one off, never going below zero.
     */
    private int pendingSearches;
    /**
     * False once the box is empty, so results that arrive after the text was cleared are dropped.
     */
    private boolean hasQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autocomplete_search);
        ((TitleBar) findViewById(R.id.theTitleBar)).init(this, getIntent().getIntExtra("TitleDs", 0));
        ListView list = (ListView) findViewById(R.id.searchResultsList);
        adapter = new AddressItemsAdapter(this, results);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddressItem item = results.get(position);
                DriveToNativeManager.getInstance().StoreAddressItem(item, true);
                setResult(RESULT_OK, new android.content.Intent().putExtra("ai", item));
                finish();
            }
        });
        DriveToNativeManager manager = DriveToNativeManager.getInstance();
        // Without these registrations the activity's handler would hear none of the search
        // messages that myHandleMessage consumes.
        manager.setUpdateHandler(DriveToNativeManager.UH_SEARCH_ADD_RESULT, mHandler);
        manager.setUpdateHandler(DriveToNativeManager.UH_SEARCH_FINALIZE, mHandler);
        manager.setUpdateHandler(DriveToNativeManager.UH_SEARCH_FAIL, mHandler);
        ((EditText) findViewById(R.id.autocompleteSearchBox)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The old rows go at once, before the new search answers, so the list starts empty
                // for each new text.
                results.clear();
                adapter.notifyDataSetChanged();
                hasQuery = s.length() > 0;
                if (s.length() > 0) {
                    pendingSearches++;
                    DriveToNativeManager.getInstance().search(null, null, null, s.toString(), true, AutocompleteSearchActivity.this);
                }
            }
        });
    }

    @Override
    protected boolean myHandleMessage(Message msg) {
        if (msg.what == DriveToNativeManager.UH_SEARCH_ADD_RESULT) {
            // Example: typing "ca" then "cat" quickly makes the count 2, so rows arriving then are
            // skipped; once the first search's finalize message brings the count to 1, the rows
            // that follow are shown.
            if (hasQuery && pendingSearches == 1) {
                // The bundle must know AddressItem's class loader to unparcel the item; without it
                // getParcelable may fail to find the class.
                msg.getData().setClassLoader(AddressItem.class.getClassLoader());
                results.add((AddressItem) msg.getData().getParcelable("address_item"));
                adapter.notifyDataSetChanged();
            }
            return true;
        }
        if (msg.what == DriveToNativeManager.UH_SEARCH_FINALIZE || msg.what == DriveToNativeManager.UH_SEARCH_FAIL) {
            if (pendingSearches > 0) {
                pendingSearches--;
            }
            return true;
        }
        return super.myHandleMessage(msg);
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the manager from delivering search messages to this destroyed
        // activity's handler.
        DriveToNativeManager manager = DriveToNativeManager.getInstance();
        manager.unsetUpdateHandler(DriveToNativeManager.UH_SEARCH_ADD_RESULT, mHandler);
        manager.unsetUpdateHandler(DriveToNativeManager.UH_SEARCH_FINALIZE, mHandler);
        manager.unsetUpdateHandler(DriveToNativeManager.UH_SEARCH_FAIL, mHandler);
        super.onDestroy();
    }
}
