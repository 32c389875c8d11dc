/*
 * A horizontal header bar for sent offers. It shows a title that depends on the offer count and a
 * cancel-all button. The constructors inflate the layout and look up the child views before the
 * title is first set. setNumSentOffers then updates the title, and button clicks go to the
 * optional OnCancelAllListener.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;

public class OffersSentTitle extends LinearLayout {
    /**
     * Starts at 0, so the first title shown is the single-offer text.
     */
    int numSentOffers;
    WazeTextViewBase titleText;
    OvalButton cancelButton;
    WazeTextViewBase cancelText;

    OnCancelAllListener cancelAllListener;
    public void setOnCancelAll(OnCancelAllListener listener) {
        cancelAllListener = listener;
    }

    public interface OnCancelAllListener {
        void onCancelAll();
    }

    public void setNumSentOffers(int numSentOffers) {
        this.numSentOffers = numSentOffers;
        updateTitle();
    }

    public OffersSentTitle(Context context) {
        super(context);
        initView(context);
    }

    public OffersSentTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OffersSentTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The child views must be found before updateTitle runs, because updateTitle writes to
     * titleText.
     */
    void initView(Context context) {
        inflate(context, ResourceIds.LayoutRes.offers_sent_title, this);
        setOrientation(HORIZONTAL);
        setBackgroundResource(ResourceIds.DrawableRes.offer_background);

        titleText = (WazeTextViewBase) findViewById(ResourceIds.IdRes.offersSentTitleText);
        cancelButton = (OvalButton) findViewById(ResourceIds.IdRes.offersSentCancelButton);
        cancelText = (WazeTextViewBase) findViewById(ResourceIds.IdRes.offersSentCancelText);

        // A click does nothing when no cancel-all listener has been set.
        cancelButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (cancelAllListener != null) {
                    cancelAllListener.onCancelAll();
                }
            }
        });
        updateTitle();

        cancelText.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CARPOOL_OFFERS_SENT_CANCEL_ALL_BUTTON));

    }

    /**
     * Counts above 1 use the plural text with the count formatted in. Any count of 1 or less,
     * including 0 and negative values, uses the single-offer text.
     */
    private void updateTitle(){
        if (numSentOffers > 1) {
            titleText.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CARPOOL_OFFERS_SENT_MANY_OFFERS_OPT_OUT_TITLE_PD ,numSentOffers ));
        }
        else {
            titleText.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CARPOOL_OFFERS_SENT_1_OFFER_OPT_OUT_TITLE) );
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
