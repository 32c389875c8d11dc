/*
 * Shows a one-row text sheet that acts as its own grid adapter. The constructor registers it with
 * the GridDialog, getCount and bindCell supply the single overflow-problem row from
 * overflowLabels, and onItemClick passes the tapped position to the listener before closing.
 */
package com.jallador.sharedui.dialogs;

import android.content.Context;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.animation.GridDialog;
import com.jallador.sharedui.animation.GridDialog.GridCell;
import com.jallador.sharedui.animation.GridDialog.ListAdapter2;
import com.jallador.sharedui.animation.GridDialog.ListStyle;

public class ConfirmedProblemSheet extends GridDialog implements ListAdapter2
{

    public interface ConfirmedProblemListener
    {
        void onItemSelected(int itemType);
    }

    private int[] overflowLabels = new int[]
    {
        ResourceIds.StringRes.CONFIRMED_CARPOOL_OVERFLOW_PROBLEM,
    };

    private ConfirmedProblemListener listener;

    public ConfirmedProblemSheet(Context context, ConfirmedProblemListener l)
    {
        super(context, null, ListStyle.COLUMN_TEXT, false);
        super.setAdapter(this);
        listener = l;

        setTitle(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_CONFIRMED_USER_ACTION_TITLE));
    }

    @Override
    public int getCount()
    {
        // Fixed at one row, matching the single entry in overflowLabels; bindCell indexes that
        // array directly, so a larger count would run past its end.
        return 1;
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
        // Out-of-range positions and a missing listener are ignored, but the sheet is dismissed in
        // every case.
        if (index >= 0 && index < overflowLabels.length && listener != null)
        {
            listener.onItemSelected(index);
        }
        dismiss();
    }
}
