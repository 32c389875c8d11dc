/*
 * Shows a titled vertical list of the riders at one trip stop, with each row marked as a pickup or
 * a drop-off. All three constructors inflate the same layout and connect a RecyclerView to an
 * inner adapter backed by riderItems. updateRiders rebuilds riderItems from a station's rider ids,
 * looked up through the model, and then tells the adapter to refresh. Each row holder passes its
 * item's type and rider to a RiderRowView. setTitle and updateRiders depend on initViews having
 * run, and every constructor calls it.
 */
package com.jallador.carpool;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.carpool.models.CarpoolModel;
import com.jallador.sharedui.models.DriveMatchLocationInfo;
import com.jallador.sharedui.models.RiderStateModel;

import java.util.ArrayList;
import java.util.List;

public class CarpoolTripDialogListView extends FrameLayout
{
	/**
	 * Pairs a rider with its row kind. type is 0 or 1, as set in updateRiders, and is passed
	 * unchanged to RiderRowView.bind.
	 */
	private class RiderItem
	{
		int type;
		RiderStateModel rider;

		RiderItem(int rtype, RiderStateModel rrider)
		{
			type = rtype;
			rider = rrider;
		}
	}

	private TextView titleLabel;
	/**
	 * updateRiders rewrites this list and the adapter reads it by position.
	 */
	private List<RiderItem> riderItems = new ArrayList<>();
	private RiderAdapter riderAdapter;

	
	public CarpoolTripDialogListView(Context context)
	{
		this(context, null);
	}
	
	public CarpoolTripDialogListView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CarpoolTripDialogListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews()
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The layout is inflated without a parent, then added below with addView as this frame's
		// only child.
		View view = inflater.inflate(R.layout.carpool_trip_dialog_list_view, null);

		titleLabel = (TextView) view.findViewById(R.id.lblViaPointTitle);

		RecyclerView riderRecycler = (RecyclerView) view.findViewById(R.id.riderRecycler);
		riderRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		riderAdapter = new RiderAdapter();
		riderRecycler.setAdapter(riderAdapter);

		addView(view);
	}

	public void setTitle(String title)
	{
		titleLabel.setText(title);
	}

	// Pickups are added with type 0, drop-offs with type 1.
	public void updateRiders(DriveMatchLocationInfo station, CarpoolModel model)
	{
		// The list is cleared first so each call replaces it. With a null station the list stays
		// empty and the adapter shows no rows.
		riderItems.clear();
		if (null != station)
		{
			if (null != station.pickup_rider_ids)
			{
				for (long riderId : station.pickup_rider_ids)
				{
					// Ids the model can't resolve are skipped, so there can be fewer rows than
					// ids. A repeated id gives repeated rows, and all pickups come before any
					// drop-offs.
					RiderStateModel rider = model.getRiderById(riderId);
					if (null != rider)
					{
						riderItems.add(new RiderItem(0, rider));
					}
				}
			}

			if (null != station.dropoff_rider_ids)
			{
				for (long riderId : station.dropoff_rider_ids)
				{
					RiderStateModel rider = model.getRiderById(riderId);
					if (null != rider)
					{
						riderItems.add(new RiderItem(1, rider));
					}
				}
			}
		}

		// A full refresh, because the whole list may have changed.
		riderAdapter.notifyDataSetChanged();
	}

	private class RiderAdapter extends RecyclerView.Adapter
	{
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
		{
			// There is only one row kind, so the view type i is not used to pick a layout.
			return createRiderViewHolder(viewGroup, i);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
		{
			// The cast holds because every holder comes from createRiderViewHolder.
			bindRiderViewHolder((RiderViewHolder) viewHolder, i);
		}

		public RiderViewHolder createRiderViewHolder(ViewGroup parent, int viewType)
		{
			RiderRowView rowView = new RiderRowView(getContext());
			rowView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return new RiderViewHolder(rowView);
		}

		public void bindRiderViewHolder(RiderViewHolder holder, int position)
		{
			// position is always below riderItems.size(), because getItemCount reports that size.
			holder.bind(riderItems.get(position));
		}

		@Override
		public int getItemCount()
		{
			return riderItems.size();
		}

	}

	private class RiderViewHolder extends RecyclerView.ViewHolder
	{
		RiderRowView rowView;

		RiderViewHolder(RiderRowView rowView)
		{
			super(rowView);
			this.rowView = rowView;
		}

		public void bind(RiderItem item)
		{
			rowView.bind(item.type, item.rider);
		}

	}

}
