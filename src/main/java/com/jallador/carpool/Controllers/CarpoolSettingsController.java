/*
 * Verify-work-e-mail screen that shows the carpool profile's pending work e-mail on each resume
 * and opens the work e-mail settings or the general carpool settings for a result.
 */
package com.jallador.carpool.Controllers;

import android.content.Intent;

import com.jallador.carpool.CarpoolUtils;
import com.jallador.settings.SettingsCarpoolActivity;
import com.jallador.settings.SettingsCarpoolWorkActivity;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.offers.VerifyEmailFragment;
import com.jallador.sharedui.views.VerifyEmailUnsupportedView;

public class CarpoolSettingsController extends VerifyEmailFragment {
    /** The screen names the work e-mail waiting to be verified, each time the user comes back to it. */
    @Override
    public void onResume() {
        super.onResume();
        // A missing profile is passed on as a null e-mail rather than skipped.
        CarpoolUserData profile = CarpoolUtils.getCarpoolProfile();
        ((VerifyEmailUnsupportedView) getView()).setEmailInLink(profile == null ? null : profile.pending_work_email);
    }

    @Override
    protected void updateWorkEmail() {
        Intent intent = new Intent(getActivity(), SettingsCarpoolWorkActivity.class);
        // Request code 5683 is also the code the commute filter and time slot editors check in
        // onActivityResult to reload profile data.
        getActivity().startActivityForResult(intent, 5683);
    }

    @Override
    protected void openSettings() {
        Intent intent = new Intent(getActivity(), SettingsCarpoolActivity.class);
        getActivity().startActivityForResult(intent, 451);
    }
}
