package com.jallador.rtalerts;

import android.os.Bundle;

import com.jallador.view.web.SimpleWebActivity;

/** The web page of the group an alert was shared in (extra "url"). */
public class RTAlertsGroupActivity extends SimpleWebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadWebUrl(getIntent().getStringExtra("url"));
    }
}
