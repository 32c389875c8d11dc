/*
 * Shows a text-only sheet with a problem row and an optional no-show row, acting as its own
 * GridDialog adapter. allowNoShow decides how many leading entries of overflowLabels are shown,
 * and onItemClick passes the tapped position to the listener before dismissing.
 */
package com.jallador.sharedui.dialogs;

import android.content.Context;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.animation.GridDialog;
import com.jallador.sharedui.animation.GridDialog.GridCell;
import com.jallador.sharedui.animation.GridDialog.ListAdapter2;
import com.jallador.sharedui.animation.GridDialog.ListStyle;

public class OverflowOutcomeSheet extends GridDialog implements ListAdapter2
{

    public interface OverflowOutcomeListener
    {
        void onOutcomeSelected(int itemType);
    }

    private int[] overflowLabels = new int[]
    {
        ResourceIds.StringRes.CONFIRMED_CARPOOL_OVERFLOW_PROBLEM,
        ResourceIds.StringRes.CONFIRMED_CARPOOL_OVERFLOW_NO_SHOW,
    };

    private OverflowOutcomeListener listener;
    private boolean allowNoShow;

    public OverflowOutcomeSheet(Context context, boolean _allowNoShow, OverflowOutcomeListener l)
    {
        super(context, null, ListStyle.COLUMN_TEXT, false);
        super.setAdapter(this);
        listener = l;
        allowNoShow = _allowNoShow;

        setTitle(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_CONFIRMED_USER_ACTION_TITLE));
    }

    @Override
    public int getCount()
    {
        // allowNoShow true gives 2 rows (problem, no-show). False gives 1 row, which hides the
        // no-show entry because it is last in overflowLabels.
        return 2 - (allowNoShow ? 0 : 1);
    }

    @Override
    public void bindCell(int index, GridCell cell)
    {
        int labelId = overflowLabels[index];
        cell.setText(Localizer.getInstance().getString(labelId));
        cell.setEnabled(false);
    }

    @Override
    public void onItemClick(int index)
    {
        // Position 0 is problem and 1 is no-show; the sheet closes even when nothing is reported.
        if (index >= 0 && index < 2 && listener != null)
        {
            listener.onOutcomeSelected(index);
        }
        dismiss();
    }
}
