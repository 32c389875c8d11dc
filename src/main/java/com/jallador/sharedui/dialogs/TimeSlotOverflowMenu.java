package com.jallador.sharedui.dialogs;

import android.content.Context;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.animation.GridDialog;

import java.util.ArrayList;

/**
 * Grid menu of three options. itemIds and itemDisabled are parallel lists, and entries at the same
 * index describe the same option.
 */
public class TimeSlotOverflowMenu extends GridDialog implements GridDialog.ListAdapter2
{
    private ArrayList<Integer> itemIds = new ArrayList<>(4);
    private ArrayList<Boolean> itemDisabled = new ArrayList<>(4);
    private TimeSlotOverflowListener listener;

    /**
     * Interface to listen for menu item clicks.
     */
    public interface TimeSlotOverflowListener
    {
        /**
         * Called when mute clicked.
         */
        void onMute();

        /**
         * Called when unmute clicked.
         */
        void onUnmute();

        /**
         * Called when edit time slots is clicked.
         */
        void onEdit();

        /**
         * Called when filter people clicked.
         */
        void onFilter();
    }

    /**
     * Constructs TimeSlotOverflowMenu.
     * @param context       Context.
     * @param show          True to show mute. False to show unmute.
     * @param editDisabled  True to ignore clicks on the edit time slots option.
     * @param listener      Listener to inform of events.
     */
    public TimeSlotOverflowMenu(Context context, boolean show, int index, boolean editDisabled, TimeSlotOverflowListener listener)
    {
        super(context, null, ListStyle.COLUMN_TEXT, false);
        super.setItemListener(this);
        this.listener = listener;

        // The first option is mute when show is true and unmute otherwise. Its label id also
        // selects the callback in onItemClick.
        itemIds.add(show ? ResourceIds.StringRes.TIME_SLOT_OVERFLOW_MUTE : ResourceIds.StringRes.TIME_SLOT_OVERFLOW_UNMUTE);
        itemDisabled.add(false);
        itemIds.add(ResourceIds.StringRes.TIME_SLOT_OVERFLOW_EDIT);
        // Only the edit option can be disabled. A disabled option is still listed, but its clicks
        // are ignored.
        itemDisabled.add(editDisabled);
        itemIds.add(ResourceIds.StringRes.TIME_SLOT_OVERFLOW_FILTER);
        itemDisabled.add(false);

        setTitle(Localizer.getInstance().getString(ResourceIds.StringRes.TIME_SLOT_OVERFLOW_TITLE));
    }

    @Override
    public int getItemCount()
    {
        return itemIds.size();
    }

    @Override
    public void bindItem(int index, GridCell cell)
    {
        cell.setText(Localizer.getInstance().getString(itemIds.get(index)));
        cell.setEnabled(false);
    }

    @Override
    public void onItemClick(int index)
    {
        // The callback is chosen by the option's string id, not its position. A disabled option or
        // a missing listener dispatches nothing, but the menu still closes below.
        if (!itemDisabled.get(index) && listener != null)
        {
            // Call the appropriate listener.
            Integer id = itemIds.get(index);
            if (id == ResourceIds.StringRes.TIME_SLOT_OVERFLOW_MUTE)
                listener.onMute();
            else if (id == ResourceIds.StringRes.TIME_SLOT_OVERFLOW_UNMUTE)
                listener.onUnmute();
            else if (id == ResourceIds.StringRes.TIME_SLOT_OVERFLOW_EDIT)
                listener.onEdit();
            else if (id == ResourceIds.StringRes.TIME_SLOT_OVERFLOW_FILTER)
                listener.onFilter();
        }

        // Dismiss after every click.
        dismiss();
    }
}
