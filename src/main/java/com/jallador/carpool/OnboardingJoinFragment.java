/*
 * Shows the join screen and turns its button presses into analytics events and navigation. The
 * fragment is the listener of the JoinView built in onCreateView. Get started and driver each log
 * a click and start the onboarding host activity. The rider choice opens a confirm popup that
 * offers to open or install the separate rider package. The popup's outcome is logged as open,
 * download, cancel or back, together with whether that package was installed when the popup
 * opened.
 */
package com.jallador.carpool;

import static com.jallador.sharedui.UiAnalytics.EventName.RW_APP_SWITCH_POPUP_CLICKED;
import static com.jallador.sharedui.UiAnalytics.EventName.RW_APP_SWITCH_POPUP_SHOWN;
import static com.jallador.sharedui.UiAnalytics.EventParam.ACTION;
import static com.jallador.sharedui.UiAnalytics.EventParam.IS_INSTALLED;
import static com.jallador.sharedui.UiAnalytics.UiElement.BACK;
import static com.jallador.sharedui.UiAnalytics.UiElement.CANCEL;
import static com.jallador.sharedui.UiAnalytics.UiElement.DOWNLOAD;
import static com.jallador.sharedui.UiAnalytics.UiElement.OPEN;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallador.AppService;
import com.jallador.Logger;
import com.jallador.MsgBox;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.carpool.onboarding_v2.OnboardingHostActivity;
import com.jallador.config.ConfigValues;
import com.jallador.sharedui.UiAnalytics.EventBuilder;
import com.jallador.sharedui.UiAnalytics.UiElement;
import com.jallador.sharedui.onboarding.JoinListener;
import com.jallador.sharedui.onboarding.JoinView;
import com.jallador.sharedui.utils.PackageUtils;
import com.jallador.strings.DisplayStrings;

/**
 * The fragment showing the join screen, which starts onboarding or offers switching to the rider app.
 */
public final class OnboardingJoinFragment extends Fragment implements JoinListener
{
	private JoinView joinView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		joinView = new JoinView(getActivity());
		joinView.setListener(this);
		return joinView;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Sent on every attach with TYPE NORMAL, which tells it apart from the referral join
		// screen; that screen sends the same event name with TYPE REFERRAL.
		AnalyticsEvent.create("RW_ONBOARDING_JOIN_SCREEN_SHOWN").put("TYPE", "NORMAL").send();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		joinView.rebuild();
	}

	@Override
	public void onAlreadyHaveAccountClick()
	{
	}

	@Override
	public void onGetStartedClick()
	{
		AnalyticsEvent.create("RW_ONBOARDING_JOIN_SCREEN_CLICKED").put("ACTION", "GET_STARTED").send();
		// The get-started and driver paths end in the same onboarding launch; only the logged
		// ACTION value differs.
		launchOnboarding();
	}

	@Override
	public void onDriverRoleClick()
	{
		AnalyticsEvent.create("RW_ONBOARDING_JOIN_SCREEN_CLICKED").put("ACTION", "DRIVE").send();
		launchOnboarding();
	}

	@Override
	public void onRiderRoleClick()
	{
		// The install check runs once per tap and the listeners below capture the result, so every
		// popup event reports the state seen when the popup opened.
		final PackageUtils pkgUtils = new PackageUtils(getActivity(), "com.ridewith");
		final boolean isInstalled = pkgUtils.isInstalled();
		AnalyticsEvent.create("RW_ONBOARDING_JOIN_SCREEN_CLICKED").put("ACTION", "RIDE").send();
		EventBuilder.of(RW_APP_SWITCH_POPUP_SHOWN)
				.putFlag(IS_INSTALLED, isInstalled)
				.send();
		final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{
				// Index 1 takes the open-or-download path, and any other index is logged as
				// CANCEL. Backing out without pressing a button goes to cancelListener and is
				// logged as BACK.
				if (i == 1)
				{
					UiElement element = isInstalled ? OPEN : DOWNLOAD;
					EventBuilder.of(RW_APP_SWITCH_POPUP_CLICKED)
							.putElement(ACTION, element)
							.putFlag(IS_INSTALLED, isInstalled)
							.send();
					if (isInstalled)
					{
						pkgUtils.launchApp();
					}
					else
					{
						// A configured link takes priority. TextUtils.isEmpty treats null and an
						// empty string alike, and either one falls back to the built-in store link
						// with its campaign parameters.
						String uri = ConfigValues.getStringValue(149);
						if (TextUtils.isEmpty(uri))
						{
							uri = "https://play.google.com/store/apps/details?id=com.ridewith"
									+ "&referrer=utm_source%3Drider_app%26utm_medium"
									+ "%3Ddirect%26utm_campaign%3Dswitch_roles";
						}
						Logger.info("Installing rider, url=" + uri);
						pkgUtils.openUri(uri);
					}
				}
				else
				{
					EventBuilder.of(RW_APP_SWITCH_POPUP_CLICKED)
							.putElement(ACTION, CANCEL)
							.putFlag(IS_INSTALLED, isInstalled)
							.send();
				}
			}
		};
		final DialogInterface.OnCancelListener cancelListener
				= new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialoginterface)
			{
				EventBuilder.of(RW_APP_SWITCH_POPUP_CLICKED)
						.putElement(ACTION, BACK)
						.putFlag(IS_INSTALLED, isInstalled)
						.send();
			}
		};
		// Two of the strings switch on isInstalled, so the popup text matches the OPEN or DOWNLOAD
		// element that is logged when the button is pressed.
		MsgBox.getInstance().OpenConfirmDialogCustomTimeoutCbJava(
				DisplayStrings.displayString(5168),
				DisplayStrings.displayString(isInstalled
						? 5170
						: 5169),
				true, clickListener,
				DisplayStrings.displayString(isInstalled
						? 5171
						: 5172),
				DisplayStrings.displayString(5173),
				0, "promo_rider_app", cancelListener, false, true);
	}

	/**
	 * Starts onboarding from the activity AppService reports as active, not from the fragment's
	 * host. It uses flow 0 and the same request code as ReferralJoinFragment, so results from
	 * either join screen arrive with one code.
	 */
	private static void launchOnboarding()
	{
		Intent intent = new Intent(AppService.getActiveActivity(), OnboardingHostActivity.class);
		intent.putExtra("EXTRA_ONBOARDING_FLOW", 0);
		AppService.getActiveActivity().startActivityForResult(intent, 610422);
	}

}
