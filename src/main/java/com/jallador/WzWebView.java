/*
 * A WebView with JavaScript on that hands its events to optional callbacks, which the screen sets
 * after construction. The client installed in the constructor passes on link overrides and page
 * start and finish. onKeyDown offers the back key to the screen first, and onSizeChanged reports
 * the new size. A callback left null means the event is skipped, or it goes to the WebView's own
 * handling.
 */
package com.jallador;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: the screen hears the back key, links it may take over, the start and end
 * of each page and the view's size.
 */
public class WzWebView extends WebView {

    public interface BackCallback {
        boolean onBackKey(KeyEvent event);
    }

    public interface UrlOverrideCallback {
        boolean shouldOverrideUrl(WebView view, String url);
    }

    public interface PageProgressCallback {
        void onPageStarted();

        void onPageFinished();
    }

    public interface SizeCallback {
        void onSizeChanged(int width, int height);
    }

    private BackCallback backCallback;
    private UrlOverrideCallback urlOverride;
    private PageProgressCallback pageProgress;
    private SizeCallback sizeCallback;
    private int flags;

    public WzWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // The client reads the callback fields when each event fires, so setters called after
        // construction still take effect.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // True stops the WebView from loading the link. With no callback set, every link
                // loads in this view.
                return urlOverride != null && urlOverride.shouldOverrideUrl(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (pageProgress != null) {
                    pageProgress.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageProgress != null) {
                    pageProgress.onPageFinished();
                }
            }
        });
    }

    public void setBackCallback(BackCallback callback) {
        backCallback = callback;
    }

    public void setUrlOverride(UrlOverrideCallback callback) {
        urlOverride = callback;
    }

    public void setPageProgressCallback(PageProgressCallback callback) {
        pageProgress = callback;
    }

    public void setSizeCallback(SizeCallback callback) {
        sizeCallback = callback;
    }

    /** Options the page asks for, kept for the page's own use. */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when a callback exists and returns true. Otherwise
        // super.onKeyDown handles it like any other key.
        if (keyCode == KeyEvent.KEYCODE_BACK && backCallback != null && backCallback.onBackKey(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The view's own size handling runs first. The callback then hears only the new width and
        // height, not the old ones.
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeCallback != null) {
            sizeCallback.onSizeChanged(w, h);
        }
    }
}
