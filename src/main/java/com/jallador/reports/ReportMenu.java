package com.jallador.reports;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.strings.DisplayStrings;

/**
 * The report menu over the map screen: a click on an item opens that report's form in the menu
 * (SOS assistance; the engine names the help around, and no ad server offers a sponsor here).
 * A turn of the screen lays the open form out again; Back closes the form, then the menu.
 */
public class ReportMenu extends FrameLayout implements MainActivity.ActivityEventListener, PopupHost.Callback
{
	private final MainActivity activity;
	private ReportFragment report;

	public ReportMenu(MainActivity activity)
	{
		super(activity);
		this.activity = activity;
		LayoutInflater.from(activity).inflate(R.layout.report_menu, this);
		((TextView) findViewById(R.id.reportMenuTitle)).setText(DisplayStrings.displayString(4170));
		TextView sos = (TextView) findViewById(R.id.reportMenuSos);
		sos.setText(DisplayStrings.displayString(4184));
		sos.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openReport(new SosAssistanceReport(getContext(), ReportMenu.this, ReportsManager.getSosProviders(), null));
			}
		});
	}

	/** Lays the menu over the map. */
	public void open()
	{
		if (getParent() == null)
		{
			((ViewGroup) activity.findViewById(R.id.mainLayout)).addView(this,
					new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			activity.addActivityEventListener(this);
		}
	}

	private void openReport(ReportFragment form)
	{
		report = form;
		findViewById(R.id.reportMenuItems).setVisibility(GONE);
		addView(form);
	}

	/** Closes the open report: back to the menu's items, or the whole menu; a fade when animated. */
	public void close(boolean animated, boolean backToMenu)
	{
		final View closing = backToMenu ? report : this;
		final ReportFragment form = report;
		report = null;
		if (!backToMenu)
			activity.removeActivityEventListener(this);
		Runnable remove = new Runnable()
		{
			@Override
			public void run()
			{
				((ViewGroup) closing.getParent()).removeView(closing);
				closing.setAlpha(1f);
				removeView(form);
				findViewById(R.id.reportMenuItems).setVisibility(VISIBLE);
			}
		};
		if (closing == null || closing.getParent() == null)
			return;
		if (animated)
			closing.animate().alpha(0f).setDuration(300).withEndAction(remove);
		else
			remove.run();
	}

	@Override
	public void onOrientationChanged(int orientation)
	{
		recreatePages(orientation);
	}

	@Override
	public boolean onBackPressed()
	{
		close(false, report != null);
		return true;
	}

	@Override
	public void recreatePages(int type)
	{
		if (report != null)
			report.refreshReport();
	}
}
