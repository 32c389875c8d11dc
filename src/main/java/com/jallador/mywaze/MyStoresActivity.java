/*
 * Lists the user's saved stores under a header row, or a zero-state panel when there are none.
 * onCreate sends a display analytics event, fills the labels, attaches StoreAdapter and calls
 * reloadStores, which reads the cache on the native thread and swaps the list on the UI thread.
 * Position 0 of the adapter is the header and later positions are StoreItemViews that report to
 * this activity. Tapping a row or choosing search opens brand search results, and delete asks the
 * native manager to remove the store.
 */
package com.jallador.mywaze;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.views.SettingsFreeText;
import com.jallador.sharedui.views.SettingsTitleText;
import com.jallador.navigate.SearchResultsActivity;
import com.jallador.sharedui.animation.ActionSheet;
import com.jallador.sharedui.animation.ActionSheet.ActionSheetItem;
import com.jallador.sharedui.animation.ActionSheet.ActionSheetListener;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;
import com.jallador.view.title.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyStoresActivity extends BaseActivity implements
	StoreItemView.StoreItemListener {

    private RecyclerView storesRecycler;
    private LinearLayout zeroStateContainer;
    /**
     * Backing list for StoreAdapter, replaced only on the UI thread inside reloadStores; the store
     * at index i is shown at adapter position i + 1.
     */
    private List<MyStoreModel> stores = new ArrayList<MyStoreModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.my_stores_layout);

	// A missing extra yields -1; 0 tags the event URL, 1 tags it MENU, and any other value sends
	// it with no parameter.
	int source = getIntent().getIntExtra("source", -1);
	AnalyticsEvent event = AnalyticsEvent.create("MY_STORES_DISPLAYED");
	if (source == 0) {
	    event.addParam("VAUE", "URL");
	} else if (source == 1) {
	    event.addParam("VAUE", "MENU");
	}
	event.send();

	TitleBar titlebar = (TitleBar) findViewById(R.id.theTitleBar);
	titlebar.init(this, 3711);

	storesRecycler = (RecyclerView) findViewById(R.id.myStoresRecycler);
	zeroStateContainer = (LinearLayout) findViewById(R.id.zeroStateContainer);

	TextView lblNoStoresFound = (TextView) findViewById(R.id.lblNoStoresFound);
	String text = DisplayStrings.displayString(3716);
	lblNoStoresFound.setText(text);

	SettingsFreeText lblZeroStateDescription = (SettingsFreeText) findViewById(R.id.lblZeroStateDescription);
	text = DisplayStrings.displayString(3712);
	lblZeroStateDescription.setText(text);
	lblZeroStateDescription.setCenter(true);
	lblZeroStateDescription.setBold(true);

	storesRecycler.setAdapter(new StoreAdapter());
	storesRecycler.setLayoutManager(new LinearLayoutManager(this,
		LinearLayoutManager.VERTICAL, false));

	// The cache is read into the list before a reload of all user stores is requested from the
	// native manager.
	reloadStores();
	MyWazeNativeManager.getInstance().reloadAllUserStores();

	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    getWindow().setStatusBarColor(
		    getResources().getColor(R.color.blue_status));
	}
    }

    public void reloadStores() {
	// The cache read runs on the native thread; only the resulting array is handed back, so the
	// list and views are touched solely on the UI thread.
	NativeManager.Post(new Runnable() {
	    @Override
	    public void run() {
		final MyStoreModel[] models = MyWazeNativeManager.getInstance()
			.getAllUserStoresFromCacheNTV();
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			stores.clear();
			// A null array from the cache is treated as no stores, which leaves the list empty and
			// shows the zero state.
			if (models != null) {
			    Collections.addAll(stores, models);
			}
			if (stores.size() > 0) {
			    zeroStateContainer.setVisibility(View.GONE);
			    storesRecycler.setVisibility(View.VISIBLE);
			} else {
			    zeroStateContainer.setVisibility(View.VISIBLE);
			    storesRecycler.setVisibility(View.GONE);
			}
			// The whole list may have changed, so every row is rebound, including the header at
			// position 0.
			storesRecycler.getAdapter().notifyDataSetChanged();
		    }
		});
	    }
	});
    }

    @Override
    public void showStoreOptions(final MyStoreModel model) {
	final ArrayList<ActionSheetItem> actionSheetItems = new ArrayList<ActionSheetItem>();
	ActionSheetItem searchItem = new ActionSheetItem(0,
		DisplayStrings.displayString(3714),
		getResources().getDrawable(R.drawable.navlist_search_icon));

	ActionSheetItem deleteItem = new ActionSheetItem(
		1,
		DisplayStrings.displayString(3715),
		getResources().getDrawable(R.drawable.navlist_delete));

	// The cancel entry has id 2, an empty label and no icon; choosing it matches neither branch in
	// selectItem and only dismisses the sheet.
	final ActionSheetItem cancelItem = new ActionSheetItem(2, "", null);

	actionSheetItems.add(searchItem);
	actionSheetItems.add(deleteItem);
	actionSheetItems.add(cancelItem);

	final ActionSheet actionSheet = new ActionSheet(this,
		DisplayStrings.displayString(3711),
		actionSheetItems.toArray(new ActionSheetItem[] {}),
		new ActionSheetListener() {

		    // Selection is handled in the selectItem override below, so this listener does
		    // nothing.
		    @Override
		    public void onItemSelected(ActionSheetItem item) {
		    }
		}, false) {

	    @Override
	    public void selectItem(int resId) {
		super.selectItem(resId);

		// The ids 0 and 1 checked here are the ones given to the search and delete items; both
		// pass the store id as the brand id.
		if (resId == 0) {
		    // search
		    openSearchResults(model.getId());
		} else if (resId == 1) {
		    // delete
		    MyWazeNativeManager.getInstance().removeStoreByBrandId(
			    model.getId());

		}
		dismiss();
	    }
	};

	actionSheet.setSubtitle(model.getName());
	actionSheet.show();
    }

    private void openSearchResults(String id) {
	Intent intent = new Intent(this, SearchResultsActivity.class);
	intent.putExtra("SearchBrandId", id);
	intent.putExtra("search_by_category_group", false);
	intent.putExtra("SearchMode", 2);

	// The search screen is started from the activity AppService reports as active, with request
	// code 1, rather than directly from this one.
	AppService.getActiveActivity().startActivityForResult(intent, 1);
    }

    /**
     * Position 0 is the header and position p ≥ 1 shows stores.get(p - 1), so the count is always
     * one more than the number of stores.
     */
    private class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    RecyclerView.ViewHolder viewHolder = null;
	    if (viewType == 0) {
		View headerView = LayoutInflater.from(MyStoresActivity.this)
			.inflate(R.layout.my_stores_header, null);
		SettingsFreeText lblMyStoresHeader = (SettingsFreeText) headerView
			.findViewById(R.id.lblMyStoresHeader);
		SettingsTitleText lblFavoriteStoresTitle = (SettingsTitleText) headerView
			.findViewById(R.id.lblFavoriteStoresTitle);
		lblMyStoresHeader.setBold(true);

		lblMyStoresHeader.setCenter(true);

		lblMyStoresHeader.setText(DisplayStrings.displayString(3712));
		lblFavoriteStoresTitle.setText(DisplayStrings
			.displayString(3713));

		headerView.setLayoutParams(new RecyclerView.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		viewHolder = new HeaderViewHolder(headerView);

	    } else if (viewType == 1) {
		StoreItemView storeItemView = new StoreItemView(
			MyStoresActivity.this);
		storeItemView.setLayoutParams(new RecyclerView.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			DisplayUtils.getDimensionPixelSize(R.dimen.sideMenuAddressItemHeight)));
		viewHolder = new StoreViewHolder(storeItemView);
	    }

	    return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    // Only store rows need binding; with 3 stores the count is 4, and position 3 binds
	    // stores.get(2) as the last row, hiding its separator.
	    if (getItemViewType(position) == 1) {
		final MyStoreModel model = stores.get(position - 1);
		((StoreViewHolder) holder).bind(model,
			position == getItemCount() - 1);
	    }
	}

	@Override
	public int getItemCount() {
	    return stores.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
	    return position == 0 ? 0 : 1;
	}
    }

    private class StoreViewHolder extends RecyclerView.ViewHolder {

	private StoreItemView storeView;

	public StoreViewHolder(StoreItemView itemView) {
	    super(itemView);
	    this.storeView = itemView;
	    // The options listener is set once, when the holder is created.
	    storeView.setListener(MyStoresActivity.this);
	}

	public void bind(final MyStoreModel model, boolean isLast) {
	    storeView.setModel(model);
	    storeView.setSeparatorVisibility(!isLast);
	    // Replaced on every bind so a recycled view opens search for the model it now shows, not
	    // one it showed earlier.
	    storeView.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
		    openSearchResults(model.getId());
		}
	    });
	}
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

	public HeaderViewHolder(View itemView) {
	    super(itemView);
	}

    }
}
