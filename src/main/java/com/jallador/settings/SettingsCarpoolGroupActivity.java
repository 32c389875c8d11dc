/*
 * Shows one carpool group, received as a CarpoolGroupDetails in the launch intent, and serves as
 * the callback target for the SettingsCarpoolGroupContent view. Each group callback forwards to
 * CarpoolNativeManager using the stored group id. Results are wrapped as GroupItem before going
 * back to the view. Member profiles are served from the native rider cache, or fetched first when
 * absent, before the profile, chat or schedule screens open. Invite codes arrive asynchronously:
 * invite only starts the request, and myHandleMessage receives the reply through the handler
 * registered in onCreate and removed in onDestroy. Delete and leave set a non-OK result for the
 * list screen.
 */
package com.jallador.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.carpool.CarpoolMessagingActivity;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolNativeManager.CarpoolGroupDetails;
import com.jallador.carpool.CarpoolRiderProfileActivity;
import com.jallador.carpool.CarpoolScheduleDialogs;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.carpool.MyCarpooler;
import com.jallador.config.ConfigValues;
import com.jallador.ui.BaseActivity;
import com.jallador.settings.SettingsCarpoolGroupsActivity.GroupItem;
import com.jallador.sharedui.dialogs.ProgressBarDialog;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.views.SettingsCarpoolGroupContent;
import com.jallador.strings.DisplayStrings;
import com.jallador.view.title.TitleBar;

