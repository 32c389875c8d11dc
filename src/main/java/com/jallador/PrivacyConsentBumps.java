/*
 * Runs a chain of consent dialogs and reads or writes the related values through ConfigManager.
 * showPrivacyConsentBump opens a full-window consent screen, and its button opens the location
 * dialog. The location answer sets the background-location flag and opens the ads dialog, whose
 * answer or cancel is stored by finishConsent, which may skip signup and then shows a short
 * progress popup. Each public show method does nothing without a main activity, otherwise it runs
 * its dialog on the active activity's UI thread. The boolean passed to each show step is carried
 * forward as the next step's argument.
 */
package com.jallador;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.settings.SettingsBuilder;
import com.jallador.sharedui.views.OvalButton;
import com.jallador.view.text.WazeTextView;

public class PrivacyConsentBumps {

    /**
     * Opens settings at a fixed screen key with the deep-link source; does nothing without a main
     * activity.
     */
    public static void openPrivacySettings() {
        MainActivity activity = AppService.getMainActivity();
        if (activity != null) {
            SettingsBuilder.openSettings(activity, "settings_main.account.privacy", "DEEP_LINK");
        }
    }

    public static void openAdSettings() {
        MainActivity activity = AppService.getMainActivity();
        if (activity != null) {
            SettingsBuilder.openSettings(activity, "settings_main.general.ad_settings", "DEEP_LINK");
        }
    }

    /**
     * True for any stored string value other than "0".
     */
    public static boolean isLocationConsentSet() {
        return !ConfigManager.getInstance().configValueStringMatches(715, "0");
    }

    public static boolean isAdsPersonalizationEnabled() {
        return ConfigManager.getInstance().getConfigValueBool(709);
    }

    /**
     * Writes "NO" when location permissions are missing, otherwise "Always" or "When in use"
     * according to the background flag; run after each change of that flag.
     */
    private static void updateLocationStatusConfig() {
        ConfigManager.getInstance().setConfigValueString(719,
                LocationSensorListener.permissionsMissing() ? "NO" : (isLocationInBackgroundEnabled() ? "Always" : "When in use"));
    }

    public static boolean isLocationInBackgroundEnabled() {
        boolean res = ConfigManager.getInstance().getConfigValueBool(705);
        Logger.debug("PrivacyManager: IsLocationInBackgroundEnabled: " + res);
        return res;
    }

    /**
     * Saving the flag also refreshes the derived location status string.
     */
    public static void setLocationInBackgroundEnabled(boolean enabled) {
        Logger.debug("PrivacyManager: SetLocationInBackgroundEnabled to: " + enabled);
        ConfigManager.getInstance().setConfigValueBool(705, enabled);
        updateLocationStatusConfig();
    }


