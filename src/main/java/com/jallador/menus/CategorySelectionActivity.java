/*
 * Lists the venue category groups that NativeManager returns, one row per group, and starts a
 * search for the group the user taps. The array is fetched once in onCreate and kept in
 * categoryGroups, which both the adapter and the click listener index by row position. Each row
 * shows the group's localized label and a tinted skin icon, or a bundled location icon when no
 * skin icon is found. A tap sends an analytics event, then opens either parking search or
 * SearchResultsActivity. A RESULT_OK coming back from that activity closes this screen with
 * RESULT_OK as well.
 */
package com.jallador.menus;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ResManager;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.ui.BaseActivity;
import com.jallador.navigate.NavigateNativeManager;
import com.jallador.navigate.SearchResultsActivity;
import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.view.title.TitleBar;

public class CategorySelectionActivity extends BaseActivity {

    /**
     * Read by position in getView and onItemClick; may be null, which shows as an empty list with
     * no clickable rows.
     */
    private NativeManager.VenueCategoryGroup[] categoryGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_values);

        ((TitleBar) findViewById(R.id.theTitleBar)).init(this, 3686);

        final ListView list = (ListView) findViewById(R.id.settingsValueList);
        // Fetched before setAdapter, so the list's first getCount call already sees the groups.
        categoryGroups = NativeManager.getInstance().venueProviderGetCategoryGroups();
        list.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                // A null array yields zero rows, so the list never asks getView for a row.
                return (categoryGroups == null ? 0 : categoryGroups.length);
            }

            @Override
            public Object getItem(final int position) {
                // Only a placeholder; the click handler reads categoryGroups by position itself
                // instead of calling getItem or getItemId.
                return null;
            }

            @Override
            public long getItemId(final int position) {
                return 0;
            }

            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                WazeSettingsView row = null;
                if (categoryGroups != null && position >= 0 && position < categoryGroups.length) {
                    if (convertView != null) {
                        // This adapter only ever creates WazeSettingsView rows, so a recycled view
                        // can be cast back to that type.
                        row = (WazeSettingsView) convertView;
                    } else {
                        row = new WazeSettingsView(CategorySelectionActivity.this);
                    }
                    row.setText(NativeManager.getInstance().getLanguageString(categoryGroups[position].label));
                    // The skin name is the group's icon plus ".png"; for example, an icon of
                    // "food" looks up "food.png".
                    Drawable drawable = ResManager.GetSkinDrawable(categoryGroups[position].icon + ".png");
                    if (drawable == null) {
                        drawable = getResources().getDrawable(R.drawable.list_icon_location);
                    }
                    if (drawable != null) {
                        // mutate gives this drawable its own state, so the color filter is not
                        // shared with other drawables loaded from the same resource.
                        drawable.mutate();
                        drawable.setColorFilter(0xffbacdce, PorterDuff.Mode.SRC_ATOP);
                        row.setIcon(drawable);
                    } else {
                        row.setIcon(null);
                    }
                }
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Uses the same bounds check as getView, so taps on out-of-range positions do
                // nothing.
                if (categoryGroups != null && position >= 0 && position < categoryGroups.length) {
                    AnalyticsEvent.createEvent("SEARCH_MENU_CLICK")
                            .addParam("ACTION", "CATEGORY")
                            .addParam("CATEGORY", categoryGroups[position].id)
                            .addParam("CATEGORY_TYPE", "EXPANDED")
                            .addParam("ROUTING", (NavigateNativeManager.instance().isNavigating() ? "TRUE" : "FALSE"))
                            .send();
                    String categoryIcon = categoryGroups[position].icon + ".png";
                    // The "parking" group opens the native parking search and does not start an
                    // activity for a result.
                    if (categoryGroups[position].id.equals("parking")) {
                        NativeManager.getInstance().OpenParkingSearch(null);
                    } else {
                        Intent intent = new Intent(CategorySelectionActivity.this, SearchResultsActivity.class);
                        intent.putExtra("SearchCategoryGroup", categoryGroups[position].id);
                        intent.putExtra("SearchTitle", categoryGroups[position].label);
                        intent.putExtra("SearchMode", 2);
                        intent.putExtra("Icon", categoryIcon);
                        // Request code 0 is never checked in onActivityResult, which reacts to the
                        // result code alone.
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DisplayUtils.fitSystemWindows(list);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Passes success back to this screen's own caller and closes it; any other result code
        // leaves the category list open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
