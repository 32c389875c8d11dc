package com.jallador.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.view.text.TypingLockListener;

/**
 * Keyboard utilities for managing soft keyboard visibility and typing lock checks.
 */
public class KeyboardUtils {

    /**
     * Callback invoked when an EditText is touched down.
     */
    public interface TypingLockCallback {
        void onTypingLockAcquired();
    }

    /**
     * Create a touch listener for an EditText that runs a typing lock check on touch down.
     * Does not consume the touch event.
     *
     * @param context         Application or Activity context (used for InputMethodManager)
     * @param editText        The EditText to attach the listener to
     * @param onLockAcquired  Optional callback invoked on touch down (may be null)
     * @return an OnTouchListener suitable for setOnTouchListener()
     */
    public static View.OnTouchListener createTypingLockTouchListener(
            final Context context, final EditText editText, final TypingLockCallback onLockAcquired) {
        // Only ACTION_DOWN triggers the check, so a single tap runs it once and not again on move
        // or up events.
        return (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                AppService.getInstance().checkTypingLock(new TypingLockListener() {
                    @Override
                    public void onTypingLockChecked() {
                        // The pending EditText is set before the keyboard is hidden, both only
                        // after the typing lock check reports back.
                        NativeManager.getInstance().setPendingEditText(editText);
                        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                });
                // Called right after the check is requested, independently of onTypingLockChecked,
                // so it may run before the pending EditText is set.
                if (onLockAcquired != null) {
                    onLockAcquired.onTypingLockAcquired();
                }
            }
            return false; // Don't consume - allow normal focus/text handling
        };
    }

    /**
     * Run a typing lock check that sets the pending EditText and hides the soft keyboard.
     *
     * @param context   Application or Activity context (used for InputMethodManager)
     * @param editText  The EditText whose window token is used to hide the keyboard
     */
    public static void lockTypingAndHideKeyboard(final Context context, final EditText editText) {
        // Same steps as the touch listener, for callers without a touch event.
        AppService.getInstance().checkTypingLock(new TypingLockListener() {
            @Override
            public void onTypingLockChecked() {
                NativeManager.getInstance().setPendingEditText(editText);
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
    }

    /**
     * Hide the soft keyboard anchored to the given view's window.
     *
     * @param activity  The Activity containing the view
     * @param anchor    Any view within the target window
     */
    public static void hideKeyboard(Activity activity, View anchor) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(anchor.getWindowToken(), 0);
    }

    /**
     * Show the soft keyboard for the given view.
     *
     * @param activity  The Activity containing the view
     * @param editText  The view to show the keyboard for
     */
    public static void showKeyboard(Activity activity, View editText) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, 0);
    }
}
