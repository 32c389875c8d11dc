/*
 * Turns an array of menu records into list rows, each with an icon, a label and a counter.
 * setMenuData rebuilds the item list, dropping entries with id 2 unless the native setting returns
 * 1. getView binds each item into a reused or freshly inflated row and picks a background from the
 * row's place in the list. The list stays empty until setMenuData is called.
 */
package com.jallador.rtalerts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ResManager;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter
{
	private final Activity activity;
	private final ArrayList<MenuItem2> items = new ArrayList<MenuAdapter.MenuItem2>();

	public MenuAdapter(Activity aActivity)
	{
		activity = aActivity;
	}

	/**
	 * One menu row's data; the icon name is turned into a drawable id once, at construction.
	 */
	public static final class MenuItem2
	{
		public int id;
		public int iconRes;
		public String label;
		public int counter;

		public MenuItem2(int id, String icon, String label, int counter)
		{
			this.id = id;
			// Lowercased with the root locale so the lookup does not depend on the device
			// language.
			this.iconRes = ResManager.GetDrawableId(icon.toLowerCase(java.util.Locale.ROOT));
			this.label = label;
			this.counter = counter;
		}
	}

	public void setMenuData(RTAlertsMenuData[] menuData)
	{
		// Clearing first makes each call replace the items rather than add to them.
		items.clear();

		for (int i = 0; i < menuData.length; ++i)
		{
			// The native setting is read once per entry; entries with ids other than 2 are kept
			// either way.
			if (NativeManager.getInstance().isEnforcementPoliceEnabledNTV() != 1)
			{
				// not adding police alerts when the option is off
				if (2 == menuData[i].mId)
				{
					continue;
				}
			}

			MenuItem2 item = new MenuItem2(menuData[i].mId, menuData[i].mIcon, menuData[i].mLabel, menuData[i].mCounter);
			items.add(item);
		}
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int i)
	{
		return items.get(i);
	}

	@Override
	public long getItemId(int id)
	{
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent)
	{
		if (items.size() == 0)
		{
			return convertView;
		}

		MenuItem2 item = items.get(pos);
		View result = convertView;

		MenuRowHolder holder = null;
		// A new row gets its holder here; a recycled row takes the holder stored in its tag.
		if (result == null)
		{
			LayoutInflater layouInflater = activity.getLayoutInflater();
			result = layouInflater.inflate(R.layout.rtalerts_menu_row, null, true);
			holder = new MenuRowHolder();
			holder.container = (RelativeLayout) result.findViewById(R.id.rtalerts_menu_row_container);
			holder.icon = (ImageView) result.findViewById(R.id.rtalerts_menu_row_image);
			holder.label = (TextView) result.findViewById(R.id.rtalerts_menu_row_label);
			holder.counter = (TextView) result.findViewById(R.id.rtalerts_menu_row_counter);
			result.setTag(holder);
		}
		else
		{
			holder = (MenuRowHolder) result.getTag();
		}

		holder.icon.setImageResource(item.iconRes);
		holder.label.setText(item.label);
		holder.counter.setText(Integer.toString(item.counter));
		// Example: a single item gets the single background; with three items, row 0 gets top and
		// rows 1 and 2 get middle.
		if (items.size() == 1)
		{
			holder.container.setBackgroundResource(R.drawable.item_selector_single);
		}
		else
		{
			if (pos == 0)
			{
				holder.container.setBackgroundResource(R.drawable.item_selector_top);
			}
			else if (pos == items.size() - 1)
			{
				holder.container.setBackgroundResource(R.drawable.item_selector_middle);
			}
			else
			{
				holder.container.setBackgroundResource(R.drawable.item_selector_middle);
			}
		}
		// Padding is cleared after the background is set, since setting a background resource can
		// apply padding from the drawable.
		holder.container.setPadding(0, 0, 0, 0);

		return result;
	}

	private static class MenuRowHolder
	{
		RelativeLayout container;
		ImageView icon;
		TextView label;
		TextView counter;
	}
}