    public static void showLocationConsentBump(final boolean showAds) {
        Logger.info("ShowLocationConcentBump");
        if (AppService.getMainActivity() != null) {
            // Only the main activity is checked for null, but the work is posted to the active
            // activity.
            AppService.getActiveActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLocationConsentDialog(showAds);
                }
            });
        }
    }

    private static void showLocationConsentDialog(final boolean showAds) {
        final NativeManager nativeManager = NativeManager.getInstance();
        MsgBox.getInstance();
        MsgBox.openConfirmDialogJavaCallback(
                nativeManager.getLanguageString(5436),
                nativeManager.getLanguageString(5437),
                false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        assert((which == 0) || (which == 1));
                        // Button index 0 is the positive choice and 1 the negative one; the assert
                        // only runs when assertions are enabled.
                        boolean positiveClicked = (which == 0);
                        // The follow-up question appears only after a negative answer while
                        // calendar access is both enabled and natively authorized. Otherwise the
                        // answer sets the flag directly: a positive answer stores true and goes
                        // straight to the ads dialog.
                        boolean askBackgroundActivity =
                                !positiveClicked &&
                                        nativeManager.calendarAccessEnabled() &&
                                        nativeManager.calendarAuthorizedNTV();
                        if (!askBackgroundActivity) {
                            setLocationInBackgroundEnabled(positiveClicked);
                            showAdsConsentBump(showAds);
                        } else {
                            MsgBox.getInstance();
                            MsgBox.openBottomConfirmationDialogJavaCb(
                                    nativeManager.getLanguageString(5440),
                                    nativeManager.getLanguageString(5441),
                                    nativeManager.getLanguageString(5443),
                                    nativeManager.getLanguageString(5442),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // In the follow-up dialog index 1 turns background
                                            // location on and any other index turns it off; either
                                            // way the ads dialog comes next.
                                            boolean backgroundEnabled = (which == 1);
                                            setLocationInBackgroundEnabled(backgroundEnabled);
                                            showAdsConsentBump(showAds);
                                        }
                                    },
                                    null,
                                    0,
                                    0,
                                    R.color.Blue500,
                                    0,
                                    false
                            );
                        }
                    }
                },
                nativeManager.getLanguageString(5438),
                nativeManager.getLanguageString(5439),
                0,
                null,
                null,
                true,
                true,
                false,
                null, null,
                false, false
        );
    }



    public static void showAdsConsentBump(final boolean skipSignup) {
        Logger.info("ShowAdsConsentBump");
        if (AppService.getMainActivity() != null) {
            AppService.getActiveActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAdsConsentDialog(skipSignup);
                }
            });
        }
    }

    /**
     * Builds an underlined, centred link text placed under the message with 10 dp margins on the
     * top and sides; tapping it opens the URL held in config.
     */
    private static void showAdsConsentDialog(final boolean skipSignup) {
        final NativeManager nativeManager = NativeManager.getInstance();
        WazeTextView txt = new WazeTextView(MsgBox.getDialogActivity(false));
        txt.setText(nativeManager.getLanguageString(5452));
        txt.setTextColor(txt.getResources().getColor(R.color.Blue500));
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txt.setPaintFlags(txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txt.setGravity(Gravity.CENTER);
        txt.setClickable(true);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppService.openUrl(ConfigManager.getInstance().getConfigValueString(710));
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        final int margin = com.jallador.utils.DisplayUtils.dpToPixels(10);
        params.setMargins(margin, margin, margin, 0);
        MsgBox.getInstance();
        Dialog dlg = MsgBox.openConfirmDialogJavaCallback(
                nativeManager.getLanguageString(5448),
                nativeManager.getLanguageString(5449),
                false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        assert((which == 0) || (which == 1));
                        // Index 0 records consent, and any other index records a refusal.
                        finishConsent(which == 0, skipSignup);
                    }
                },
                nativeManager.getLanguageString(5451),
                nativeManager.getLanguageString(5450),
                0,
                null,
                null,
                true,
                true,
                false,
                txt, params,
                false, false
        );
        // Cancelling counts as a refusal, so leaving the dialog without choosing still stores an
        // answer and continues the chain.
        dlg.setCancelable(true);
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finishConsent(false, skipSignup);
            }
        });
    }

    /**
     * Stores the choice and marks consent approved natively whatever the choice was. With
     * skipSignup it also ends signup and finishes the active activity when that is not the main
     * one; the progress popup follows in both cases.
     */
    private static void finishConsent(boolean isConsented, boolean skipSignup) {
        ConfigManager.getInstance().setConfigValueBool(726, isConsented);
        NativeManager.getInstance().SetPrivacyConsentApproved();
        if (skipSignup) {
            MyWazeNativeManager.getInstance().skipSignup();
            NativeManager.getInstance().signup_finished();
            final MainActivity mainActivity = AppService.getMainActivity();
            if (mainActivity != AppService.getActiveActivity()) {
                AppService.getActiveActivity().finish();
            }
        }
        showSignupProgress();
    }

    /**
     * The popup is closed 2000 ms later by a runnable posted on the main activity, which must
     * exist at that point.
     */
    private static void showSignupProgress() {
        final NativeManager nativeManager = NativeManager.getInstance();
        nativeManager.OpenProgressIconPopup(nativeManager.getLanguageString(5456), "bigblue_v_icon");
        AppService.getMainActivity().postDelayed(new Runnable() {
            @Override
            public void run() {
                nativeManager.CloseProgressPopup();
            }
        }, 2000);
    }



    public static void showPrivacyConsentBump(final boolean showLocation) {
        Logger.info("ShowPrivacyConcentBump");
        if (AppService.getMainActivity() != null) {
            AppService.getActiveActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPrivacyConsentDialog(showLocation);
                }
            });
        }
    }

    private static void showPrivacyConsentDialog(final boolean showLocation) {
        final NativeManager nativeManager = NativeManager.getInstance();
        final Dialog consentBump = new Dialog(AppService.getActiveActivity(), R.style.PopInDialog);
        consentBump.setContentView(R.layout.gdpr_consent_bump);
        // The bump fills the window.
        consentBump.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Back and outside taps are disabled, so the next button is the only way out of the bump.
        consentBump.setCancelable(false);
        consentBump.setCanceledOnTouchOutside(false);
        final OvalButton nextBtn = (OvalButton) consentBump.findViewById(R.id.nextButton);
        final TextView nextBtnText = (TextView) consentBump.findViewById(R.id.nextButtonText);
        WebView consentView = (WebView) consentBump.findViewById(R.id.consentView);
        final ScrollView scrollView = (ScrollView) consentBump.findViewById(R.id.consentScrollView);
        nextBtnText.setText(nativeManager.getLanguageString(5446));
        consentView.loadDataWithBaseURL("", nativeManager.getLanguageString(5447), "text/html", "UTF-8", "");
        // The redraw nudge first runs after 4 s, then scrolls 1 px down and back every 3 s until
        // the button removes it.
        final Handler cursorHandler = new Handler();
        final Runnable cursorRunnable = new Runnable() {
            @Override
            public void run() { // nudges the scroll view back and forth to force a redraw
                scrollView.scrollBy(0, 1);
                scrollView.scrollBy(0,-1);
                cursorHandler.postDelayed(this, 3000);
            }
        };
        cursorHandler.postDelayed(cursorRunnable, 4000);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nudge is removed before dismissing, so the handler stops scrolling a closed
                // dialog.
                cursorHandler.removeCallbacks(cursorRunnable);
                consentBump.dismiss();
                nativeManager.auditReportConsentBumpAgreeClicked();
                // The showLocation argument becomes the location step's showAds argument, which in
                // turn reaches finishConsent as skipSignup.
                showLocationConsentBump(showLocation);
            }
        });
        consentBump.show();
    }



}
