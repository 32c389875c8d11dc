/*
 * Runs the phone-number sign-up screen: the user enters a number, the screen asks the native layer
 * to authenticate it, and it spins a loader while waiting. onSendClicked starts the request and a
 * one-second timer, and onAuthResult handles the native reply, either finishing or moving to
 * another screen. If the timer fires first, it opens the manual code-entry screen. mRegisterType,
 * read once in onCreate, picks the texts, the extras passed on, and the account updates made on
 * success.
 */
package com.jallador.phone;

import android.animation.Animator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.Logger;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.ui.BaseActivity;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.strings.DisplayStrings;

/**
 * Gets auth replies through AuthResultListener and phone-field events through PhoneInputListener.
 */
public class PhoneRegisterActivity extends BaseActivity implements PhoneInputView.PhoneInputListener, AuthResultListener {
    private PhoneInputView mPhoneInput;
    private RelativeLayout mLoadingContainer;
    private ImageView mLoadingSpinner;
    private ImageView mHeaderImage;

    /**
     * Set from the "type_of_register" extra and defaults to 1 when the extra is absent.
     */
    private int mRegisterType;
    /**
     * Stays null until onSendClicked runs; openValidationCode forwards it as the "Hash" extra.
     */
    private String mPhoneHash;

    @Override
    public void onBackPressed() {
        // The close button only calls finish, so both exits leave the caller with RESULT_CANCELED,
        // which is Android's default result.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_register_layout);

        mRegisterType = getIntent().getIntExtra("type_of_register", 1);
        mPhoneInput = (PhoneInputView) findViewById(R.id.phoneInputView);
        mLoadingContainer = (RelativeLayout) findViewById(R.id.loadingContainer);
        mLoadingSpinner = (ImageView) findViewById(R.id.imgLoader);
        mHeaderImage = (ImageView) findViewById(R.id.imgHeader);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mPhoneInput.setListener(this);
        mPhoneInput.getFocus();
        mPhoneInput.initialize();

        // setStatusBarColor exists only from API 21, so older devices keep the theme's bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(getResources().getColor(R.color.BlueDeep));

        AnalyticsEvent.create("PHONE_REG_SHOWN").addParam("TYPE", mRegisterType).send();
        bindTexts();
    }

