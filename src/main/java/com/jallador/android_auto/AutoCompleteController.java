/*
 * Runs free-text place search: each text change starts an AutoCompleteTask over the query and the
 * AddressItemSource's items, and onSearchComplete turns the results into rows, keeping a parallel
 * places list that each row points into through its "placeDataIndex" extra. Picking a row
 * registers updateHandler for UH_SEARCH_ADD_RESULT and reports the click to NativeManager. The
 * resolved AddressItem later reaches handleMessage, which either passes it to the listener or
 * starts navigation to it. The autoSelect flag chooses between these two endings, and only the
 * latest task's results are used.
 */
package com.jallador.android_auto;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.apps.auto.sdk.k;
import com.google.android.apps.auto.sdk.l;
import com.google.android.apps.auto.sdk.m;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.autocomplete.PlaceData;
import com.jallador.ifs.common.UpdateHandlerHolder.CarpoolUpdateHandler;
import com.jallador.map.NativeCanvasRenderer;
import com.jallador.menus.AutoCompleteTask;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.strings.DisplayStrings;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteController extends k
        implements CarpoolUpdateHandler.MessageCallback, AutoCompleteTask.SearchCallback {

    /**
     * Receives the outcomes: onTextPicked from b(String), onEmpty right after a row pick, and
     * onAddressPicked when autoSelect is set.
     */
    public interface AutoCompleteListener {
        void onAddressPicked(AddressItem address, String query);

        void onEmpty();

        void onTextPicked(String text);
    }

    /**
     * Queried on each search and again for each row's icon; defaultIcon indexes the returned array
     * by PlaceData.mLocalIndex.
     */
    public interface AddressItemSource {
        AddressItem[] getAddressItems();
    }

    private l sdkHost;

    private AutoCompleteListener listener;

    private AddressItemSource itemSource;
    /**
     * Last text passed to a(String); sent with click reporting and to the listener.
     */
    private String query;
    /**
     * When true, onSearchComplete picks the first shown result itself and handleMessage hands the
     * address to the listener instead of navigating.
     */
    private boolean autoSelect;

    /**
     * Results behind the current rows, in row order; a row's "placeDataIndex" is its position
     * here.
     */
    private List<PlaceData> places;

    /**
     * Latest task only; cleared once its results are handled, so results from an older task are
     * dropped.
     */
    private AutoCompleteTask searchTask;

    /**
     * Routes native UH_SEARCH_ADD_RESULT messages to handleMessage.
     */
    private CarpoolUpdateHandler updateHandler = new CarpoolUpdateHandler(this);

    AutoCompleteController(l sdkHost, AddressItemSource itemSource,
                           AutoCompleteListener listener) {
        this.sdkHost = sdkHost;
        this.itemSource = itemSource;
        this.sdkHost.a(this);
        this.listener = listener;
        this.places = new ArrayList<>();
        this.sdkHost.a();
    }

    /**
     * Tells the native map renderer that an overlay now covers the main canvas; b() sends the
     * matching hidden call.
     */
    @Override
    public void a() {
        NativeCanvasRenderer.OnMainCanvasOverlayShown();
    }

    @Override
    public void b() {
        NativeCanvasRenderer.OnMainCanvasOverlayHidden();
    }

    public void showSearching() {
        sdkHost.a(DisplayStrings.displayString(586));
    }

    public void refresh() {
        sdkHost.a();
    }

    public void hideResults() {
        sdkHost.b();
    }

    public void showResults() {
        sdkHost.c();
    }

    @Override
    public void a(String text) {
        // Typing clears autoSelect, so results for this query are listed rather than picked
        // automatically.
        autoSelect = false;

        query = text;
        // Cancel a running search for a different query
        if (searchTask != null && !searchTask.isCancelled() && !searchTask.getQuery().equals(text)) {
            searchTask.cancel(true);
        }

        // A new task is made even for an unchanged query; the older one is not cancelled then, but
        // its results are ignored because onSearchComplete checks task == searchTask. Example:
        // "pi" then "piz" cancels the "pi" task; a repeated "piz" leaves the first "piz" task
        // running, and only the second one's results are shown.
        searchTask = new AutoCompleteTask(text , itemSource.getAddressItems(),this);
        searchTask.execute();
    }

    @Override
    public boolean b(String committedText) {
        // Returns true only when a listener took the committed text.
        if (listener != null) {
            listener.onTextPicked(committedText);
            return true;
        }

        return false;
    }

    @Override
    public void a(m row) {
        // Looks up the PlaceData by the index stored when the row was built in onSearchComplete.
        int placeDataIndex = row.a().getInt("placeDataIndex"); //$NON-NLS-1$
        PlaceData place = places.get(placeDataIndex);

        // Unset first, then set, so each pick re-registers the same handler; handleMessage unsets
        // it when the address result arrives.
        DriveToNativeManager.getInstance().unsetUpdateHandler(DriveToNativeManager.UH_SEARCH_ADD_RESULT, updateHandler);
        DriveToNativeManager.getInstance().setUpdateHandler(DriveToNativeManager.UH_SEARCH_ADD_RESULT, updateHandler);

        // Click reporting depends on the server-ads flag: with it the analytics search-ads context
        // is set up with the query and venue, otherwise NativeManager is told of an ad click.
        if (DriveToNativeManager.getInstance().isAutocompleteServerAds()) {
            AnalyticsHelper.initSearchAdsContext("ADS_CATEGORY_AUTOCOMPLETE_INFO", -1, -1, 0, false,
                    query, "", place.mVenueId, place.mVenueContext);
        } else {
            NativeManager.getInstance().AutoCompleteAdsClicked(place.mVenueId, query, 0);
        }

        // The resolved address comes back later as a UH_SEARCH_ADD_RESULT message to
        // handleMessage.
        NativeManager.getInstance().AutoCompletePlaceClicked(null, place.mVenueId, place.mReference, null, null, true, String.valueOf(row.b()), false, place.mfeature, place.mResponse, query);

        if (listener != null) {
            // Called right after the click is reported, before the address arrives.
            listener.onEmpty();
        }
    }

    @Override
    public void onSearchComplete(AutoCompleteTask task, List<PlaceData> results, int forwardIndex) {
        // Results of any task other than the latest are ignored.
        if (task == searchTask) {
            searchTask = null;
            int placesCount = results.size();

            List<m> rows = new ArrayList<>();
            // places is rebuilt together with the rows, so each row's stored index matches its new
            // position.
            places.clear();

            for (int i = 0; i < placesCount; i++) {
                PlaceData place = results.get(i);

                // Skip ads and results that carry a separate search term
                if (place.mIsAds || place.mSearchTerm != null) {
                    continue;
                }

                final m row = new m.a()
                        .a(place.mTitle)
                        .b(place.mSecondaryTitle)
                            .a(0)
                                .b(iconFor(place))
                                    .a(new Bundle())
                                        .a();

                // The index is places.size() before the add: if results 0 and 1 are ads and result
                // 2 is not, result 2 gets index 0 and becomes places[0].
                row.a().putInt("placeDataIndex", places.size());
                places.add(place);

                // With autoSelect, the first shown result is picked at once and the method
                // returns; no rows are sent to the host.
                if (autoSelect) {
                    a(row);
                    return;
                }

                rows.add(row);

            }

            // With autoSelect this is reached only when every result was skipped, so the listener
            // gets a null address.
            if (autoSelect) {
                if (listener != null) {
                    listener.onAddressPicked(null, query);
                }
            } else {
                sdkHost.a(rows);
            }
        }
    }


    /**
     * Picks the list icon, then swaps it for its car variant where one exists.
     */
    private int iconFor(PlaceData place) {
        return mapIconRes(defaultIcon(place, 0));
    }

    /**
     * Chooses by mLocalIndex: an index inside the source's items uses the item's type (5 gives
     * favorites, 8 history) or its own image; -1, -5 and -3 give location, contact and
     * more-results; an empty venue id also gives more-results; anything else gives places. A local
     * item with neither type nor image keeps the icon argument, 0 here.
     */
    private int defaultIcon(PlaceData place, int icon) {
        AddressItem[] addressItems = itemSource.getAddressItems();

        if (addressItems != null && place.mLocalIndex >= 0 && place.mLocalIndex < addressItems.length) {
            AddressItem addressItem = addressItems[place.mLocalIndex];

            if (addressItem.getType() == 5) {
                icon = R.drawable.autocomplete_favorites;
            } else if (addressItems[place.mLocalIndex].getType() == 8) {
                icon = R.drawable.autocomplete_history;
            } else if (addressItems[place.mLocalIndex].getImage() != null) {
                icon = addressItems[place.mLocalIndex].getImage();
            }
        } else if (place.mLocalIndex == -1) {
            icon = R.drawable.autocomplete_location;
        } else if (place.mLocalIndex == -5) {
            icon = R.drawable.autocomplete_contact;
        } else if (place.mLocalIndex == -3 || TextUtils.isEmpty(place.mVenueId)) {
            icon = R.drawable.autocomplete_more_results;
        } else {
            icon = R.drawable.autocomplete_places;
        }

        return icon;
    }

    /**
     * Only four icons have car variants; any other id, including 0, is returned unchanged.
     */
    private int mapIconRes(int icon) {
        switch (icon) {
            case R.drawable.autocomplete_contact:
                return R.drawable.car_auto_complete_contact_icon;
            case R.drawable.autocomplete_favorites:
                return R.drawable.car_auto_complete_fav_icon;
            case R.drawable.autocomplete_history:
                return R.drawable.car_auto_complete_history_icon;
            case R.drawable.autocomplete_location:
                return R.drawable.car_auto_complete_address_icon;
        }

        return icon;
    }

    /**
     * Handles only UH_SEARCH_ADD_RESULT messages.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == DriveToNativeManager.UH_SEARCH_ADD_RESULT) {

            // Removed on the first result, so one pick is handled once.
            DriveToNativeManager.getInstance().unsetUpdateHandler(DriveToNativeManager.UH_SEARCH_ADD_RESULT, updateHandler);
            final AddressItem address = msg.getData().getParcelable("address_item");

            Log.i("AndroidAuto", "Auto-complete - addressitem location X: " + address. getLocationX() + ", Y: " + address.getLocationY());

            if (autoSelect) {
                if (listener != null) {
                  listener.onAddressPicked(address, query);
                }
            } else {
                // Posted to NativeManager so stopping the current route and starting the new one
                // run there in order.
                NativeManager.Post(new Runnable() {
                    @Override
                    public void run() {
                        NativeManager.getInstance().stopNavigationNTV();
                        DriveToNativeManager.getInstance().navigate(address, null);
                    }
                });
            }

        }

    }
}
