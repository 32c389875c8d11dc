package com.jallador.utils;

import com.jallador.AppService;

/** The app's resources by id. */
public class ResourceUtils {
    public static float getDimension(int dimenId) {
        return AppService.getAppResources().getDimension(dimenId);
    }
}
