/*
 * Shows the HOV pass settings screen, where one vertical container holds an active-passes section
 * and an in-your-area section. refreshPermits rebuilds both sections from the native pass
 * descriptors and two pipe-separated config lists: 284 for the active ids and 257 for the area
 * section. The add and remove handlers then edit list 284 and move single rows without a full
 * rebuild. Every row position comes from the indices of the two title views and the end marker.
 * updatePlaceholders runs after each change so that an empty section shows a hint row. A reroute
 * is requested on destroy if anything changed.
 */
package com.jallador.settings;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.config.ConfigValues;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.views.SettingsTitleText;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.strings.DisplayStrings;
import com.jallador.view.title.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class SettingsHOVActivity extends BaseActivity {

    @Override
    protected boolean isVanagonCompatible() {
        return true;
    }

    /**
     * Holds, in order, the active title, the active rows, the area title, the area rows and the
     * end marker. Every insert and removal below is computed from the indices of those three
     * anchor views, so they must stay in that order.
     */
    private LinearLayout permitsContainer;
    private View endMarker;
    private LayoutInflater inflater;

    private View activePermitsTitle;
    private View areaPermitsTitle;
    /**
     * Area pass ids from config 257, sorted once in onCreate so the remove handler can
     * binary-search them. They are not re-read when that config changes later.
     */
    private String[] passIds;
    /**
     * Set by any add or remove on this screen, or by a change reported by the search screen.
     * onDestroy reroutes only when this is true.
     */
    private boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_hov);

        TitleBar theTitleBar = (TitleBar) findViewById(R.id.theTitleBar);
        theTitleBar.init(this, 5537);

        SettingsTitleText activePermitsTitle = (SettingsTitleText) findViewById(R.id.ActivePermitsTitleText);
        activePermitsTitle.setText(DisplayStrings.displayString(4370));

        SettingsTitleText viewAreaPermitsTitle = (SettingsTitleText) findViewById(R.id.AreaPermitsTitleText);
        viewAreaPermitsTitle.setText(DisplayStrings.displayString(4371));

        WazeSettingsView allPermits = (WazeSettingsView) findViewById(R.id.AllPermits);
        allPermits.setText(DisplayStrings.displayString(4372));
        allPermits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvent.create("PASSES_SETTINGS_CLICKED")
                        .put("ACTION", "SHOW_PASSES")
                        .send();
                Intent intent = new Intent(SettingsHOVActivity.this, SettingsHOVSearchActivity.class);
                // Request code 0 is never checked; onActivityResult reacts only to the result
                // code.
                startActivityForResult(intent, 0);
            }
        });

        permitsContainer = (LinearLayout)findViewById(R.id.permitsContainer);
        // LayoutTransition.enableTransitionType needs API 16, so older devices get no animation on
        // row moves. Zero start delays make appearing rows, and the shift after a removal, animate
        // at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            LayoutTransition transition = new LayoutTransition();
            transition.enableTransitionType(LayoutTransition.APPEARING);
            transition.enableTransitionType(LayoutTransition.DISAPPEARING);
            transition.enableTransitionType(LayoutTransition.CHANGING);
            transition.setStartDelay(LayoutTransition.APPEARING, 0);
            transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
            permitsContainer.setLayoutTransition(transition);
        }

        endMarker = findViewById(R.id.endMarker);
        inflater = LayoutInflater.from(this);
        this.activePermitsTitle = findViewById(R.id.ActivePermitsTitleText);
        this.areaPermitsTitle = findViewById(R.id.AreaPermitsTitleText);
        // Splitting an empty string yields one empty element, so passIds can hold "". The array is
        // sorted here because binarySearch on an unsorted array gives undefined results.
        passIds = ConfigValues.getStringValue(257).split("\\|");
        Arrays.sort(passIds);

        refreshPermits();

        AnalyticsEvent.create("PASSES_SETTINGS_SHOWN")
                .put("SOURCE", "MAIN")
                .send();
    }

    /**
     * Row view that keeps the pass id, used for config edits and lookups, and the display name,
     * used for sorting.
     */
    private class PassRow extends WazeSettingsView {
        public String passId;
        public String passName;

        public PassRow(Context context, String passId, String passName) {
            super(context);
            this.passId = passId;
            this.passName = passName;
        }
    }

    /**
     * Rebuilds both sections from scratch. It clears every row between the anchors, then inserts
     * the active rows and the area rows that are not active, each with the matching add or remove
     * accessory.
     */
    private void refreshPermits() {
        NativeManager.HOVPermitDescriptor[] allPasses = NativeManager.getInstance().configGetHOVPermitDescriptorsNTV();
        String[] addedIds = ConfigValues.getStringValue(257).split("\\|");
        String[] activePermitIds = ConfigValues.getStringValue(284).split("\\|");

        // With no descriptors the method returns before touching the container, so existing rows
        // and placeholders are left as they are.
        if(allPasses == null || allPasses.length == 0)
            return;

        // Sorted so the area loop can binary-search for ids that are already active.
        Arrays.sort(activePermitIds);

        // remove all permit rows from both sections, keeping the area title
        int insertPoint = permitsContainer.indexOfChild(activePermitsTitle) + 1;
        // The end marker's index is re-read on each pass because every removal shifts it down by
        // one. Placeholders are removed too, since they sit in this range.
        while(insertPoint < permitsContainer.indexOfChild(endMarker)){
            if(insertPoint != permitsContainer.indexOfChild(areaPermitsTitle))
                permitsContainer.removeViewAt(insertPoint);
            else insertPoint++;
        }

        // refresh active permits
        ArrayList<PassRow> chosenRows = new ArrayList<>();
        for (String active : activePermitIds) {
            // An empty config splits to [""], so this check keeps a blank row out.
            if (!active.isEmpty()) {
                String passName = findPermitName(allPasses, active);
                PassRow chosen = new PassRow(this, active, passName);
                chosen.setText(passName);
                chosen.setIconResource(R.drawable.pass_placeolder_icon);
                addRemoveButton(chosen);
                chosenRows.add(chosen);
            }
        }
        // Sorts by name descending, then inserts each row at the same fixed index, which pushes
        // earlier rows down. With names B, A, C the sorted list is C, B, A and the container ends
        // up A, B, C, so the section reads ascending.
        Collections.sort(chosenRows, new Comparator<PassRow>() {
            @Override
            public int compare(PassRow lhs, PassRow rhs) {
                return -lhs.passName.compareTo(rhs.passName);
            }
        });
        // Inserting right before the area title places the rows at the end of the active section.
        insertPoint = permitsContainer.indexOfChild(areaPermitsTitle);
        for (PassRow passRow : chosenRows) {
            permitsContainer.addView(passRow, insertPoint);
        }
        chosenRows.clear();

        // refresh "in your area" permits
        for (String added : addedIds) {
            if (!added.isEmpty()) {
                String passName = findPermitName(allPasses, added);
                // A non-negative index means the pass already appears in the active section, so it
                // is not listed again under the area title.
                int activeIdx = Arrays.binarySearch(activePermitIds, added);
                if (activeIdx < 0) {
                    PassRow passRow = new PassRow(this, added, passName);
                    passRow.setText(passName);
                    addAddButton(passRow);
                    passRow.setIconResource(R.drawable.pass_placeolder_icon);
                    chosenRows.add(passRow);
                }
            }
        }
        Collections.sort(chosenRows, new Comparator<PassRow>() {
            @Override
            public int compare(PassRow lhs, PassRow rhs) {
                return -lhs.passName.compareTo(rhs.passName);
            }
        });
        // Same descending sort and fixed-index insertion as above, here just before the end
        // marker, so the area rows also read ascending.
        insertPoint = permitsContainer.indexOfChild(endMarker);
        for (WazeSettingsView passRow : chosenRows) {
            permitsContainer.addView(passRow, insertPoint);
        }

        // Runs last so that a section left empty by the rebuild gets its hint row.
        updatePlaceholders();
    }

    /**
     * Turns a row into an addable one. A click appends its id to config 284, moves the row to the
     * bottom of the active section and swaps in the remove accessory.
     */
    private void addAddButton(final PassRow passRow) {
        passRow.setType(0);
        ImageView accessory = new ImageView(this);
        accessory.setImageResource(R.drawable.accessory_add_button);
        // Right padding of 8 dp converted to pixels; at density 2.0 that is 16 px.
        accessory.setPadding(0, 0, Math.round(getResources().getDisplayMetrics().density*8), 0);
        passRow.setRightDecor(accessory);
        passRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String origIds = ConfigValues.getStringValue(284);
                // Avoids a leading separator: "" becomes "A", while "A" becomes "A|B".
                final String configValue = origIds.isEmpty() ? passRow.passId : origIds + "|" + passRow.passId;
                AnalyticsEvent.create("PASSES_SETTINGS_CLICKED")
                        .put("ACTION", "ADD_PASS")
                        .put("SOURCE", "MAIN")
                        .put("PASS_ID", passRow.passId)
                        .send();
                changed = true;
                ConfigValues.setStringValue(284, configValue);
                // The click listener is replaced before the move, so the same row now opens the
                // remove dialog.
                addRemoveButton(passRow);
                // The removal must come first so that the indices read next no longer count this
                // row.
                permitsContainer.removeView(passRow);
                // If the active section was empty, its hint row sits right after the title and is
                // dropped before the pass is placed.
                removePlaceholder(permitsContainer.indexOfChild(activePermitsTitle) + 1);
                permitsContainer.addView(passRow, permitsContainer.indexOfChild(areaPermitsTitle));
                NativeManager.getInstance().OpenProgressIconPopup(DisplayStrings.displayString(4383), "bigblue_v_icon");
                // The confirmation popup is closed 2000 ms later rather than by the user.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NativeManager.getInstance().CloseProgressPopup();
                    }
                }, 2000);
                updatePlaceholders();
            }
        });
    }

    /**
     * Turns a row into a removable one. A click asks for confirmation, and only button 1 in the
     * callback applies the change.
     */
    private void addRemoveButton(final PassRow passRow) {
        passRow.setType(0);
        ImageView accessory = new ImageView(this);
        accessory.setImageResource(R.drawable.accessory_remove_button);
        accessory.setPadding(0, 0, Math.round(getResources().getDisplayMetrics().density * 8), 0);
        passRow.setRightDecor(accessory);
        passRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgBox.openConfirmDialogJavaCallback(
                        DisplayStrings.displayStringF(4377, passRow.getKeyText().toString()),
                        DisplayStrings.displayStringF(4378, passRow.getKeyText().toString()),
                        false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (i == 1) {
                                    // Rebuilds list 284 without this id, joining the rest with
                                    // '|'. Removing "B" from "A|B|C" gives "A|C", and removing the
                                    // only id gives an empty string.
                                    String[] ids = ConfigValues.getStringValue(284).split("\\|");
                                    StringBuffer buff = new StringBuffer();
                                    for (String id : ids) {
                                        if (!id.equals(passRow.passId)) {
                                            if (buff.length() > 0) buff.append('|');
                                            buff.append(id);
                                        }
                                    }
                                    AnalyticsEvent.create("PASSES_SETTINGS_CLICKED")
                                            .put("ACTION", "REMOVE_PASS")
                                            .put("SOURCE", "MAIN")
                                            .put("PASS_ID", passRow.passId)
                                            .send();
                                    changed = true;
                                    ConfigValues.setStringValue(284, buff.toString());
                                    // Switches to the add accessory before the move, so the row
                                    // can be re-added from the area section.
                                    addAddButton(passRow);
                                    permitsContainer.removeView(passRow);
                                    // The row goes back to the top of the area section only if its
                                    // id is in the sorted area list; otherwise it simply leaves
                                    // the screen.
                                    if (Arrays.binarySearch(passIds, passRow.passId) >= 0) {
                                        // Drops the area hint row, if present, before the row
                                        // takes its place.
                                        removePlaceholder(permitsContainer.indexOfChild(areaPermitsTitle) + 1);
                                        permitsContainer.addView(passRow, permitsContainer.indexOfChild(areaPermitsTitle) + 1);
                                    }
                                    NativeManager.getInstance().OpenProgressIconPopup(DisplayStrings.displayString(4384), "bigblue_x_icon");
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            NativeManager.getInstance().CloseProgressPopup();
                                        }
                                    }, 2000);
                                    updatePlaceholders();
                                }
                            }
                        },
                        DisplayStrings.displayString(4379),
                        DisplayStrings.displayString(4380), 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The search screen's back press reports passesChangedResult after edits, so this screen
        // rebuilds and marks itself changed. RESULT_OK comes from the search screen's close
        // button, which has already rerouted, so this screen finishes too and passes the result
        // on.
        if (resultCode == SettingsHOVSearchActivity.passesChangedResult) {
            changed = true;
            refreshPermits();
        } else if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Linear search by id. An id missing from the descriptors is shown by its raw id.
     */
    private String findPermitName(NativeManager.HOVPermitDescriptor[] allPasses, String active) {
        String passName = active;
        for (int i=0; i<allPasses.length; i++) {
            if (allPasses[i].id.equals(active)) {
                passName = allPasses[i].name;
                break;
            }
        }
        return passName;
    }

    private void updatePlaceholders() {
        // A gap of more than one index means at least one row sits between two anchors. With the
        // active title at 0 and the area title at 1 the difference is 1, so that section is empty.
        // A placeholder fills the gap, so repeated calls never add a second hint.
        boolean hasActivePermits = permitsContainer.indexOfChild(areaPermitsTitle) - permitsContainer.indexOfChild(activePermitsTitle) > 1;
        boolean hasInRangePermits = permitsContainer.indexOfChild(endMarker) - permitsContainer.indexOfChild(areaPermitsTitle) > 1;
        if (!hasActivePermits) {
            addPlaceholder(permitsContainer.indexOfChild(activePermitsTitle)+1, 4381);
        }
        if (!hasInRangePermits) {
            addPlaceholder(permitsContainer.indexOfChild(areaPermitsTitle)+1, 4382);
        }
    }

    /**
     * Hint row tagged "placeholder" so removePlaceholder can tell it apart from pass rows.
     */
    private void addPlaceholder(int where, int placeholderDS) {
        WazeSettingsView placeholder = new WazeSettingsView(this);
        placeholder.setType(0);
        placeholder.setIcon(null);
        placeholder.setText(placeholderDS);
        placeholder.setKeyTextColor(getResources().getColor(R.color.BlueGrey250));
        placeholder.setTag("placeholder");
        permitsContainer.addView(placeholder, where);
    }

    /**
     * Removes the child at pos only if it is a tagged hint. A pass row, or an out-of-range index
     * that returns null, is left alone.
     */
    private void removePlaceholder(int pos) {
        View child = permitsContainer.getChildAt(pos);
        if (child != null && child instanceof WazeSettingsView && "placeholder".equals(child.getTag())) {
            permitsContainer.removeViewAt(pos);
        }
    }

    @Override
    protected void onDestroy() {
        // However many edits were made, a single reroute is requested when the screen is torn
        // down.
        if (changed) {
            DriveToNativeManager.getInstance().reroute(false);
        }
        super.onDestroy();
    }
}
