/*
 * Builds a two-level hazard report menu: three category rows, each leading to a HazardSubAdapter
 * that lists that category's subtypes and sends them as alerts through ReportMenuAdapter under
 * category 5. Category rows are decoded and built once in the constructor, while each sub-adapter
 * builds its rows on first use.
 */
package com.jallador.android_auto.traffic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.apps.auto.sdk.g;
import com.google.android.apps.auto.sdk.j;
import com.jallador.AppService;
import com.jallador.R;
import com.jallador.strings.DisplayStrings;

import java.util.ArrayList;
import java.util.List;

public class HazardReportAdapter extends g {

    private int[] textIds = {413, 414, 670};

    private int[] iconIds = { R.drawable .car_report_menu_hazard_road,
                              R.drawable.car_report_menu_hazard_shoulder,
                              R.drawable.car_report_menu_hazard_weather};

    /**
     * Rows are categories and columns the report types for that category; subtypeTextIds and
     * subtypeIconIds share this shape, so entry [g][i] of all three arrays describes the same row.
     */
    private int[][] subtypes = {
                {3, 22, 4, 23, 5},
                {6, 7, 8},
                {9, 10, 13, 21}
    };

    private int[][] subtypeTextIds = {
            {506, 359, 539, 748, 574},
            {198, 199, 468},
            {1134, 411, 402, 432}
    };

    private int[][] subtypeIconIds = {
            {R.drawable.car_report_menu_hazard_object, R.drawable.icon_report_hazard_construction, R.drawable.car_report_menu_hazard_pothole,R.drawable.icon_report_hazard_stopped, R.drawable.car_report_menu_hazard_roadkill},
            {R.drawable.icon_report_hazard_stopped, R.drawable.icon_report_hazard_animals, R.drawable.icon_report_hazard_missingsign},
            {R.drawable.car_report_menu_hazard_fog, R.drawable.car_report_menu_hazard_hail, R.drawable.car_report_menu_hazard_flood, R.drawable.car_report_menu_hazard_ice}
    };

    private List<j> items;

    private g[] subAdapters = {new HazardSubAdapter(0), new HazardSubAdapter(1), new HazardSubAdapter(2)};


    public HazardReportAdapter() {
        items = new ArrayList<>();

        for (int i = 0; i < textIds.length; i++) {
            // When AppService.getAppResources() is null the row is built without an icon instead of decoding.
            Bitmap icon = AppService.getAppResources() != null ? BitmapFactory.decodeResource(AppService.getAppResources(), iconIds[i]) : null;

            j row = new j.a()
                    .a(DisplayStrings.displayString(textIds[i]))
                    .a(icon)
                    .a(2)
                    .a();

            items.add(row);
        }
    }

    @Override
    public int d() {
        return subAdapters.length;
    }

    @Override
    public j c(int position) {
        return items.get(position);
    }

    /**
     * Position p of the category list opens subAdapters[p]; for example row 2 lists the four
     * entries of group 2.
     */
    @Override
    public g a(int position) {
        return subAdapters[position];
    }

    // Adapter for the hazard subtypes of one category from the initial list
    private class HazardSubAdapter extends ReportMenuAdapter {

        /**
         * Selects the row in the three subtype tables; fixed at construction.
         */
        private int group;

        HazardSubAdapter(int group) {
            this.group = group;
        }

        @Override
        protected int[] textIds() {
            return subtypeTextIds[group];
        }

        @Override
        protected int[] iconIds() {
            return subtypeIconIds[group];
        }

        @Override
        protected int[] reportTypes() {
            return subtypes[group];
        }

        @Override
        protected int alertCategory() {
            // Keeps the inherited subtype 1, so rows differ only in report type, e.g. group 1 row
            // 0 sends type 6.
            return 5;
        }
    }
}
