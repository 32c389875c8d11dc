/*
 * Shows a vertical list backed by a CommuteAdapter and sends a schedule-shown analytics event each
 * time its view is created. The adapter can be given before or after the view exists. setAdapter
 * stores it and, once a view is present, attaches it to the list at once, while onCreateView
 * attaches whatever adapter is stored.
 */
package com.jallador.sharedui.offers;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallador.sharedui.R;
import com.jallador.sharedui.UiAnalytics;

public class CommuteModelFragment extends Fragment {
    /**
     * May still be null when onCreateView runs before setAdapter; the list then starts without an
     * adapter.
     */
    CommuteAdapter adapter;

    public CommuteModelFragment() {
    }

    /**
     * Once the view exists the list shows the new adapter at once; before, onCreateView attaches it.
     */
    public void setAdapter(CommuteAdapter adapter) {
        this.adapter = adapter;
        View rootView = getView();
        if (rootView != null) {
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.commuteModelRecycler);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.commute_model_fragment, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.commuteModelRecycler);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Sent on every view creation, including each time the fragment's view is rebuilt.
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_SCHEDULE_SHOWN).send();

        return rootView;
    }
}
