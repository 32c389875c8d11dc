/*
 * An abstract fragment that shows a vertical list of schedule history. setAdapter must be called
 * before the view is created, because onCreateView attaches whatever adapter the field holds at
 * that moment. A later setAdapter does not reach a list that already exists.
 */
package com.jallador.sharedui.offers;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallador.sharedui.ResourceIds;

public abstract class HistoryFragment extends Fragment {
    ScheduleAdapter adapter;

    public void setAdapter(ScheduleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.LayoutRes.history_fragment, container, false);

        final RecyclerView recycler = (RecyclerView) view.findViewById(ResourceIds.IdRes.historyRecycler);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(view.getContext(), OrientationHelper.VERTICAL, false));

        return view;
    }
}
