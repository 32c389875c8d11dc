/*
 * Builds a full-width dialog whose content is made once, in onCreate, from the title, adapter,
 * style, gravity and columns set before the first show. A GridRowRenderer adapter gets a GridView
 * fed by a BaseAdapter that forwards to it. Any other adapter gets a GridLayout of GridCells, one
 * per counted item. Each cell is bound through bindCell, and a tap reaches onItemClick unless the
 * cell is disabled. The adapter's chains of default methods let callers override whichever name
 * they use.
 */
package com.jallador.sharedui.animation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.views.WazeTextViewBase;

/**
 * A sheet of choices: an optional title, then one cell a row (or a grid of large icons) that an
 * adapter counts, binds and hears the taps of. A disabled cell is dimmed and ignores taps.
 */
public class GridDialog extends Dialog {

    /**
     * GRID_LARGE is the only value checked here: it gives four columns of vertical cells with 64dp
     * icons, while the other styles give one full-width column of rows with 32dp icons.
     */
    public enum ListStyle { COLUMN_TEXT, COLUMN_TEXT_ICON, GRID_LARGE }

    /**
     * Counts, binds and hears the cells. Each step has several names among the callers; an
     * adapter overrides one of each, and the others lead to it.
     */
    public interface ListAdapter2 {
        /**
         * An adapter that overrides none of the count methods gets 0 and shows no cells; one that
         * overrides only onBindCell is still reached, through bindCell, then bindItem, then
         * onBindCell.
         */
        default int getCount() { return getItemCount(); }
        default int getItemCount() { return 0; }
        default void bindCell(int position, GridCell cell) { bindItem(position, cell); }
        default void bindItem(int position, GridCell cell) { onBindCell(position, cell); }
        default void onBindCell(int position, GridCell cell) { }
        default void onItemClick(int position) { onItemClicked(position); }
        default void onItemClicked(int position) { onCellClick(position); }
        default void onCellClick(int position) { onItemSelected(position); }
        default void onItemSelected(int position) { }
    }

    /**
     * Adds nothing to ListAdapter2; setAdapter takes either type.
     */
    public interface ListAdapter extends ListAdapter2 {
    }

    /** Rows that the caller makes from its own row layout, in a grid of the dialog's columns. */
    public interface GridRowRenderer extends ListAdapter2 {
        /**
         * Backs the GridView adapter's isEnabled, so the GridView does not report taps on a row
         * that returns false.
         */
        boolean isRowEnabled(int position);

        /**
         * Gets the GridView as parent and the recycled convertView, which the renderer may reuse
         * instead of inflating a new row.
         */
        View getRowView(android.widget.GridView grid, int position, View convertView);
    }

    /** One cell: a text, an optional icon, and a disabled flag. */
    public class GridCell extends LinearLayout {
        final ImageView icon;
        final TextView text;
        /**
         * Read by the cell's click listener at tap time, so setEnabled works even after the
         * listener is attached.
         */
        boolean disabled;

        GridCell(Context context) {
            super(context);
            boolean grid = style == ListStyle.GRID_LARGE;
            setOrientation(grid ? VERTICAL : HORIZONTAL);
            setGravity(grid ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
            setPadding(DisplayUtils.dp(16), DisplayUtils.dp(12), DisplayUtils.dp(16), DisplayUtils.dp(12));
            icon = new ImageView(context);
            // The icon stays hidden until a setter gives it an image.
            icon.setVisibility(GONE);
            int size = DisplayUtils.dp(grid ? 64 : 32);
            addView(icon, new LinearLayout.LayoutParams(size, size));
            text = new TextView(context);
            text.setTextColor(Color.DKGRAY);
            text.setTextSize(16);
            // Only list rows pad the text on the left, to keep it clear of the icon beside it;
            // grid cells stack the text under the icon.
            text.setPadding(grid ? 0 : DisplayUtils.dp(12), 0, 0, 0);
            addView(text);
        }

        public GridCell setText(String value) {
            text.setText(value);
            // A null text hides the line, so a cell can show only its icon.
            text.setVisibility(value == null ? GONE : VISIBLE);
            return this;
        }

        public GridCell setText(int stringId) {
            return setText(Localizer.getInstance().getString(stringId));
        }

        public GridCell setText(String value, int iconId) {
            setText(value);
            // An id of 0 leaves the icon as it was, which is hidden unless an earlier call showed
            // it.
            if (iconId != 0) {
                icon.setImageResource(iconId);
                icon.setVisibility(VISIBLE);
            }
            return this;
        }

        public GridCell setContent(String value, int iconId) {
            return setText(value, iconId);
        }

        public GridCell setItem(String value, android.graphics.drawable.Drawable drawable) {
            setText(value);
            icon.setImageDrawable(drawable);
            // The icon is shown even when the drawable is null.
            icon.setVisibility(VISIBLE);
            return this;
        }

        public GridCell setTextColor(int color) {
            text.setTextColor(color);
            return this;
        }

        /** The callers pass a disabled flag here: true dims the cell and ignores its taps. */
        @Override
        public void setEnabled(boolean disabled) {
            this.disabled = disabled;
            // A disabled cell is drawn at 40% opacity.
            setAlpha(disabled ? 0.4f : 1f);
        }

        public void apply() {
            // The setters already apply their changes, so this only asks for a redraw.
            invalidate();
        }
    }

