/*
 * Binds a list of real-time alert records to rows of a list view. The adapter holds the list given
 * by setAlerts and, for each visible row, reuses or inflates a row layout and hands it to the
 * static bindAlertView. bindAlertView caches the row's child views in a holder stored as the view
 * tag, then fills them from one alert. Because bindAlertView is public and static, a single alert
 * can be drawn into any view built from the same layout, with labels read in the current language
 * through the native manager singleton.
 */
package com.jallador.rtalerts;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.ResManager;

import java.util.ArrayList;

public class AlertsListAdapter extends BaseAdapter 
{
	private final Activity activity;

	/**
	 * Null until setAlerts is called; the reference is stored as given, so later changes to the
	 * caller's list show up here.
	 */
	private ArrayList<RTAlertsAlertData> alerts;

	public AlertsListAdapter(Activity aActivity)
	{
		activity = aActivity;
	}

	public void setAlerts(ArrayList<RTAlertsAlertData> alerts) 
	{
		this.alerts = alerts;
	}
	
	@Override
	public int getCount()
	{
		// A null list counts as empty, so the list view draws no rows before setAlerts.
		return alerts == null ? 0 : alerts.size(); 
	}

	@Override
	public Object getItem(int position)
	{
		return  alerts.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		final RTAlertsAlertData alert  = alerts.get(position);

		View result = convertView;
		// Inflation happens only for a fresh row; a recycled row already carries its holder tag
		// from an earlier bind.
		if (result == null)
		{
			LayoutInflater layouInflater = activity.getLayoutInflater();
			result = layouInflater.inflate(R.layout.rtalerts_list_item, null, true);
		}
		
		return bindAlertView(activity, result, alert);
	}
	
	public static View bindAlertView(final Activity activity, View container, final RTAlertsAlertData alert)
	{
		final RTAlertsNativeManager nativeManager = RTAlertsNativeManager.getInstance();

		// The tag is null only on a view that has never been bound, so the fourteen findViewById
		// lookups run once per view and later binds reuse the holder.
		AlertViewHolder holder = (AlertViewHolder) container.getTag();
		if (holder == null)
		{
			holder = new AlertViewHolder();
			holder.container = container.findViewById(R.id.rtalerts_list_item_container);
			holder.image = (ImageView) container.findViewById(R.id.rtalerts_list_item_image);
			holder.alertType = (TextView) container.findViewById(R.id.rtalerts_list_item_alert_type);
			holder.location = (TextView) container.findViewById(R.id.rtalerts_list_item_alert_loc);
			holder.reportedBy = (TextView) container.findViewById(R.id.rtalerts_list_item_alert_by);
			holder.groupImage = (ImageView) container.findViewById(R.id.rtalerts_list_item_group_image);
			holder.groupDesc = (TextView) container.findViewById(R.id.rtalerts_list_item_group_desc); 
			holder.groupsContainer = container.findViewById(R.id.rtalerts_list_item_groups_container);
			holder.commentsCount = (TextView) container.findViewById(R.id.rtalerts_list_item_comments);
			holder.thanksCount = (TextView) container.findViewById(R.id.rtalerts_list_item_thanks);
			holder.description = (TextView) container.findViewById(R.id.rtalerts_list_item_desc);
			holder.distance = (TextView)container.findViewById(R.id.rtalerts_list_item_distance);
			holder.distanceUnit = (TextView)container.findViewById(R.id.rtalerts_list_item_distance_unit);
			holder.distanceNote = (TextView)container.findViewById(R.id.rtalerts_list_item_distance_note);

			container.setTag(holder);
		}

		// The icon name is lowercased with the root locale so the resource lookup does not depend
		// on the device language; when no drawable is found (id 0 or less) the ImageView is left
		// unchanged.
		int imageId = ResManager.GetDrawableId(alert.mIcon.toLowerCase(java.util.Locale.ROOT));
		if (imageId > 0)
		{
			holder.image.setImageResource(imageId);
		}

		holder.container.setPadding(0, 0, 0, 0);

		holder.alertType.setText(alert.mTitle);
		holder.location.setText(alert.mLocationStr);
		
		// A null or empty description is collapsed with GONE so it takes no space in the row.
		if (alert.mDescription != null && alert.mDescription.length() != 0)
		{
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(alert.mDescription);
		}
		else
		{
			holder.description.setVisibility(View.GONE);
		}

		// Example: reporter "driver1" with relative time "5 min" shows "driver1 | 5 min".
		holder.reportedBy.setText(alert.mReportedBy + " | " + alert.mTimeRelative);

		// The group block depends only on a non-null group name; tapping it opens the group screen
		// with the group URL as the "url" extra and asks for a result.
		if (alert.mGroupName != null)
		{
			holder.groupsContainer.setVisibility(View.VISIBLE);
			holder.groupsContainer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
                    Intent intent = new Intent(activity, RTAlertsGroupActivity.class);
                    intent.putExtra("url", alert.mGroupUrl);
                    activity.startActivityForResult(intent, 32773);
				}
			});
			// The skin drawable is looked up by the group icon name with ".png" appended.
			holder.groupImage.setImageDrawable(ResManager.GetSkinDrawable(alert.mGroupIcon + ".png"));
			holder.groupDesc.setText(alert.mGroupName);
		}
		else
		{
			holder.groupsContainer.setVisibility(View.GONE);
		}

		// Example: a "Comments" label and 4 comments give "Comments: 4"; the thanks text starts
		// with a space to separate it from the comment count.
		holder.commentsCount.setText(nativeManager.getLangStr(R.string.rtalerts_list_comments) + ": " + alert.mNumComments);
		holder.thanksCount.setText(" " + nativeManager.getLangStr(R.string.rtalerts_list_thanks) + ": " + alert.mNumThumbsUp);
		holder.distance.setText(alert.mDistanceStr);
		holder.distanceUnit.setText(alert.mUnit);
		holder.distanceNote.setText(nativeManager.getLangStr(R.string.rtalerts_list_away));
		
		return container;
	}

	/**
	 * Caches a row's child views so rebinding a recycled row skips the lookups.
	 */
	private static class AlertViewHolder
	{
		View container;
		ImageView image;
		TextView alertType;
		TextView location;
		TextView description;
		TextView reportedBy;
		View groupsContainer;
		ImageView groupImage;
		TextView groupDesc;
		TextView commentsCount;
		TextView thanksCount;
		TextView distance;
		TextView distanceUnit;
		TextView distanceNote;
	}
}
