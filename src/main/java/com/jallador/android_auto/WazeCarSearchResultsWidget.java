/*
 * Shows a car overlay that runs a place search and lists its results, or, in refresh mode, reports
 * only the first result to a listener. `search` resets state, shows the overlay with a spinner and
 * asks `DriveToNativeManager` for search engines. Once they load, it registers `updateHandler` for
 * four native message kinds and starts the search on the engine at `engineIndex`. Native messages
 * reach `dispatchMessage` and update that engine's results. On finalize, the chosen engine's
 * results are sorted and passed to `setAddressItems`, which redraws the list or notifies the
 * listener. `hide` and `showMessage` unregister the handler so late native updates are ignored.
 */
package com.jallador.android_auto;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.apps.auto.sdk.ui.PagedListView;
import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.map.NativeCanvasRenderer;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.AddressItemListener;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.NavigateNativeManager;
import com.jallador.navigate.SearchEngine;
import com.jallador.navigate.SearchEnginesCallback;
import com.jallador.navigate.SearchResultsActivity;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The widget is both the click listener of every result row and the `AddressItemListener` passed
 * to the native search in `runSearch`.
 */
public class WazeCarSearchResultsWidget extends FrameLayout implements SearchResultItemView.OnAddressSelectedListener, AddressItemListener {
    private PagedListView pagedListView;
    private UpdateHandler updateHandler = new UpdateHandler();
    private Listener listener;
    private ProgressBar loadingIndicator;
    private TextView noResultsLabel;

    /**
     * One flag per position in `addressItems`, recreated whenever a non-null array is set, so each
     * venue ad is logged at most once per result set even when its row is rebound while scrolling.
     */
    private boolean[] adsLogged;
    /**
     * True when any current item is sponsored; sent as `DISPLAYING_AD` with the click event.
     */
    private boolean hasSponsored;

    private List<SearchEngine> searchEngines;
    /**
     * Index into `searchEngines` of the engine whose results are shown; fixed once
     * `engineSelected` becomes true.
     */
    private int engineIndex;
    /**
     * In refresh mode results are not displayed; `notifyListenerIfReady` hands the first one to
     * the listener instead.
     */
    private boolean isRefresh;
    /**
     * Keeps `onResultChosen` to a single call per refresh search; reset only by `search` in
     * refresh mode.
     */
    private boolean callbackSent;

    private String categoricalQuery;
    private String searchQuery;

    /**
     * False until `finalizeSearch` or `markEngineFailed` fixes `engineIndex`; while false the
     * native search gets a true flag and `finalizeSearch` finds the engine by the provider in the
     * message.
     */
    private boolean engineSelected;
    private AddressItem[] addressItems = null;

    private ImageView closeButton;
    private ResultsAdapter adapter;
    private int sequence = 0;

    /**
     * Returned for every position; `applyTheme` increments it so no old row can be reused.
     */
    private int viewType = 0;

