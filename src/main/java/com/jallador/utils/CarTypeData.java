package com.jallador.utils;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.NativeManager;
import com.jallador.ResManager;
import com.jallador.config.ConfigValues;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.settings.SettingsNativeManager;
import com.jallador.settings.SettingsValue;
import com.jallador.strings.DisplayStrings;

import java.util.Locale;

/**
 * The vehicle types that routes are made for and the gas types, as the engine offers them, with
 * the user's choices: the vehicle of this drive (config 275), the permanent one (config 502) and
 * the preferred gas type.
 */
public class CarTypeData {
    public interface CarTypeDataListener {
        void onDataReady();
    }

    private static final CarTypeData instance = new CarTypeData();
    // Label and key of each vehicle type, in pairs.
    private String[] carTypes = new String[0];
    private SettingsValue[] gasTypes = new SettingsValue[0];

    public static CarTypeData getInstance() {
        return instance;
    }

    /** Reads both lists on the engine thread; the listener hears on the main thread. */
    public void fetchData(final CarTypeDataListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                final String[] cars = DriveToNativeManager.getInstance().configGetVehicleTypesNTV();
                final SettingsValue[] gas = SettingsNativeManager.getInstance().getGasTypesNTV();
                AppService.post(new Runnable() {
                    @Override
                    public void run() {
                        carTypes = cars;
                        gasTypes = gas;
                        listener.onDataReady();
                    }
                });
            }
        });
    }

    /** True until the user has chosen a vehicle type for good. */
    public boolean needsCarType() {
        return ConfigManager.getInstance().getConfigValueString(ConfigValues.CONFIG_VALUE_CAR_TYPE_PERMANENT_CAR_TYPE).isEmpty();
    }

    public int getCarTypeCount() {
        return carTypes.length / 2;
    }

    public String getCarTypeTitle(int index) {
        return carTypes[2 * index];
    }

    public String getCarTypeKey(int index) {
        return carTypes[2 * index + 1];
    }

    /** The type's icon, the private car's for a type that has none. */
    public int getCarTypeIcon(int index) {
        int icon = ResManager.GetDrawableId("setting_icon_vehicle_" + getCarTypeKey(index).toLowerCase(Locale.ROOT));
        return icon != 0 ? icon : ResManager.GetDrawableId("setting_icon_vehicle_private");
    }

    /** The text that tells what routes the type gets; 0 for the private car, which needs none. */
    public int getCarTypeDescriptionId(int index) {
        switch (getCarTypeKey(index)) {
            case "TAXI":
                return DisplayStrings.DS_CAR_TYPE_TAXI_DETAIL_TEXT;
            case "MOTORCYCLE":
                return DisplayStrings.DS_CAR_TYPE_MOTORCYCLE_DETAIL_TEXT;
            case "EV":
                return DisplayStrings.DS_CAR_TYPE_EV_DETAIL_TEXT;
            case "HYBRID":
                return DisplayStrings.DS_CAR_TYPE_HYBRID_DETAIL_TEXT;
            case "CLEAN_FUEL":
                return DisplayStrings.DS_CAR_TYPE_CLEAN_FUEL_DETAIL_TEXT;
            case "CAV":
                return DisplayStrings.DS_CAR_TYPE_CAV_DETAIL_TEXT;
            default:
                return 0;
        }
    }

    /** The index of this drive's vehicle type; -1 when the engine offers none such. */
    public int getSelectedCarTypeIndex() {
        String key = ConfigManager.getInstance().getConfigValueString(ConfigValues.CONFIG_VALUE_ROUTING_VEHICLE_TYPE_CHOICE);
        for (int i = 0; i < getCarTypeCount(); i++) {
            if (getCarTypeKey(i).equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public String getSelectedCarTypeTitle() {
        int index = getSelectedCarTypeIndex();
        return index < 0 ? "" : getCarTypeTitle(index);
    }

    public int getSelectedCarTypeIcon() {
        int index = getSelectedCarTypeIndex();
        return index < 0 ? ResManager.GetDrawableId("setting_icon_vehicle_private") : getCarTypeIcon(index);
    }

    /** False when this drive's vehicle is not the permanent one (for this drive only). */
    public boolean isSelectedCarTypeTitleComplete() {
        String permanent = ConfigManager.getInstance().getConfigValueString(ConfigValues.CONFIG_VALUE_CAR_TYPE_PERMANENT_CAR_TYPE);
        return permanent.isEmpty() || permanent.equals(ConfigManager.getInstance()
                .getConfigValueString(ConfigValues.CONFIG_VALUE_ROUTING_VEHICLE_TYPE_CHOICE));
    }

    public int getGasTypeCount() {
        return gasTypes.length;
    }

    public String getGasTypeTitle(int index) {
        return gasTypes[index].display;
    }

    public int getSelectedGasTypeIndex() {
        for (int i = 0; i < gasTypes.length; i++) {
            if (gasTypes[i].isSelected) {
                return i;
            }
        }
        return -1;
    }

    public String getSelectedGasTypeTitle() {
        int index = getSelectedGasTypeIndex();
        return index < 0 ? "" : getGasTypeTitle(index);
    }
}
