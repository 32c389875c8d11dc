/*
 * Shows a contacts list in a vertical RecyclerView, with a search box that filters the adapter on
 * every edit. The adapter can arrive before or after the view exists, so setAdapter and
 * onCreateView both attach it and call updateSearchVisibility. That method shows the search bar
 * only when the adapter holds more items than a configured threshold. A nested decoration draws a
 * line between neighbouring rows of the same view type. pendingAction lets a caller defer work
 * until the views are built.
 */
package com.jallador.sharedui.offers;

import android.app.Fragment;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jallador.sharedui.ConfigKeys;
import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds.ColorRes;
import com.jallador.sharedui.ResourceIds.IdRes;
import com.jallador.sharedui.ResourceIds.LayoutRes;
import com.jallador.sharedui.ResourceIds.StringRes;
import com.jallador.sharedui.UiAnalytics;

public class ContactsFragment extends Fragment {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * May be null until setAdapter runs; the search watcher and the decoration dereference it
     * without a check, so it must be set before the user types or the list draws.
     */
    ContactsAdapter adapter;
    /**
     * Run once at the end of onCreateView and then cleared, so it fires a single time even if the
     * view is rebuilt later.
     */
    Runnable pendingAction;
    private View searchLayout;

    /**
     * Works in either order: before the view exists only the field is stored, and onCreateView
     * attaches it later; afterwards the adapter is swapped in place and search visibility is
     * rechecked.
     */
    public void setAdapter(ContactsAdapter adapter) {
        this.adapter = adapter;
        if(recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        updateSearchVisibility();
    }

    public class SeparatorDecoration extends RecyclerView.ItemDecoration {
        Paint paint;

        /**
         * The stroke is 1dp wide, converted to pixels, so the line keeps the same apparent
         * thickness on every screen density.
         */
        SeparatorDecoration(int color) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(DisplayUtils.dpToPx(1));
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
        }

        // Draws a separator line between adjacent rows of the same view type.
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            float w = parent.getWidth();

            // Child index i is mapped to adapter position i plus the first visible position, which
            // assumes the children run in adapter order; with first visible 5, child 0 compares
            // the types at positions 5 and 6.
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            int children = parent.getChildCount();
            // Stops at children - 1 because each step compares a child with the next one, so no
            // line is drawn under the last visible row.
            for(int i = 0; i < children - 1; i++) {
                if (adapter.getItemViewType(i + firstVisibleItem) ==
                        adapter.getItemViewType(i + firstVisibleItem + 1)) {
                    // The line sits on the bottom edge of the upper row of the matching pair.
                    int y = parent.getChildAt(i).getBottom();
                    c.drawLine(0, y, w, y, paint);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.contacts_fragment, container,  false);

        EditText searchText = (EditText)rootView.findViewById(IdRes.contactsSearch);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires before every edit, so one event is sent per keystroke rather than one per
                // search.
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_CHAT_MAIN_SCREEN_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.SEARCH_BAR).send();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering runs after each change with the full current text, so deleting
                // characters widens the results again.
                adapter.getFilter().filter(editable);
            }
        });
        searchText.setHint(Localizer.getInstance().getString(StringRes.CHAT_SEARCH));
        searchLayout = rootView.findViewById(IdRes.contactsSearchLayout);
        // The layout is only known now, so any earlier call from setAdapter returned early and the
        // check has to be repeated here.
        updateSearchVisibility();

        recyclerView = (RecyclerView)rootView.findViewById(IdRes.contactsRecycler);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SeparatorDecoration(getResources().getColor(ColorRes.PassiveGrey)));
        // The decoration reads this field while drawing, so it must be assigned before the first
        // layout pass.
        layoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        if(pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }

        return rootView;
    }

    private void updateSearchVisibility() {
        if(adapter == null || searchLayout == null)
            return;
        // With a threshold of 10, eleven contacts show the search bar and ten hide it.
        long searchThreshold = Localizer.getInstance().getLong(ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_NUM_CONTACTS_TO_SHOW_SEARCH);
        if(adapter.getItemCount() > searchThreshold) {
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
        }
    }
}
