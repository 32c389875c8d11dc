/*
 * Holds a dialog's text, buttons, colour, cancel flag and analytics event in a builder until
 * show() builds and displays a new MessageDialog. Buttons whose string id is 0 are left out. After
 * the dialog is shown, the positive button's colour is set and the event is sent. The static click
 * helper turns a View.OnClickListener into a dialog button listener, and ConfirmDialog uses it the
 * same way.
 */
package com.jallador.sharedui.animation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.UiAnalytics;

/** A message with a title and up to two buttons, made by its builder. */
public class MessageDialog extends AlertDialog {

    /**
     * Package-private, so outside this package dialogs are made only through the builder.
     */
    MessageDialog(Context context) {
        super(context);
    }

    public static class MessageDialogBuilder {
        private final Context context;
        private String title;
        private String message;
        /**
         * Localizer string ids; 0 means there is no button, and each id is resolved only in
         * show().
         */
        private int positiveId;
        private int negativeId;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        /**
         * Boxed so that null means the default colour, which keeps it apart from a real colour
         * value of 0.
         */
        private Integer positiveColor;
        private UiAnalytics.EventName analyticsEvent;
        private boolean cancelable = true;

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        public MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MessageDialogBuilder setTitle(int stringId) {
            // The string is resolved now, so it uses the Localizer's text at the time of this
            // call.
            return setTitle(Localizer.getInstance().getString(stringId));
        }

        public MessageDialogBuilder setTitleRes(int stringId) {
            return setTitle(stringId);
        }

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder setMessage(int stringId) {
            return setMessage(Localizer.getInstance().getString(stringId));
        }

        public MessageDialogBuilder setPositiveButton(int stringId, View.OnClickListener listener) {
            positiveId = stringId;
            positiveListener = listener;
            return this;
        }

        public MessageDialogBuilder setButton(int stringId, View.OnClickListener listener) {
            // Another name for setPositiveButton.
            return setPositiveButton(stringId, listener);
        }

        public MessageDialogBuilder setPositiveButtonColor(int color) {
            positiveColor = color;
            return this;
        }

        public MessageDialogBuilder setNegativeButton(int stringId, View.OnClickListener listener) {
            negativeId = stringId;
            negativeListener = listener;
            return this;
        }

        /** The event sent when the message shows. */
        public MessageDialogBuilder setAnalyticsEvent(UiAnalytics.EventName event) {
            analyticsEvent = event;
            return this;
        }

        public MessageDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call builds, shows and returns a new dialog, and sends the analytics event again.
         */
        public MessageDialog show() {
            final MessageDialog dialog = new MessageDialog(context);
            dialog.setTitle(title);
            // A null message leaves the dialog with only its title and buttons.
            if (message != null) {
                dialog.setMessage(message);
            }
            dialog.setCancelable(cancelable);
            if (positiveId != 0) {
                dialog.setButton(BUTTON_POSITIVE, Localizer.getInstance().getString(positiveId), click(dialog, BUTTON_POSITIVE, positiveListener));
            }
            if (negativeId != 0) {
                dialog.setButton(BUTTON_NEGATIVE, Localizer.getInstance().getString(negativeId), click(dialog, BUTTON_NEGATIVE, negativeListener));
            }
            // AlertDialog creates its buttons only when shown, so the colour below has to be set
            // after this call.
            dialog.show();
            // The button is null when no positive id was given.
            if (positiveColor != null && dialog.getButton(BUTTON_POSITIVE) != null) {
                dialog.getButton(BUTTON_POSITIVE).setTextColor(positiveColor);
            }
            if (analyticsEvent != null) {
                UiAnalytics.EventBuilder.of(analyticsEvent).send();
            }
            return dialog;
        }

        /** A button listener that runs the view listener with the dialog's button; ConfirmDialog uses it too. */
        static DialogInterface.OnClickListener click(final AlertDialog dialog, final int which, final View.OnClickListener listener) {
            // AlertDialog closes itself after a button's listener returns; a null listener just
            // closes it.
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int w) {
                    if (listener != null) {
                        // The listener gets the Button view that was tapped, not the
                        // DialogInterface.
                        listener.onClick(dialog.getButton(which));
                    }
                }
            };
        }
    }
}
