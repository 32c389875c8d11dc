/*
 * A tappable friends button for the map. It inflates its layout into itself, and a click sends an
 * analytics event and opens FriendsActivity. Each time the button is made visible, its label shows
 * the number of friends online, or nothing when there are none.
 */
package com.jallador.view.map;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jallador.AppService;
import com.jallador.FriendsActivity;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.view.text.WazeTextView;

public class FriendsControls extends FrameLayout {
    private LayoutInflater inflater;
    WazeTextView label;

    public FriendsControls(Context context) {
        super(context);
        init(context);
    }

    public FriendsControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FriendsControls(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    private void init(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this as the root attaches the layout to this frame. The returned view is the
        // frame itself, so the label lookup searches the inflated children.
        View rootView = inflater.inflate(R.layout.friends_controls, this);
        label = (WazeTextView) rootView.findViewById(R.id.friendsControl);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvent.create("FRIENDS_ON_MAP_CLICKED").send();
                Intent intent = new Intent(AppService.getAppContext(), FriendsActivity.class);
                // The intent is built with the application context but started from whichever
                // activity is currently active, not from this view's context.
                AppService.getActiveActivity().startActivity(intent);
            }
        });

        // The label stays blank until the first call that makes the view visible.
        label.setText("");
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // The count is refreshed only on becoming visible, and hiding leaves the last text in
        // place. A count of 3 shows "3", while 0 or less shows blank.
        if (visibility == View.VISIBLE) {
            int count = MyWazeNativeManager.getInstance().getNumberOfFriendsOnline();
            if (count > 0) {
                label.setText(String.valueOf(count));
            } else {
                label.setText("");
            }

        }

    }
}
