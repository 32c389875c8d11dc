/*
 * Lets the user choose which device calendars the engine reads events from. onCreate loads the
 * saved "calendars" user setting, a comma-separated list of calendar ids, and lists every calendar
 * from the calendar provider with its selected mark. Each tap flips one calendar, writes the full
 * id list back, marks calendar events dirty and asks NativeManager to update them.
 */
package com.jallador.settings;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.engine.NativeEngine;
import com.jallador.ui.BaseActivity;
import com.jallador.view.title.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's calendars whose events the engine reads for planned drives: a tap takes a calendar
 * in or out, and the engine reads the events again.
 */
public class SettingsCalendarSelectionActivity extends BaseActivity {
    private final SettingsValueAdapter adapter = new SettingsValueAdapter(this);
    /**
     * This list keeps the provider's order; the click handler indexes it by list position.
     */
    private final List<SettingsValue> calendars = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_values);
        ((TitleBar) findViewById(R.id.theTitleBar)).init(this, 1727);
        // Saved ids are compared as exact strings against each calendar's _ID.
        List<String> chosen = Arrays.asList(NativeEngine.get().getUser("calendars").split(","));
        Cursor cursor = getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, new String[] {
                CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME }, null, null, null);
        // A null cursor leaves the list empty instead of failing.
        while (cursor != null && cursor.moveToNext()) {
            String id = cursor.getString(0);
            calendars.add(new SettingsValue(id, cursor.getString(1), chosen.contains(id)));
        }
        if (cursor != null) {
            cursor.close();
        }
        adapter.setValues(calendars.toArray(new SettingsValue[0]));
        ListView list = (ListView) findViewById(R.id.settingsValueList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches this list because the adapter got the calendars in the same
                // order.
                calendars.get(position).isSelected = !calendars.get(position).isSelected;
                StringBuilder ids = new StringBuilder();
                for (SettingsValue calendar : calendars) {
                    if (calendar.isSelected) {
                        // The comma goes only before entries after the first. With calendars 3, 7
                        // and 9, and 3 and 9 selected, the result is "3,9".
                        ids.append(ids.length() > 0 ? "," : "").append(calendar.value);
                    }
                }
                NativeEngine.get().setUser("calendars", ids.toString());
                // The dirty flag is set before the update is requested, so that update reads the
                // events again with the new selection.
                NativeManager.getInstance().setCalendarEventsDirty(true);
                NativeManager.getInstance().updateCalendarEvents();
                adapter.notifyDataSetChanged();
            }
        });
    }
}