    private final ListStyle style;
    private String title;
    private ListAdapter2 adapter;
    /**
     * Read only in onCreate, so setGravity must be called before the first show.
     */
    private int gravity = Gravity.BOTTOM;

    public GridDialog(Context context, String title, ListStyle style) {
        this(context, title, style, true);
    }

    /** Back always cancels the sheet; with cancelOnTouchOutside a tap outside it does too. */
    public GridDialog(Context context, String title, ListStyle style, boolean cancelOnTouchOutside) {
        super(context);
        this.title = title;
        this.style = style;
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    /**
     * Only the GridRowRenderer path reads this; the cell path picks its column count from the
     * style.
     */
    private int columns = 1;

    /** A sheet of the caller's rows (a GridRowRenderer) in the given columns; no subtitle is shown. */
    public GridDialog(Context context, String title, String subtitle, int columns, boolean cancelOnTouchOutside,
                      int rowLayoutId) {
        this(context, title, ListStyle.COLUMN_TEXT, cancelOnTouchOutside);
        this.columns = columns;
    }

    public void setAdapter(ListAdapter2 adapter) {
        this.adapter = adapter;
    }

    public void setItemListener(ListAdapter2 adapter) {
        setAdapter(adapter);
    }

    public void setTitle(String title) {
        // The title view is filled once, when the content is built, so a change after the first
        // show is not displayed.
        this.title = title;
    }

    public void setHeaderText(String title) {
        setTitle(title);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setupViews, because setupViews calls setContentView and a window
        // feature cannot be requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupViews();
        Window window = getWindow();
        window.setGravity(gravity);
        // Without this the dialog window keeps its default width instead of filling the screen's
        // width.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Builds the title and the cells; subclasses add to the title layout after this. */
    protected void setupViews() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setId(ResourceIds.IdRes.bottomSheetTitleLayout);
        WazeTextViewBase titleView = new WazeTextViewBase(context);
        titleView.setId(ResourceIds.IdRes.bottomSheetTitle);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        titleView.setPadding(DisplayUtils.dp(16), DisplayUtils.dp(16), DisplayUtils.dp(16), DisplayUtils.dp(8));
        titleView.setText(title);
        titleLayout.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // A null title hides the whole title row, including anything a subclass adds to it.
        titleLayout.setVisibility(title == null ? View.GONE : View.VISIBLE);
        root.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (adapter instanceof GridRowRenderer) {
            final GridRowRenderer renderer = (GridRowRenderer) adapter;
            final android.widget.GridView grid = new android.widget.GridView(context);
            grid.setNumColumns(columns);
            grid.setAdapter(new android.widget.BaseAdapter() {
                @Override
                public int getCount() {
                    return renderer.getCount();
                }

                @Override
                public Object getItem(int position) {
                    // Items and ids are just their positions; the renderer works from positions
                    // alone.
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public boolean isEnabled(int position) {
                    return renderer.isRowEnabled(position);
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return renderer.getRowView(grid, position, convertView);
                }
            });
            grid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    // Runs the adapter's click chain, so a renderer can override any of its names.
                    renderer.onItemClick(position);
                }
            });
            root.addView(grid);
            setContentView(root);
            // The renderer path ends here and the cell layout below is skipped.
            return;
        }
        GridLayout cells = new GridLayout(context);
        cells.setColumnCount(style == ListStyle.GRID_LARGE ? 4 : 1);
        // A null adapter gives an empty sheet with only the title.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            final GridCell cell = new GridCell(context);
            adapter.bindCell(position, cell);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!cell.disabled) {
                        // The same chain as the renderer path: onItemClick, onItemClicked,
                        // onCellClick, then onItemSelected.
                        adapter.onItemClick(position);
                    }
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            if (style != ListStyle.GRID_LARGE) {
                // a list row takes the dialog's width
                params.width = 0;
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            }
            cells.addView(cell, params);
        }
        root.addView(cells);

        setContentView(root);
    }
}