    /**
     * Receives the native update messages and forwards them to `dispatchMessage`. That method
     * returns false in every branch, so `super.handleMessage` also runs each time.
     */
    private class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (!WazeCarSearchResultsWidget.this.dispatchMessage(msg)) {
                super.handleMessage(msg);
            }
        }
    }

    public WazeCarSearchResultsWidget(Context context) {
        this(context, null);
    }

    public WazeCarSearchResultsWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WazeCarSearchResultsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and then added as the widget's only child at the end of this
        // method.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.car_search_results_layout, null);
        noResultsLabel = (TextView) view.findViewById(R.id.lblNoResults);
        loadingIndicator = (ProgressBar) view.findViewById(R.id.loadingIndicator);
        pagedListView = (PagedListView) view.findViewById(R.id.pagedListView);
        closeButton = (ImageView) view.findViewById(R.id.btnCloseSearchResults);

        adapter = new ResultsAdapter();
		pagedListView.setAdapter(adapter);
        pagedListView.a();

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null makes `onDismissed` report that no result was chosen.
                hide(null);
            }
        });

        closeButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Enlarges the close button by 30% while it holds focus and restores it when focus
                // leaves.
                float scale = hasFocus ? 1.3f : 1f;
                ViewAnimations.defaultAnimate(v).scaleX(scale).scaleY(scale);
            }
        });

        addView(view);
    }

    public void applyTheme() {
        // `RippleDrawable` exists only from API 21, so older devices keep the layout's background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int highlightColor = getResources().getColor(R.color.CarRotaryHighlightLight);
            closeButton.setBackground(new RippleDrawable(ColorStateList.valueOf(highlightColor), null, null));
        }

        findViewById(R.id.searchWidgetMainContainer).setBackgroundColor(getResources().getColor(R.color.CarWidgetBaseBg));
        findViewById(R.id.searchWidgetTopOverlay).setBackgroundColor(getResources().getColor(R.color.CarWidgetBaseBg));

        noResultsLabel.setTextColor(getResources().getColor(R.color.CarPrimaryTextColor));

        // Changing the view type forces the list to recreate its item views with the new theme
        viewType++;
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the widget's `addressItems` field directly, so every change to that field needs a
     * `notifyDataSetChanged` before the list is valid again.
     */
    private class ResultsAdapter extends RecyclerView.Adapter implements PagedListView.b_2 {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createResultViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindResult((ResultViewHolder) holder, position);
        }

        public ResultViewHolder createResultViewHolder(ViewGroup parent, int viewType) {
            SearchResultItemView view = new SearchResultItemView(getContext());
            // Every row has a fixed height of 96 dp plus an 8 dp gap below it. The `viewType`
            // argument only keeps holders of different themes apart.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(96));
            params.bottomMargin = DisplayUtils.dpToPx(8);
            view.setLayoutParams(params);

            return new ResultViewHolder(view);
        }

        /**
         * Binds the row and logs `ADS_DISPLAYED` the first time a position with `venueData` is
         * bound. Example: position 2 is bound, scrolled away and bound again; `adsLogged[2]` is
         * already true, so only one event is sent.
         */
        public void bindResult(ResultViewHolder holder, int position) {
            holder.bind(addressItems[position]);

            if ((addressItems[position].venueData != null) && (!adsLogged[position])) {
                adsLogged[position] = true;
                AnalyticsHelper.addRefAdsContext();
                AnalyticsHelper.logAdsSearchEvent("ADS_DISPLAYED", "ADS_LINE_SEARCH_INFO",-1,-1,0,true,searchQuery,"",addressItems[position].VanueID,addressItems[position].venueData.context);
            }
        }

        @Override
        public int getItemCount() {
            // Zero while there are no results, so binding never indexes a null array.
            return addressItems != null ? addressItems.length : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        @Override
        public void d_(int position) {

        }
    }

    private class ResultViewHolder extends RecyclerView.ViewHolder {
        private SearchResultItemView resultView;

        public ResultViewHolder(SearchResultItemView view) {
            super(view);
            resultView = view;
            // Row taps reach `onAddressSelected` through this registration.
            resultView.setListener(WazeCarSearchResultsWidget.this);
        }

        private void bind(AddressItem addressItem) {
            resultView.setAddressItem(addressItem);
        }

    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * In refresh mode it calls `onResultChosen` once: with the first item, or with null when the
     * array is null or empty. Otherwise it posts a list refresh to the view's message queue.
     * Example: a refresh search finalizes with 3 items, and items[0] is reported. A later ETA
     * update calls this again, but `callbackSent` blocks a second call.
     */
    private void notifyListenerIfReady() {
        if (isRefresh) {
            if ((addressItems != null) && (addressItems.length > 0)) {
                if (listener != null) {
                    if (!callbackSent) {
                        callbackSent = true;
                        listener.onResultChosen(addressItems[0], searchQuery);
                    }
                }
            } else if (listener != null && !callbackSent) {
                callbackSent = true;
                listener.onResultChosen(null, searchQuery);
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A free-text search that displays its results in the list.
     */
    public void startSearch(String query) {
        search(query, null, false);
    }

    /**
     * Shows the overlay with a text message in place of results. Handlers are unset first, so
     * updates from a running search cannot fill the list behind the message.
     */
    public void showMessage(String message) {
        if (listener != null) {
            listener.onSearchStarted(searchQuery);
        }

        setVisibility(VISIBLE);
        setAlpha(0f);
        ViewAnimations.defaultAnimate(WazeCarSearchResultsWidget.this).alpha(1f).setListener(null);

        unsetHandlers();

        noResultsLabel.setVisibility(VISIBLE);
        noResultsLabel.setText(message);
        loadingIndicator.setVisibility(GONE);

        // A null array leaves `adsLogged` unchanged and, outside refresh mode, triggers a posted
        // list refresh.
        setAddressItems(null);
    }

    public void startCategoricalSearch(String categoricalQuery) {
        search(null, categoricalQuery, false);
    }

    /**
     * Starts a search by text or by category. A refresh search does not show, fade in or announce
     * the overlay; it only resets `callbackSent` so the result can be reported. Either way the
     * previous results are cleared before the engines load.
     */
    public void search(String query, String categorical, boolean refresh) {
        categoricalQuery = categorical;
        searchQuery = query;
        engineSelected = false;
        isRefresh = refresh;

        if (isRefresh) {
            // Assigned directly rather than through `setAddressItems`, so no null result reaches
            // the listener before any engine has answered.
            addressItems = null;
        } else {
            setAddressItems(null);
        }
        adapter.notifyDataSetChanged();

        if (isRefresh) {
            callbackSent = false;
        }

        if (!isRefresh) {
            refreshList();

            loadingIndicator.setVisibility(VISIBLE);
            noResultsLabel.setVisibility(GONE);

            if (listener != null) {
                listener.onSearchStarted(searchQuery);
            }

            setVisibility(VISIBLE);
            setAlpha(0f);
            ViewAnimations.defaultAnimate(WazeCarSearchResultsWidget.this).alpha(1f).setListener(null);
            // Tells the map renderer that an overlay now covers it; `hide` sends the matching
            // hidden call.
            NativeCanvasRenderer.OnMainCanvasOverlayShown();
        }

        Log.i("AndroidAuto", "Starting search for: " + query);
        // The callback reads searchQuery and categoricalQuery from the fields when runSearch
        // fires, so a newer search call replaces them.
        DriveToNativeManager.getInstance().getSearchEngines(categoricalQuery, new SearchEnginesCallback() {
            @Override
            public void onSearchEnginesLoaded(List<SearchEngine> list) {
                // With an empty engine list nothing more happens: no handler is registered and the
                // spinner stays visible.
                searchEngines = list;
                engineIndex = 0;
                if (searchEngines.size() == 0) {
                    Log.i("AndroidAuto", "Could not load search engines!");
                } else {
                    Log.i("AndroidAuto", "Got " + list.size() + " engines, beginning to load items");
                    // After sorting, index 0 is the first engine searched.
                    Collections.sort(searchEngines, new SearchResultsActivity.AddressItemComparator());
                    DriveToNativeManager.getInstance().setUpdateHandler(DriveToNativeManager.UH_ETA, updateHandler);
                    DriveToNativeManager.getInstance().setUpdateHandler(DriveToNativeManager.UH_SEARCH_ADD_RESULT, updateHandler);
                    DriveToNativeManager.getInstance().setUpdateHandler(DriveToNativeManager.UH_SEARCH_FINALIZE, updateHandler);
                    DriveToNativeManager.getInstance().setUpdateHandler(DriveToNativeManager.UH_SEARCH_FAIL, updateHandler);
                    runSearch();
                }
            }
        });
    }

    /**
     * Handlers are unset at once. The view becomes GONE and `onDismissed` fires only when the
     * fade-out ends, passing the chosen item or null.
     */
    public void hide(final AddressItem addressItem) {
        unsetHandlers();

        ViewAnimations.defaultAnimate(WazeCarSearchResultsWidget.this).alpha(0f).setListener(ViewAnimations.runOnEnd(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                if (listener != null) {
                    listener.onDismissed(addressItem);
                }
            }
        }));

        NativeCanvasRenderer.OnMainCanvasOverlayHidden();
    }

    private void unsetHandlers() {
        DriveToNativeManager.getInstance().unsetUpdateHandler(DriveToNativeManager.UH_ETA, updateHandler);
        DriveToNativeManager.getInstance().unsetUpdateHandler(DriveToNativeManager.UH_SEARCH_ADD_RESULT, updateHandler);
        DriveToNativeManager.getInstance().unsetUpdateHandler(DriveToNativeManager.UH_SEARCH_FINALIZE, updateHandler);
        DriveToNativeManager.getInstance().unsetUpdateHandler(DriveToNativeManager.UH_SEARCH_FAIL, updateHandler);
        // Also clears the search results held by `NativeManager`.
        NativeManager.getInstance().setSearchResults(null);
    }

    /**
     * Reuses results when the current engine has already searched and its error state is not 2.
     * Otherwise it starts a native search unless one is already running. Example: a searched
     * engine with error state 1 shows its cached results; with state 2 it is searched again.
     */
    private void runSearch() {
        if (searchEngines == null || searchEngines.size() == 0) {
            return;
        }

        SearchEngine engine = searchEngines.get(engineIndex);

        if (engine.getSearched() && engine.getErrorState() != 2) {
            Log.i("AndroidAuto", "getAddressItems() called from load");
            getAddressItems();
        } else {
            if (!engine.getSearching()) {
                if (isRefresh) {
                    addressItems = null;
                } else {
                    setAddressItems(null);
                }
                engine.setSearching(true);
                Log.i("AndroidAuto", "calling search from native manager");
                // `this` receives the results as an `AddressItemListener`. The flag is true only
                // while no engine has been selected yet.
                DriveToNativeManager.getInstance().search(categoricalQuery, null, engine.getProvider(), searchQuery, engineSelected ? false : true, this);
            }
        }
    }

    private void getAddressItems() {
        if (searchEngines == null || searchEngines.size() == 0) {
            return;
        }

        setAddressItems(searchEngines.get(engineIndex).getResults());
    }

    /**
     * Stores the array, recomputes `hasSponsored` and then notifies. Example: items [plain,
     * sponsored, plain] stop the loop at index 1 with `hasSponsored` true. A null array sets
     * `hasSponsored` to false.
     */
    private void setAddressItems(AddressItem[] addressItems) {
        this.addressItems = addressItems;
        if (this.addressItems != null) {
            adsLogged = new boolean[this.addressItems.length];
        }
        Log.i("AndroidAuto", "setAddressItems() called with: " + addressItems);
        hasSponsored = false;
        if (addressItems != null) {
            for (int i=0; i < addressItems.length; i++) {
                if (addressItems[i].sponsored) {
                    hasSponsored = true;
                    break;
                }
            }
        }
        notifyListenerIfReady();
    }

    /**
     * Each message kind carries its values in the message `Bundle` under the keys read here;
     * unknown kinds are ignored.
     */
    private boolean dispatchMessage(Message msg) {
        Bundle bundle;
        if (msg.what == DriveToNativeManager.UH_ETA) {
            bundle = msg.getData();
            Log.i("AndroidAuto", "Got ETA message: " + bundle);
            updateEta(bundle.getString("provider"), bundle.getString("distance"), bundle.getString("id"));
        } else if (msg.what == DriveToNativeManager.UH_SEARCH_ADD_RESULT) {
            bundle = msg.getData();
            addResult(bundle.getString("provider"), (AddressItem) bundle.getParcelable("address_item"));

            Log.i("AndroidAuto", "Got Add Result message: " + bundle);
        } else if (msg.what == DriveToNativeManager.UH_SEARCH_FINALIZE) {
            bundle = msg.getData();

            finalizeSearch(bundle.getString("provider"));

            Log.i("AndroidAuto", "Got Finalize message: " + bundle);
        } else if (msg.what == DriveToNativeManager.UH_SEARCH_FAIL) {
            bundle = msg.getData();

            handleSearchFailure(bundle.getString("provider"), bundle.getString("errMsg"),
                    bundle.getBoolean("canRetry"));

            Log.i("AndroidAuto", "Got Fail message: " + bundle);
        }

        return false;
    }

    private void addResult(String provider, AddressItem addressItem) {
        // Results for a provider not in `searchEngines` are dropped. Added results appear only
        // after `finalizeSearch` copies them into the list.
        SearchEngine engine = findEngine(provider);
        if (engine != null) {
            engine.addResult(addressItem);
        }
    }

    /**
     * Stores the distance string on the first result of that provider whose id matches `resultId`.
     * It then calls `notifyListenerIfReady` so the new value is redrawn, or reported in refresh
     * mode.
     */
    private void updateEta(String provider, String eta, String resultId) {
        Log.d("WAZE", "updateEta: " + provider + ", " + eta + ", " + resultId);
        SearchEngine engine = findEngine(provider);
        if (engine != null) {
            for (AddressItem item : engine.getResults()) {
                if (item != null && item.getId() != null && item.getId().equals(resultId)) {
                    item.setDistance(eta);
                    break;
                }
            }
        }
        notifyListenerIfReady();
    }

    private void finalizeSearch(String expectedProvider) {
        if (searchEngines != null) {
            Log.d("WAZE", "Finalizing search. Active provider: " + expectedProvider);
            // Every engine is finalized, not only the one that will be shown.
            for (SearchEngine engine : searchEngines) {
                engine.finalizeSearch();
            }

            SearchEngine engine = null;
            // Once selected, the engine stays fixed, so finalize messages from other providers do
            // not switch the list.
            if (engineSelected) {
                if (searchEngines.size() > 0) {
                    engine = searchEngines.get(engineIndex);
                }
            } else {
                engine = findEngine(expectedProvider);
            }

            // A null provider leaves the list and the spinner untouched.
            if (engine != null && expectedProvider != null) {
                engineIndex = searchEngines.indexOf(engine);
                engineSelected = true;

                AddressItem[] results = searchEngines.get(engineIndex).getResults();
                Arrays.sort(results, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareItems((AddressItem) o1, (AddressItem) o2);
                    }

                    // Sponsored results first, then by distance
                    public int compareItems(AddressItem item1, AddressItem item2) {

                        if (item1.sponsored && !item2.sponsored) {
                            return -1;
                        } else if (!item1.sponsored && item2.sponsored) {
                            return 1;
                        }

                        // Example: two unsponsored items at 500 m and 1200 m give -700, so the 500
                        // m item comes first.
                        return item1.distanceMeters - item2.distanceMeters;
                    }
                });
                setAddressItems(results);

                // Posted to the view's message queue. An empty result set shows the no-results
                // text, and the spinner is hidden in both cases.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (addressItems == null || addressItems.length == 0) {
                            noResultsLabel.setVisibility(VISIBLE);
                            noResultsLabel.setText(DisplayStrings.displayString(1748));
                        } else {
                            noResultsLabel.setVisibility(GONE);
                        }

                        loadingIndicator.setVisibility(GONE);
                    }
                });

                // Asked once per engine and only when it has results; the answers return as
                // `UH_ETA` messages handled by `updateEta`.
                if (!engine.requestedResultEta && engine.getResults().length > 0) {
                    engine.requestedResultEta = true;

                    String provider = engine.getProvider();
                    DriveToNativeManager.getInstance().getSearchResultsEta(provider);
                }
            }
        }
    }

    /**
     * `providers` is a comma-separated list; for example "a,b" marks both engines failed. The
     * label and spinner change only when the failure is final or the network is down; otherwise
     * the spinner keeps showing.
     */
    private void handleSearchFailure(String providers, String errMsg, boolean canRetry) {
        String[] failedProviders = providers.split(",");
        for (String failProvider : failedProviders) {
            SearchEngine engine = findEngine(failProvider);
            if (engine != null) {
                markEngineFailed(canRetry, engine, errMsg);
            }
        }

        if (!canRetry || !AppService.isNetworkAvailable()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (addressItems == null || addressItems.length == 0) {
                        noResultsLabel.setVisibility(VISIBLE);
                        noResultsLabel.setText(DisplayStrings.displayString(1748));
                    } else {
                        noResultsLabel.setVisibility(GONE);
                    }

                    loadingIndicator.setVisibility(GONE);
                }
            });
        }
    }

    private void markEngineFailed(boolean canRetry, SearchEngine engine, String errMsg) {
        // Error state 2 marks a retryable failure, which lets `runSearch` search this engine
        // again; 1 marks a final one.
        engine.setErrorState(canRetry ? 2 : 1);
        if (searchEngines.get(engineIndex) == engine &&
            engine.getResults().length == 0)
        {
        }

        engine.finalizeSearch();

        // When the failed engine is the one shown, whatever results it holds (possibly none) are
        // displayed and the engine becomes fixed.
        if (searchEngines != null && searchEngines.size() > 0) {
            if (engine == searchEngines.get(engineIndex)) {
                setAddressItems(engine.getResults());
                engineSelected = true;
                notifyListenerIfReady();
            }
        }
    }

    /**
     * Returns the first engine whose provider equals the given name, or null when none matches.
     */
    private SearchEngine findEngine(String provider) {
        SearchEngine engine = null;

        for (SearchEngine e : searchEngines) {
            if (e.getProvider().equals(provider)) {
                engine = e;
                break;
            }
        }

        return engine;
    }

    @Override
    public void onItemFocused(int position) {

    }

    /**
     * Hides the overlay with the chosen item, so `onDismissed` receives it after the fade-out. It
     * then logs the click with the item's index, its result id, and whether any sponsored result
     * was shown, as "TRUE" or "FALSE".
     */
    @Override
    public void onAddressSelected(AddressItem addressItem) {
        hide(addressItem);

        getClickEvent().addParam("INDEX", addressItem.index)
                .addParam("RESULT_ID", addressItem.getResultId())
                .addParam("DISPLAYING_AD", String.valueOf(hasSponsored).toUpperCase(Locale.US))
                .addParam("ACTION","SELECT").send();
    }

    private AnalyticsEvent getClickEvent() {
        AnalyticsEvent analyticsEvent = AnalyticsEvent.create("SEARCH_RESULTS_CLICK");
        // `ROUTING` reflects whether navigation is active at the moment of the click.
        analyticsEvent.addParam("PARKING", "FALSE")
                .addParam("ROUTING", NavigateNativeManager.instance().isNavigating() ? "TRUE" : "FALSE")
                .addParam("CATEGORICAL_SEARCH", "");

        return analyticsEvent;
    }

    /**
     * `onSearchStarted` comes from a non-refresh search and from `showMessage`; `onResultChosen`
     * only from refresh mode; `onDismissed` after `hide` finishes its fade-out.
     */
    public interface Listener {
        void onResultChosen(AddressItem addressItem, String query);
        void onDismissed(AddressItem addressItem);
        void onSearchStarted(String query);
    }
}
