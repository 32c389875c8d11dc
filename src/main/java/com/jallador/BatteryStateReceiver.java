/*
 * Keeps the last known battery level, charging flag and temperature in a lazily created singleton.
 * initialize reads the sticky battery-changed intent once to seed the values, and onReceive
 * refreshes them from later battery-changed intents. Each getter returns -1 until an intent has
 * been parsed.
 */
package com.jallador;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryStateReceiver extends BroadcastReceiver {

    private volatile int temperatureCelsius = -1;
    private volatile int batteryLevel = -1;
    private volatile int chargingState = -1;
    /**
     * Set only by initialize, so getInstance returns null before that first call.
     */
    private static BatteryStateReceiver instance = null;

    static BatteryStateReceiver getInstance() {
        return instance;
    }

    static BatteryStateReceiver initialize(Context context) {
        if (null == instance) {
            instance = new BatteryStateReceiver();
            // Registering a null receiver only returns the current sticky battery intent, which
            // may be null; updateFromIntent then leaves the values as they were.
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            getInstance().updateFromIntent(intent);
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            updateFromIntent(intent);
        }
    }

    public int getBatteryLevel() { return batteryLevel; }
    public int getChargingState() { return chargingState; }
    public int getTemperature() { return temperatureCelsius; }

    private BatteryStateReceiver() { }

    private void updateFromIntent(Intent intent) {
        if (null != intent) {
            // Level
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Percentage from level over scale, truncated by integer division: level 45 on scale
            // 50 gives 4500 / 50 = 90.
            batteryLevel = (level * 100) / scale;

            // charging state
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // 1 when charging or full, 0 for any other status, including the -1 default when the
            // extra is absent.
            chargingState = (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL) ? 1: 0;

            // temperature
            temperatureCelsius = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 100) / 10;
        }
    }

}
