package com.jallador.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jallador.R;
import com.jallador.sharedui.views.WazeSettingsView;

/**
 * A list of SettingsValue rows: the display text with display2 under it, the value's icon, and a
 * check mark on the selected value. Header rows take no taps.
 */
public class SettingsValueAdapter extends BaseAdapter {
    private final Context context;
    private SettingsValue[] values = new SettingsValue[0];
    private boolean iconsVisible = true;
    private boolean selectionEnabled = true;

    public SettingsValueAdapter(Context context) {
        this.context = context;
    }

    public void setValues(SettingsValue[] values) {
        this.values = values;
        notifyDataSetChanged();
    }

    public void setIconsVisible(boolean visible) {
        iconsVisible = visible;
    }

    /** With selection off no row shows a check mark. */
    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
    }

    /** The moods page's names for the two settings above. */
    public void setShowIcons(boolean visible) {
        setIconsVisible(visible);
    }

    public void setSingleSelection(boolean single) {
        setSelectionEnabled(single);
    }

    /** Makes the value at position the only selected one. */
    public void updateSelection(View row, int position) {
        for (int i = 0; i < values.length; i++) {
            values[i].isSelected = i == position;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return !values[position].isHeader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WazeSettingsView row = convertView instanceof WazeSettingsView ? (WazeSettingsView) convertView
                : new WazeSettingsView(context);
        SettingsValue value = values[position];
        row.reset();
        row.setKeyText(value.display);
        row.setValueText(value.display2);
        row.setIcon(iconsVisible ? value.icon : null);
        if (selectionEnabled && value.isSelected) {
            ImageView check = new ImageView(context);
            check.setImageResource(R.drawable.settings_check);
            row.setRightDecor(check);
        }
        return row;
    }
}
