/*
 * Supplies the accident report menu to ReportMenuAdapter: three rows, with text, icon and type
 * arrays matched by position, all sent under alert category 2.
 */
package com.jallador.android_auto.traffic;

import com.jallador.R;

public class AccidentReportAdapter extends ReportMenuAdapter {

    private int[] textIds = {191, 192, 519};

    private int[] iconIds = {R.drawable.car_report_menu_accident_minor,
                             R.drawable.car_report_menu_accident_major,
                            R.drawable.car_report_menu_accident_other_side };

    /**
     * -1 marks the third row and is the only type alertSubtype turns into subtype 2; 0 and 1 get
     * subtype 1.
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
        return 2;
    }

    @Override
    protected int alertSubtype(int reportType) {
        return reportType == -1 ? 2
                                : 1;
    }
}
