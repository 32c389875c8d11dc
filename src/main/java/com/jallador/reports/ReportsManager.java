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

    /** The emergency and roadside help that the engine knows where the user is. */
    public static SOSProvider[] getSosProviders() {
        java.util.List<String[]> rows = com.jallador.engine.NativeEngine.get().alerts().getSosProviders();
        SOSProvider[] providers = new SOSProvider[rows.size()];
        for (int i = 0; i < providers.length; i++) {
            String[] f = rows.get(i);
            SOSProvider provider = providers[i] = new SOSProvider(Integer.parseInt(f[0]), Integer.parseInt(f[1]));
            provider.name = f[2];
            provider.phoneCall = f[3];
            provider.phoneSend = f[4];
            provider.email = f[5];
            provider.url = f[6];
        }
        return providers;
    }
}
