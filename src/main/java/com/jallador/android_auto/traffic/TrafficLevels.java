/*
 * Supplies the report menu with three traffic choices through parallel arrays. The entry at index
 * i takes its icon, display-text code and report type from position i of each array, all under
 * alert category 3.
 */
package com.jallador.android_auto.traffic;

import com.jallador.R;

public class TrafficLevels extends ReportMenuAdapter {

    private int[] trafficIcons = {
            R.drawable.car_report_menu_traffic_moderate,
            R.drawable.car_report_menu_traffic_heavy,
            R.drawable.car_report_menu_traffic_standstill
    };
    private int[] levelCodes = {
            188,
            189,
            190
    };
    /**
     * Each report type equals its entry's position, 0 to 2.
     */
    private int[] levelIndexes = {
            0,
            1,
            2
    };


    @Override
    protected int[] textIds() {
        return levelCodes;
    }

    @Override
    protected int[] iconIds() {
        return trafficIcons;
    }

    @Override
    protected int[] reportTypes() {
        return levelIndexes;
    }

    @Override
    protected int alertCategory() {
        return 3;
    }
}
