package com.jallador.carpool.Controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallador.carpool.CarpoolUtils;
import com.jallador.settings.SettingsCarpoolActivity;
import com.jallador.settings.SettingsCarpoolWorkActivity;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.offers.VerifyEmailFragment;
import com.jallador.sharedui.views.VerifyEmailUnsupportedView;

/**
 * Verify-email screen. Both screens are started from the activity, so their results go to the
 * activity, with request codes 5683 and 451.
 */
public class CarpoolSettingsController extends VerifyEmailFragment {
    /** The screen names the work e-mail waiting to be verified. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VerifyEmailUnsupportedView view = (VerifyEmailUnsupportedView) super.onCreateView(inflater, container, savedInstanceState);
        CarpoolUserData profile = CarpoolUtils.getCarpoolProfile();
        view.setEmailInLink(profile == null ? null : profile.pending_work_email);
        return view;
    }

    @Override
    protected void updateWorkEmail() {
        Intent intent = new Intent(getActivity(), SettingsCarpoolWorkActivity.class);
        getActivity().startActivityForResult(intent, 5683);
    }

    @Override
    protected void openSettings() {
        Intent intent = new Intent(getActivity(), SettingsCarpoolActivity.class);
        getActivity().startActivityForResult(intent, 451);
    }
}
