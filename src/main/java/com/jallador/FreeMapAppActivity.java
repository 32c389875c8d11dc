package com.jallador;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jallador.elsa.PlaceFencingManager;

/**
 * The launcher: boots the engine, then opens the map screen with the intent's data and extras.
 */
public class FreeMapAppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NativeManager.getInstance() == null) {
            NativeManager.Start();
            AppService.initContext(getApplicationContext());
            BatteryStateReceiver.initialize(getApplicationContext());
            CloseIntent.registerCloseReceiver(getApplicationContext());
            startService(new Intent(this, AppService.class));
            final Context app = getApplicationContext();
            NativeManager.registerOnAppStartedEvent(new NativeManager.AppStartedListener() {
                @Override
                public void onAppStarted() {
                    PlaceFencingManager.start(app);
                    com.jallador.install.InstallNativeManager.startInstall(app);
                }
            });
        }
        NativeManager.registerOnAppStartedEvent(new NativeManager.AppStartedListener() {
            @Override
            public void onAppStarted() {
                Intent intent = new Intent(FreeMapAppActivity.this, MainActivity.class);
                intent.setData(getIntent().getData());
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
                finish();
            }
        });
    }
}
