/*
 * Opens a web page in the shared web activity, taking the page from the "url" extra and the title
 * text from the "title" extra of the launching intent.
 */
package com.jallador;

import android.content.Intent;
import android.os.Bundle;

import com.jallador.view.web.SimpleWebActivity;

public class InternalWebBrowser extends SimpleWebActivity {

    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // With no extras at all, the title is not set and nothing is loaded.
        if ( extras != null ) {
            title = extras.getString("title");
            if ( title != null ) {
                setTitleText(title);
            }

            url = extras.getString("url");
            // The URL is passed on even when the extra is absent.
            loadUrl(url);
        }
    }

    public void loadUrl(String url) {
        loadWebUrl(url);
    }

    @Override
    public void onWebViewEvent(int event, int value) {

    }
}
