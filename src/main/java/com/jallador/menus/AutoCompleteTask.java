/*
 * The constructor fixes the query and the local items. execute posts the whole search to the
 * engine thread. cancel only sets a volatile flag, which the posted work checks before it starts
 * and again before calling back, so a search already under way still runs the engine lookup but
 * delivers nothing.
 */
package com.jallador.menus;

import com.jallador.NativeManager;
import com.jallador.autocomplete.PlaceData;
import com.jallador.engine.EnginePlaces;
import com.jallador.engine.NativeEngine;
import com.jallador.navigate.AddressItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One autocomplete search: the local address items whose title or address starts a word with the
 * query come first, then the engine's places that match it. It runs on the engine thread and
 * hands the results to its callback unless it was cancelled.
 */
public class AutoCompleteTask {
    public interface SearchCallback {
        void onSearchComplete(AutoCompleteTask task, List<PlaceData> results, int forwardIndex);
    }

    private final String query;
    private final AddressItem[] localItems;
    private final SearchCallback callback;
    private volatile boolean cancelled;

    public AutoCompleteTask(String query, AddressItem[] localItems, SearchCallback callback) {
        this.query = query;
        // A null list becomes empty, so the loop below needs no null check.
        this.localItems = localItems == null ? new AddressItem[0] : localItems;
        this.callback = callback;
    }

    public String getQuery() {
        return query;
    }

    public void execute() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                List<PlaceData> results = new ArrayList<>();
                // Ids of local hits, so an engine place with the same id is not listed twice.
                // mLocalIndex keeps each hit's position in localItems.
                List<String> seen = new ArrayList<>();
                String lower = query.toLowerCase(Locale.US);
                for (int i = 0; i < localItems.length; i++) {
                    AddressItem item = localItems[i];
                    if (matches(item.getTitle(), lower) || matches(item.getAddress(), lower)) {
                        PlaceData place = new PlaceData();
                        place.mTitle = item.getTitle();
                        place.mSecondaryTitle = item.getAddress();
                        place.mVenueId = item.getId();
                        place.mLocalIndex = i;
                        results.add(place);
                        seen.add(item.getId());
                    }
                }
                for (EnginePlaces.Place found : NativeEngine.get().places.search(null, query, null)) {
                    if (!seen.contains(found.id)) {
                        PlaceData place = new PlaceData();
                        place.mTitle = found.name;
                        place.mSecondaryTitle = found.address;
                        place.mVenueId = found.id;
                        place.mVenueContext = "venue:" + found.id;
                        results.add(place);
                    }
                }
                if (!cancelled) {
                    callback.onSearchComplete(AutoCompleteTask.this, results, -1);
                }
            }
        });
    }

    /**
     * An empty query matches no local item. Each whitespace-separated word is tried first: "str"
     * matches "Main Street" through "street". The final check on the whole text catches queries
     * that hold spaces, such as "main st", which no single word can start.
     */
    private static boolean matches(String text, String lowerQuery) {
        if (text == null || lowerQuery.isEmpty()) {
            return false;
        }
        for (String word : text.toLowerCase(Locale.US).split("\\s+")) {
            if (word.startsWith(lowerQuery)) {
                return true;
            }
        }
        return text.toLowerCase(Locale.US).startsWith(lowerQuery);
    }

    /**
     * mayInterrupt is ignored, and the engine search is not stopped; only the delivery is skipped.
     */
    public void cancel(boolean mayInterrupt) {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
