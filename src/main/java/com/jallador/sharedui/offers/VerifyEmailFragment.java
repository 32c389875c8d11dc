/*
 * Abstract fragment for the verify-email case of an unsupported area. It builds a
 * VerifyEmailUnsupportedView in code and registers itself as its listener. The subtitle and
 * settings callbacks each send an analytics click event and then call the abstract updateWorkEmail
 * or openSettings. The shown event goes out from onAttach, once per attach.
 */
package com.jallador.sharedui.offers;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallador.sharedui.views.VerifyEmailUnsupportedView;
import com.jallador.sharedui.views.VerifyEmailUnsupportedView.VerifyEmailListener;

import static com.jallador.sharedui.UiAnalytics.EventBuilder.CARPOOL_EVENT;
import static com.jallador.sharedui.UiAnalytics.EventName.RW_UNSUPPORTED_AREA_VERIFY_EMAIL_CLICKED;
import static com.jallador.sharedui.UiAnalytics.EventName.RW_UNSUPPORTED_AREA_VERIFY_EMAIL_SHOWN;
import static com.jallador.sharedui.UiAnalytics.EventParam.ACTION;
import static com.jallador.sharedui.UiAnalytics.UiElement.SETTINGS;
import static com.jallador.sharedui.UiAnalytics.UiElement.UPDATE_WORK_EMAIL;

public abstract class VerifyEmailFragment extends Fragment implements VerifyEmailListener {
	private VerifyEmailUnsupportedView view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field so onConfigurationChanged can reset it; the host activity is its
		// context.
		view = new VerifyEmailUnsupportedView(getActivity());
		view.setListener(this);
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		CARPOOL_EVENT(RW_UNSUPPORTED_AREA_VERIFY_EMAIL_SHOWN).send();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Requires onCreateView to have run, because view is assigned only there.
		view.reset();
	}

	@Override
	public void onSubtitleClicked() {
		// Tapping the subtitle is logged as an update-work-email action before the subclass
		// handles it.
		CARPOOL_EVENT(RW_UNSUPPORTED_AREA_VERIFY_EMAIL_CLICKED).putElement(ACTION, UPDATE_WORK_EMAIL).send();
		updateWorkEmail();
	}

	protected abstract void updateWorkEmail();

	@Override
	public void onSettingsClicked() {
		CARPOOL_EVENT(RW_UNSUPPORTED_AREA_VERIFY_EMAIL_CLICKED).putElement(ACTION, SETTINGS).send();
		openSettings();
	}

	protected abstract void openSettings();
}