    private void bindTexts() {
        String title = null, details = null;
        TextView titleView = (TextView) findViewById(R.id.lblRegisterTitle);
        TextView detailsView = (TextView) findViewById(R.id.lblRegisterDetails);
        TextView lblVerifying = (TextView) findViewById(R.id.lblVerifying);
        // Register types: 0 and 4 sign in through contacts, 1 is a regular login, 2 validates only
        switch (mRegisterType) {
            case 0:
                title = DisplayStrings.displayString(3519);
                details = DisplayStrings.displayString(3718);
                break;
            case 1:
                title = DisplayStrings.displayString(3520);
                details = DisplayStrings.displayString(3718);
                break;
            case 2:
                title = DisplayStrings.displayString(3521);
                details = DisplayStrings.displayString(3718);
                break;
            case 4:
                title = DisplayStrings.displayString(3529);
                details = DisplayStrings.displayString(3530);
                break;
        }
        titleView.setText(title);
        // details is parsed as HTML, and the LinkMovementMethod below makes any links in it
        // tappable.
        detailsView.setText(Html.fromHtml(details));
        detailsView.setMovementMethod(new LinkMovementMethod());
        lblVerifying.setText(DisplayStrings.displayString(1313));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a child screen, this hides the spinner left running by onSendClicked
        // and shows the header again.
        stopLoadingAnimation();
        // Waits 500 ms before asking the input method manager to show the keyboard for the phone
        // field.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mPhoneInput.getEditText(), 0);
            }
        }, 500);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1000 with an "index" extra sets the country. Without that extra it falls to the
        // last branch, so a RESULT_OK there would close this screen.
        if (requestCode == 1000 && data != null && data.hasExtra("index")) {
            mPhoneInput.setCountryCode(data.getIntExtra("index", 0));
        } else if (requestCode == 1111 || requestCode == 3333) {
            // Requests 1111 (code entry) and 3333 (already-registered screen) go through
            // finishWithSuccess only on RESULT_OK; otherwise this screen stays open.
            if (resultCode == RESULT_OK)
                finishWithSuccess();
        } else if (resultCode == RESULT_OK) {
            // Any other OK result closes with RESULT_OK and skips the account updates in
            // finishWithSuccess.
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onInputFocusChanged(boolean isFocused) {

    }

    @Override
    public void onSendClicked() {
        String phoneNumber = mPhoneInput.getPhoneNumber();
        String countryCode = mPhoneInput.getCountryCode();
        NativeManager.getInstance().SignUplogAnalytics("PHONE_SEND", null, null, true);
        SignUpTracker.getInstance().setCountryCode(countryCode);

        // The SMS receiver is registered before the auth request is sent, and openValidationCode
        // unregisters it.
        SmsReceiver.register(AppService.getAppContext());
        // Only the number is hashed, not the country code, and the same hash is later given to the
        // code-entry screen.
        mPhoneHash = NativeManager.getInstance().SHA256(phoneNumber);
        NativeManager.getInstance().AuthPhoneNumber(phoneNumber, mPhoneHash, 0, countryCode);
        startLoadingAnimation();
        // If no reply of 0, 3 or 5 removes this runnable within 1000 ms, the code-entry screen
        // opens.
        mHandler.postDelayed(authTimeoutRunnable, 1000L);

    }

    private void startLoadingAnimation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHeaderImage.setVisibility(View.GONE);
                mLoadingContainer.setVisibility(View.VISIBLE);
                // 36000 degrees over 50000 ms is 720 degrees per second, two turns a second, with
                // a linear interpolator for an even spin.
                mLoadingSpinner.animate().setInterpolator(new LinearInterpolator()).rotation(36000)
                        .setDuration(50000).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // On end the rotation is reset to 0 and another 50-second spin starts, so
                        // the spinner keeps turning until stopLoadingAnimation cancels it.
                        mLoadingSpinner.setRotation(0);
                        mLoadingSpinner.animate().setDuration(50000).setInterpolator(new LinearInterpolator()).rotation(36000);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        });
    }

    private void stopLoadingAnimation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both loading helpers post to the UI thread, so they may be called from any
                // thread.
                mLoadingSpinner.animate().cancel();
                mHeaderImage.setVisibility(View.VISIBLE);
                mLoadingContainer.setVisibility(View.GONE);
            }
        });
    }

    private Runnable authTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            openValidationCode();
        }
    };

    private void openValidationCode() {
        // Logs FAIL_READ_SMS, as this runs only from the timeout runnable.
        NativeManager.getInstance().SignUplogAnalytics("FAIL_READ_SMS", null, null, true);
        SmsReceiver.unregister(AppService.getAppContext());
        Intent newIntent = new Intent(this, PhoneValidationCodeActivity.class);
        newIntent.putExtra("Hash", mPhoneHash);
        // Type 2 adds "validate_only", types 0 and 4 add "force_contacts_login", and type 1 or any
        // other value sends only the hash.
        if (mRegisterType == 2)
            newIntent.putExtra("validate_only", true);
        else if (mRegisterType == 0 || mRegisterType == 4)
            newIntent.putExtra("force_contacts_login", true);
        startActivityForResult(newIntent, 1111);
    }

    private void finishWithSuccess() {
        // Type 1 logs the phone login, clears the guest flag, and calls the login handler if one
        // is set.
        if (mRegisterType == 1) {
            NativeManager.getInstance().SignUplogAnalytics("LOGIN_PHONE", null, null, true);
            MyWazeNativeManager.getInstance().setGuestUserNTV(false);
            if (AppService.getLoginHandler() != null)
                AppService.getLoginHandler().login("PHONE");
        } else {
            // All other types turn on contacts sign-in; types 0 and 4 also clear the guest flag,
            // and type 2 turns contacts access off. For example, type 3 gets only the contacts
            // sign-in call.
            if (mRegisterType == 0 || mRegisterType == 4)
                MyWazeNativeManager.getInstance().setGuestUserNTV(false);
            if (mRegisterType == 2)
                NativeManager.getInstance().setContactsAccess(false);
            MyWazeNativeManager.getInstance().setContactsSignIn(true, true, null, null);
        }
        // Every success path ends by telling the native layer sign-up is done and returning
        // RESULT_OK.
        NativeManager.getInstance().signup_finished();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAuthResult(int res) {
        // Reply 2 keeps the spinner and the pending timer, so the screen keeps waiting. Codes
        // other than 0, 2, 3 and 5 stop the spinner but leave the timer to open code entry.
        if (res != 2)
            stopLoadingAnimation();
        Logger.debug("Got auth callback with type = " + res);
        if (res == 0) {
            NativeManager.getInstance().SignUplogAnalytics("PHONE_STATUS", "VAUE", "SUCCESS", true);
            mHandler.removeCallbacks(authTimeoutRunnable);
            finishWithSuccess();

        } else if (res == 5) {
            // Reply 5 cancels the timer and shows a message box, leaving the user on this screen
            // to try again.
            mHandler.removeCallbacks(authTimeoutRunnable);
            MsgBox.openMessageBox(DisplayStrings.displayString(649), DisplayStrings.displayString(482), false);
        } else if (res == 3) {
            mHandler.removeCallbacks(authTimeoutRunnable);
            // Reply 3 opens the already-registered screen only for type 1; for other types it is
            // treated as success.
            if (mRegisterType == 1) {
                Intent intent = new Intent(this, PhoneAlreadyAWazerActivity.class);
                startActivityForResult(intent, 3333);
            } else
                finishWithSuccess();
        }
    }
}
