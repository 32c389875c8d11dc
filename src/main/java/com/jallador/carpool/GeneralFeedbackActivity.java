/*
 * Shows a feedback web page and closes when the page reports completion through a JavaScript
 * bridge. onCreate builds the URL from the configured feedback base plus a channel taken from the
 * "FeedbackType" extra, which createIntent sets. The page calls clientCallback on the
 * "androidInterface" object. That call is posted to this activity and runs sendResults, which
 * optionally sends logs, shows a confirmation popup and finishes one second later. Closing from
 * the title bar finishes with RESULT_CANCELED.
 */
package com.jallador.carpool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.jallador.ConfigManager;
import com.jallador.Logger;
import com.jallador.NativeManager;
import com.jallador.view.web.SimpleWebActivity;

public class GeneralFeedbackActivity extends SimpleWebActivity {

    public static String CORE_FEEDBACK_TYPE = "core";
    public static String DRIVER_FEEDBACK_TYPE = "driver";
    public static String RIDER_FEEDBACK_TYPE = "rider";

    public static Intent createIntent(Context context, String feedbackType) {
        Intent intent = new Intent(context, GeneralFeedbackActivity.class);
        intent.putExtra("FeedbackType", feedbackType);
        return intent;
    }

    public class FeedbackJsInterface {

        private GeneralFeedbackActivity activity;

        public FeedbackJsInterface(GeneralFeedbackActivity activity) {

            this.activity = activity;
        }

        @JavascriptInterface
        public void clientCallback(final boolean sendLogs) {
            GeneralFeedbackActivity.this.post(new Runnable() {
                @Override
                public void run() {
                    Logger.log("CarpoolGeneralFeedbackActivity: clientCallback=" + sendLogs);
                    activity.sendResults(sendLogs);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(NativeManager.getInstance().getLanguageString(2461));
        titleBar.setOnClickCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // Saved passwords and stored form data are turned off before JavaScript and the bridge are
        // enabled.
        webView.getSettings().setSavePassword(false);
        webView.clearFormData();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new FeedbackJsInterface(this), "androidInterface");

        String url = null;
        String baseUrl = CarpoolNativeManager.getInstance().configGetFeedbackUrlNTV();
        if (null != baseUrl) {
            String feedbackType = getIntent().getStringExtra("FeedbackType");
            // A missing or empty type falls back to CORE_FEEDBACK_TYPE.
            if (feedbackType == null || feedbackType.isEmpty()) {
                feedbackType = CORE_FEEDBACK_TYPE;
            }
            // The channel is appended with "&", so the base is expected to already carry a query
            // string. For example, a base ending in "?lang=en" becomes
            // "...?lang=en&channel=driver". With no base, url stays null.
            url = String.format("%s&channel=%s", baseUrl, feedbackType);
        }

        // Logged only on first creation, not after recreation; the page is loaded in both cases.
        if (savedInstanceState == null)
            Logger.log("CarpoolGeneralFeedbackActivity: url: " + url);
        loadUrl(url);
    }

    private void sendResults(boolean sendLogs) {
        Logger.log("CarpoolGeneralFeedbackActivity: sendResults sendLogs="+sendLogs);
        if(sendLogs)
        {
            ConfigManager.getInstance().sendLogsAutoConfirm();
        }
        NativeManager.getInstance().OpenProgressIconPopup("", "bigblue_v_icon");
        // The popup stays up for 1000 ms, then it is closed and the activity finishes with
        // whatever result is already set.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                NativeManager.getInstance().CloseProgressPopup();
                finish();
            }
        }, 1000);
    }
}
