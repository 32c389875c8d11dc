/*
 * Shows a bottom action sheet for one confirmed rider, with the rider's name and photo as its
 * header. The constructor fills three parallel lists (label, icon, disabled flag) according to
 * pickup state, and getCount and bindCell read them by position. onItemClick reports the tapped
 * position to the listener. setupViews adds a round avatar beside the title and makes the whole
 * header report action 4.
 */
package com.jallador.sharedui.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.animation.GridDialog;
import com.jallador.sharedui.animation.GridDialog.GridCell;
import com.jallador.sharedui.animation.GridDialog.ListAdapter2;
import com.jallador.sharedui.animation.GridDialog.ListStyle;
import com.jallador.sharedui.views.CircleBitmapDrawable;
import com.jallador.sharedui.views.WazeTextViewBase;

import java.util.ArrayList;

public class ConfirmedUserActionSheet extends GridDialog implements ListAdapter2
{

    public interface UserActionListener
    {
        void onActionSelected(int itemType);
    }

    /**
     * The three lists hold one entry per row at the same index, so rows must always be appended to
     * all three together; bindCell reads all three at one position.
     */
    private ArrayList<Integer> labelIds = new ArrayList<Integer>(5);
    private ArrayList<Integer> iconIds = new ArrayList<Integer>(5);
    private ArrayList<Boolean> disabledStates = new ArrayList<Boolean>(5);
    private UserActionListener listener;
    private String photoUrl;

    public ConfirmedUserActionSheet(Context context, String fullName, String _photoUrl, boolean isPickedUp, boolean treatAsArrived, UserActionListener l)
    {
        super(context, null, ListStyle.COLUMN_TEXT_ICON, false);
        super.setAdapter(this);
        listener = l;
        labelIds.add(ResourceIds.StringRes.CUI_CONFIRMED_USER_ACTION_MSG);
        iconIds.add(ResourceIds.DrawableRes.comm_bubble_msg);
        disabledStates.add(false);

        labelIds.add(ResourceIds.StringRes.CUI_CONFIRMED_USER_ACTION_CALL);
        iconIds.add(ResourceIds.DrawableRes.comm_bubble_call);
        disabledStates.add(false);

        // Rows after message (0) and call (1) depend on state. Not yet picked up gives pickup at 2
        // and no-show at 3. Picked up but not arrived gives drop-off at 2. Picked up and arrived
        // leaves only the two contact rows.
        if (isPickedUp)
        {
            if (!treatAsArrived) {
                labelIds.add(ResourceIds.StringRes.CUI_CONFIRMED_USER_ACTION_CONFIRM_DROP_OFF);
                iconIds.add(ResourceIds.DrawableRes.drop_off_list_icon);
                disabledStates.add(false);
            }
        }
        else
        {
            labelIds.add(ResourceIds.StringRes.CUI_CONFIRMED_USER_ACTION_CONFIRM_PICKUP);
            iconIds.add(ResourceIds.DrawableRes.pickup_list_icon);
            disabledStates.add(false);

            labelIds.add(ResourceIds.StringRes.CUI_CONFIRMED_USER_ACTION_NO_SHOW);
            iconIds.add(ResourceIds.DrawableRes.noshow_list_icon);
            disabledStates.add(false);
        }


        setTitle(fullName);
        photoUrl = _photoUrl;
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public int getCount()
    {
        return labelIds.size();
    }

    @Override
    public void bindCell(int index, GridCell cell)
    {
        int labelId = labelIds.get(index);
        int drawableId = iconIds.get(index);
        cell.setText(Localizer.getInstance().getString(labelId), drawableId);
        cell.setEnabled(disabledStates.get(index));
    }

    @Override
    public void onItemClick(int index)
    {
        // The listener receives the row position, not a resource id, so position 2 means pickup or
        // drop-off depending on the flags passed to the constructor.
        if (index >= 0 && index < 5 && !disabledStates.get(index) && listener != null)
        {
            listener.onActionSelected(index);
        }
        dismiss();
    }

    @Override
    protected void setupViews()
    {
        super.setupViews();

        LinearLayout titleLayout = (LinearLayout)findViewById(ResourceIds.IdRes.bottomSheetTitleLayout);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        final ImageView avatar = new ImageView(getContext());
        // The avatar is a 48dp square with 16dp margins on every side, inserted at child position
        // 0 so it sits left of the title. The same pixel size is requested from loadImage.
        int avatarSize = DisplayUtils.dp(48);
        LinearLayout.LayoutParams avatarLayout = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        avatarLayout.rightMargin = DisplayUtils.dp(16);
        avatarLayout.leftMargin = DisplayUtils.dp(16);
        avatarLayout.topMargin = DisplayUtils.dp(16);
        avatarLayout.bottomMargin = DisplayUtils.dp(16);
        titleLayout.addView(avatar, 0, avatarLayout);
        titleLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);

        Localizer.getInstance().loadImage(photoUrl, avatarSize, avatarSize, new Localizer.ImageCallback()
        {
            @Override
            public void onImageLoaded(Bitmap bitmap)
            {
                // A null bitmap leaves the avatar view empty.
                if (bitmap != null)
                {
                    avatar.setImageDrawable(new CircleBitmapDrawable(bitmap, 0));
                }
            }
        });
        WazeTextViewBase title = (WazeTextViewBase)findViewById(ResourceIds.IdRes.bottomSheetTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        title.setFont(3);
        title.setGravity(Gravity.LEFT);

        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams)title.getLayoutParams();
        titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        // Tapping anywhere in the header reports action 4, a value past every row position the
        // constructor can build (0 to 3), then closes the sheet.
        titleLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onActionSelected(4);
                }
                dismiss();
            }
        });
    }
}
