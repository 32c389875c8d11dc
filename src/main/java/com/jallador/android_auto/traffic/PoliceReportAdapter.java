/*
 * Supplies the police report menu to ReportMenuAdapter: three rows sent under alert category 1,
 * with text, icon and type arrays aligned by position.
 */
package com.jallador.android_auto.traffic;

import com.jallador.R;

public class PoliceReportAdapter extends ReportMenuAdapter {

    private int[] textIds = {661, 422, 519};

    private int[] iconIds = {R.drawable.car_report_menu_police_visible,
                             R.drawable.car_report_menu_police_hidden,
                             R.drawable.car_report_menu_police_other_side};

    /**
     * -1 marks the third row; alertSubtype turns it into subtype 2, while 0 and 1 get subtype 1.
     */
    private int[] reportTypes = {0, 1, -1};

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
        return 1;
    }

    @Override
    protected int alertSubtype(int reportType) {
        return reportType == -1 ? 2
                : 1;
    }
}
