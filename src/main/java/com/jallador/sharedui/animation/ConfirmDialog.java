package com.jallador.sharedui.animation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A confirm dialog: title, message, an optional image, a coloured positive button and a negative
 * one. Either button runs its listener with the button's view, and the dialog closes.
 */
public class ConfirmDialog extends AlertDialog {
    public ConfirmDialog(Context context, String title, String message, String positiveText,
            View.OnClickListener positiveListener, final int positiveColor, String negativeText,
            View.OnClickListener negativeListener, Drawable image, int imageRes, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context);
        setTitle(title);
        setMessage(message);
        if (image != null) {
            setIcon(image);
        } else if (imageRes != 0) {
            setIcon(imageRes);
        }
        setButton(BUTTON_POSITIVE, positiveText, click(BUTTON_POSITIVE, positiveListener));
        if (negativeText != null) {
            setButton(BUTTON_NEGATIVE, negativeText, click(BUTTON_NEGATIVE, negativeListener));
        }
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (positiveColor != 0) {
                    getButton(BUTTON_POSITIVE).setTextColor(positiveColor);
                }
            }
        });
    }

    private DialogInterface.OnClickListener click(final int which, final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                if (listener != null) {
                    listener.onClick(getButton(which));
                }
            }
        };
    }
}
