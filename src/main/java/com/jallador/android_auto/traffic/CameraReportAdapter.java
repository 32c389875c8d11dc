/*
 * Supplies three camera report rows to ReportMenuAdapter under alert category 10; it keeps the
 * default subtype 1, so each pick sends subtype 1 with report type 0, 1 or 2 according to the row.
 */
package com.jallador.android_auto.traffic;

import com.jallador.R;

public class CameraReportAdapter extends ReportMenuAdapter {

    private int[] textIds = {202, 201, 200};

    private int[] iconIds = {R.drawable.car_report_menu_camera_speed,
                            R.drawable.car_report_menu_camera_trafficlight,
                            R.drawable.car_report_menu_camera_not_there};

    private int[] reportTypes = {0, 1, 2};

    @Override
    protected int[] textIds() {
        return textIds;
    }

    @Override
    protected int[] iconIds() {
        return iconIds;
    }

    @Override
    protected int[] reportTypes() {
        return reportTypes;
    }

    @Override
    protected int alertCategory() {
        return 10;
    }
}
