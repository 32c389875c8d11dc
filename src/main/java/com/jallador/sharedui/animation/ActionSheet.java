package com.jallador.sharedui.animation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A bottom sheet of items, each a text with an optional icon. A tap on an item tells the listener
 * which item was chosen; the listener decides whether the sheet closes.
 */
public class ActionSheet extends GridDialog implements GridDialog.ListAdapter2 {

    public static class ActionSheetItem {
        public final int id;
        public final String text;
        public final Drawable icon;

        public ActionSheetItem(int id, String text, Drawable icon) {
            this.id = id;
            this.text = text;
            this.icon = icon;
        }
    }

    public interface ActionSheetListener {
        void onItemSelected(ActionSheetItem item);
    }

    private final ActionSheetItem[] items;
    private final ActionSheetListener listener;

    public ActionSheet(Context context, ListStyle style, String title, ActionSheetItem[] items,
            ActionSheetListener listener) {
        super(context, title, style);
        this.items = items;
        this.listener = listener;
        setAdapter(this);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public void bindCell(int position, GridCell cell) {
        ActionSheetItem item = items[position];
        cell.setText(item.text);
        if (item.icon != null) {
            cell.icon.setImageDrawable(item.icon);
            cell.icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int position) {
        selectItem(items[position].id);
    }

    /** Hands the item with this id to the listener. */
    public void selectItem(int id) {
        for (ActionSheetItem item : items) {
            if (item.id == id) {
                listener.onItemSelected(item);
                return;
            }
        }
    }

    /** A column of texts with icons; with the flag, a tap outside the sheet cancels it. */
    public ActionSheet(Context context, String title, ActionSheetItem[] items,
            ActionSheetListener listener, boolean cancelOnTouchOutside) {
        super(context, title, ListStyle.COLUMN_TEXT_ICON, cancelOnTouchOutside);
        this.items = items;
        this.listener = listener;
        setAdapter(this);
    }

    private String subtitle;

    /** A line under the title, e.g. the name of what the items act on. */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        if (subtitle != null) {
            View titleLayout = findViewById(com.jallador.sharedui.ResourceIds.IdRes.bottomSheetTitleLayout);
            android.widget.TextView subtitleView = new android.widget.TextView(getContext());
            subtitleView.setText(subtitle);
            subtitleView.setPadding(com.jallador.sharedui.DisplayUtils.dp(16), 0, 0, 0);
            ((android.view.ViewGroup) titleLayout.getParent()).addView(subtitleView, 1);
        }
    }
}