public class SettingsCarpoolGroupActivity extends BaseActivity implements SettingsCarpoolGroupContent.GroupCallbacks
{
    private SettingsCarpoolGroupContent groupContent;
    /**
     * Set once from the intent and never replaced, so every native call below uses the id the
     * screen opened with, even after results bring newer details.
     */
    private CarpoolGroupDetails group;
    /**
     * Listener from the latest invite call. myHandleMessage delivers the code and link to it, and
     * ignores referral messages while it is null. A second invite replaces the first listener.
     */
    private SettingsCarpoolGroupContent.InviteListener referralCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_carpool_group);

        groupContent = (SettingsCarpoolGroupContent)findViewById(R.id.settingsCarpoolGroupContent);

        // The launching screen must put a CarpoolGroupDetails under the key group; showGroup and
        // every group.id use below depend on it.
        group = getIntent().getParcelableExtra("group");
        groupContent.showGroup(this, new GroupItem(group));
        groupContent.setGroupListener(this);

        // referral code subscription
        CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_REFERRAL_CODE, mHandler);

        TitleBar titleBar = findViewById(R.id.theTitleBar);
        titleBar.init(this, 5593);
        titleBar.setCloseVisibility(false);
        // The overflow button opens the content view's options rather than a menu of this
        // activity.
        titleBar.setUpRightButton(R.drawable.overflow_blue, null, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                groupContent.showOptions();
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Removes the handler registered in onCreate, so referral-code messages stop reaching this
        // finished activity.
        CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_REFERRAL_CODE, mHandler);
        super.onDestroy();
    }

    @Override
    public void observeGroup(final SettingsCarpoolGroupContent.GroupResultListener callback)
    {
        // Fetches the current members for the stored id and hands the native status, plus the
        // returned details wrapped as a GroupItem, to the content view.
        CarpoolNativeManager.getInstance().getGroupMembers(group.id, new CarpoolNativeManager.GroupDetailsListener()
        {
            @Override
            public void onResult(int status, CarpoolNativeManager.CarpoolGroupDetails group)
            {
                callback.onGroupResult(status, new GroupItem(group));
            }
        });
    }

    @Override
    public void deleteGroup2(final boolean all, final SettingsCarpoolGroupContent.DeleteResultListener callback)
    {
        // The all flag goes to the native call and is echoed back to the callback, so the view
        // learns which kind of delete finished.
        CarpoolNativeManager.getInstance().deleteGroup(group.id, all, new CarpoolNativeManager.StatusListener()
        {
            @Override
            public void onResult(int status)
            {
                // a result other than OK makes the parent activity re-set its groups listener
                setResult(51);

                callback.onDeleteResult(status, all);
            }
        });
    }

    @Override
    public void leaveGroup2(final SettingsCarpoolGroupContent.GroupResultListener callback)
    {
        CarpoolNativeManager.getInstance().leaveGroup(group.id, new CarpoolNativeManager.StatusListener()
        {
            @Override
            public void onResult(int status)
            {
                // a result other than OK makes the parent activity re-set its groups listener
                setResult(51);

                // Leaving leaves no group to show, so the callback gets the status with a null
                // item.
                callback.onGroupResult(status, null);
            }
        });
    }

    @Override
    public void removeMember(final SettingsCarpoolGroupContent.GroupMember member, final SettingsCarpoolGroupContent.GroupResultListener callback)
    {
        // A member's sort key is its numeric member id (see GroupMemberItem), and that is what the
        // native call removes by. The refreshed group comes back wrapped.
        CarpoolNativeManager.getInstance().removeGroupMember(group.id, member.getSortKey(), new CarpoolNativeManager.GroupDetailsListener()
        {
            @Override
            public void onResult(int status, CarpoolGroupDetails group)
            {
                callback.onGroupResult(status, new GroupItem(group));
            }
        });
    }

    @Override
    public void askMember(final SettingsCarpoolGroupContent.GroupMember member)
    {
        // A progress popup covers the request. The callback closes it first, whatever the status.
        NativeManager.getInstance().OpenProgressPopup(DisplayStrings.displayString(290));

        CarpoolNativeManager.getInstance().requestGroupMemberProfile(group.id, member.getSortKey(), new CarpoolNativeManager.StatusListener()
        {
            @Override
            public void onResult(int status)
            {
                NativeManager.getInstance().CloseProgressPopup();
                // Status 0 alone is not enough: the profile must also be in the rider cache.
                // Otherwise the same message box as for a failure is shown.
                if (status == 0)
                {
                    // The schedule dialogs take a MyCarpooler built from the member id and the
                    // cached rider.
                    MyCarpooler myCarpooler = new MyCarpooler();
                    myCarpooler.user_id = member.getSortKey();
                    myCarpooler.wazer = CarpoolNativeManager.getInstance().getRiderById(member.getSortKey());
                    if (myCarpooler.wazer == null)
                        CarpoolUtils.showMessageBox(null);
                    else
                        CarpoolScheduleDialogs.show(myCarpooler, SettingsCarpoolGroupActivity.this);
                }
                else
                    CarpoolUtils.showMessageBox(null);
            }
        });
    }

    /**
     * Receives the rider once it is available, either straight from the cache or after a fetch.
     */
    interface RiderProfileCallback
    {
        void onRiderReady(CarpoolUserData rider);
    }

    /**
     * Shared by openProfile and openChat. A cached rider is delivered at once with no dialog.
     * Otherwise a progress dialog shows while the profile is requested, and the cache is read
     * again on status 0. If that second read is still null, the callback is not called and no
     * message appears; a non-zero status shows the message box.
     */
    void loadRiderProfile(final SettingsCarpoolGroupContent.GroupMember member, final RiderProfileCallback callback)
    {
        CarpoolUserData rider = CarpoolNativeManager.getInstance().getRiderById(member.getSortKey());

        if (rider != null)
        {
            callback.onRiderReady(rider);
        }
        else
        {
            final ProgressBarDialog progressBarDialog = new ProgressBarDialog(SettingsCarpoolGroupActivity.this, null, 0);
            progressBarDialog.show();
            CarpoolNativeManager.getInstance().requestGroupMemberProfile(group.id, member.getSortKey(), new CarpoolNativeManager.StatusListener()
            {
                @Override
                public void onResult(int status)
                {
                    // Dismissed before branching, so it goes away on success and failure alike.
                    progressBarDialog.dismiss();

                    if (status == 0)
                    {
                        CarpoolUserData rider = CarpoolNativeManager.getInstance().getRiderById(member.getSortKey());

                        if (rider != null)
                            callback.onRiderReady(rider);
                    }
                    else
                        CarpoolUtils.showMessageBox(null);

                }
            });
        }
    }

    @Override
    public void openProfile(final SettingsCarpoolGroupContent.GroupMember member)
    {
        loadRiderProfile(member, new RiderProfileCallback()
        {
            @Override
            public void onRiderReady(CarpoolUserData rider)
            {
                Intent intent = new Intent(SettingsCarpoolGroupActivity.this, CarpoolRiderProfileActivity.class);
                intent.putExtra("CarpoolUserData", rider);
                startActivityForResult(intent, 41567);
            }
        });
    }

    @Override
    public void openChat(SettingsCarpoolGroupContent.GroupMember member)
    {
        loadRiderProfile(member, new RiderProfileCallback()
        {
            @Override
            public void onRiderReady(CarpoolUserData rider)
            {
                Intent intent = new Intent(SettingsCarpoolGroupActivity.this, CarpoolMessagingActivity.class);
                intent.putExtra("rider", rider);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onGroupExited()
    {
        // Closes the screen through the normal back path. Any result already set by deleteGroup2
        // or leaveGroup2 travels back with it.
        onBackPressed();
    }

    @Override
    public void updateGroup2(String name, int iconIndex, final SettingsCarpoolGroupContent.GroupResultListener callback)
    {
        // Sends the new name and icon index for the stored id. The content view receives the
        // details the native side returns.
        CarpoolNativeManager.getInstance().updateGroup(group.id, name, iconIndex, new CarpoolNativeManager.GroupDetailsListener()
        {
            @Override
            public void onResult(int status, CarpoolGroupDetails group)
            {
                callback.onGroupResult(status, new GroupItem(group));
            }
        });
    }

    @Override
    public void invite(SettingsCarpoolGroupContent.InviteListener callback)
    {
        // Only starts the request. The code arrives later as a UH_CARPOOL_REFERRAL_CODE message
        // and is handled in myHandleMessage.
        CarpoolNativeManager.getInstance().getReferralCode(4, group.id);
        referralCallback = callback;
    }

    @Override
    public void observeInviteSubtitle(SettingsCarpoolGroupContent.InviteSubtitleListener listener)
    {
        CarpoolUserData rider = CarpoolUtils.getCarpoolProfile();
        // A subtitle needs both referral amounts non-zero and a currency, although only the
        // referrer bonus is shown. If any of these is missing, the listener gets null.
        if (rider != null && rider.driver_referrer_bonus_amount_minor_units != 0 && rider.currency_code != null && rider.rider_referee_credit_amount_minors != 0)
        {
            String amountStr = CarpoolNativeManager.getInstance().centsToString(this, rider.driver_referrer_bonus_amount_minor_units, null, rider.currency_code, true);
            listener.onInviteSubtitle(amountStr);
        }
        else
            listener.onInviteSubtitle(null);
    }

    @Override
    protected boolean myHandleMessage(Message message)
    {
        // Referral messages are handled here only while an invite listener is waiting. Otherwise
        // they fall through to the base handler.
        if (message.what == CarpoolNativeManager.UH_CARPOOL_REFERRAL_CODE && referralCallback != null)
        {
            Bundle data = message.getData();

            // A missing bundle or status defaults to -1 and counts as failure.
            if (data != null && data.getInt("status", -1) == 0)
            {
                String code = data.getString("code");
                String uuid = data.getString("uuid");

                String link = data.getString("short_link");
                // Without a short link, the link is built by formatting the configured template
                // with the uuid.
                if (link == null || link.isEmpty())
                    link = String.format(ConfigValues.getStringValue(103), uuid);

                referralCallback.onInviteCreated(code, link);
            }
            else
                CarpoolUtils.showMessageBox(null);
            // Consumed on success and failure alike, so the base handler does not also process it.
            return true;
        }
        return super.myHandleMessage(message);
    }
}
