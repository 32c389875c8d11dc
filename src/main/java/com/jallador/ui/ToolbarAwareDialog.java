/*
 * Adapts the shared progress dialog to the app's activities and car mode. A static block registers
 * one listener on ProgressBarDialog when this class is initialised. On show, in car mode while the
 * top activity shows its toolbar, the listener hides the navigation bar. On dismiss, it calls
 * callResume on a still-running activity when in car mode. The constructors resolve a language
 * string and a drawable id, and isActivityAlive defers to BaseActivity when possible.
 */
package com.jallador.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.ResManager;
import com.jallador.sharedui.dialogs.ProgressBarDialog;

public class ToolbarAwareDialog extends ProgressBarDialog {

    static {
        ProgressBarDialog.setListener(new com.jallador.sharedui.dialogs.ProgressBarDialog.ProgressBarDialogListener() {
            @Override
            public void onShow(com.jallador.sharedui.dialogs.ProgressBarDialog dialog) {
                final BaseActivity topActivity = AppService.getActiveActivity();

                if (com.jallador.android_auto.CarModeHelper.isVanagonMode(dialog.getContext())) {
                    if (topActivity != null && topActivity.isShowingVanagonToolbar()) {
                        final Window window = dialog.getWindow();
                        if (window != null) {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }
                    }
                }
            }

            @Override
            public void onDismiss(com.jallador.sharedui.dialogs.ProgressBarDialog dialog) {
                final Context context = dialog.getContext();
                // An activity that is finishing, or a context that is not an activity, skips the
                // resume call.
                final boolean bIsActivityAlive = context instanceof Activity && !((Activity) context).isFinishing();
                if (bIsActivityAlive) {
                    if (com.jallador.android_auto.CarModeHelper.isVanagonMode(context)) {
                        ((BaseActivity) context).callResume();
                    }
                }
            }

        });
    }

    public ToolbarAwareDialog(Context context, String msg, String icon) {
        // msg is a key passed through the language table and icon a name resolved to a drawable id
        // before reaching the superclass.
        super(context, NativeManager.getInstance().getLanguageString(msg), ResManager.GetDrawableId(icon));
    }

    public ToolbarAwareDialog(Context context) {
        super(context);
    }

    @Override
    protected boolean isActivityAlive() {
        // BaseActivity contexts report their own alive state; any other context falls back to the
        // superclass check.
        if ((context != null) && (context instanceof BaseActivity)) {
            return ((BaseActivity) context).isAlive();
        } else {
            return super.isActivityAlive();
        }
    }
}
