/*
 * Wraps one dialog with a title, a description and two options, and is created only through show,
 * which builds and displays it. Each option dismisses the dialog before running its pick, so the
 * listener hears onDismissed for a pick as well as for Back or an outside dismiss.
 */
package com.jallador.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.strings.DisplayStrings;

/**
 * The sign-up chooser over a screen: register with a phone number or with Facebook. The listener
 * hears the pick, and every closing of the chooser (a pick, Back, dismiss).
 */
public class PhoneRegisterHelper {

    public interface PhoneRegisterListener {
        void onFacebookSelected();

        void onPhoneSelected();

        void onDismissed();
    }

    private final Dialog dialog;

    /**
     * Private, so show is the only way to get a helper, and the dialog has already been shown when
     * the helper is returned.
     */
    private PhoneRegisterHelper(Activity activity, final PhoneRegisterListener listener) {
        dialog = new Dialog(activity, R.style.Dialog);
        dialog.setContentView(R.layout.phone_register_chooser);
        ((TextView) dialog.findViewById(R.id.registerOptionsTitle)).setText(DisplayStrings.displayString(DisplayStrings.DS_REGISTER_OPTIONS_TITLE));
        ((TextView) dialog.findViewById(R.id.registerOptionsDescription)).setText(DisplayStrings.displayString(DisplayStrings.DS_REGISTER_OPTIONS_DESCRIPTION));
        option(R.id.registerOptionsPhone, DisplayStrings.DS_REGISTER_OPTIONS_PHONE, new Runnable() {
            @Override
            public void run() {
                listener.onPhoneSelected();
            }
        });
        option(R.id.registerOptionsFacebook, DisplayStrings.DS_REGISTER_OPTIONS_FACEBOOK, new Runnable() {
            @Override
            public void run() {
                listener.onFacebookSelected();
            }
        });
        // Set once on the dialog, so it fires whichever way the dialog closes, including the
        // dismiss inside option and the public dismiss method.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onDismissed();
            }
        });
    }

    /** A pick closes the chooser, then runs. */
    private void option(int id, int text, final Runnable pick) {
        TextView option = (TextView) dialog.findViewById(id);
        option.setText(DisplayStrings.displayString(text));
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dismiss also triggers the dismiss listener, so onDismissed by itself does
                // not mean the user declined.
                dialog.dismiss();
                pick.run();
            }
        });
    }

    public static PhoneRegisterHelper show(Activity activity, PhoneRegisterListener listener) {
        PhoneRegisterHelper helper = new PhoneRegisterHelper(activity, listener);
        helper.dialog.show();
        return helper;
    }

    /**
     * Lets the owning screen close the chooser itself, which also reports onDismissed to the
     * listener.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
