/*
 * Hosts a two-page ViewPager holding a route list fragment and a route map fragment, switched by
 * swiping or by two tab buttons. The buttons' markers and text colors follow the scroll offset.
 * Each page change, resume and returning activity result logs which view is shown, and the list
 * view also reports whether its rows overflow. Leaving by back, by the settings button or through
 * an OK result from a started activity tells DriveToNativeManager that the alternative routes
 * screen closed.
 */
package com.jallador.routes;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.ui.BaseActivity;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.settings.SettingsBuilder;
import com.jallador.strings.DisplayStrings;
import com.jallador.view.anim.AnimationListeners;
import com.jallador.view.title.TitleBar;

public class RoutesActivity extends BaseActivity
{
	@Override
	protected boolean isVanagonCompatible()
	{
		return true;
	}
	
    private NativeManager nativeManager;

	private ViewPager routesPager;
	private TextView listButtonText;
	private TextView mapButtonText;
	private View listButtonMarker;
	private View mapButtonMarker;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.routes);

        nativeManager = AppService.getNativeManager();
        
        TitleBar titleBar = (TitleBar)findViewById(R.id.titleBar);
        titleBar.init(this, 578);
        
        titleBar.setCloseImageResource(R.drawable.navbar_settings);
        titleBar.setCloseText(DisplayStrings.displayString(100));
        titleBar.setCloseTextColor(Color.WHITE);
        titleBar.setCloseTextBGColor(getResources().getColor(R.color.BlueS500));
        // The title bar's close slot is used as a settings button; it logs the click and reports
        // the screen closed before opening the navigation preferences.
        titleBar.setOnClickCloseListener(new View.OnClickListener()
        {
        		@Override
        		public void onClick(View v)
        		{
        			AnalyticsEvent.create("ROUTES_SCREEN_CLICK")
					.addParam("ACTION", "SETTINGS")
					.send();
        			DriveToNativeManager.getInstance().onAlternativeRoutesClosed();
	            SettingsBuilder.openSettings(RoutesActivity.this, "settings_main.driving_preferences.navigation", "ROUTES_SCREEN_CLICK");
        		}
        });

		routesPager = (ViewPager)findViewById(R.id.routesPager);
		listButtonText = (TextView)findViewById(R.id.routesListButtonText);
		mapButtonText = (TextView)findViewById(R.id.routesMapButtonText);
		listButtonMarker = findViewById(R.id.routesListButtonMarker);
		mapButtonMarker = findViewById(R.id.routesMapButtonMarker);
		
		listButtonText.setText(nativeManager.getLanguageString(1815).toUpperCase());
		mapButtonText.setText(nativeManager.getLanguageString(1816).toUpperCase());

		final int fromColor = getResources().getColor(R.color.BlueGrey800);
		final int toColor = getResources().getColor(R.color.BlueGrey700);
		
		routesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				// While dragging from page 0 toward page 1, positionOffset rises from 0 to 1, so
				// the list marker fades out as the map marker fades in. The text colors are
				// blended by the same fractions.
				if (position == 0)
				{
					listButtonMarker.setAlpha(1 - positionOffset);
					mapButtonMarker.setAlpha(positionOffset);
					listButtonText.setTextColor(AnimationListeners.blendColors(fromColor, toColor, 1 - positionOffset));
					mapButtonText.setTextColor(AnimationListeners.blendColors(fromColor, toColor, positionOffset));
				}
				// Mirrors the page 0 case with the roles swapped; at offset 0 the map marker is
				// fully opaque and the list marker transparent.
				if (position == 1)
				{
					mapButtonMarker.setAlpha(1 - positionOffset);
					listButtonMarker.setAlpha(positionOffset);
					listButtonText.setTextColor(AnimationListeners.blendColors(fromColor, toColor, positionOffset));
					mapButtonText.setTextColor(AnimationListeners.blendColors(fromColor, toColor, 1 - positionOffset));
				}
			}

			@Override
			public void onPageSelected(int position)
			{
				AnalyticsEvent.create("ROUTES_SCREEN_CLICK")
				.addParam("ACTION", "CHANGE_VIEW")
				.addParam("VIEW", position == 0 ? "LIST" : "MAP")
				.send();
				// Selecting a page logs the switch, then logs the newly shown view.
				trackCurrentView();
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});

		findViewById(R.id.routesListButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				routesPager.setCurrentItem(0);
			}
		});

		findViewById(R.id.routesMapButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				routesPager.setCurrentItem(1);
			}
		});
		
		routesPager.setAdapter(new FragmentPagerAdapter(getFragmentManager())
		{
			@Override
			public Fragment getItem(int i)
			{
				// Page 0 is the list and page 1 the map; getCount limits positions to these two,
				// so the null branch is not reached.
				return i == 0 ? new RoutesFragment() : i == 1 ? new RoutesMapFragment() : null;
			}

			@Override
			public int getCount()
			{
				return 2;
			}
		});
    }
	
	/**
	 * Shared by page selection, onResume and onActivityResult; the list case is delegated because
	 * its view may not exist yet.
	 */
	private void trackCurrentView()
	{
		int currentItem = routesPager.getCurrentItem();
		if (currentItem == 0)
			reportListView();
		if (currentItem == 1)
			AnalyticsHelper.logEventWithText("ROUTES_SCREEN_SHOWN", "TYPE", "MAP");
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		trackCurrentView();
	}
	
	private void reportListView()
	{
		// The list belongs to a fragment that may not be laid out yet. In that case a one-shot
		// layout listener retries after the next layout and logs nothing if the list is still
		// missing.
		ListView listView = (ListView)routesPager.findViewById(R.id.routesList);
		if (listView == null)
		{
			routesPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
			{
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
				{
					routesPager.removeOnLayoutChangeListener(this);
					ListView listView = (ListView)routesPager.findViewById(R.id.routesList);
					if (listView != null)
						trackListScrolling(listView);
				}
			});
		}
		else
			trackListScrolling(listView);
	}
	
	private void trackListScrolling(ListView listView)
	{
		// Converts the adapter position of the last visible row into a child index; for example,
		// first 3 and last 7 give child 4.
		int lastVisibleItem = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
		if (listView.getChildAt(lastVisibleItem) != null)
		{
			// The list counts as scrollable when the last visible row's bottom extends past the
			// list's height, meaning the row is cut off. Nothing is logged when that child does
			// not exist, as with an empty list.
			boolean scrollable = listView.getChildAt(lastVisibleItem).getBottom() > listView.getHeight();
			AnalyticsEvent.create("ROUTES_SCREEN_SHOWN")
			.addParam("TYPE", "LIST")
			.addParam("SCROLLABLE", scrollable ? "T" : "F")
			.send();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back logs the click and tells native code the screen is closing before the default back
		// handling runs.
		AnalyticsEvent.create("ROUTES_SCREEN_CLICK")
		.addParam("ACTION", "BACK")
		.send();
		DriveToNativeManager.getInstance().onAlternativeRoutesClosed();
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// An OK result from the started activity closes this screen too and passes OK back to its
		// caller; view tracking still runs afterwards.
		if (resultCode == RESULT_OK)
		{
			DriveToNativeManager.getInstance().onAlternativeRoutesClosed();
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
		trackCurrentView();
	}
}
