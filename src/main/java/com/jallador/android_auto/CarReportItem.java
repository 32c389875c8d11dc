/*
 * A FrameLayout row that shows one report option, with an icon button and a title. The layout is
 * inflated once in the constructor, bind fills in the text, icon, colour and click handler, and
 * hideReport and showReport drive the button's 300 ms animations.
 */
package com.jallador.android_auto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.view.button.ReportMenuButton;

public class CarReportItem extends FrameLayout {

    private ReportMenuButton reportButton;
    private TextView titleView;


    public CarReportItem(Context context) {
        this(context, null);
    }

    public CarReportItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarReportItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with a null root ignores the layout root's own layout params; addView then
        // applies FrameLayout's defaults.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.car_report_item, null);
        reportButton = (ReportMenuButton) view.findViewById(R.id.reportButton);
        titleView = (TextView) view.findViewById(R.id.lblReportTitle);

        addView(view);
    }

    public void bind(String title, int color, int icon, OnClickListener clickListener) {
        // The listener is set on the whole row, so a tap anywhere on the item fires it, not only a
        // tap on the button.
        setOnClickListener(clickListener);
        titleView.setText(title);
        reportButton.setImageResource(icon);
        reportButton.setBackgroundColor(color);
    }

    public void hideReport(int iconId) {
        // Made invisible first, then animateIn is started with the given icon id over 300 ms and
        // no end callback.
        reportButton.setVisibility(INVISIBLE);
        reportButton.animateIn(iconId, 300, null);
    }

    public void showReport(int title) {
        reportButton.animateOut(title, 300, null);
    }
}
