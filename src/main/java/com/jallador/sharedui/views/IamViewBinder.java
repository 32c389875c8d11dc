package com.jallador.sharedui.views;

import android.view.View;
import android.widget.TextView;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds.IdRes;
import com.jallador.sharedui.ResourceIds.StringRes;

public class IamViewBinder {
    /**
     * The view must contain the iamText, iamTime, iamBadge and iamBadgeText ids.
     */
    public static void bindIam(View view, IamInfo iamInfo) {

        final TextView message = (TextView) view.findViewById(IdRes.iamText);
        final TextView time = (TextView) view.findViewById(IdRes.iamTime);
        final View badge = view.findViewById(IdRes.iamBadge);
        if (iamInfo.mine) {
            message.setText(iamInfo.text);
        } else {
            message.setText(Localizer.getInstance().formatString(StringRes.CHAT_MY_MSG_PS, new Object[] { iamInfo.text }));
        }

        time.setText(iamInfo.time);

        // A zero or negative count hides the badge.
        if (iamInfo.badgeCount > 0) {
            badge.setVisibility(View.VISIBLE);
            TextView badgeText = (TextView) view.findViewById(IdRes.iamBadgeText);
            badgeText.setText(String.valueOf(iamInfo.badgeCount));
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    public static class IamInfo {
        public String text;
        public String time;
        public boolean mine;
        public int badgeCount;
    }
}
