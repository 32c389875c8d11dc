/*
 * Builds the carpool settings page in code and supplies the buildPage and addRow helpers that the
 * other carpool settings pages reuse. onResume rebuilds every row from current engine data, and
 * each row opens its own page, most of them for a result. Any RESULT_OK coming back closes this
 * page with RESULT_OK as well, whatever the request code.
 */
package com.jallador.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.GeneralFeedbackActivity;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;
import com.jallador.view.title.TitleBar;

/**
 * The carpool settings page: work email, seats, groups, invites, coupons, payments and feedback,
 * each a row that opens its page. A page's RESULT_OK closes this one with RESULT_OK too.
 */
public class SettingsCarpoolActivity extends BaseActivity {
    /**
     * This is the column returned by buildPage; onResume empties and refills it.
     */
    protected LinearLayout rows;

    /** The page's frame: the title bar over a scrolling column of rows. */
    static LinearLayout buildPage(Activity activity, int titleId) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(0xFFFFFFFF);
        TitleBar title = new TitleBar(activity);
        // The bar gets the theTitleBar id so it can be found the same way as a title bar inflated
        // from a layout.
        title.setId(com.jallador.R.id.theTitleBar);
        page.addView(title);
        title.init(activity, titleId);
        ScrollView scroll = new ScrollView(activity);
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        // A height of 0 with weight 1 makes the scroll area fill all the space below the title
        // bar.
        page.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // buildPage sets the content view itself, so callers must not set another one. Rows go
        // into the returned column.
        activity.setContentView(page);
        return rows;
    }

    /**
     * A null value leaves the row's value text unset. A null click is passed through as is, and
     * the payments page uses it for display-only rows.
     */
    static WazeSettingsView addRow(LinearLayout rows, String key, CharSequence value, View.OnClickListener click) {
        WazeSettingsView row = new WazeSettingsView(rows.getContext());
        row.setKeyText(key);
        if (value != null) {
            row.setValueText(value);
        }
        row.setOnClickListener(click);
        rows.addView(row);
        return row;
    }

    /**
     * Every page opened here is started for a result. Only the work email page uses a non-zero
     * request code, but onActivityResult does not look at the code.
     */
    private View.OnClickListener open(final Class<?> page, final int requestCode) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SettingsCarpoolActivity.this, page), requestCode);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is built once; its rows are filled in onResume.
        rows = buildPage(this, 2438);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are rebuilt on every resume, so the workplace and cached balance are current after
        // returning from a sub-page. Clearing first avoids duplicate rows.
        rows.removeAllViews();
        CarpoolUserData profile = CarpoolNativeManager.getInstance().getCarpoolProfileNTV();
        addRow(rows, DisplayStrings.displayString(DisplayStrings.DS_CARPOOL_DRIVER_WORK_EMAIL),
                profile != null ? profile.getWorkplace() : null, open(SettingsCarpoolWorkActivity.class, 5683));
        addRow(rows, DisplayStrings.displayString(5593), null, open(SettingsCarpoolGroupsActivity.class, 0));
        addRow(rows, DisplayStrings.displayString(2686), null, open(SettingsCarpoolInviteActivity.class, 0));
        addRow(rows, DisplayStrings.displayString(DisplayStrings.DS_CARPOOL_COUPONS_TITLE), null,
                open(SettingsCarpoolCouponsActivity.class, 0));
        addRow(rows, DisplayStrings.displayString(DisplayStrings.DS_CARPOOL_PAYMENTS_TITLE),
                CarpoolNativeManager.getInstance().getCachedBalance(), open(SettingsCarpoolPaymentsActivity.class, 0));
        addRow(rows, DisplayStrings.displayString(SettingsCarpoolSeatsActivity.TITLE), null,
                open(SettingsCarpoolSeatsActivity.class, 0));
        // Feedback is started without a result, so it never closes this page.
        addRow(rows, DisplayStrings.displayString(2461), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(GeneralFeedbackActivity.createIntent(SettingsCarpoolActivity.this,
                        GeneralFeedbackActivity.DRIVER_FEEDBACK_TYPE));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing RESULT_OK up lets whoever opened this page close as well.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
