/*
 * Presents a grid of up to four actions on a user (message, call, view profile and remove) and
 * reports the chosen action's id to a UserActionListener. The constructor registers the dialog as
 * its own adapter and fills four parallel lists, adding one entry for each allowed action in a
 * fixed order. getCount, bindCell and onItemClick all index those lists by grid position.
 */
package com.jallador.sharedui.dialogs;

import android.content.Context;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.animation.GridDialog;

import java.util.ArrayList;

public class UserActionDialog
        extends GridDialog
        implements GridDialog.ListAdapter2 {
    /**
     * The four lists grow together and so stay the same length, with index equal to grid position.
     * A capacity of 4 matches the most entries the constructor can add.
     */
    private ArrayList<Integer> titles = new ArrayList<>(4);
    private ArrayList<Integer> iconIds = new ArrayList<>(4);
    private ArrayList<Integer> actionIds = new ArrayList<>(4);
    private ArrayList<Boolean> actionDisabled = new ArrayList<>(4);
    private UserActionListener listener;

    public UserActionDialog(Context context, boolean allowRemove, boolean allowProfile, boolean allowCall, boolean allowMsg, UserActionListener listener) {
        super(context, null, GridDialog.ListStyle.COLUMN_TEXT_ICON, false);
        super.setAdapter(this);
        this.listener = listener;
        if (allowMsg) {
            this.titles.add(ResourceIds.StringRes.CUI_CONFIRMED_USER_ACTION_MSG);
            this.iconIds.add(ResourceIds.DrawableRes.comm_bubble_msg);
            // Each action has a fixed id (message 0, call 1, profile 2, remove 3) that stays with
            // it whatever position it lands in. For example, with only call and remove allowed,
            // position 0 reports 1 and position 1 reports 3.
            this.actionIds.add(0);
            this.actionDisabled.add(false);
        }
        if (allowCall) {
            this.titles.add(ResourceIds.StringRes.CUI_CONFIRMED_USER_ACTION_CALL);
            this.iconIds.add(ResourceIds.DrawableRes.comm_bubble_call);
            this.actionIds.add(1);
            this.actionDisabled.add(false);
        }
        if (allowProfile) {
            this.titles.add(ResourceIds.StringRes.CUI_CONFIRMED_USER_ACTION_PROFILE);
            this.iconIds.add(ResourceIds.DrawableRes.comm_bubble_profile);
            this.actionIds.add(2);
            this.actionDisabled.add(false);
        }
        if (allowRemove) {
            this.titles.add(ResourceIds.StringRes.CUI_CONFIRMED_USER_ACTION_REMOVE);
            this.iconIds.add(ResourceIds.DrawableRes.comm_bubble_remove);
            this.actionIds.add(3);
            this.actionDisabled.add(false);
        }
        setTitle(Localizer.getInstance().get(ResourceIds.StringRes.CUI_CONFIRMED_USER_ACTION_TITLE));

    }

    @Override
    public int getCount() {
        // Ranges from 0 to 4, one per allowed action.
        return this.titles.size();
    }


    @Override
    public void bindCell(int position, GridDialog.GridCell cell) {
        cell.setText(Localizer.getInstance().get(this.titles.get(position)), this.iconIds.get(position));
        cell.setEnabled(this.actionDisabled.get(position));
    }

    @Override
    public void onItemClick(int position) {
        // The listener gets the stored action id, not the position. A position outside 0 to 3, a
        // disabled entry or a null listener skips the callback, but the dialog is dismissed in
        // every case.
        if ((position >= 0) && (position < 4) && (!this.actionDisabled.get(position)) && (this.listener != null)) {
            this.listener.onActionSelected(this.actionIds.get(position));
        }
        dismiss();
    }

    /**
     * actionId is one of the fixed ids 0 to 3 assigned in the constructor.
     */
    public static abstract interface UserActionListener {
        public abstract void onActionSelected(int actionId);
    }
}
