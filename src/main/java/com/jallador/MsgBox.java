package com.jallador;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The app's message and confirm dialogs, shown over the active screen. In the confirm forms the
 * first button label answers index 1 and the second index 0; a timeout (seconds, above 0) closes
 * the dialog as its first button.
 */
public class MsgBox {
    private static final MsgBox instance = new MsgBox();

    public static MsgBox getInstance() {
        return instance;
    }

    /** The screen that dialogs open over: the active one, else the map screen. */
    public static Activity getDialogActivity(boolean mainOnly) {
        Activity active = AppService.getActiveActivity();
        return mainOnly || active == null ? AppService.getMainActivity() : active;
    }

    public static void openMessageBox(String title, String message, boolean closeApp) {
        openMessageBoxWithCallback(title, message, closeApp, null);
    }

    public static void openMessageBoxWithCallback(String title, String message, boolean closeApp,
            DialogInterface.OnClickListener listener) {
        open(title, message, true, listener, NativeManager.getInstance().getLanguageString(511), null, 0,
                null, null, null, null);
    }

    public static void openMessageBoxTimeout(String title, String message, int seconds,
            DialogInterface.OnClickListener listener) {
        open(title, message, true, listener, NativeManager.getInstance().getLanguageString(511), null,
                seconds, null, null, null, null);
    }

    public static void openMessageBoxFull(String title, String message, String button, int seconds,
            DialogInterface.OnClickListener listener) {
        open(title, message, true, listener, button, null, seconds, null, null, null, null);
    }

    public void OpenMessageBoxTimeoutJavaCb(String title, String message, String button, int seconds,
            DialogInterface.OnClickListener listener) {
        openMessageBoxFull(title, message, button, seconds, listener);
    }

    public void OpenMessageBoxTimeoutJavaCb(String title, String message, String button, int seconds,
            DialogInterface.OnClickListener listener, Drawable image) {
        ImageView view = image == null ? null : new ImageView(getDialogActivity(false));
        if (view != null) {
            view.setImageDrawable(image);
        }
        open(title, message, true, listener, button, null, seconds, null, view, null, null);
    }

    public static Dialog openConfirmDialogJavaCallback(String title, String message, boolean cancelable,
            DialogInterface.OnClickListener listener, String yes, String no, int seconds) {
        return open(title, message, cancelable, listener, yes, no, seconds, null, null, null, null);
    }

    public static Dialog openConfirmDialogJavaCallback(String title, String message, boolean cancelable,
            DialogInterface.OnClickListener listener, String yes, String no, int seconds, String icon,
            DialogInterface.OnCancelListener cancel) {
        return open(title, message, cancelable, listener, yes, no, seconds, icon, null, null, cancel);
    }

    public static Dialog openConfirmDialogJavaCallback(String title, String message, boolean cancelable,
            DialogInterface.OnClickListener listener, String yes, String no, int seconds, String icon,
            DialogInterface.OnCancelListener cancel, boolean a, boolean b, boolean c) {
        return openConfirmDialogJavaCallback(title, message, cancelable, listener, yes, no, seconds, icon,
                cancel, a, b, c, null, null);
    }

    public static Dialog openConfirmDialogJavaCallback(String title, String message, boolean cancelable,
            DialogInterface.OnClickListener listener, String yes, String no, int seconds, String icon,
            DialogInterface.OnCancelListener cancel, boolean a, boolean b, boolean c, View view,
            ViewGroup.LayoutParams params) {
        return openConfirmDialogJavaCallback(title, message, cancelable, listener, yes, no, seconds, icon,
                cancel, a, b, c, view, params, false);
    }

    public static Dialog openConfirmDialogJavaCallback(String title, String message, boolean cancelable,
            DialogInterface.OnClickListener listener, String yes, String no, int seconds, String icon,
            DialogInterface.OnCancelListener cancel, boolean a, boolean b, boolean c, View view,
            ViewGroup.LayoutParams params, boolean d) {
        return openConfirmDialogJavaCallback(title, message, cancelable, listener, yes, no, seconds, icon,
                cancel, a, b, c, view, params, d, true);
    }

    /** The last flag tells whether Back and a touch outside may close the dialog. */
    public static Dialog openConfirmDialogJavaCallback(String title, String message, boolean cancelable,
            DialogInterface.OnClickListener listener, String yes, String no, int seconds, String icon,
            DialogInterface.OnCancelListener cancel, boolean a, boolean b, boolean c, View view,
            ViewGroup.LayoutParams params, boolean d, boolean dismissible) {
        Dialog dialog = open(title, message, cancelable, listener, yes, no, seconds, icon, view, params, cancel);
        dialog.setCancelable(dismissible);
        return dialog;
    }

    public static Dialog openConfirmDialogJavaCallbackBitmap(String title, CharSequence message, boolean cancelable,
            DialogInterface.OnClickListener listener, String yes, String no, int seconds, Bitmap image,
            DialogInterface.OnCancelListener cancel, boolean a, boolean b, boolean c, View view,
            ViewGroup.LayoutParams params, boolean d, boolean dismissible) {
        ImageView imageView = null;
        if (image != null) {
            imageView = new ImageView(getDialogActivity(false));
            imageView.setImageBitmap(image);
        }
        Dialog dialog = open(title, message, cancelable, listener, yes, no, seconds, null,
                view != null ? view : imageView, params, cancel);
        dialog.setCancelable(dismissible);
        return dialog;
    }

