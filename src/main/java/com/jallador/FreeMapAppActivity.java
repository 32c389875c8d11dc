/*
 * Starts the engine once per process, then waits for the engine to report it has started before
 * passing the launch link to the engine's link handler. It then opens the map screen with the same
 * data and extras and closes itself. Start-up setup and the listener registered with it run only
 * when no NativeManager instance exists yet.
 */
package com.jallador;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jallador.elsa.PlaceFencingManager;

/**
 * The launcher: boots the engine, hands the link it was opened with to the engine's link handler,
 * then opens the map screen with the intent's data and extras.
 */
public class FreeMapAppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null instance means the engine was never started in this process, so the one-time
        // setup runs only on the first launch.
        if (NativeManager.getInstance() == null) {
            NativeManager.Start();
            AppService.initContext(getApplicationContext());
            com.jallador.sharedui.Localizer.setInstance(new AppUiBridge(NativeManager.getInstance()));
            BatteryStateReceiver.initialize(getApplicationContext());
            CloseIntent.registerCloseReceiver(getApplicationContext());
            startService(new Intent(this, AppService.class));
            // The application context is captured so the start-up listener does not keep this
            // activity alive.
            final Context app = getApplicationContext();
            NativeManager.registerOnAppStartedEvent(new NativeManager.AppStartedListener() {
                @Override
                public void onAppStarted() {
                    PlaceFencingManager.start(app);
                    com.jallador.install.InstallNativeManager.startInstall(app);
                }
            });
        }
        // Registered on every launch, including when the setup above is skipped.
        NativeManager.registerOnAppStartedEvent(new NativeManager.AppStartedListener() {
            @Override
            public void onAppStarted() {
                // The engine gets the link first; the map screen then receives the same data and
                // extras, copied onto its own intent.
                if (getIntent().getData() != null) {
                    NativeManager.getInstance().UrlHandler(getIntent().getDataString());
                }
                Intent intent = new Intent(FreeMapAppActivity.this, MainActivity.class);
                intent.setData(getIntent().getData());
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
                // Finishing keeps the launcher out of the back stack, so Back on the map screen
                // does not return here.
                finish();
            }
        });
    }
}
