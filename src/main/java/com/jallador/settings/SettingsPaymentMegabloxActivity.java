/*
 * Runs a payment registration flow with no layout of its own, made up only of popups and launched
 * activities. It picks an email address and registration type from the carpool profile, signs in
 * through GoogleSignInActivity (request 102), then polls the native layer for registration data.
 * When data whose type matches registrationType arrives in myHandleMessage, it launches a wallet
 * activity (request 101). After a successful type 1 flow, registrationType becomes 3 and polling
 * starts again, which can first show an add bank details prompt; pendingSignInPrompt keeps that
 * prompt, incoming data and the timeout from acting at once. Every exit goes through
 * finishWithResult, which reports 2002 once a buy flow has succeeded and RESULT_CANCELED
 * otherwise.
 */
package com.jallador.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallador.Logger;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.carpool.GoogleSignInActivity;
import com.jallador.config.ConfigValues;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.ConversionUtils;

import java.io.IOException;
import java.util.TimeZone;

public class SettingsPaymentMegabloxActivity extends BaseActivity {

    /**
     * Taken from the profile, or from the sign in result when still null; used as the sign in
     * extra, the Google account name and a polling argument.
     */
    private String emailAddress;

    private String token;
    private String registrationData;
    /**
     * Type from the last registration message received, even one that did not match; it chooses
     * the request code, analytics names and what happens after request 101.
     */
    private int widgetType;

    /**
     * 1 by default, 2 when an approved profile has a registration id, 3 after a successful type 1
     * buy flow; only responses of this type are accepted.
     */
    private int registrationType;
    /**
     * Limits the add account prompt to one showing per activity.
     */
    private boolean accountDialogShown = false;
    /**
     * Set after result 1228 so the retried sign in is not silent and cannot repeat the same silent
     * failure.
     */
    private boolean silentSignInDisabled = false;

    private String timeZoneId;

    /**
     * While true, arriving data is stored but not launched and a timeout shows no dialog; the Set
     * up button clears it and acts on what polling has reached.
     */
    private boolean pendingSignInPrompt;
    private boolean buyFlowCompleted = false;
    /**
     * Lets the Set up button show the timeout message instead of a spinner when polling already
     * gave up.
     */
    private boolean retriesExhausted = false;

    /**
     * Example with the defaults: requests go out at 0, 2000, 4000, 6000 and 8000 ms, and the call
     * at 10000 ms finds retryCount at 5 and shows the timeout.
     */
    int retryCount = 0;
    static int retryDelayMs = 2000;
    static int maxAttempts = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The device time zone id is sent with every registration data request.
        timeZoneId = TimeZone.getDefault().getID();
        registrationType = 1;

        CarpoolUserData carpoolProfile = CarpoolUtils.getCarpoolProfile();
        if (carpoolProfile != null) {
            // Only an approved payment account changes the defaults: its registration id gives
            // type 2, and with no id the profile email gives type 1. Otherwise emailAddress stays
            // null and sign in chooses the account.
            if (carpoolProfile.driver_payment_account_approved){
                this.emailAddress = carpoolProfile.driver_payment_registration_id;
                registrationType = 2;
                if (this.emailAddress == null) {
                    this.emailAddress = carpoolProfile.getEmail();
                    registrationType = 1;
                }
            }
        }

        Logger.log("MEGABLOX mEmailAddress=" + this.emailAddress);

