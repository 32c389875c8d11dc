/*
 * Shows the referral join screen, filled from a CarpoolReferralResult that the caller stores in
 * the referral field before adding the fragment. Without a group id, the content is set at once
 * from the referee name and an optional discount. With a group id, the content waits for an
 * asynchronous group-members lookup and then shows the group's name and icon, or a message box if
 * the lookup fails. Get started logs the click, adding the group id when there is one, and starts
 * the same onboarding activity and request code as the normal join screen.
 */
package com.jallador.carpool;

import static com.jallador.sharedui.UiAnalytics.EventName.RW_ONBOARDING_CLICKED;
import static com.jallador.sharedui.UiAnalytics.EventName.RW_ONBOARDING_SHOWN;
import static com.jallador.sharedui.UiAnalytics.EventParam.ACTION;
import static com.jallador.sharedui.UiAnalytics.EventParam.GROUP_ID;
import static com.jallador.sharedui.UiAnalytics.UiElement.GET_STARTED;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallador.AppService;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.carpool.onboarding_v2.OnboardingHostActivity;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.UiAnalytics.EventBuilder;
import com.jallador.sharedui.onboarding.JoinListener;
import com.jallador.sharedui.onboarding.ReferralView;
import com.jallador.sharedui.views.SettingsCarpoolGroupsContent;
import com.jallador.strings.DisplayStrings;

/**
 * Carpool Referral Join Fragment
 */
public final class ReferralJoinFragment extends Fragment implements JoinListener
{
	private ReferralView joinScreen;
	/**
	 * Set before the fragment is added. A fragment the system recreates has none, and removes
	 * itself in onCreateView so the panel adds a fresh one with the referral.
	 */
	public CarpoolNativeManager.CarpoolReferralResult referral;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (referral == null)
		{
			getFragmentManager().beginTransaction().remove(this).commit();
			return null;
		}
		String code = referral.currency_code;
		// Any nonzero amount selects the discount wording; zero selects the plain texts and leaves
		// discountText null.
		final boolean promo = referral.amount_micros != 0;
		final String discountText = promo ?
				CarpoolNativeManager.getInstance().centsToString(getActivity(),
						referral.amount_micros / 10000, null,
						code, false) : null;
		joinScreen = new ReferralView(getActivity());
		joinScreen.setListener(this);
		
		// A null group id and an empty one both take the plain referral branch below.
		if (referral.group_id != null && !referral.group_id.isEmpty())
		{
			EventBuilder.of(RW_ONBOARDING_SHOWN).put(GROUP_ID, referral.group_id).send();
			// The view is returned before this lookup answers, so the ReferralView has no content
			// until onResult runs with result 0 and a non-null group.
			CarpoolNativeManager.getInstance().getGroupMembers(
					referral.group_id, new CarpoolNativeManager.GroupMembersCallback() {
						@Override
						public void onResult(int result, CarpoolNativeManager.CarpoolGroupDetails group) {
							// Any nonzero result or a null group shows a message box with a null
							// argument and leaves the screen content unset.
							if (result == 0 && group != null) {
								String groupName = group.name;
								int iconRes = SettingsCarpoolGroupsContent.getIconResource(group.icon_id);
								joinScreen.setContent(referral.cachedImage,
										iconRes,
										DisplayStrings.displayStringF(4633, groupName),
										promo ?
												DisplayStrings.displayStringF(4634,
														discountText) :
												DisplayStrings.displayString(4635),
										DisplayStrings.displayString(4627),
										null);
							}
							else {
								CarpoolUtils.showMessageBox(null);
							}
						}
					});
		}
		else
		{
			EventBuilder.of(RW_ONBOARDING_SHOWN).send();
			// The image, the car drawable and the referee name fill the screen here, with the
			// discount added only in promo mode.
			joinScreen.setContent(referral.cachedImage,
					R.drawable.referral_join_car,
					promo ? DisplayStrings.displayStringF(4624,
							referral.referee_name,
							discountText) :
							DisplayStrings.displayStringF(4625,
									referral.referee_name),
					DisplayStrings.displayString(4626),
					DisplayStrings.displayString(4627),
					null);
		}
		
		return joinScreen;
	}
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Because this is sent on attach, which comes before onCreateView, it also fires for a
		// recreated fragment that then removes itself.
		AnalyticsEvent.create("RW_ONBOARDING_JOIN_SCREEN_SHOWN").put("TYPE", "REFERRAL").send();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		joinScreen.rebuild();
	}

	@Override
	public void onAlreadyHaveAccountClick()
	{

	}
	
	@Override
	public void onGetStartedClick()
	{
		UiAnalytics.EventBuilder event = UiAnalytics.EventBuilder
				.of(RW_ONBOARDING_CLICKED)
				.putElement(ACTION, GET_STARTED);
		// The group id is added only when it is non-empty, which matches the branch that
		// onCreateView chose.
		if (null != referral && null != referral.group_id && !referral.group_id.isEmpty()) { event.put(GROUP_ID, referral.group_id); }
		event.send();
		Intent intent = new Intent(AppService.getActiveActivity(), OnboardingHostActivity.class);
		intent.putExtra("EXTRA_ONBOARDING_FLOW",
				0);
		// Uses the same flow value 0 and request code as the launch in OnboardingJoinFragment.
		AppService.getActiveActivity().startActivityForResult(intent, 610422);
	}
	
	@Override
	public void onDriverRoleClick()
	{
	}
	
	@Override
	public void onRiderRoleClick()
	{
	}
}
