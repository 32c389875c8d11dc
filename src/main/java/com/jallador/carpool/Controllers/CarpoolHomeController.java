/*
 * Supplies the carpool home schedule screen with its title, role, balance text and unread chat
 * count, and handles its three header buttons. Each button first lets CarpoolNativeManager show
 * onboarding. Only when onboarding is not shown does it send a weekly-view analytics event and
 * open chat, invite or settings. wasPaused is cleared when the view is created and set on pause,
 * so the badge refreshes on resume only after a real pause.
 */
package com.jallador.carpool.Controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallador.ConfigManager;
import com.jallador.NativeManager;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.settings.SettingsCarpoolActivity;
import com.jallador.settings.SettingsCarpoolInviteActivity;
import com.jallador.sharedui.offers.ScheduleFragment;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static com.jallador.sharedui.UiAnalytics.EventBuilder.of;
import static com.jallador.sharedui.UiAnalytics.EventName.RW_WEEKLY_VIEW_CLICKED;
import static com.jallador.sharedui.UiAnalytics.EventParam.ACTION;
import static com.jallador.sharedui.UiAnalytics.UiElement.IAM;
import static com.jallador.sharedui.UiAnalytics.UiElement.INVITE;
import static com.jallador.sharedui.UiAnalytics.UiElement.SETTINGS;
import static com.jallador.strings.DisplayStrings.displayString;
import static com.jallador.strings.DisplayStrings.displayStringF;

public class CarpoolHomeController extends ScheduleFragment
{
    /**
     * Cleared in onCreateView and onResume, set in onPause; it lets the first resume after view
     * creation skip the badge refresh.
     */
    boolean wasPaused = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        wasPaused = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (wasPaused)
        {
            wasPaused = false;
            // Unread counts can change while the screen is paused, so the badge is recomputed on
            // the next resume.
            updateBadge();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        wasPaused = true;
    }

    @Override
    protected String getTitle()
    {
        return displayString(3776);
    }

    @Override
    protected String getRole()
    {
        return displayString(5093);
    }

    @Override
    protected String getBalance()
    {
        String balance = CarpoolUtils.getBalanceString();
        // A null balance string is returned as is, giving no balance text.
        if(balance == null){
            return null;
        }
        else if(ConfigManager.getInstance().getConfigValueBool(21)){
            // Config value 21 selects the month-based format, using the current month's name in
            // the app locale. Calendar.MONTH is zero-based like getMonths, so March gives index 2.
            return displayStringF(5391, new DateFormatSymbols(NativeManager.getInstance().getLocale()).getMonths()[new GregorianCalendar().get(Calendar.MONTH)], balance);
        }
        else {
            return displayStringF(3777, balance);
        }
    }

    @Override
    protected int getUnreadCount()
    {
        return CarpoolNativeManager.getInstance().getTotalUnreadChatMessageCount();
    }

    @Override
    protected void onUsersClicked()
    {
        // When ShowOnboardingIfNeeded returns true, onboarding is shown instead and the click does
        // nothing else.
        if (!CarpoolNativeManager.getInstance().ShowOnboardingIfNeeded())
        {
            Intent intent = new Intent(getActivity(), PeopleChatActivity.class);
            of(RW_WEEKLY_VIEW_CLICKED).putElement(ACTION, IAM).send();
            // Started from the fragment with request code 0, so the result returns to this
            // fragment.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onReferralsClicked()
    {
        if (!CarpoolNativeManager.getInstance().ShowOnboardingIfNeeded())
        {
            Intent intent = new Intent(getActivity(), SettingsCarpoolInviteActivity.class);
            of(RW_WEEKLY_VIEW_CLICKED).putElement(ACTION, INVITE).send();
            getActivity().startActivity(intent);
        }
    }

    @Override
    protected void onSettingsClicked()
    {
        if (!CarpoolNativeManager.getInstance().ShowOnboardingIfNeeded())
        {
            of(RW_WEEKLY_VIEW_CLICKED).putElement(ACTION, SETTINGS).send();
            Intent intent = new Intent(getActivity(), SettingsCarpoolActivity.class);
            // Started from the activity with request code 451, so the result goes to the activity
            // rather than this fragment.
            this.getActivity().startActivityForResult(intent, 451);
        }
    }
}
