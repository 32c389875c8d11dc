/*
 * Base for report menus: subclasses supply parallel arrays of display string ids, icon resources
 * and report types plus an alert category, and this class builds rows from them on first use and
 * sends an alert request through NativeManager when a row is picked. Row i uses textIds()[i],
 * iconIds()[i] and reportTypes()[i], so the three arrays must match in length and order.
 */
package com.jallador.android_auto.traffic;

import android.graphics.BitmapFactory;

import com.google.android.apps.auto.sdk.g;
import com.google.android.apps.auto.sdk.j;
import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.strings.DisplayStrings;

import java.util.ArrayList;
import java.util.List;

public abstract class ReportMenuAdapter extends g {

    protected List<j> items = new ArrayList<>();
    /**
     * Set after the first build so later d() and c() calls do not append the rows again.
     */
    private boolean loaded;

    protected abstract int[] textIds();
    protected abstract int[] iconIds();
    protected abstract int[] reportTypes();
    protected abstract int alertCategory();
    /**
     * Subtype 1 for every type unless a subclass maps some type differently.
     */
    protected int alertSubtype(int type) { return 1; }

    private void loadItems() {
        if (!loaded) {
            int[]texts = textIds();
            int[] icons = iconIds();
            for (int i = 0; i < texts.length; i++) {
                j.a rowBuilder = new j.a();
                rowBuilder.a(BitmapFactory.decodeResource(AppService.getAppResources(), icons[i]));
                rowBuilder.a(DisplayStrings.displayString(texts[i]));
                items.add(rowBuilder.a());
            }
            loaded = true;
        }
    }

    @Override
    public int d() {
        loadItems();
        return items.size();
    }

    @Override
    public j c(int position) {
        loadItems();
        return items.get(position);
    }

    @Override
    public void b(int itemPosition) {
        super.b(itemPosition);

        // The picked position indexes reportTypes() directly: row 2 of the police menu sends type
        // -1 with subtype 2 and category 1.
        int type = reportTypes()[itemPosition];

        NativeManager.getInstance().sendAlertRequest(null, null, null, null, "",
                                                alertSubtype(type),
                                                alertCategory(),
                                                type, -1);
    }

}
