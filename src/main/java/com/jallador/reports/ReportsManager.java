package com.jallador.reports;

import java.util.Locale;

/** Report helpers: the skin icon of a venue service. */
public class ReportsManager {
    private static boolean initialized;

    public static void init() {
        initialized = true;
    }

    /** The skin icon name of a service, e.g. "CAR_WASH" gives "service_icon_car_wash". */
    public static String getServiceIconName(String service) {
        return "service_icon_" + service.toLowerCase(Locale.US);
    }
}