        // No content view is set; the activity goes straight to sign in.
        startGoogleSignIn();
    }

    /**
     * Sign in is silent only when an address is already known and silent mode has not been turned
     * off; the progress popup opened then is closed by myHandleMessage, result code 1 or the
     * timeout.
     */
    void startGoogleSignIn() {
        Intent googleIntent = new Intent(this, GoogleSignInActivity.class);
        if (emailAddress != null) {
            googleIntent.putExtra("EmailAddress", emailAddress);
            if (!silentSignInDisabled) {
                googleIntent.putExtra("Silent", true);
                NativeManager.getInstance().OpenProgressPopup(null);
            }
        }
        googleIntent.putExtra("AccountType", 1);
        startActivityForResult(googleIntent, 102);
    }

    /**
     * Called through post from onActivityResult. Result codes other than OK, 1228 and 1 take no
     * action here.
     */
    void onSignInResult(int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK: {
                if (emailAddress == null) {
                    // No address was known yet, so take the one returned by the sign in
                    this.emailAddress = data.getStringExtra("EmailAddress");
                    // The interactive path opened no popup in startGoogleSignIn, so one is opened
                    // here for the polling that follows.
                    NativeManager.getInstance().OpenProgressPopup(null);
                }
                // The token is sent with each polling request.
                this.token = data.getStringExtra("Token");
                Logger.log("MEGABLOX!!: " + this.emailAddress);
                startRegistrationPolling();
                break;
            }
            case 1228: {
                if (emailAddress != null && !silentSignInDisabled) {
                    // disable silent sign in so it could not loop
                    silentSignInDisabled = true;
                    startGoogleSignIn();
                }
                break;
            }
            case 1: {
                if (!accountDialogShown) {
                    NativeManager.getInstance().CloseProgressPopup();
                    accountDialogShown = true;
                    promptAddAccount();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    private void promptAddAccount() {
        // Choice 1 tries to add a Google account prefilled with emailAddress; any other choice, or
        // cancelling the dialog, finishes the activity.
        MsgBox.openConfirmDialogJavaCallback(
            DisplayStrings.displayString(454),
            DisplayStrings.displayString(5383),
            true,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which){
                    if (which == 1) {

                        AccountManager accountManager = AccountManager.get(getApplicationContext());
                        Bundle options = new Bundle();
                        options.putString("authAccount", SettingsPaymentMegabloxActivity.this.emailAddress);

                        Logger.log("MEGABLOX: trying to add account");

                        accountManager.addAccount(
                                "com.google",
                                null,
                                null,
                                options,
                                SettingsPaymentMegabloxActivity.this,
                                new AccountManagerCallback<Bundle>() {
                                    public void run(AccountManagerFuture<Bundle> future) {

                                        Logger.log("MEGABLOX: AccountManagerCallback");

                                        String accountName = null;
                                        try {
                                            // getResult throws when adding the account was
                                            // cancelled or failed, and a null account name throws
                                            // on equals; both reach the catch below.
                                            accountName = future.getResult().getString(AccountManager.KEY_ACCOUNT_NAME);
                                            Logger.log("MEGABLOX: accountName=" + accountName);
                                            // Only the expected account reruns sign in, which is
                                            // silent again unless result 1228 turned that off.
                                            if (accountName.equals(SettingsPaymentMegabloxActivity.this.emailAddress)) {
                                                SettingsPaymentMegabloxActivity.this.startGoogleSignIn();
                                            }
                                            else {
                                                // wrong account...cancel
                                                Logger.log("MEGABLOX: account mismatch");
                                                SettingsPaymentMegabloxActivity.this.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        MsgBox.openMessageBoxWithCallback(
                                                                DisplayStrings.displayString(5380),
                                                                DisplayStrings.displayStringF(5381,
                                                                        SettingsPaymentMegabloxActivity.this.emailAddress),
                                                                false,
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        SettingsPaymentMegabloxActivity.this.finishWithResult();
                                                                    }
                                                                });
                                                    }
                                                });
                                            }
                                        }
                                        catch (Exception e) {
                                            // Any failure shows an error message and finishes when
                                            // it is tapped.
                                            SettingsPaymentMegabloxActivity.this.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MsgBox.openMessageBoxWithCallback(
                                                            DisplayStrings.displayString(454),
                                                            DisplayStrings.displayStringF(5381,
                                                                    SettingsPaymentMegabloxActivity.this.emailAddress),
                                                            false,
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    SettingsPaymentMegabloxActivity.this.finishWithResult();
                                                                }
                                                            });
                                                }
                                            });
                                        }
                                    }
                                },
                                null);
                    }
                    else {
                        finishWithResult();
                    }

                }
            },
            DisplayStrings.displayString(455),
            DisplayStrings.displayString(446),
            -1,
            null,
            new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog){
                    finishWithResult();
                }
            });
    }


    /**
     * Clears the counters and stored data so the second round after a type 1 buy flow starts
     * fresh; the handler is registered before the first request so no response is missed.
     */
    void startRegistrationPolling() {
        retryCount = 0;
        registrationData = null;
        retriesExhausted = false;
        // The bank details prompt is shown only in the type 3 round and only when config value 22
        // is false.
        if (registrationType == 3 && !ConfigValues.getBoolValue(22)) {
            pendingSignInPrompt = true;
            showAddBankDetailsPrompt();
        }
        else {
            pendingSignInPrompt = false;
        }

        CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_PAYMENT_REGISTRATION_DATA, mHandler);
        pollRegistrationData();
    }

    /**
     * Shows a confirmation popup, then 2000 ms later replaces it with a confirm dialog. Choice 0
     * (remind later) finishes; the other choice clears pendingSignInPrompt and then launches data
     * already received, shows the timeout if polling gave up, or shows a spinner until
     * myHandleMessage arrives.
     */
    void showAddBankDetailsPrompt() {
        AnalyticsEvent.create("RW_BUYFLOW_SIGNED_IN_TOAST_SHOWN").send();
        NativeManager.getInstance().OpenProgressIconPopup(DisplayStrings.displayString(5390), "bigblue_v_icon");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                AnalyticsEvent.create("RW_ADD_BANK_DETAILS_SNOOZABLE_POPUP_SHOWN").send();
                NativeManager.getInstance().CloseProgressPopup();

                Dialog dialog = MsgBox.openConfirmDialogJavaCallback(
                        DisplayStrings.displayString(5370),
                        DisplayStrings.displayString(5371),
                        false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AnalyticsEvent.create("RW_ADD_BANK_DETAILS_SNOOZABLE_POPUP_CLICKED").addParam("ACTION", which==0?"REMIND_ME_LATER":"SET_UP").send();
                                if (which == 0) {
                                    finishWithResult();
                                }
                                else {
                                    pendingSignInPrompt = false;
                                    if (registrationData != null) {
                                        // Data that arrived while the prompt was open was stored
                                        // but not launched, so it is launched here.
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                SettingsPaymentMegabloxActivity.this.launchBuyFlow();
                                            }
                                        });
                                    }
                                    else {
                                        if (retriesExhausted) {
                                            showRegistrationTimeout();
                                        } else {
                                            NativeManager.getInstance().OpenProgressPopup(null);
                                        }
                                    }
                                }
                            }
                        },
                        DisplayStrings.displayString(5373),
                        DisplayStrings.displayString(5372),
                        -1,
                        "g_pay_popup_logo",
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finishWithResult();
                            }
                        },
                        false,
                        true,
                        false
                );

                // Let the logo keep its own size
                ImageView confirmImage = (ImageView) dialog.findViewById(R.id.confirmImage);
                ViewGroup.LayoutParams layoutParams = confirmImage.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                confirmImage.setLayoutParams(layoutParams);
            }
        }, 2000);
    }

    void pollRegistrationData() {
        // Each call sends one request and schedules the next; once myHandleMessage stores data,
        // the next scheduled call does nothing and the chain stops.
        if (registrationData == null) {

            if (retryCount >= maxAttempts) {
                showRegistrationTimeout();
            }
            else {
                CarpoolNativeManager.getInstance().getPaymentRegistrationData(timeZoneId, token, emailAddress, registrationType);
                ++retryCount;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pollRegistrationData();
                    }
                }, retryDelayMs);
            }
        }
    }

    @Override
    protected boolean myHandleMessage(Message message) {
        // Messages of other kinds are ignored; a response of another type updates widgetType but
        // leaves polling running.
        if (message.what == CarpoolNativeManager.UH_CARPOOL_PAYMENT_REGISTRATION_DATA) {
            widgetType = message.getData().getInt("type");
            if (registrationType == widgetType) {
                registrationData = message.getData().getString("registration data");
                // The first matching response unregisters the handler, so later responses from
                // requests still in flight are not handled.
                CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_PAYMENT_REGISTRATION_DATA, mHandler);
                NativeManager.getInstance().CloseProgressPopup();
                if (!pendingSignInPrompt) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            launchBuyFlow();
                        }
                    });
                }
            }
        }
        // Returns true for every message, matched or not.
        return true;
    }

    private void launchBuyFlow() {
        try {
            String env = NativeManager.getInstance().getServerEnvironment();
            int environment;
            // Only the "stg" server environment selects value 0; any other name gives 1.
            if (env.equals("stg")) {
                environment = 0;
                Logger.log("MEGABLOX: using sandbox");
            }
            else {
                environment = 1;
            }

            com.google.android.gms.wallet.a.b_2 options = new com.google.android.gms.wallet.a.b_2();
            options.a(3);

            int requestCode;
            String actionString;
            // Maps the widget type to a request code: 1 gives 1000, 2 gives 4, 3 gives 10. Any
            // other type logs and returns without finishing the activity.
            switch (widgetType) {
                case 1:
                {
                    requestCode = 1000;
                    actionString = "RW_PAYMENTS_BUYFLOW_SCREEN_SHOWN";
                    break;
                }
                case 2:
                {
                    requestCode = 4;
                    actionString = "RW_PAYMENTS_LANDING_PAGE_SCREEN_SHOWN";
                    break;
                }
                case 3:
                {
                    requestCode = 10;
                    actionString = "RW_PAYMENTS_PAYMENT_METHODS_SCREEN_SHOWN";
                    break;
                }
                default:
                {
                    Logger.log("Invalid widget type");
                    return;
                }
            }

            com.google.android.gms.wallet.a.a.a_2 intentBuilder =
                    new com.google.android.gms.wallet.a.a.a_2(this)
                            .a(environment)
                            .a(new Account(this.emailAddress, "com.google"))
                            .a(ConversionUtils.convert(this.registrationData))
                            .a(options)
                            .b(requestCode)
                    ;
            Logger.log("MEGABLOX: building intent");
            Intent wrapperIntent = intentBuilder.a();
            Logger.log("MEGABLOX: starting activity");
            // Request 101 sends the wallet result back to onActivityResult.
            startActivityForResult(wrapperIntent, 101);
            AnalyticsEvent.create(actionString).send();
        } catch (IOException e) {
            Logger.log("MEGABLOX: failed building buyflow activity");
            finishWithResult();
        }
    }

    @Override
    public void onActivityResult (int requestCode, final int resultCode, final Intent data) {
        Logger.log("MEGABLOX: onActivityResult req code=" + requestCode + " res code=" + resultCode);

        switch(requestCode) {
            case 101: {
                switch (widgetType) {
                    case 1:
                    {
                        AnalyticsEvent.create("RW_PAYMENTS_BUYFLOW_SCREEN_CLOSED").send();
                        break;
                    }
                    case 2:
                    {
                        AnalyticsEvent.create("RW_PAYMENTS_LANDING_PAGE_SCREEN_CLOSED").send();
                        break;
                    }
                    case 3:
                    {
                        AnalyticsEvent.create("RW_PAYMENTS_PAYMENT_METHODS_SCREEN_CLOSED").send();
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
                // For widget type 1 the activity stays open and switches to a type 3 round with
                // the bank details prompt; for other types finishWithResult runs before the flags
                // below change.
                if (resultCode == RESULT_OK) {
                    if(widgetType!=1){
                        finishWithResult();
                    }
                    // The native "refresh_user" action runs 5000 ms later through
                    // NativeManager.Post.
                    NativeManager.Post(new Runnable() {
                        @Override
                        public void run() {
                            NativeManager.getInstance().ExecuteActionNTV("refresh_user");
                        }
                    }, 5000);
                    buyFlowCompleted = true;
                    registrationType = 3;
                    if (widgetType == 1) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                startRegistrationPolling();
                            }
                        });
                    }
                } else {
                    Logger.log("MEGABLOX: failed with result code:" + resultCode);
                    finishWithResult();
                }
                break;
            }
            case 102: {
                // The sign in result is handled in a posted runnable rather than inside this
                // callback.
                post(new Runnable() {
                    @Override
                    public void run() {
                        onSignInResult(resultCode, data);
                    }
                });
                break;
            }
            default: {
                // Any request code other than 101 or 102 finishes the activity after the base
                // handling.
                super.onActivityResult(requestCode, resultCode, data);
                finishWithResult();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters in case the activity closes before a matching response arrived.
        CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_PAYMENT_REGISTRATION_DATA, mHandler);

        super.onDestroy();
    }

    private void showRegistrationTimeout() {
        // The flag is set even while the prompt is pending, so the Set up button can show the
        // timeout later.
        retriesExhausted = true;
        if (!pendingSignInPrompt) {
            NativeManager.getInstance().CloseProgressPopup();
            MsgBox.getInstance().OpenMessageBoxTimeoutJavaCb(
                    DisplayStrings.displayString(649),
                    DisplayStrings.displayString(482),
                    DisplayStrings.displayString(354),
                    -1,
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finishWithResult();
                        }
                    }
            );
        }
    }

    /**
     * The single exit point: 2002 after a successful buy flow, RESULT_CANCELED otherwise.
     */
    private void finishWithResult() {
        if (buyFlowCompleted) {
            setResult(2002);
        }
        else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
