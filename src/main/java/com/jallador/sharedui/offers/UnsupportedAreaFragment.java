/*
 * Abstract fragment for an unsupported area. It builds a CarpoolUnsupportedView in code and
 * registers itself as that view's listener. Each of the three callbacks (invite, home/work link,
 * settings) becomes an analytics click event followed by the matching abstract action that a
 * subclass implements. The shown event is sent from onAttach, so it fires once per attach rather
 * than once per view creation.
 */
package com.jallador.sharedui.offers;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallador.sharedui.views.CarpoolUnsupportedView;
import com.jallador.sharedui.views.CarpoolUnsupportedView.UnsupportedListener;

import static com.jallador.sharedui.UiAnalytics.EventBuilder.CARPOOL_EVENT;
import static com.jallador.sharedui.UiAnalytics.EventName.RW_UNSUPPORTED_AREA_CLICKED;
import static com.jallador.sharedui.UiAnalytics.EventName.RW_UNSUPPORTED_AREA_SHOWN;
import static com.jallador.sharedui.UiAnalytics.EventParam.ACTION;
import static com.jallador.sharedui.UiAnalytics.UiElement.INVITE;
import static com.jallador.sharedui.UiAnalytics.UiElement.SETTINGS;
import static com.jallador.sharedui.UiAnalytics.UiElement.UPDATE_HOME_WORK;

public abstract class UnsupportedAreaFragment extends Fragment implements UnsupportedListener {
	private CarpoolUnsupportedView view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view takes the host activity as its context and is kept in a field for
		// onConfigurationChanged.
		view = new CarpoolUnsupportedView(getActivity());
		view.setListener(this);
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		CARPOOL_EVENT(RW_UNSUPPORTED_AREA_SHOWN).send();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Depends on onCreateView having run, since the view field is set only there.
		view.reset();
	}

	@Override
	public void onInviteClicked() {
		CARPOOL_EVENT(RW_UNSUPPORTED_AREA_CLICKED).putElement(ACTION, INVITE).send();
		invite();
	}

	protected abstract void invite();

	@Override
	public void onHomeLinkClicked() {
		CARPOOL_EVENT(RW_UNSUPPORTED_AREA_CLICKED).putElement(ACTION, UPDATE_HOME_WORK).send();
		updateHomeWork();
	}

	protected abstract void updateHomeWork();

	@Override
	public void onSettingsClicked() {
		CARPOOL_EVENT(RW_UNSUPPORTED_AREA_CLICKED).putElement(ACTION, SETTINGS).send();
		openSettings();
	}

	protected abstract void openSettings();
}
