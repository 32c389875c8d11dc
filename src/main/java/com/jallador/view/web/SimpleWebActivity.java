package com.jallador.view.web;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.jallador.ui.BaseActivity;
import com.jallador.ui.CustomWebView;
import com.jallador.view.title.TitleBar;

/**
 * A web page under a title bar. With the default behaviour it shows the "webViewURL" extra under
 * the "webViewTitle" extra; pages that ask the engine for their URL turn it off and load what the
 * engine answers.
 */
public class SimpleWebActivity extends BaseActivity {
    public static final String EXTRA_URL = "webViewURL";
    public static final String EXTRA_TITLE = "webViewTitle";

    protected TitleBar titleBar;
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(this);
        titleBar.setId(com.jallador.R.id.theTitleBar);
        webView = new CustomWebView(this);
        webView.setId(com.jallador.R.id.webView);
        webView.getSettings().setBuiltInZoomControls(allowsZoom());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrl(url);
            }
        });
        root.addView(titleBar);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        titleBar.init(this, "");
        if (usesDefaultBehavior()) {
            String title = getIntent().getStringExtra(EXTRA_TITLE);
            if (title != null) {
                setTitleText(title);
            }
            String url = getIntent().getStringExtra(EXTRA_URL);
            if (url != null) {
                loadWebUrl(url);
            }
        }
    }

    /** Sets the title from a string resource and asks for the page. */
    protected void setUp(int titleRes, boolean defaultBehavior) {
        setTitleText(titleRes);
        requestUrl(0, 0);
    }

    /** Asks for the page from the first item on; pages fed by the engine ask it here. */
    protected void requestUrl(int start) {
        requestUrl(start, 0);
    }

    public void requestUrl(int id, int key) {
        if (this instanceof com.jallador.mywaze.MyWazeNativeManager.GroupsListener) {
            ((com.jallador.mywaze.MyWazeNativeManager.GroupsListener) this).loadGroups(id, key);
        }
    }

    public void setTitleText(String title) {
        titleBar.setTitle(title);
    }

    public void setTitleText(int titleRes) {
        titleBar.setTitle(getString(titleRes));
    }

    public void loadUrl(String url) {
        loadWebUrl(url);
    }

    public void loadWebUrl(String url) {
        webView.loadUrl(url);
    }

    protected boolean usesDefaultBehavior() {
        return true;
    }

    protected boolean shouldOverrideUrl(String url) {
        return false;
    }

    protected boolean allowsZoom() {
        return true;
    }

    /** Events from the page's web view. */
    public void onWebViewEvent(int event, int value) {
    }
}
