/*
 * Stand-in for the car projection host SDK's car activity base class (obfuscated name a_2): not an
 * Android Activity but a context that the host creates, gives its car context, window and intent,
 * and drives through its life cycle (see ProjectionHost). Called members only.
 */
package com.google.android.apps.auto.sdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public abstract class a_2 extends ContextWrapper {
    private ProjectionHost host;
    private Intent intent;
    private int ignoredConfigChanges;

    public a_2() {
        super(null);
    }

    void attach(ProjectionHost host, Context carContext, Intent intent) {
        attachBaseContext(carContext);
        this.host = host;
        this.intent = intent;
    }

    public void onCreate(Bundle savedState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    /** Called for the configuration changes named in c_; other changes recreate the activity. */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** Back: by default the app leaves the car screen. */
    public void b() {
        host.stop();
    }

    /** The configuration changes (ActivityInfo.CONFIG_* bits) this activity handles itself. */
    public void c_(int configChanges) {
        ignoredConfigChanges = configChanges;
    }

    int getIgnoredConfigChanges() {
        return ignoredConfigChanges;
    }

    /** Sets the car window's content from a layout. */
    public void b_(int layoutId) {
        host.setContent(LayoutInflater.from(this).inflate(layoutId, host.getContentFrame(), false));
    }

    public View b(int id) {
        return host.getContentFrame().findViewById(id);
    }

    /** The intent the host started this activity with. */
    public Intent a() {
        return intent;
    }

    /** The host's car UI: status bar, drawer, menu and search box. */
    public ProjectionHost.CarUi c() {
        return host.getCarUi();
    }
}
