/*
 * Shows a web page from the "URL" intent extra in a WzWebView and lets that page close the screen
 * with a result code through a JavaScript object named "MobileAppBridge". Page start and finish
 * callbacks swap the title text for a spinner while a page loads. JavaScript confirm() calls open
 * native dialogs whose buttons resolve the page's JsResult. Back steps through web history while
 * allowWebBack() and the history allow it, and the close button always returns RESULT_OK.
 * Subclasses can change URL overriding, back handling and the title through the protected methods.
 */
package com.jallador.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.WzWebView;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.views.ProgressAnimation;
import com.jallador.view.title.TitleBar;

public class SettingsPaymentActivity extends BaseActivity implements WzWebView.SizeCallback
{
    /**
     * Set to null in onDestroy, which is why the back, save and restore paths and loadPage check
     * it first.
     */
    protected WzWebView webView;
    protected TitleBar titleBar;

    /**
     * Recorded after loadUrl, so it holds the last URL passed to loadPage, not where the page
     * later navigated.
     */
    protected String currentUrl;

    private ProgressAnimation progressAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_simple);

        titleBar = (TitleBar)findViewById(R.id.webTitle);
        progressAnimation = (ProgressAnimation)findViewById(R.id.webTitleProgress);

        webView = (WzWebView)findViewById(R.id.webView);
        webView.setFlags(65536);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ConfirmDialogChromeClient()); // confirmDialogs are brought by js
        webView.setBackCallback(new WzWebView.BackCallback()
        {
            @Override
            public boolean onBackKey(KeyEvent event)
            {
                return false;
            }
        });
        webView.setUrlOverride(new WzWebView.UrlOverrideCallback()
        {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url)
            {
                // Routes every URL decision to the overridable method below; the base version
                // returns false for all URLs.
                return SettingsPaymentActivity.this.shouldOverrideUrl(url);
            }
        });
        webView.setPageProgressCallback(new WzWebView.PageProgressCallback()
        {
            @Override
            public void onPageStarted()
            {
                showProgress();
            }

            @Override
            public void onPageFinished()
            {
                hideProgress();
            }
        });
        webView.setSizeCallback(this);

        // The title comes from the native string table; showProgress and hideProgress only toggle
        // its text view, so it is set once here.
        setTitleBarText(NativeManager.getInstance().getLanguageString(2439));

        titleBar.setOnClickCloseListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The close button reports RESULT_OK whatever the page reached; only the bridge
                // path in finishWithResult sends other codes.
                setResult(RESULT_OK);
                finish();
            }
        });

        loadPage(getIntent().getStringExtra("URL"));
    }

    protected void showProgress()
    {
        // INVISIBLE keeps the title's layout space while the spinner shows, whereas the spinner
        // itself is set to GONE in hideProgress.
        titleBar.findViewById(R.id.titleBarTitleText).setVisibility(View.INVISIBLE);
        progressAnimation.setVisibility(View.VISIBLE);
        progressAnimation.startSpinner();
    }

    protected void hideProgress()
    {
        progressAnimation.stopSpinner();
        progressAnimation.setVisibility(View.GONE);
        titleBar.findViewById(R.id.titleBarTitleText).setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed()
    {
        // Allow back on the web view

        if (allowWebBack() && webView != null && webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy()
    {
        if (webView != null)
        {
            // Destroying here and clearing the field stops later lifecycle calls from touching a
            // destroyed web view.
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    /**
     * Callback used when the web view size changes
     */
    @Override
    public void onSizeChanged(int width, int height)
    {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if(webView != null){
            // The web view's history is saved into the same bundle as the activity state and read
            // back in onRestoreInstanceState.
            webView.saveState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if(webView != null){
            webView.restoreState(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    // Result 3 from the page keeps the screen open; 0 is reported as 99, anything else as is
    private void finishWithResult(int result){
        // Example: the page sends "0", so the activity finishes with 99; "5" finishes with 5; "3"
        // leaves the screen open.
        switch (result) {
            case 3:
                break;
            default:
                {
                    if(result==0){
                        setResult(99);
                    }else{
                        setResult(result);
                    }
                    finish();
                }
                break;
        }
    }

    protected void setTitleBarText(String title)
    {
        titleBar.init(this, title);
    }

    protected void loadPage(String url)
    {
        if (webView != null)
        {
            // The bridge is added before loadUrl so the page can reach it; each call to loadPage
            // registers a new bridge under the same name.
            webView.addJavascriptInterface(new JavascriptBridge(this), "MobileAppBridge");
            webView.loadUrl(url);
            currentUrl = url;
        }
    }

    protected boolean shouldOverrideUrl(String url)
    {
        return false;
    }

    protected boolean allowWebBack()
    {
        return true;
    }

    /**
     * Holds the activity passed in so page calls can reach its private finishWithResult.
     */
    private static class JavascriptBridge
    {
        private SettingsPaymentActivity activity;

        public JavascriptBridge(SettingsPaymentActivity a)
        {
            activity = a;
        }

        @JavascriptInterface
        public void registrationEvent(String s)
        {
            // A value that is not a decimal integer, such as "ok", makes Integer.valueOf throw
            // NumberFormatException, which is not caught here.
            int result = Integer.valueOf(s);
            activity.finishWithResult(result);
        }
    }

    /**
     * Needed for js dialogs used in web views
     */
    final class ConfirmDialogChromeClient extends WebChromeClient
    {
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
        {
            // Returning true means the app shows the dialog itself; OK, Cancel and dismissing the
            // dialog each call confirm or cancel, so the page's script is never left waiting.
            new AlertDialog.Builder(SettingsPaymentActivity.this, R.style.CustomPopup)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new AlertDialog.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new AlertDialog.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    result.cancel();
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        public void onCancel(DialogInterface dialog)
                        {
                            result.cancel();
                        }
                    })
                    .create()
                    .show();

            return true;
        }
    }
}
