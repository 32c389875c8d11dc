package com.jallador.navigate;

import com.jallador.engine.NativeEngine;

import java.util.List;
import java.util.Map;

/** The Java side of the engine's routing: the vehicle types that routes can be made for. */
public class DriveToNativeManager {
    private static final DriveToNativeManager instance = new DriveToNativeManager();

    public static DriveToNativeManager getInstance() {
        return instance;
    }

    /** Pairs of label and config value, one pair per vehicle type (the engine's "vehicleType" records). */
    public String[] configGetVehicleTypesNTV() {
        List<Map<String, String>> types = NativeEngine.get().getRecords("vehicleType");
        String[] pairs = new String[types.size() * 2];
        for (int i = 0; i < types.size(); i++) {
            pairs[2 * i] = types.get(i).get("label");
            pairs[2 * i + 1] = types.get(i).get("value");
        }
        return pairs;
    }
}
