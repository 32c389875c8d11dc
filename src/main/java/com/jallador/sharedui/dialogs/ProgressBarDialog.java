/*
 * Shows a progress window in one of three modes chosen at show time: text only when wrapContent is
 * set, a fixed icon when an icon resource was given, or a running spinner otherwise. init builds
 * the views once from the constructor, and show picks the mode and sets the shown flag. Every
 * dismiss or cancel goes through dismissSafely, which runs on the main thread and clears the flag.
 * A single static listener, shared by all instances, hears each show and each dismissal that
 * actually closes the window.
 */
package com.jallador.sharedui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.R;
import com.jallador.sharedui.views.ProgressAnimation;

public class ProgressBarDialog extends Dialog {

    public interface ProgressBarDialogListener {
        void onShow(ProgressBarDialog dialog);

        void onDismiss(ProgressBarDialog dialog);
    }

    /**
     * Static, so the one listener set through setListener receives events from every instance.
     */
    private static ProgressBarDialogListener listener;

    protected Context context;
    private ProgressAnimation progressAnimation;
    private ImageView iconView;
    private int iconResId = 0;
    /**
     * True between show and the first dismissal; it makes repeated dismiss or cancel calls do
     * nothing.
     */
    private boolean shown = false;
    private boolean wrapContent = false;

    public static void setListener(final ProgressBarDialogListener listener) {
        ProgressBarDialog.listener = listener;
    }

    public ProgressBarDialog(final Context context, String text, int iconResId) {
        super(context, R.style.ProgressBarDialog);
        init(context, text, iconResId);
    }

    public ProgressBarDialog(final Context context) {
        super(context, R.style.ProgressBarDialog);
        init(context, null, 0);
    }

    @Override
    public void show() {
        super.show();

        // wrapContent wins over an icon, and an icon wins over the spinner; the spinner is started
        // only in the last case.
        if (wrapContent) {
            progressAnimation.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        } else if (iconResId != 0) {
            iconView.setVisibility(View.VISIBLE);
            progressAnimation.setVisibility(View.GONE);
            iconView.setImageResource(iconResId);
        } else {
            iconView.setVisibility(View.GONE);
            progressAnimation.setVisibility(View.VISIBLE);
            progressAnimation.startSpinner();
        }
        shown = true;
        if (listener != null)
            listener.onShow(this);
    }

    public void showFor(int timeMs) {
        show();
        // The delayed dismiss is posted on the icon view, so it runs on the main thread after
        // timeMs. If the dialog was already dismissed, shown is false and the call does nothing.
        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, timeMs);
    }

    @Override
    public void cancel() {
        // Uses the same path as dismiss; super.cancel is not called.
        dismissSafely();
    }

    @Override
    public void dismiss() {
        dismissSafely();
    }

    // Dismisses on the UI thread, and only while the owning activity is still alive
    private void dismissSafely() {
        final Runnable command = new Runnable() {

            @Override
            public void run() {
                // shown is cleared even when the activity is gone, so a later dismiss does not try
                // again.
                if (shown) {
                    shown = false;
                    // The spinner is only started in this mode, so it is only stopped in this
                    // mode.
                    if (iconResId == 0 && !wrapContent) {
                        progressAnimation.stopSpinner();
                    }
                    // Closing the window and notifying the listener are both skipped once the
                    // owning activity is finishing or destroyed.
                    if (isActivityAlive()) {
                        ProgressBarDialog.super.dismiss();
                        if (listener != null)
                            listener.onDismiss(ProgressBarDialog.this);
                    }
                }
            }
        };

        // Off the main thread with a non-Activity context, the command is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the command runs at once, before dismiss returns.
            command.run();
        } else if (context != null && context instanceof Activity) {
            ((Activity) context).runOnUiThread(command);
        } else {
            new Handler(Looper.getMainLooper()).post(command);
        }
    }

    /**
     * A null context counts as dead and any non-Activity context as alive. isDestroyed exists only
     * from API 17, so older versions check isFinishing alone.
     */
    protected boolean isActivityAlive() {
        boolean alive = true;
        if (context == null) {
            alive = false;
        } else if (context instanceof Activity) {
            final Activity activity = ((Activity) context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                alive = !activity.isDestroyed() && !activity.isFinishing();
            } else {
                if (activity.isFinishing()) {
                    alive = false;
                }
            }
        }
        return alive;
    }

    private void init(Context context, String text, int iconResId) {
        this.setContentView(R.layout.progress_bar_dlg);
        final TextView progress_text = (TextView) findViewById(R.id.progress_bar_dlg_text);
        progressAnimation = (ProgressAnimation) findViewById(R.id.progress_bar_dlg_animation);
        iconView = (ImageView) findViewById(R.id.progress_bar_icon);

        this.iconResId = iconResId;

        // Without text the icon is hidden and the spinner is shown centred right away; show still
        // sets the final mode.
        if (text != null) {
            progress_text.setText(text);
        } else {
            iconView.setVisibility(View.GONE);
            progressAnimation.setVisibility(View.VISIBLE);
            progressAnimation.setGravity(Gravity.CENTER);
        }
        // Kept for isActivityAlive and for choosing the thread in dismissSafely.
        this.context = context;

        Window window = getWindow();
        if (window != null) {
            // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
    }

    /**
     * Can be called any time after construction, because init has already set the content view. In
     * wrap mode show hides both the spinner and the icon; otherwise the root keeps a fixed height
     * of 140 dp converted to pixels.
     */
    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;

        if (this.wrapContent) {
            findViewById(R.id.progress_bar_dlg_root).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            findViewById(R.id.progress_bar_dlg_root).getLayoutParams().height = DisplayUtils.dpToPx(140);
        }
    }
}
