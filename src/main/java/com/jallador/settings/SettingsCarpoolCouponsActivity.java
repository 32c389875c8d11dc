/*
 * Shows the carpool coupons settings screen, where the user can enter a coupon code or open a help
 * page. Tapping the coupon button opens a confirm dialog that holds a single-line text field.
 * Confirming hands the typed code to the carpool native manager, shows a progress popup if the
 * request went out, and passes the later result to CarpoolUtils. When the dialog has a confirm
 * button view, that button stays disabled while the field is empty. Each tap logs an
 * RW_COUPONS_CLICKED analytics event with an ACTION of ENTER, HELP, OK or CANCEL.
 */
package com.jallador.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.config.ConfigValues;
import com.jallador.ui.BaseActivity;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;
import com.jallador.utils.KeyboardUtils;
import com.jallador.utils.ProgressController;
import com.jallador.utils.TextHelper;
import com.jallador.view.text.WazeEditText;
import com.jallador.view.title.TitleBar;
import com.jallador.view.web.SimpleWebActivity;

public class SettingsCarpoolCouponsActivity extends BaseActivity {

    ProgressController progressController;
    /**
     * Singleton fetched once in onCreate; showCouponCodeDialog uses it, so the dialog can only
     * work after onCreate has run.
     */
    CarpoolNativeManager carpoolNativeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.logSimpleEvent("RW_COUPONS_SHOWN");
        progressController = new ProgressController(this);
        carpoolNativeManager = CarpoolNativeManager.getInstance();
        setContentView(R.layout.settings_carpool_coupons);

        ((TitleBar)findViewById(R.id.theTitleBar)).init(this, 2712);

        ((TextView)findViewById(R.id.couponsButtonText)).setText(DisplayStrings.displayString(2713));
        // Entry point to the code dialog; logs ENTER before opening it.
        findViewById(R.id.couponsButtonLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent.create("RW_COUPONS_CLICKED").put("ACTION", "ENTER").send();
                showCouponCodeDialog();
            }
        });

        TextView couponsLink = (TextView) findViewById(R.id.couponsLink);
        couponsLink.setText( TextHelper.underlineResource( 2714 ) );
        couponsLink.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent.create("RW_COUPONS_CLICKED").put("ACTION", "HELP").send();
                // The help page address is config entry 104, followed by a language suffix that
                // NativeManager derives from that same address; SimpleWebActivity then shows it
                // under a localized title.
                String mainAddress = ConfigValues.getStringValue(104);
                mainAddress += NativeManager.getInstance().getLanguageURLSuffix(mainAddress);

                Intent seeMoreIntent = new Intent( AppService.getActiveActivity(), SimpleWebActivity.class );
                seeMoreIntent.putExtra("webViewURL", mainAddress );
                seeMoreIntent.putExtra("webViewTitle", DisplayStrings.displayString( 2715 ) );
                startActivityForResult( seeMoreIntent, 0 );
            }
        });

    }

    /**
     * Builds the input field, opens it inside a MsgBox confirm dialog, and ties the enabled state
     * of the confirm button to the field's length.
     */
    private void showCouponCodeDialog() {
        final WazeEditText editText = new WazeEditText(this);
        editText.setBackgroundResource(R.drawable.input_box);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES  );
        editText.setHintTextColor(getResources().getColor(R.color.BlueWhaleLight));
        editText.setTextColor(getResources().getColor(R.color.Dark));
        editText.setFontType(4);
        editText.setLines(1);
        editText.setGravity(Gravity.CENTER);

        InputFilter[] filterArray = new InputFilter[1];
        // Caps typed or pasted codes at 32 characters.
        filterArray[0] = new InputFilter.LengthFilter(32);
        editText.setFilters(filterArray);
        editText.setGravity(android.view.Gravity.TOP);

        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Places the field 12 dp from each side and 16 dp below the dialog content above it;
        // dpToPx converts these values for the screen density.
        params.leftMargin = DisplayUtils.dpToPx(12); params.rightMargin = DisplayUtils.dpToPx(12); params.topMargin = DisplayUtils.dpToPx(16);
        Dialog dialog = MsgBox.openConfirmDialogJavaCallback(null,
                DisplayStrings.displayString(2716), false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // MsgBox reports the confirm button as 1
                AnalyticsEvent.create("RW_COUPONS_CLICKED").put("ACTION", which == 1 ? "OK" : "CANCEL").send();
                // Only the confirm button submits a code; cancel just logs.
                if (which == 1) {
                    String code = editText.getText().toString();
                    // Returns whether the request was issued. The listener runs later with the
                    // outcome and passes it, with the static referral code and share flag, to
                    // CarpoolUtils, whose own callback does nothing here.
                    boolean requestSent =  carpoolNativeManager.openTokenOrCodeRequest(code, new CarpoolNativeManager.ReferralResultListener() {
                        @Override
                        public void onResult(CarpoolNativeManager.CarpoolReferralResult result) {
                            CarpoolUtils.onReferralResult(SettingsCarpoolCouponsActivity.this, CarpoolNativeManager.referralCode, CarpoolNativeManager.refWithShare, result, new CarpoolUtils.ReferralCallback() {
                                @Override
                                public void onResult(boolean error, boolean canceled) {
                                }
                            });
                        }
                    });
                    // The static referral code is reset on every confirm, whether or not the
                    // request went out.
                    CarpoolNativeManager.referralCode = null;
                    if(requestSent){
                        // The progress popup appears only when a request was actually sent.
                        NativeManager.getInstance().OpenProgressPopup(NativeManager.getInstance().getLanguageString(290));
                    }
                }
            }
        }, DisplayStrings.displayString(2717),
                DisplayStrings.displayString(2718),  -1, null, null, false, false, false, editText, params);
        // The keyboard is requested 100 ms after the dialog is opened rather than at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(SettingsCarpoolCouponsActivity.this, editText);
            }
        }, 100);
        // If the dialog has no confirmSend view, the button is never disabled, and an empty code
        // can be submitted.
        final View view = dialog.findViewById(R.id.confirmSend);
        if(view != null){
            view.setEnabled(false);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Checked after every edit. For example, deleting the last character disables
                    // confirm, and typing one character enables it again.
                    if(s.length() == 0) view.setEnabled(false); else view.setEnabled(true);

                }
            });


        }
    }

}
