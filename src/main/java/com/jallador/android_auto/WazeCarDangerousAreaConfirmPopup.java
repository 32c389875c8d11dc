/*
 * A full-size confirmation overlay for driving into a dangerous area. show stores the action to
 * run and the result to report, then makes the overlay visible. Confirming runs the action, hides
 * the overlay quietly and reports the stored result through ConfirmListener.onResult. Cancelling,
 * whether with the cancel button or a tap outside the inner container, hides it and calls
 * onDismiss.
 */
package com.jallador.android_auto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.strings.DisplayStrings;
import com.jallador.view.text.WazeTextView;

public class WazeCarDangerousAreaConfirmPopup extends FrameLayout {
    private WazeTextView confirmText;
    private ConfirmListener listener;

    private Runnable onConfirm;
    /**
     * Set by show and passed unchanged to onResult, so it reports the caller's flag, not a choice
     * the user made.
     */
    private boolean confirmResult;

    public WazeCarDangerousAreaConfirmPopup(Context context) {
        this(context, null);
    }

    public WazeCarDangerousAreaConfirmPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WazeCarDangerousAreaConfirmPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public interface ConfirmListener{
        void onResult(boolean confirmed);
        void onDismiss();

    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.car_dangerous_area_confirm_popup, null);
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        };
        view.findViewById(R.id.btnCancelDrive).setOnClickListener(onClickListener);
        confirmText = (WazeTextView)view.findViewById(R.id.lblConfirmDrive);
        // The inner container gets its own empty, silent click handler so that taps inside it stop
        // there and do not reach the outer frame's cancel handler.
        View popup = view.findViewById(R.id.mainContainer);
        popup.setSoundEffectsEnabled(false);
        popup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consumes clicks inside the popup so they don't dismiss it
            }
        });
        view.findViewById(R.id.btnConfirmDrive).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onConfirm != null) {
                    onConfirm.run();
                }
                // dismiss(false) hides the overlay without calling onDismiss, so a confirm
                // produces only onResult.
                dismiss(false);
                if (listener != null)
                    listener.onResult(confirmResult);
            }
        });
        // The outer frame shares the cancel handler, so a tap on the dimmed area outside the
        // container cancels.
        setOnClickListener(onClickListener);
        addView(view);
    }

    public void setListener(ConfirmListener listener){
        this.listener = listener;
    }

    /**
     * Looks the labels up through this view, so it works only after initViews has added the
     * inflated layout.
     */
    public void applyStrings(){
        ((TextView)findViewById(R.id.lblDangerTitle)).setText(DisplayStrings.displayString(4240));
        ((TextView)findViewById(R.id.lblDangerText)).setText(DisplayStrings.displayString(4241));
        ((TextView)findViewById(R.id.lblConfirmDrive)).setText(DisplayStrings.displayString(4242));
        ((TextView)findViewById(R.id.lblCancelDrive)).setText(DisplayStrings.displayString(4243));
    }

    /**
     * A null runnable is allowed, and confirming then only hides the overlay and reports the
     * result.
     */
    public void show(Runnable runnable, boolean isConfirmable, String whereText){
        confirmResult = isConfirmable;
        onConfirm = runnable;
        confirmText.setText(whereText);
        setVisibility(View.VISIBLE);
    }

    public void cancel(){
        dismiss(true);
    }

    /**
     * Hiding always happens, and the listener is told only on the cancel path.
     */
    private void dismiss(boolean notifyDismiss){
        setVisibility(View.GONE);
        if (listener != null && notifyDismiss){
            listener.onDismiss();
        }
    }

    public void applyColors(){
        findViewById(R.id.mainContainer).setBackgroundResource(0);
        findViewById(R.id.mainContainer).setBackgroundResource(R.drawable.car_preview_bg);

        ((TextView)findViewById(R.id.lblDangerTitle)).setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        ((TextView)findViewById(R.id.lblDangerText)).setTextColor(getResources().getColor(R.color.CarSecondaryTextColor));
        ((TextView)findViewById(R.id.lblConfirmDrive)).setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));
        ((TextView)findViewById(R.id.lblCancelDrive)).setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));

        findViewById(R.id.btnConfirmDrive).setBackgroundResource(0);
        findViewById(R.id.btnConfirmDrive).setBackgroundResource(R.drawable.car_white_button);

        findViewById(R.id.btnCancelDrive).setBackgroundResource(0);
        findViewById(R.id.btnCancelDrive).setBackgroundResource(R.drawable.car_blue_button);
    }

}
