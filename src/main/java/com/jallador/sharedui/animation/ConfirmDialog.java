/*
 * Builds an AlertDialog in one constructor call from a title, a message, an icon, a positive
 * button and an optional negative button. Both buttons are wired through MessageDialog's click
 * helper, so each listener gets the dialog's own Button view. The positive button's text colour
 * can only be set once the dialog has been shown, so it is applied in a show listener.
 */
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
        // A drawable wins over a resource id, and an id of 0 leaves the dialog without an icon.
        if (image != null) {
            setIcon(image);
        } else if (imageRes != 0) {
            setIcon(imageRes);
        }
        setButton(BUTTON_POSITIVE, positiveText, MessageDialog.MessageDialogBuilder.click(this, BUTTON_POSITIVE, positiveListener));
        // A null negative text leaves the dialog with only the positive button.
        if (negativeText != null) {
            setButton(BUTTON_NEGATIVE, negativeText, MessageDialog.MessageDialogBuilder.click(this, BUTTON_NEGATIVE, negativeListener));
        }
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // A colour of 0 keeps the default button colour.
                if (positiveColor != 0) {
                    getButton(BUTTON_POSITIVE).setTextColor(positiveColor);
                }
            }
        });
    }
}
