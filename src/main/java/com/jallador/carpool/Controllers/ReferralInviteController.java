/*
 * Unsupported-area screen that asks native code for a referral code when the user invites, then
 * shares the returned uuid and code through the invite activity. handleMessage, reached through
 * the handler built with this object as its callback, unregisters after the first referral reply
 * and shows a timed error box when the reply or the activity is missing. The other actions open
 * home and work setup or the carpool settings.
 */
package com.jallador.carpool.Controllers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.jallador.Logger;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.ifs.handlers.UpdateHandlerHolder.CarpoolUpdateHandler;
import com.jallador.navigate.AddHomeWorkActivity;
import com.jallador.settings.SettingsCarpoolActivity;
import com.jallador.settings.SettingsCarpoolInviteActivity;
import com.jallador.sharedui.offers.UnsupportedAreaFragment;

public class ReferralInviteController extends UnsupportedAreaFragment implements CarpoolUpdateHandler.MessageCallback {

    /**
     * Built with this object as its MessageCallback, so referral replies reach handleMessage
     * below.
     */
    private CarpoolUpdateHandler referralHandler = new CarpoolUpdateHandler(this);

    @Override
    protected void invite() {
        // Registered before the request so the reply is not missed; handleMessage unregisters it,
        // so each invite registers again.
        CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_REFERRAL_CODE, referralHandler);
        // Type 2 with no group id, unlike the group share in the commute filter, which passes type
        // 4 and a group id.
        CarpoolNativeManager.getInstance().getReferralCode(2, null);
    }

    @Override
    protected void updateHomeWork() {
        Intent intent = new Intent(getActivity(), AddHomeWorkActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    protected void openSettings() {
        Intent intent = new Intent(getActivity(), SettingsCarpoolActivity.class);
        // Request code 451 is the same one the verify-e-mail screen uses for carpool settings.
        getActivity().startActivityForResult(intent, 451);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == CarpoolNativeManager.UH_CARPOOL_REFERRAL_CODE) {
            CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_REFERRAL_CODE, referralHandler);

            Bundle data = message.getData();
            // Only status 0 is a success; a missing bundle or status is logged and reported as an
            // error.
            if ((data != null) && (data.getInt("status", -1) == 0)) {
                String code = data.getString("code");
                String uuid = data.getString("uuid");

                // Sharing needs both values and an attached activity; a reply after the fragment
                // is detached ends in the error box.
                if ((code != null) && (uuid != null) && (getActivity() != null))
                    SettingsCarpoolInviteActivity.shareInvite(getActivity(), uuid, code);
                else {
                    Logger.error("DriverUnsupportedAreaFragment: null code, uuid or activity");
                    showReferralError();
                }
            } else {
                Logger.error("DriverUnsupportedAreaFragment: no bundle data or error code" + (data != null ? String.valueOf(data.getInt("status", -1)) : "null"));
                showReferralError();
            }
        }
    }

    private void showReferralError() {
        NativeManager nativeManager = NativeManager.getInstance();
        MsgBox.openMessageBoxTimeout(nativeManager.getLanguageString(649), nativeManager.getLanguageString(482), 5, null);
    }
}
