/*
 * Backs a list view with the caller's own result list, kept by reference, so the rows show
 * whatever that list holds at the next notifyDataSetChanged. Each row is a SearchResultItemView
 * bound to one item.
 */
package com.jallador.navigate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** Search results as rows, a result item view each. */
class AddressItemsAdapter extends BaseAdapter {
    private final Context context;
    private final List<AddressItem> results;

    AddressItemsAdapter(Context context, List<AddressItem> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused by a cast, so this list must only ever hand back
        // SearchResultItemView rows.
        SearchResultItemView row = convertView != null ? (SearchResultItemView) convertView
                : new SearchResultItemView(context);
        row.setItem(results.get(position));
        return row;
    }
}
