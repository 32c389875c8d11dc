package com.jallador.carpool.Controllers;

import android.content.Intent;

import com.jallador.settings.SettingsCarpoolActivity;
import com.jallador.settings.SettingsCarpoolWorkActivity;
import com.jallador.sharedui.offers.VerifyEmailFragment;

/**
 * Verify-email screen. Both screens are started from the activity, so their results go to the
 * activity, with request codes 5683 and 451.
 */
public class CarpoolSettingsController extends VerifyEmailFragment {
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