    public Dialog OpenConfirmDialogCustomTimeoutCbJava(String title, String message, boolean cancelable,
            DialogInterface.OnClickListener listener, String yes, String no, int seconds) {
        return openConfirmDialogJavaCallback(title, message, cancelable, listener, yes, no, seconds);
    }

    public Dialog OpenConfirmDialogCustomTimeoutCbJava(String title, String message, boolean cancelable,
            DialogInterface.OnClickListener listener, String yes, String no, int seconds, String icon,
            DialogInterface.OnCancelListener cancel) {
        return openConfirmDialogJavaCallback(title, message, cancelable, listener, yes, no, seconds, icon, cancel);
    }

    public Dialog OpenConfirmDialogCustomTimeoutCbJava(String title, String message, boolean cancelable,
            DialogInterface.OnClickListener listener, String yes, String no, int seconds, String icon,
            DialogInterface.OnCancelListener cancel, boolean a, boolean dismissible) {
        Dialog dialog = openConfirmDialogJavaCallback(title, message, cancelable, listener, yes, no, seconds,
                icon, cancel);
        dialog.setCancelable(dismissible);
        return dialog;
    }

    /** A confirm dialog at the bottom of the screen. */
    public static Dialog openBottomConfirmationDialogJavaCb(String title, String message, String first,
            String second, DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancel,
            int seconds, int icon, int color, int style, boolean dismissible) {
        Dialog dialog = open(title, message, true, listener, first, second, seconds, null, null, null, cancel);
        dialog.getWindow().setGravity(android.view.Gravity.BOTTOM);
        dialog.setCancelable(dismissible);
        return dialog;
    }

    /** Adds a "don't ask again" box below the dialog's message. */
    public void setupCheckbox(Dialog dialog, String text, View.OnClickListener listener) {
        CheckBox box = new CheckBox(dialog.getContext());
        box.setId(R.id.msgBoxCheckbox);
        box.setText(text);
        box.setOnClickListener(listener);
        ViewGroup custom = dialog.findViewById(android.R.id.custom);
        if (custom.getChildCount() > 0) {
            custom = (ViewGroup) custom.getChildAt(0);
        } else {
            ((View) custom.getParent()).setVisibility(View.VISIBLE);
        }
        custom.addView(box);
    }

    /** 1 when the dialog's box is checked, else 0. */
    public int getCheckBoxStatus(Dialog dialog) {
        CheckBox box = dialog.findViewById(R.id.msgBoxCheckbox);
        return box != null && box.isChecked() ? 1 : 0;
    }

    private static Dialog open(String title, CharSequence message, boolean cancelable,
            final DialogInterface.OnClickListener listener, String first, String second, int seconds,
            String icon, View view, ViewGroup.LayoutParams params, DialogInterface.OnCancelListener cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDialogActivity(false))
                .setTitle(title).setMessage(message).setCancelable(cancelable).setOnCancelListener(cancel);
        if (first != null) {
            builder.setPositiveButton(first, answer(listener, 1));
        }
        if (second != null) {
            builder.setNegativeButton(second, answer(listener, 0));
        }
        if (view != null || icon != null) {
            LinearLayout frame = new LinearLayout(getDialogActivity(false));
            frame.setOrientation(LinearLayout.VERTICAL);
            // The image above the box (the icon, or the riders' pictures that callers put in its
            // place), and the confirm button that callers colour and enable.
            android.widget.FrameLayout images = new android.widget.FrameLayout(frame.getContext());
            images.setId(R.id.confirmImageContainer);
            ImageView image = new ImageView(frame.getContext());
            image.setId(R.id.confirmImage);
            images.addView(image);
            if (icon != null) {
                image.setImageDrawable(ResManager.GetSkinDrawable(icon + ".png"));
            } else {
                images.setVisibility(View.GONE);
            }
            frame.addView(images);
            if (view != null) {
                frame.addView(view, params != null ? params : new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (view != null && first != null) {
                final com.jallador.sharedui.views.OvalButton send = new com.jallador.sharedui.views.OvalButton(frame.getContext());
                send.setId(R.id.confirmSend);
                android.widget.TextView label = new android.widget.TextView(frame.getContext());
                label.setText(first);
                label.setGravity(android.view.Gravity.CENTER);
                send.addView(label);
                frame.addView(send);
            }
            builder.setView(frame);
        }
        final AlertDialog dialog = builder.show();
        final View send = dialog.findViewById(R.id.confirmSend);
        if (send != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
            });
        }
        if (seconds > 0) {
            dialog.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(dialog, 1);
                        }
                    }
                }
            }, seconds * 1000L);
        }
        return dialog;
    }

    private static DialogInterface.OnClickListener answer(final DialogInterface.OnClickListener listener,
            final int index) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(dialog, index);
                }
            }
        };
    }
}
