/*
 * Lets the user search all HOV pass descriptors by name and add or remove them from the active
 * list in config 284. onCreate loads and sorts the descriptors, copies them into filteredPermits
 * for the RecyclerView adapter, and loads the active ids into selectedIds. A text watcher
 * refilters that list on each edit. Row clicks go through toggleSelection, which updates
 * selectedIds and rewrites the config string at once. The screen reports back by result code:
 * passesChangedResult on back after edits, RESULT_OK when closed from the title bar.
 */
package com.jallador.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.config.ConfigValues;
import com.jallador.ui.BaseActivity;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.strings.DisplayStrings;
import com.jallador.view.text.WazeEditText;
import com.jallador.view.title.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SettingsHOVSearchActivity extends BaseActivity {

    @Override
    protected boolean isVanagonCompatible() {
        return true;
    }

    /**
     * Result code that the parent screen's onActivityResult checks to trigger a refresh. It must
     * differ from RESULT_OK and RESULT_CANCELED for the parent to tell the cases apart.
     */
    public static int passesChangedResult = 5006;

    private RecyclerView resultsRecycler;
    private RecyclerView.Adapter adapter;
    private LayoutInflater inflater;
    private WazeEditText searchBar;
    private NativeManager.HOVPermitDescriptor[] allPermits;
    /**
     * Subset of allPermits matching the search text, kept in name order. The adapter reads it for
     * both the count and the binding.
     */
    private List<NativeManager.HOVPermitDescriptor> filteredPermits;
    /**
     * Ids from config 284, kept in memory so that each toggle can rewrite the whole config string.
     */
    private List<String> selectedIds;
    private TitleBar titleBar;
    private boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_hov_search);

        titleBar = (TitleBar) findViewById(R.id.theTitleBar);
        titleBar.init(this, 4375);
        // Closing from the title bar reroutes here and returns RESULT_OK, which makes the parent
        // finish as well.
        titleBar.setOnClickCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (changed) DriveToNativeManager.getInstance().reroute(false);
                setResult(RESULT_OK);
                finish();
            }
        });

        searchBar = (WazeEditText) findViewById(R.id.searchBar);
        searchBar.setHint(DisplayStrings.displayString(4376));
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Case-insensitive substring match over the sorted descriptors, so the results stay in
            // name order. An empty query matches every pass.
            @Override
            public void afterTextChanged(Editable editable) {
                filteredPermits.clear();
                String searchQuery = editable.toString().toLowerCase();
                for (NativeManager.HOVPermitDescriptor passDesc: allPermits) {
                    if (passDesc.name.toLowerCase().contains(searchQuery)) {
                        filteredPermits.add(passDesc);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        resultsRecycler = (RecyclerView) findViewById(R.id.searchResultsRecycler);
        allPermits = NativeManager.getInstance().configGetHOVPermitDescriptorsNTV();

        // Without descriptors the screen closes before the adapter is created.
        if(allPermits == null || allPermits.length == 0) {
            finish();
            return;
        }

        // An empty config splits to [""], which enters selectedIds as a blank id.
        // toggleSelection's join drops it: the empty string adds nothing, so no separator comes
        // before the first real id.
        String[] activePermitIds = ConfigValues.getStringValue(284).split("\\|");
        // Sorting by name in place gives the initial list, and every filtered result, alphabetical
        // order.
        Arrays.sort(allPermits, new Comparator<NativeManager.HOVPermitDescriptor>() {
            @Override
            public int compare(NativeManager.HOVPermitDescriptor lhs, NativeManager.HOVPermitDescriptor rhs) {
                return lhs.name.compareTo(rhs.name);
            }
        });

        filteredPermits = new ArrayList<>(Arrays.asList(allPermits));
        Arrays.sort(activePermitIds);
        selectedIds = new ArrayList<>(Arrays.asList(activePermitIds));
        inflater = LayoutInflater.from(this);

        adapter = new RecyclerView.Adapter() {
            class PermitViewHolder extends RecyclerView.ViewHolder {
                public WazeSettingsView rowView;

                public PermitViewHolder(WazeSettingsView viewRow) {
                    super(viewRow);
                    rowView = viewRow;
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                WazeSettingsView row = new WazeSettingsView(SettingsHOVSearchActivity.this);
                row.setType(0);
                row.setIconResource(R.drawable.pass_placeolder_icon);
                row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                return new PermitViewHolder(row);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final NativeManager.HOVPermitDescriptor descriptor = filteredPermits.get(position);
                final PermitViewHolder vh = (PermitViewHolder) holder;
                final WazeSettingsView row = vh.rowView;

                row.setText(descriptor.name);
                // Passes 1 for the first row, 2 for the last row and 0 for the others. A
                // single-row list gets 1 because the first test wins.
                row.setPosition(position == 0 ? 1 : position == filteredPermits.size() - 1 ? 2 : 0);

                // A linear lookup in selectedIds decides which accessory this recycled row shows.
                boolean selected = selectedIds.indexOf(descriptor.id) != -1;

                updateRowAccessory(row, selected);

                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-read at click time because the selection may have changed since the
                        // row was bound.
                        boolean selected = selectedIds.indexOf(descriptor.id) != -1;
                        if (selected) {
                            // Removing needs confirmation, and only button 1 applies it; adding
                            // applies at once.
                            MsgBox.openConfirmDialogJavaCallback(
                                    DisplayStrings.displayStringF(4377, row.getKeyText().toString()),
                                    DisplayStrings.displayStringF(4378, row.getKeyText().toString()),
                                    false,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (i == 1) {
                                                toggleSelection(descriptor.id);
                                                updateRowAccessory(row, false);
                                                showProgressPopup(false);
                                            }
                                        }
                                    },
                                    DisplayStrings.displayString(4379),
                                    DisplayStrings.displayString(4380),
                                    0);
                        } else {
                            toggleSelection(descriptor.id);
                            updateRowAccessory(row, true);
                            showProgressPopup(true);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return filteredPermits.size();
            }
        };

        resultsRecycler.setAdapter(adapter);
        resultsRecycler.setLayoutManager(new LinearLayoutManager(this));

        AnalyticsEvent.create("PASSES_SETTINGS_SHOWN")
                .put("SOURCE", "SEARCH")
                .send();
    }

    private void updateRowAccessory(WazeSettingsView row, boolean selected) {
        // A fresh ImageView replaces the previous accessory on every bind or toggle. Its right
        // padding is 8 dp, for example 24 px at density 3.0.
        ImageView accessory = new ImageView(SettingsHOVSearchActivity.this);
        if (selected) {
            accessory.setImageResource(R.drawable.accessory_remove_button);
        } else {
            accessory.setImageResource(R.drawable.accessory_add_button);
        }
        accessory.setPadding(0, 0, Math.round(getResources().getDisplayMetrics().density*8), 0);
        row.setRightDecor(accessory);
    }

    private void showProgressPopup(boolean isAdded) {
        if (isAdded) {
            NativeManager.getInstance().OpenProgressIconPopup(DisplayStrings.displayString(4383), "bigblue_v_icon");
        } else {
            NativeManager.getInstance().OpenProgressIconPopup(DisplayStrings.displayString(4384), "bigblue_x_icon");
        }
        // The popup closes itself 2000 ms later.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                NativeManager.getInstance().CloseProgressPopup();
            }
        }, 2000);
    }

    /**
     * Adds the id if absent or removes it if present, and logs the matching analytics action. It
     * then rewrites config 284 from selectedIds joined with '|'. Removing "B" from [A, B, C]
     * stores "A|C", and new ids go to the end.
     */
    private void toggleSelection(String passId) {
        int indexOf = selectedIds.indexOf(passId);
        if (indexOf >= 0) {
            selectedIds.remove(indexOf);
            AnalyticsEvent.create("PASSES_SETTINGS_CLICKED")
                    .put("ACTION", "REMOVE_PASS")
                    .put("SOURCE", "SEARCH")
                    .put("PASS_ID", passId)
                    .send();
        } else {
            selectedIds.add(passId);
            AnalyticsEvent.create("PASSES_SETTINGS_CLICKED")
                    .put("ACTION", "ADD_PASS")
                    .put("SOURCE", "SEARCH")
                    .put("PASS_ID", passId)
                    .send();
        }
        StringBuffer configIds = new StringBuffer();
        for (String id: selectedIds) {
            if (configIds.length() > 0) configIds.append('|');
            configIds.append(id);
        }
        changed = true;
        ConfigValues.setStringValue(284, configIds.toString());
    }

    @Override
    public void onBackPressed() {
        // Reporting passesChangedResult makes the parent rebuild its lists and reroute when it is
        // destroyed. A back press with no changes returns RESULT_CANCELED, which the parent
        // ignores.
        if (changed) {
            setResult(passesChangedResult);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }
}
