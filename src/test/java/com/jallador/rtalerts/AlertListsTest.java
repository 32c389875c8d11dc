/*
 * Checks the rtalerts list adapters against the engine's alert data inside a running app. setUp
 * gives each test a fresh process and a started MainActivity. The alert tests fetch alerts from
 * RTAlertsNativeManager, bind them through AlertsListAdapter (by getView or the static
 * bindAlertView), then read the row's text views and visibility. The menu test feeds MenuAdapter
 * hand-built RTAlertsMenuData entries.
 */
package com.jallador.rtalerts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Alert rows and categories as the engine describes them. */
@RunWith(RobolectricTestRunner.class)
public class AlertListsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    @Test
    public void alertRowShowsTheEngineAlertWithItsCountsAndALikeIsCountedOnce() {
        // Alert 1 is liked twice before it is read, and the expected thanks count treats the
        // repeat as one like.
        NativeManager.getInstance().sendThumbsUpNTV(1);
        NativeManager.getInstance().sendThumbsUpNTV(1);
        ArrayList<RTAlertsAlertData> alerts = new ArrayList<>();
        alerts.add(RTAlertsNativeManager.getInstance().getAlert(1));
        AlertsListAdapter adapter = new AlertsListAdapter(main);
        adapter.setAlerts(alerts);

        // A null convertView asks the adapter for a new row rather than a recycled one; the
        // FrameLayout only serves as the parent.
        View row = adapter.getView(0, null, new FrameLayout(main));
        assertEquals("Police", text(row, R.id.rtalerts_list_item_alert_type));
        assertEquals("Speed check", text(row, R.id.rtalerts_list_item_desc));
        assertEquals("Comments: 2", text(row, R.id.rtalerts_list_item_comments));
        // The leading space is part of the expected thanks text.
        assertEquals(" Thanks: 4", text(row, R.id.rtalerts_list_item_thanks));
        // No group fields are set on alert 1 here, and its groups container is expected GONE.
        assertEquals(View.GONE, row.findViewById(R.id.rtalerts_list_item_groups_container).getVisibility());
    }

    @Test
    public void groupRowOpensTheGroupPage() {
        RTAlertsAlertData alert = RTAlertsNativeManager.getInstance().getAlert(2);
        // Filling the three group fields by hand gives the row a group to open.
        alert.mGroupName = "Commuters";
        alert.mGroupIcon = "group";
        alert.mGroupUrl = "https://localhost/groups/7";
        // bindAlertView fills an inflated rtalerts_list_item directly, with no adapter involved.
        View row = AlertsListAdapter.bindAlertView(main,
                main.getLayoutInflater().inflate(R.layout.rtalerts_list_item, null), alert);

        row.findViewById(R.id.rtalerts_list_item_groups_container).performClick();
        // Robolectric records the started activity instead of launching it, so its component and
        // url extra can be read.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RTAlertsGroupActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://localhost/groups/7", started.getStringExtra("url"));
    }

    @Test
    public void policeCategoryIsListedWhereTheEngineAllowsIt() {
        RTAlertsMenuData police = menu(2, "police");
        RTAlertsMenuData hazard = menu(3, "hazard");
        MenuAdapter adapter = new MenuAdapter(main);
        // Both categories are expected in the list, so the police entry is not dropped here.
        adapter.setMenuData(new RTAlertsMenuData[] {police, hazard});
        assertEquals(2, adapter.getCount());
    }

    /**
     * Builds a menu entry whose icon name doubles as its label.
     */
    private static RTAlertsMenuData menu(int id, String icon) {
        RTAlertsMenuData data = new RTAlertsMenuData();
        data.mId = id;
        data.mIcon = icon;
        data.mLabel = icon;
        return data;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
