/*
 * Shows a single-choice list of moods grouped under header rows and stores the tapped mood as the
 * user's mood. buildMoodList assembles the rows in display order: a newbie section while isBaby
 * holds, then exclusive moods, beta moods when config flag 583 is on, custom moods and default
 * moods. onCreate mirrors those rows one-to-one into SettingsValue entries for the adapter, and
 * the click handler maps a position back into the same array. Choosing an enabled mood sets it
 * through MoodManager, returns result code 4 and closes the screen; onResume repeats the newbie
 * message while isBaby holds.
 */
package com.jallador.mywaze.moods;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.MoodManager;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.settings.SettingsValue;
import com.jallador.settings.SettingsValueAdapter;
import com.jallador.sharedui.DisplayUtils;
import com.jallador.view.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MoodsActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.moods);

		TitleBar t = (TitleBar) findViewById(R.id.moodsTitle);
		t.setTrackingId(this, 1138);
		
		// The array is final so the click listener can read it, and its order must match the
		// adapter values because clicks are resolved by position alone.
		final MoodItem[] moods = buildMoodList();		
		
		final SettingsValueAdapter adapter = new SettingsValueAdapter(this);
		adapter.setShowIcons(false);
		adapter.setSingleSelection(true);
		
		SettingsValue[] values = new SettingsValue[moods.length];
		
		String currentMood = moodManager.getWazerMood();

		for (int i = 0; i < moods.length; ++i)
		{
			MoodItem mood = moods[i];
			// Header rows have a null name, so they are never marked selected; equals is called on
			// the row's name, so a null current mood just leaves every row unselected.
			boolean selected = mood.name != null ? mood.name.equals(currentMood) : false;
			values[i] = new SettingsValue(mood.name, mood.caption, selected);
			values[i].icon = mood.icon;
			values[i].isHeader = mood.isHeader;
		}
		
		adapter.setValues(values);
		
		ListView list = (ListView) findViewById(R.id.moodList);
		list.setAdapter(adapter);
		list.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				MoodItem mood = moods[position];

				// Header rows are built with isEnabled false, as are moods that canSetMood
				// refuses, so tapping them does nothing and the screen stays open.
				if (mood.isEnabled)
				{
					moodManager.setWazerMood(mood.name);
					adapter.updateSelection(view, position);
					MoodsActivity.this.setResult(4);
					MoodsActivity.this.finish();
				}
			}
		});
		
		// Elevation is only applied on API 21 (Lollipop) and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			DisplayUtils.applyElevation(list);
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		if (moodManager.isBaby())
			showNewbieMessage();
	}
	
	/**
	 * Header rows have a null name and icon and the header flag set; for mood rows the last two
	 * constructor flags mark the first and last row of a section, e.g. with three exclusive moods,
	 * i = 0 passes (true, false) and i = 2 passes (false, true).
	 */
	private MoodItem[] buildMoodList()
	{
		List<MoodItem> items = new ArrayList<MoodItem>();
		
		if (moodManager.isBaby())
		{
			items.add(new MoodItem(null, nativeManager.getLanguageString(665) + " " + moodManager.getNewbieMessage(88), null, true, false, false, false));
			items.add(new MoodItem(getResources().getString(R.string.babyMood), getMoodCaption(getResources().getString(R.string.babyMoodCaption)), MoodManager.getBigMoodDrawble(this, getResources().getString(R.string.babyMood)), false, true, true, true));
		}
		
		items.add(new MoodItem(null, nativeManager.getLanguageString(86), null, true, false, false, false));
		String[] exclusiveMoodList = getResources().getStringArray(R.array.mood_list_exclusive);
		for (int i = 0; i < exclusiveMoodList.length; ++i)
		{
			items.add(new MoodItem(exclusiveMoodList[i], getMoodCaption(exclusiveMoodList[i]), MoodManager.getBigMoodDrawble(this, exclusiveMoodList[i]), 
					false, moodManager.canSetMood(this, exclusiveMoodList[i]),
					i == 0, i == exclusiveMoodList.length - 1));
		}
		
		ConfigManager config = ConfigManager.getInstance();
		if (config.getConfigValueBool(583))
		{
			items.add(new MoodItem(null, nativeManager.getLanguageString(87), null, true, false, false, false));
			String[] betaMoodList = getResources().getStringArray(R.array.mood_list_beta);
			for (int i = 0; i < betaMoodList.length; ++i)
			{
				items.add(new MoodItem(betaMoodList[i], getMoodCaption(betaMoodList[i]), MoodManager.getBigMoodDrawble(this, betaMoodList[i]), 
						false, moodManager.canSetMood(this, betaMoodList[i]),
						i == 0, i == betaMoodList.length - 1));
			}
		}
		
		boolean first = true;
		MoodManager.Mood[] customMoods = MoodManager.getInstance().getCustomMoodsList();
		if (customMoods.length > 0)
		{
			items.add(new MoodItem(null, nativeManager.getLanguageString(85), null, true, false, false, false));
			for (int i = 0; i < customMoods.length; ++i)
			{
				// Custom moods use getMoodDrawable rather than the big drawable, and moods without
				// an icon are skipped, so first only turns false once a row is actually added.
				Drawable icon = MoodManager.getMoodDrawable(this, customMoods[i].name);
				if (icon != null)
				{
					items.add(new MoodItem(customMoods[i].name, getMoodCaption(customMoods[i].name), icon, false,
							moodManager.canSetMood(this, customMoods[i].name), first, false));
					first = false;
				}
			}
			// Drop the custom header again when none of the custom moods has an icon
			if (!first)
				items.get(items.size() - 1).isLast = true;
			else
				items.remove(items.size() - 1);
		}
		
		items.add(new MoodItem(null, nativeManager.getLanguageString(84) + " " + nativeManager.getLanguageString(505), null, true, false, false, false));
		first = true;
		MoodManager.Mood[] defaultMoods = MoodManager.getInstance().getDefaultMoodsList();
		for (int i = 0; i < defaultMoods.length; ++i)
		{
			Drawable icon = MoodManager.getBigMoodDrawble(this, defaultMoods[i].name);
			if (icon != null)
			{
				items.add(new MoodItem(defaultMoods[i].name, getMoodCaption(defaultMoods[i].name), icon, false,
						moodManager.canSetMood(this, defaultMoods[i].name), first, false));
				first = false;
			}
		}
		
		// Closes the default section; if no default mood has an icon, the flag lands on the
		// default header row itself.
		items.get(items.size() - 1).isLast = true;
		
		return items.toArray(new MoodItem[0]);
	}
	
	private void showNewbieMessage()
	{
		MsgBox.openMessageBox(
				nativeManager.getLanguageString(89),
                moodManager.getNewbieMessage(90), false);
	}
	
	/**
	 * Looks the name up as a language string and strips one trailing period, e.g. "Happy." becomes
	 * "Happy"; a null lookup is returned as null.
	 */
	private String getMoodCaption(String name)
	{
		String caption = nativeManager.getLanguageString(name);
		if (caption != null && caption.endsWith("."))
		{
			caption = caption.substring(0, caption.length() - 1);
		}
		return caption;
	}
	
	/**
	 * Field initializers run when the activity is constructed, so both managers are set before
	 * onCreate uses them.
	 */
	private NativeManager nativeManager = AppService.getNativeManager();
	private MoodManager moodManager = MoodManager.getInstance();

}
